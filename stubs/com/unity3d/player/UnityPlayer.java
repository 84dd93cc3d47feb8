/*
 * Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer), which can't be had here.
 * It is a plain view with the members PandoraActivity calls: each call is logged under the tag
 * "UnityPlayer", and every message to the game is one log line under the tag "UnitySendMessage".
 */
package com.unity3d.player;

import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static final String MESSAGE_TAG = "UnitySendMessage";
    private static final String TAG = "UnityPlayer";
    private final Bundle settings = new Bundle();

    public UnityPlayer(ContextWrapper context) {
        super(context);
        setFocusable(true);
    }

    /**
     * Only logs a line in this stub, unlike Unity, which passes the string to the named method of
     * the named GameObject.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(MESSAGE_TAG, gameObject + " " + method + " " + message);
    }

    public Bundle getSettings() {
        return settings;
    }

    public void init(int glesMode, boolean trueColor8888) {
        Log.i(TAG, "init gles " + glesMode);
    }

    public View getView() {
        return this;
    }

    /**
     * Only logs; Unity's pause halts the game loop.
     */
    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void quit() {
        Log.i(TAG, "quit");
    }

    public void configurationChanged(Configuration newConfig) {
        Log.i(TAG, "configurationChanged " + newConfig.orientation);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "windowFocusChanged " + hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "onKeyDown " + keyCode);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.i(TAG, "onKeyUp " + keyCode);
        return true;
    }
}
