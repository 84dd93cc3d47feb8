/*
 * Stand-in for Google Cloud Messaging's client helper (com.google.android.gcm.GCMRegistrar), whose
 * service can't be reached here. Registering makes this device's registration id and keeps it in the
 * app's preferences, where getRegistrationId reads it.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {
    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    /** The registration id kept for this app, or "" before any registration. */
    public static String getRegistrationId(Context context) {
        return preferences(context).getString(PROPERTY_REG_ID, "");
    }

    /**
     * Stores a made-up id at once, whereas the real registrar asks GCM and the id arrives later
     * through the app's intent service.
     */
    public static void register(Context context, String senderId) {
        String regId = senderId + ":" + UUID.randomUUID().toString().replace("-", "");
        preferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
