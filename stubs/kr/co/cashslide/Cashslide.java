/*
 * Stand-in for the Cashslide ad network's CPA library (kr.co.cashslide.Cashslide), which can't be had
 * here. The first launch of the app is reported once per app id; the report is a log line.
 */
package kr.co.cashslide;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class Cashslide {
    private static final String TAG = "Cashslide";
    private final Context context;
    private final String appId;

    public Cashslide(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public void appFirstLaunched() {
        SharedPreferences reported = context.getSharedPreferences("cashslide", Context.MODE_PRIVATE);
        if (reported.getBoolean(appId, false)) {
            Log.i(TAG, "first launch already reported for " + appId);
            return;
        }
        reported.edit().putBoolean(appId, true).commit();
        Log.i(TAG, "first launch reported for " + appId);
    }
}
