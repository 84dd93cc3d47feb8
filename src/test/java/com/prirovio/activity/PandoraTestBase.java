/*
 * Each test launches through launch, which keeps the Robolectric controller and the activity in
 * fields so that later steps can drive its lifecycle. answer and logs call PandoraStart.settle
 * before reading, so messages from posted work are included.
 */
package com.prirovio.activity;

import android.content.Intent;

import com.prirovio.example.PandoraStart;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Launches PandoraActivity as Android does and reads what the game and the stand-ins were told. */
@RunWith(RobolectricTestRunner.class)
public abstract class PandoraTestBase {
    protected ActivityController<PandoraActivity> controller;
    protected PandoraActivity activity;

    protected PandoraActivity launch(Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, as a
        // real launch does.
        controller = Robolectric.buildActivity(PandoraActivity.class, intent).setup();
        return activity = controller.get();
    }

    protected PandoraActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    /** The message of the game's method that came last, once the posted work has run; null if none. */
    protected static String answer(String method) throws InterruptedException {
        PandoraStart.settle();
        String answer = null;
        // Every match overwrites answer, so the last message for the method wins.
        for (String message : PandoraStart.unityMessages()) {
            if (message.startsWith("PandoraManager " + method + " ")) {
                // Skips "PandoraManager " (15 characters), the method name and the space after it.
                // For kakaoComplete that is 13 + 16 = 29 characters, so "PandoraManager
                // kakaoComplete EXECURL^x" leaves "EXECURL^x".
                answer = message.substring(method.length() + 16);
            }
        }
        return answer;
    }

    protected static List<String> logs(String tag) throws InterruptedException {
        PandoraStart.settle();
        List<String> logs = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            logs.add(item.msg);
        }
        return logs;
    }
}
