/*
 * Static methods named after Activity callbacks each append one fixed word to events, or "result "
 * plus the request code, so a test can compare the whole order in which the activity passed calls
 * on. Nothing here clears the list; the test does that before launching.
 */
package com.prirovio.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** A plug-in that the tests register through the manifest's meta-data; it records each event it gets. */
public class RecordingPlugin {
    /**
     * Being static, the list is shared by every test run in the same process.
     */
    static final List<String> events = new ArrayList<String>();

    public static void onCreate(Bundle state) { events.add("create"); }
    public static void onStart() { events.add("start"); }
    public static void onStop() { events.add("stop"); }
    public static void onRestart() { events.add("restart"); }
    public static void onPause() { events.add("pause"); }
    public static void onResume() { events.add("resume"); }
    public static void onDestroy() { events.add("destroy"); }
    public static void onNewIntent(Intent intent) { events.add("newIntent"); }
    public static void onActivityResult(int request, int result, Intent data) { events.add("result " + request); }
    public static void onBackPressed() { events.add("back"); }
    public static void onSaveInstanceState(Bundle state) { events.add("save"); }
    public static void onRestoreInstanceState(Bundle state) { events.add("restore"); }
    public static void onConfigurationChanged(Configuration config) { events.add("configuration"); }
}
