/*
 * Stand-in for the TNK ad network's session (com.tnkfactory.ad.TnkSession), which can't be had here.
 * Calls are logged under the tag "TnkSession". A prepared interstitial loads at once; showing it
 * shows and closes it, and showing with none prepared fails.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.util.Log;

public final class TnkSession {
    public static final int CLOSE_SIMPLE = 0;
    public static final int FAIL_NO_AD = -1;
    private static final String TAG = "TnkSession";
    private static String preparedAd;

    private TnkSession() {
    }

    public static void applicationStarted(Activity activity) {
        Log.i(TAG, "applicationStarted " + activity.getPackageName());
    }

    public static void actionCompleted(Activity activity) {
        Log.i(TAG, "actionCompleted");
    }

    public static void setUserName(Activity activity, String userName) {
        Log.i(TAG, "setUserName " + userName);
    }

    public static void prepareInterstitialAd(Activity activity, String logicName, TnkAdListener listener) {
        Log.i(TAG, "prepareInterstitialAd " + logicName);
        preparedAd = logicName;
        listener.onLoad();
    }

    public static void showInterstitialAd(Activity activity, TnkAdListener listener) {
        if (preparedAd == null) {
            Log.i(TAG, "showInterstitialAd: none prepared");
            listener.onFailure(FAIL_NO_AD);
            return;
        }
        Log.i(TAG, "showInterstitialAd " + preparedAd);
        preparedAd = null;
        listener.onShow();
        listener.onClose(CLOSE_SIMPLE);
    }

    public static void showAdList(Activity activity, String title) {
        Log.i(TAG, "showAdList " + title);
    }

    public static void popupAdList(Activity activity, String title) {
        Log.i(TAG, "popupAdList " + title);
    }
}
