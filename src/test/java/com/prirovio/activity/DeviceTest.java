/*
 * Robolectric tests of PandoraActivity's device-related calls, each checking the reply sent to the
 * game through the launch, answer and logs helpers inherited from PandoraTestBase. They cover
 * device info; carrier, country and network readings; push registration and push intents; a local
 * notification driven by its real alarm and receiver; and the CPA report. PandoraStart.settle is
 * called wherever a call answers only after work on another thread or the looper.
 */
package com.prirovio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.prirovio.example.PandoraStart;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

public class DeviceTest extends PandoraTestBase {

    @Test
    public void deviceInfoNamesTheDeviceItsGoogleAccountsAndThisInstallation() throws Exception {
        AccountManager accounts = AccountManager.get(launch());
        shadowOf(accounts).addAccount(new Account("runner@gmail.com", "com.google"));
        shadowOf(accounts).addAccount(new Account("other", "com.example"));
        shadowOf(accounts).addAccount(new Account("second@gmail.com", "com.google"));
        activity.getDeviceInfo();
        // The split limit of -1 keeps trailing empty fields, so indexes stay fixed. Field 3 lists
        // only the com.google accounts, in the order they were added, joined by commas.
        String[] info = answer("setDeviceInfo").split("\\|", -1);
        assertEquals(Build.MODEL, info[0]);
        assertEquals(Build.VERSION.RELEASE, info[1]);
        assertEquals("runner@gmail.com,second@gmail.com", info[3]);
        // Field 4 is the installation id. A UUID string has 36 characters, and the second call
        // must return the same id because it is read back from the stored file.
        assertEquals(36, info[4].length());
        activity.getDeviceInfo();
        assertEquals(info[4], answer("setDeviceInfo").split("\\|", -1)[4]);
    }

    @Test
    public void telecomCountryAndNetwork() {
        launch();
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("SKTelecom");
        assertEquals("SKTelecom", activity.getTelecom());
        // The default locale is set for the whole JVM, so getCountry reflects the change on its
        // next call.
        Locale.setDefault(Locale.KOREA);
        assertEquals("KR", activity.getCountry());
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The shadow's NetworkInfo has no type name, so it is set directly to the value getNetwork
        // is expected to return.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        assertEquals("WIFI", activity.getNetwork());
        // With no active network, getNetwork falls back to Unknown.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("Unknown", activity.getNetwork());
    }

    @Test
    public void pushRegistersOnceAndKeepsItsSetting() throws Exception {
        launch().setGCM("app", "sender");
        String regId = answer("pushRegID");
        // The registration id starts with the sender id.
        assertTrue(regId.startsWith("sender:"));
        activity.setGCM("app", "sender");
        PandoraStart.settle();
        // Two messages in all show that the second setGCM answered again, and the next assert
        // shows it answered with the same id.
        assertEquals(2, logs("UnitySendMessage").size());
        assertEquals(regId, answer("pushRegID"));
        activity.gcmEnable(false);
        // gcmEnable stores the flag in the gcmSetting preferences; the default of true makes a
        // missing key fail the check.
        assertFalse(activity.getSharedPreferences("gcmSetting", 0).getBoolean("isEnable", true));
    }

    @Test
    public void pushOpenedIntentsAreRead() throws Exception {
        launch(new Intent(Intent.ACTION_MAIN).putExtra("PUSH_RECEIVE_EVENT", "gift"));
        // newIntent delivers a second intent to the running activity, so both the launch-intent
        // path and the new-intent path are checked.
        controller.newIntent(new Intent().putExtra("REGISTER_ERROR_EVENT", "x"));
        assertTrue(logs("PANDORA ACTIVITY").contains("push message is gift"));
        assertTrue(logs("PANDORA ACTIVITY").contains("register error"));
    }

    @Test
    public void localNotificationAppearsWhenItsAlarmGoesOffAndCancelRemovesIt() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) launch().getSystemService(Context.ALARM_SERVICE));
        activity.setLocalNotification("Windrunner", "Hearts are full", 5000);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The 100 ms tolerance allows for time passing between scheduling and the check.
        assertEquals(5000, alarm.getTriggerAtMs() - System.currentTimeMillis(), 100);
        // The alarm is fired by hand instead of advancing the clock, and settle then delivers the
        // broadcast to LocalNotificationReceive.
        alarm.operation.send();
        PandoraStart.settle();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Windrunner", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hearts are full", shown.extras.getString(Notification.EXTRA_TEXT));
        // The tap intent must point at PandoraActivity, the app's launch activity.
        assertEquals(PandoraActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        activity.setLocalNotification("Windrunner", "Later", 60000);
        // cancelNotification must remove the pending alarm, not only a notification already shown.
        activity.cancelNotification();
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void cpaReportsTheFirstLaunchOfTheGivenOrDefaultApp() throws Exception {
        // An empty id falls back to a default app id, which the log shows as CASHSLIDE_APP_ID.
        launch().startCPA("");
        PandoraStart.settle();
        activity.startCPA("cpa-1");
        PandoraStart.settle();
        assertTrue(logs("Cashslide").contains("first launch reported for CASHSLIDE_APP_ID"));
        assertTrue(logs("Cashslide").contains("first launch reported for cpa-1"));
    }
}
