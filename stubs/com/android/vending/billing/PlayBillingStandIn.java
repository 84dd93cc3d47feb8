/*
 * Stand-in for Google Play's in-app billing service, which isn't on this device. It answers unpaid:
 * a buy request is answered as cancelled, nothing is owned, and consuming what isn't owned is refused.
 * Only a test's own call to setBought makes Play's buy screen take the user's payment for a sku; the
 * buy intent then carries what that screen hands back to the app.
 */
package com.android.vending.billing;

import android.app.ActivityThread;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class PlayBillingStandIn implements IInAppBillingService {
    static final PlayBillingStandIn INSTANCE = new PlayBillingStandIn();
    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_ALREADY_OWNED = 7;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    private final Set<String> bought = new HashSet<String>();
    /** Owned purchases by token: sku, the purchase's JSON and its signature. */
    private final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();

    private PlayBillingStandIn() {
    }

    /** Test-only: the user pays for this sku at the next buy request. */
    public static synchronized void setBought(String sku) {
        INSTANCE.bought.add(sku);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion == 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        Bundle answer = new Bundle();
        // Answers at once from setBought, with no purchase screen shown; the PendingIntent below
        // starts an intent that already carries the screen's result.
        if (!bought.contains(sku)) {
            answer.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
            return answer;
        }
        for (String[] purchase : owned.values()) {
            if (purchase[0].equals(sku)) {
                answer.putInt("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
                return answer;
            }
        }
        String token = UUID.randomUUID().toString();
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", "GPA." + UUID.randomUUID().toString().substring(0, 18));
            json.put("packageName", packageName);
            json.put("productId", sku);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("developerPayload", developerPayload);
            json.put("purchaseToken", token);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        String[] purchase = {sku, json.toString(), sign(json.toString())};
        // The purchase is owned as soon as the buy intent is made, before the result is delivered,
        // whereas Play owns it only after the user pays.
        owned.put(token, purchase);
        Intent screenAnswer = new Intent("com.android.vending.billing.PURCHASE")
                .putExtra("RESPONSE_CODE", RESULT_OK)
                .putExtra("INAPP_PURCHASE_DATA", purchase[1])
                .putExtra("INAPP_DATA_SIGNATURE", purchase[2]);
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(ActivityThread.currentApplication(), 0,
                screenAnswer, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        // Returns every owned purchase in one page whatever the type or continuation token, and
        // leaves out the INAPP_PURCHASE_ITEM_LIST that Play's answer also carries.
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (String[] purchase : owned.values()) {
            data.add(purchase[1]);
            signatures.add(purchase[2]);
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }

    /** Play signs with its key; the stand-in's signature is a digest of the data. */
    private static String sign(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
