/*
 * Stand-in for the Kakao SDK's response handler (com.kakao.api.KakaoResponseHandler), which can't
 * be had here. The caller overrides onComplete and onError; Kakao calls onStart first.
 */
package com.kakao.api;

import android.content.Context;

import org.json.JSONObject;

public abstract class KakaoResponseHandler {
    protected final Context context;

    public KakaoResponseHandler(Context context) {
        this.context = context;
    }

    protected void onStart() {
    }

    protected abstract void onComplete(int httpStatus, int kakaoStatus, JSONObject result);

    protected abstract void onError(int httpStatus, int kakaoStatus, JSONObject result);
}
