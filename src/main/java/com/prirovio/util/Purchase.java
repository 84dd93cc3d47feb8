/*
 * Parses the purchase JSON once, in the constructor, and keeps the raw text and the signature for
 * later checks. productId and purchaseToken are required and make the constructor throw
 * JSONException when they are missing, while orderId may be absent.
 */
package com.prirovio.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase as Google Play reports it: its JSON and Play's signature of it.
 */
public class Purchase {
    private final String mOrderId;
    private final String mSku;
    private final String mToken;
    private final String mOriginalJson;
    private final String mSignature;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mOrderId = o.optString("orderId");
        mSku = o.getString("productId");
        mToken = o.getString("purchaseToken");
        // Kept exactly as received, because Play's signature covers that exact text.
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getSku() {
        return mSku;
    }

    public String getToken() {
        return mToken;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }
}
