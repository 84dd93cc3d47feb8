/*
 * Stand-in for the Kakao sign-in and messaging service (com.kakao.api.Kakao), which can't be had
 * here. Signing in happens at once on this device: new random tokens, the token listener told.
 * Every other call needs tokens and answers from the signed-in state, or fails when there are none.
 */
package com.kakao.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

public class Kakao {
    /** The request code of Kakao's login screen. */
    public static final int LOGIN_REQUEST_CODE = 17797;
    private static final String TAG = "Kakao";

    public enum LogLevel { Debug, Release }

    public interface KakaoTokenListener {
        void onSetTokens(String accessToken, String refreshToken);
    }

    private final String clientId;
    private final String redirectUri;
    private String accessToken;
    private String refreshToken;
    private KakaoTokenListener tokenListener;
    private LogLevel logLevel = LogLevel.Debug;

    public Kakao(Context context, String clientId, String clientSecret, String redirectUri) {
        this.clientId = clientId;
        this.redirectUri = redirectUri;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setTokens(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public boolean hasTokens() {
        return accessToken != null && accessToken.length() > 0;
    }

    public void setTokenListener(KakaoTokenListener listener) {
        tokenListener = listener;
    }

    /**
     * No login screen or server is involved: onStart and then success come at once, on the
     * caller's thread, with new random tokens, whereas Kakao's SDK answers only after the user
     * signs in.
     */
    public void login(Activity activity, KakaoResponseHandler handler) {
        handler.onStart();
        changeTokens(UUID.randomUUID().toString(), UUID.randomUUID().toString());
        JSONObject result = new JSONObject();
        put(result, "access_token", accessToken);
        put(result, "refresh_token", refreshToken);
        handler.onComplete(200, 0, result);
    }

    /** Completes the login that the redirect URI's code= carries; other results are not Kakao's. */
    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
            KakaoResponseHandler handler) {
        if (requestCode != LOGIN_REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getData();
        if (uri != null && uri.getQueryParameter("code") != null) {
            login(activity, handler);
        }
    }

    /**
     * Friend lists are always empty in this stub, whereas Kakao's service returns the user's
     * friends.
     */
    public void friends(KakaoResponseHandler handler) {
        JSONObject result = new JSONObject();
        put(result, "app_friends_info", new JSONArray());
        put(result, "friends_info", new JSONArray());
        answer("friends", handler, result);
    }

    public void localUser(KakaoResponseHandler handler) {
        JSONObject result = new JSONObject();
        put(result, "user_id", userId());
        put(result, "client_id", clientId);
        answer("localUser", handler, result);
    }

    public void showAgreementView(Context context, KakaoResponseHandler handler) {
        JSONObject result = new JSONObject();
        put(result, "user_id", userId());
        put(result, "agreed", true);
        answer("showAgreementView", handler, result);
    }

    public void sendLinkMessage(Context context, KakaoResponseHandler handler, String receiverId,
            String templateId, Map<String, Object> metaInfo) {
        JSONObject result = new JSONObject();
        put(result, "sender_id", userId());
        put(result, "receiver_id", receiverId);
        put(result, "template_id", templateId);
        put(result, "message", new JSONObject(metaInfo));
        answer("sendLinkMessage", handler, result);
    }

    public void logout(KakaoResponseHandler handler) {
        JSONObject result = new JSONObject();
        put(result, "user_id", userId());
        if (answer("logout", handler, result)) {
            changeTokens(null, null);
        }
    }

    public void unregister(KakaoResponseHandler handler) {
        JSONObject result = new JSONObject();
        put(result, "user_id", userId());
        put(result, "redirect_uri", redirectUri);
        if (answer("unregister", handler, result)) {
            changeTokens(null, null);
        }
    }

    private boolean answer(String call, KakaoResponseHandler handler, JSONObject result) {
        if (logLevel == LogLevel.Debug) {
            Log.d(TAG, call);
        }
        handler.onStart();
        if (!hasTokens()) {
            JSONObject error = new JSONObject();
            put(error, "status", -500);
            put(error, "message", call + ": not logged in");
            handler.onError(401, -500, error);
            return false;
        }
        handler.onComplete(200, 0, result);
        return true;
    }

    private void changeTokens(String access, String refresh) {
        setTokens(access, refresh);
        if (tokenListener != null) {
            tokenListener.onSetTokens(access, refresh);
        }
    }

    /** One user per app on this device. */
    private long userId() {
        return UUID.nameUUIDFromBytes(String.valueOf(clientId).getBytes()).getMostSignificantBits() >>> 1;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
