/*
 * Checks that PandoraTNKPlugin forwards the game's ad calls to the ad session, comparing the
 * TnkSession log line by line, and that showAd answers the game's TNKAdclose. The second test
 * makes the calls in quick succession from a background thread, to check that each forwarded call
 * keeps the argument it was given.
 */
package com.prirovio.activity;

import static org.junit.Assert.assertEquals;

import com.prirovio.thirdparty.PandoraTNKPlugin;

import org.junit.Test;

import java.util.Arrays;

public class TNKPluginTest extends PandoraTestBase {

    @Test
    public void gameCallsReachTheAdSessionAndShowAdAlwaysAnswersClose() throws Exception {
        launch();
        PandoraTNKPlugin plugin = PandoraTNKPlugin.getInstance();
        // init starts the session a second time, hence the two applicationStarted lines expected
        // below.
        plugin.init();
        plugin.actionCompleted();
        plugin.setUserID("runner1");
        plugin.showAd();
        // The answer is "close" even though no ad was prepared.
        assertEquals("close", answer("TNKAdclose"));
        plugin.prepareAd("stage_clear");
        plugin.showAd();
        plugin.showAdList("Free hearts");
        plugin.popupAdList("More hearts");
        // One message per showAd call; the other calls send nothing to the game.
        assertEquals(2, logs("UnitySendMessage").size());
        assertEquals(Arrays.asList("applicationStarted com.ixletra.windrunner", "applicationStarted com.ixletra.windrunner",
                "actionCompleted", "setUserName runner1", "showInterstitialAd: none prepared",
                "prepareInterstitialAd stage_clear", "showInterstitialAd stage_clear", "showAdList Free hearts",
                "popupAdList More hearts"), logs("TnkSession"));
    }

    @Test
    public void callsInQuickSuccessionFromAGameThreadEachKeepTheirOwnArgument() throws Exception {
        launch();
        final PandoraTNKPlugin plugin = PandoraTNKPlugin.getInstance();
        new Thread() {
            public void run() {
                plugin.setUserID("runner1");
                plugin.setUserID("runner2");
                plugin.prepareAd("stage_clear");
                plugin.prepareAd("game_over");
                plugin.showAdList("Free hearts");
                plugin.popupAdList("More hearts");
            }
        }.start();
        assertEquals(Arrays.asList("applicationStarted com.ixletra.windrunner", "setUserName runner1",
                "setUserName runner2", "prepareInterstitialAd stage_clear", "prepareInterstitialAd game_over",
                "showAdList Free hearts", "popupAdList More hearts"), logs("TnkSession"));
    }
}
