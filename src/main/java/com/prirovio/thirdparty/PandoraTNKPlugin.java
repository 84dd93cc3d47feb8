/*
 * Exposes TnkSession calls through one lazily created instance, reached from the static
 * onCreate(Bundle), a method ActivityHelper's reflective onCreate dispatch can match. Each public
 * method posts a Runnable to the UI thread of getActivity() and makes one TnkSession call there,
 * so callers may invoke them from any thread. Starting the session through onCreate should come
 * before the ad methods, and prepareAd has its own listener that only logs. showAd reports both
 * close and failure back through sendMessage with the name "TNKAdclose".
 */
package com.prirovio.thirdparty;

import android.os.Bundle;
import android.os.HandlerThread;
import android.util.Log;

import com.tnkfactory.ad.TnkAdListener;
import com.tnkfactory.ad.TnkSession;

public class PandoraTNKPlugin extends PandoraPluginBase{

    /**
     * Set on the first getInstance() call; later calls return the same object.
     */
    private static PandoraTNKPlugin _instance;
    /**
     * Started in the constructor, so each instance has its own running thread named PANDORA_TNK.
     */
    private HandlerThread t = new HandlerThread("PANDORA_TNK");

    public PandoraTNKPlugin(){
        // Replaces the inherited tag so this class's log lines are told apart.
        TAG = "PandoraTNKPlugin";
        t.start();
    }

    public static PandoraTNKPlugin getInstance(){
        if(_instance==null){
            _instance = new PandoraTNKPlugin();
        }
        return _instance;
    }
    /**
     * Creates the instance through getInstance() when the game has not asked for it yet.
     */
    public static void onCreate(Bundle savedInstanceState){
        getInstance()._onCreate(savedInstanceState);
    }

    public void _onCreate(Bundle savedInstanceState)
    {
        // Creation through onCreate therefore always registers the application start with
        // TnkSession.
        init();
    }
    public void init()
    {
        // getActivity() is read when posting and again inside run, so both must yield a usable
        // activity at those moments.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Log.i(TAG, "TnkSession.applicationStarted");
                TnkSession.applicationStarted(getActivity());
            }
        });
    }

    public void actionCompleted()
    {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Log.i(TAG, "TnkSession.actionCompleted");
                TnkSession.actionCompleted(getActivity());
            }
        });
    }

    public void prepareAd(final String logicName)
    {
        // The Runnable reads the method argument, so each call prepares its own ad.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Log.i(TAG, "TnkSession.prepareInterstitialAd");


                // This listener only logs; nothing is sent back to the caller when loading
                // succeeds or fails.
                TnkSession.prepareInterstitialAd(getActivity(), logicName, new TnkAdListener() {
                    @Override
                    public void onClose(int arg0) {
                        Log.i(TAG, "onClose");
                    }

                    @Override
                    public void onFailure(int arg0) {
                        Log.i(TAG, "onFailure");
                    }

                    @Override
                    public void onLoad() {
                        Log.i(TAG, "onClose");
                    }

                    @Override
                    public void onShow() {
                        Log.i(TAG, "onClose");
                    }
                });
            }
        });
    }

    public void showAd()
    {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Log.i(TAG, "TnkSession.showAd");
                TnkSession.showInterstitialAd(getActivity(), new TnkAdListener() {
                    @Override
                    public void onClose(int arg0) {
                        Log.i(TAG, "onClose");
                        // The same name and value go out on close and on failure, so the receiver
                        // gets one signal for either outcome.
                        sendMessage("TNKAdclose","close");
                    }

                    @Override
                    public void onFailure(int arg0) {
                        Log.i(TAG, "onFailure");
                        sendMessage("TNKAdclose","close");
                    }

                    @Override
                    public void onLoad() {

                    }

                    @Override
                    public void onShow() {

                    }
                });
            }
        });
    }

    public void setUserID(final String UserId)
    {
        // The Runnable sends the method argument, so each call sends its own id.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Log.i(TAG, "setUserName "+UserId);
                // The id is passed to TnkSession as its user name.
                TnkSession.setUserName(getActivity(),UserId);
            }
        });
    }

    public void showAdList(final String title)
    {
        // Same pattern as popupAdList: the Runnable reads the method argument.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Log.i(TAG, "showAdList "+title);
                TnkSession.showAdList(getActivity(), title);
            }
        });
    }

    public void popupAdList(final String title)
    {
        // Differs from showAdList only in calling popupAdList instead.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Log.i(TAG, "popupAdList "+title);
                TnkSession.popupAdList(getActivity(), title);
            }
        });
    }
}
