/*
 * Stand-in for the push service's manager (com.arellomobile.android.push.PushManager), which can't
 * be had here. onStartup registers this device with GCM for the sender, once.
 */
package com.arellomobile.android.push;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

public class PushManager {
    private static final String TAG = "PushManager";
    private final String appId;
    private final String senderId;

    public PushManager(Context context, String appId, String senderId) {
        this.appId = appId;
        this.senderId = senderId;
    }

    /**
     * Only the GCMRegistrar stub is involved; the real manager also registers the device with its
     * push server.
     */
    public void onStartup(Context context) {
        if (GCMRegistrar.getRegistrationId(context).equals("")) {
            GCMRegistrar.register(context, senderId);
        }
        Log.i(TAG, "app " + appId + " registered as " + GCMRegistrar.getRegistrationId(context));
    }
}
