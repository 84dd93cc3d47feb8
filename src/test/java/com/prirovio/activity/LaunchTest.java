/*
 * Launches PandoraActivity through PandoraTestBase and checks what it does with no store involved.
 * It checks the window and content it sets up, and which lifecycle and input calls it passes on to
 * the UnityPlayer and to plug-ins named in the manifest meta-data. It also checks how it reports
 * the launch URI, echo and toast, and the hand-off to the Weme app or its market page. Results are
 * read only through answer and logs, which let posted work run first, so each assertion sees every
 * message sent before it.
 */
package com.prirovio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class LaunchTest extends PandoraTestBase {

    @Test
    public void launchShowsThePlayerFullScreenAndStartsThePlugins() throws Exception {
        launch();
        // FLAG_FULLSCREEN is one bit of the window's flags, so the masked value is non-zero only
        // when that bit is set.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // The TnkSession log tag shows that the ad session was started for the test app's package
        // during onCreate.
        assertTrue(logs("TnkSession").contains("applicationStarted com.ixletra.windrunner"));
        // The T-store library was set up by onCreate: a purchase reaches its dialog.
        activity.purchaseItem("t", "launch-item");
        // IAPLib cancels a product that setPaid never named, so the game is told
        // onDlgPurchaseCancel; "itemPurchease" is spelt as the game's method is.
        assertEquals("onDlgPurchaseCancel", answer("itemPurchease_Error"));
    }

    @Test
    public void lifeEventsReachThePlayerAndEveryPlugin() throws Exception {
        // The plug-in must be in the package's meta-data before launch, since "create" is expected
        // first in its record.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.ixletra.windrunner").applicationInfo.metaData.putString(RecordingPlugin.class.getName(), "pandoraactivityobject");
        // events is static and outlives a single test, so it is emptied before this launch.
        RecordingPlugin.events.clear();
        launch();
        controller.windowFocusChanged(true);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        // Both handlers must report the key as handled for the assertion to hold.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume) && activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, volume));
        controller.newIntent(new Intent());
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        // restart runs onRestart and onStart but not onResume, which is why the record below has a
        // second "start" and no second "resume".
        controller.saveInstanceState(new Bundle()).pause().stop().restart();
        activity.onRestoreInstanceState(new Bundle());
        activity.onBackPressed();
        controller.pause().stop().destroy();
        // Window focus and key events are absent from the plug-in record: only the player receives
        // those.
        assertEquals(Arrays.asList("create", "start", "resume", "configuration", "newIntent",
                "result 7", "save", "pause", "stop", "restart", "start", "restore", "back", "pause", "stop", "destroy"),
                RecordingPlugin.events);
        // 2 is ORIENTATION_LANDSCAPE and 24 is KEYCODE_VOLUME_UP; each controller.pause gives one
        // "pause", and destroy ends the log with "quit".
        assertEquals(Arrays.asList("init gles 1", "resume", "windowFocusChanged true", "configurationChanged 2",
                "onKeyDown 24", "onKeyUp 24", "pause", "pause", "quit"), logs("UnityPlayer"));
    }

    @Test
    public void launchUriIsReportedOnResumeAndOnRequest() throws Exception {
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("kakao123://exec?stage=4")));
        // Launched with a VIEW intent, the activity sends the URI behind EXECURL^ to the game's
        // kakaoComplete without being asked.
        assertEquals("EXECURL^kakao123://exec?stage=4", answer("kakaoComplete"));
        activity.getExecuteURL();
        // One message comes from the resume at launch and one from this request.
        assertEquals(2, logs("UnitySendMessage").size());
        controller.pause().resume();
        activity.getExecuteURL();
        // After the pause and resume the last answer is EXECURL^null, so the launch URI is not
        // reported again.
        assertEquals("EXECURL^null", answer("kakaoComplete"));
    }

    @Test
    public void echoAndToast() throws Exception {
        launch().echoMessage("hi");
        assertEquals("android Message:\t unityMessage -> hi", answer("AndroidLog"));
        activity.ShowToast(activity, "bye");
        assertEquals("bye", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wemeOpensTheAppWhenThereElseItsStorePage() throws Exception {
        launch().goWeme("g1", "p1", "u1");
        activity.checkWeme();
        assertEquals("market://details?id=com.wemade.weme", shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(answer("checkWemeComplete"));

        ResolveInfo weme = new ResolveInfo();
        weme.activityInfo = new android.content.pm.ActivityInfo();
        weme.activityInfo.packageName = "com.wemade.weme";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("weme://execute")), weme);
        activity.goWeme("g1", "p1", "u1");
        activity.checkWeme();
        assertEquals("weme://execute?uri=wemeui%3A//game.home%3FgameCode%3Dg1%26platformCode%3Dp1%26userId%3Du1",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("true", answer("checkWemeComplete"));
    }
}
