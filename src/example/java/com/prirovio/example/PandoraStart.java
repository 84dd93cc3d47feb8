/*
 * Drives PandoraActivity under Robolectric from a script of calls and prints everything the game
 * side would observe. run builds the activity from a launch intent. For each nonblank line it
 * parses a JSON array and picks either the activity or the PandoraTNKPlugin singleton as the
 * target. find resolves a public method by its name and its count of non-Context parameters,
 * arguments fills the parameters, and the method is invoked by reflection. After every step
 * printAnswers calls settle to join worker threads and drain the main looper, then prints only
 * what is new since the previous step. When the calls run out, fireAlarms moves the looper clock
 * to each pending alarm before the activity is torn down.
 */
package com.prirovio.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import com.prirovio.activity.PandoraActivity;
import com.prirovio.thirdparty.PandoraTNKPlugin;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: Android (Robolectric, the host here) launches PandoraActivity, and this does the game's
 * part. It reads the calls file named by -Dcalls (one call a line, a JSON array: the method name,
 * then its arguments; "PandoraTNKPlugin.name" calls the plug-in), makes each call, lets the posted
 * work run and prints what the game would receive. -Duri gives the launch intent a data URI.
 */
@RunWith(RobolectricTestRunner.class)
public class PandoraStart {
    /**
     * Number of UnitySendMessage log entries already printed. The log only grows, so printAnswers
     * prints from this index onward and then moves the index to the end.
     */
    private int printedMessages;
    /**
     * The last toast printed, compared by identity so the same toast is never printed twice.
     */
    private Toast printedToast;

    @Test
    public void run() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN);
        if (System.getProperty("uri") != null) {
            launch.setData(Uri.parse(System.getProperty("uri")));
        }
        // setup takes the activity through creation to a resumed, visible state, so the first
        // printAnswers reports whatever that start-up sent.
        ActivityController<PandoraActivity> controller = Robolectric.buildActivity(PandoraActivity.class, launch).setup();
        PandoraActivity activity = controller.get();
        printAnswers(activity);
        // A line such as ["setLocalNotification","App","Hi",5000] yields the name
        // setLocalNotification and 3 arguments. Blank lines are skipped before parsing because
        // they are not JSON.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            JSONArray call = new JSONArray(line);
            String name = call.getString(0);
            Object target = activity;
            // A prefixed name sends the call to the plug-in singleton and drops the prefix, so
            // "PandoraTNKPlugin.x" looks up x on the plug-in's class.
            if (name.startsWith("PandoraTNKPlugin.")) {
                target = PandoraTNKPlugin.getInstance();
                name = name.substring("PandoraTNKPlugin.".length());
            }
            // Element 0 is the name, so the array length minus one is the number of script
            // arguments.
            Method method = find(target.getClass(), name, call.length() - 1);
            Object result = method.invoke(target, arguments(method, call, activity));
            // Void methods print nothing, while a method that returns null prints "returned null".
            if (method.getReturnType() != void.class) {
                System.out.println("returned " + result);
            }
            printAnswers(activity);
        }
        // Alarms are fired only after every call has run, so an alarm scheduled by any call gets
        // its notification printed before teardown.
        fireAlarms(activity);
        // Teardown can send its own messages from pause, stop and destroy, and the final
        // printAnswers reports them.
        controller.pause().stop().destroy();
        printAnswers(activity);
    }

    /** Joins the threads that the calls started and runs what they posted to the main looper. */
    public static void settle() throws InterruptedException {
        // Several rounds cover chains in which a posted task starts another thread that posts
        // again. Each join waits at most 2 seconds, so a thread that never ends delays the run but
        // does not block it forever.
        for (int round = 0; round < 4; round++) {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Only threads with the default "Thread-N" name are joined, which are threads
                // created with new Thread and no name, such as IabHelper's workers.
                if (thread.getName().startsWith("Thread-")) {
                    thread.join(2000);
                }
            }
            // idle runs every main-looper task that is due now, including what the joined threads
            // posted.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The messages sent to the game so far, "gameObject method message" each. */
    public static List<String> unityMessages() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.MESSAGE_TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Context parameters are not counted because arguments fills them with the activity, so a
     * method (Context, String) matches a call with one argument. The first public method in
     * getMethods order that matches is returned, inherited ones included, so overloads with equal
     * counts are not told apart by type.
     */
    private static Method find(Class<?> type, String name, int argumentCount) {
        for (Method method : type.getMethods()) {
            int contexts = 0;
            for (Class<?> parameter : method.getParameterTypes()) {
                contexts += parameter == Context.class ? 1 : 0;
            }
            if (method.getName().equals(name) && method.getParameterCount() - contexts == argumentCount) {
                return method;
            }
        }
        throw new IllegalArgumentException("no method " + name + " with " + argumentCount + " arguments");
    }

    /** The call's arguments for the method's parameters; a Context parameter gets the activity. */
    private static Object[] arguments(Method method, JSONArray call, Context context) throws Exception {
        Class<?>[] types = method.getParameterTypes();
        Object[] arguments = new Object[types.length];
        // i walks the parameters, and next walks the JSON array from index 1, advancing only for
        // non-Context parameters. For (Context, String, int) and ["m","a",7], the result is the
        // activity, "a" and 7.
        for (int i = 0, next = 1; i < types.length; i++) {
            if (types[i] == Context.class) {
                arguments[i] = context;
            } else if (types[i] == int.class) {
                arguments[i] = call.getInt(next++);
            } else if (types[i] == boolean.class) {
                arguments[i] = call.getBoolean(next++);
            } else {
                // Every other parameter type receives a String, and a JSON null becomes Java null.
                arguments[i] = call.isNull(next) ? null : call.getString(next);
                next++;
            }
        }
        return arguments;
    }

    private void printAnswers(PandoraActivity activity) throws InterruptedException {
        // Settling first ensures that replies from threads and posted tasks are in the log before
        // it is read.
        settle();
        List<String> messages = unityMessages();
        for (; printedMessages < messages.size(); printedMessages++) {
            System.out.println("UnitySendMessage " + messages.get(printedMessages));
        }
        // Only the latest toast is seen, so when several toasts appear between two checks, just
        // the last one is printed.
        if (ShadowToast.getLatestToast() != printedToast) {
            printedToast = ShadowToast.getLatestToast();
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        }
        // getNextStartedActivity removes each intent from the queue, so every opened activity is
        // printed once, by its data URI.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("opened " + started.getData());
        }
    }

    /** Waits, on the looper's clock, for each alarm still set, and prints the notification it posts. */
    private void fireAlarms(PandoraActivity activity) throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm; (alarm = alarms.getNextScheduledAlarm()) != null; ) {
            // An alarm already due waits 0 ms, and one due at now + 5000 ms advances the clock by
            // 5000 ms.
            long wait = Math.max(0, alarm.getTriggerAtMs() - System.currentTimeMillis());
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(wait));
            System.out.println("after " + wait + " ms the alarm goes off");
            // The PendingIntent is sent by hand. Removing the alarm afterwards lets the loop reach
            // the next alarm instead of getting this one again.
            alarm.operation.send();
            alarms.getScheduledAlarms().remove(alarm);
            settle();
            NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // All notifications posted so far are printed after each alarm, not only the one that
            // alarm produced.
            for (Notification notification : shadowOf(manager).getAllNotifications()) {
                System.out.println("notification " + notification.extras.getString(Notification.EXTRA_TITLE)
                        + " | " + notification.extras.getString(Notification.EXTRA_TEXT));
            }
        }
    }
}
