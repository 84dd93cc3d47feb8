/*
 * getActivity returns whatever PandoraActivity.instance holds at the moment of the call.
 * sendMessage always addresses the game object PandoraManager, so a subclass chooses only the
 * method and the message.
 */
package com.prirovio.thirdparty;

import com.prirovio.activity.PandoraActivity;
import com.unity3d.player.UnityPlayer;

/**
 * What every plug-in that ActivityHelper registers shares: its log tag, the running activity, and
 * the way answers go back to the game.
 */
public class PandoraPluginBase {
    /**
     * Not final, so a subclass can assign its own tag.
     */
    protected String TAG = "PandoraPluginBase";

    protected PandoraActivity getActivity() {
        return PandoraActivity.instance;
    }

    protected void sendMessage(String method, String message) {
        UnityPlayer.UnitySendMessage("PandoraManager", method, message);
    }
}
