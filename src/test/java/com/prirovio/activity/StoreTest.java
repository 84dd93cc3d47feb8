/*
 * Exercises PandoraActivity's store calls: "g" purchases go to PlayBillingStandIn, "t" purchases
 * to IAPLib and "s" purchases to Plasma. Each of these refuses a purchase until the test marks the
 * product paid with setBought or setPaid, so both the refused and the paid path can be checked.
 * The game's answers are read through answer and the activity's toasts.
 */
package com.prirovio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.PlayBillingStandIn;
import com.feelingk.iap.IAPLib;
import com.prirovio.example.PandoraStart;
import com.samsungapps.plasma.Plasma;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class StoreTest extends PandoraTestBase {

    /** Buys the sku through Play's buy screen and hands its answer back, as Android would. */
    private void buyOnPlay(String sku) throws Exception {
        PlayBillingStandIn.setBought(sku);
        activity.purchaseItem("g", sku);
        // Sending the buy intent starts the intent that PlayBillingStandIn packed, the one Play's
        // buy screen would hand back.
        shadowOf(activity).getLastIntentSenderRequest().send();
        // The PendingIntent was made on the application context, so the started intent is found on
        // the application's shadow.
        Intent screenAnswer = shadowOf(activity.getApplication()).getNextStartedActivity();
        // The helper receives it as the buy screen's result with RESULT_OK, after which the game
        // hears itemPurchase_Complete with the sku.
        activity.onActivityResult(0, Activity.RESULT_OK, screenAnswer);
        assertEquals(sku, answer("itemPurchase_Complete"));
    }

    @Test
    public void playPurchaseIsCancelledUnlessPaid() throws Exception {
        launch().initIAP("g", "app");
        // Lets the posted setup work run before the first purchase.
        PandoraStart.settle();
        activity.purchaseItem("g", "g-unpaid");
        // Response 1 is the cancel code PlayBillingStandIn gives for an sku that setBought never
        // named.
        assertTrue(answer("itemPurchase_Error").contains("response: 1"));
        activity.restoreIAP("g");
        // Nothing is owned, so restore sends the game no signed data.
        assertNull(answer("_SecBillingSignedData"));
    }

    @Test
    public void playRestoreReportsTheFirstOwnedAndConsumeTakesEachNamed() throws Exception {
        launch().initIAP("g", "app");
        PandoraStart.settle();
        buyOnPlay("g-a");
        buyOnPlay("g-b");
        buyOnPlay("g-c");
        activity.restoreIAP("g");
        // Owned purchases come back in the order they were bought, so the first one reported is
        // g-a.
        JSONObject first = new JSONObject(answer("_SecBillingSignedData"));
        assertEquals("g-a", first.getString("productId"));
        // The signature the game gets is the one stored with g-a in the helper's inventory.
        assertEquals(activity.mIabHelper.mPurchasedIvn.getPurchase("g-a").getSignature(), answer("_SecBillingSignature"));

        // Skus are comma-separated; g-none is owned by nothing and leaves the rest unaffected, so
        // g-a and g-b go and g-c stays.
        activity.consume("g-a,g-b,g-none");
        PandoraStart.settle();
        assertEquals(Arrays.asList("g-c"), activity.mIabHelper.mPurchasedIvn.getAllOwnedSkus());
        String orderId = activity.mIabHelper.mPurchasedIvn.getPurchase("g-c").getOrderId();
        // Order ids are comma-separated too; GPA.unknown matches nothing, and g-c's own id
        // consumes it.
        activity.confirmOrderID("GPA.unknown," + orderId);
        PandoraStart.settle();
        assertTrue(activity.mIabHelper.mPurchasedIvn.getAllOwnedSkus().isEmpty());

        // Play itself no longer holds them: a fresh query finds nothing, and each can be bought again.
        activity.restoreIAP("g");
        PandoraStart.settle();
        assertTrue(activity.mIabHelper.mPurchasedIvn.getAllOwnedSkus().isEmpty());
        // Buying g-b again works only because PlayBillingStandIn no longer holds it, since an
        // owned sku is refused as already owned.
        buyOnPlay("g-b");
        activity.consume("g-b");
        PandoraStart.settle();
        assertTrue(activity.mIabHelper.mPurchasedIvn.getAllOwnedSkus().isEmpty());
    }

    @Test
    public void tStorePurchaseAndQueries() throws Exception {
        launch().initIAP("t", "tstore-app");
        activity.purchaseItem("t", "t-unpaid");
        assertEquals("onDlgPurchaseCancel", answer("itemPurchease_Error"));
        activity.sendItemAuthWrapper("t-unpaid");
        // The toast shows the product, its owned count of 0 and the empty expire date.
        assertEquals("t-unpaid : 0 : ", ShadowToast.getTextOfLatestToast());
        activity.sendItemUseWrapper("t-unpaid");
        // 2 is IAPLib.IAP_ERROR_ITEM_NOT_OWNED, sent for a count of 0.
        assertEquals("2", answer("itemPurchease_Error"));

        IAPLib.setPaid("t-paid");
        activity.purchaseItem("t", "t-paid");
        assertEquals("t-paid", answer("itemPurchease_Complete"));
        activity.sendItemAuthWrapper("t-paid");
        // After one paid purchase the count is 1.
        assertEquals("t-paid : 1 : ", ShadowToast.getTextOfLatestToast());
        activity.sendItemWholeAuthWrapper();
        // The whole query lists each owned product as id : name, one per line.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("t-paid : t-paid\n"));
        activity.sendItemUseWrapper("t-paid");
        // Using the only copy leaves a count of 0.
        assertEquals("t-paid : t-paid : 0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void samsungPurchaseFailsUnlessPaid() throws Exception {
        launch().initIAP("s", "group");
        activity.purchaseItem("s", "s-unpaid");
        assertEquals("fail", answer("itemPurchease_Error"));
        activity.initIAP("sd", "group");
        Plasma.setPaid("s-paid", "Gold pack");
        activity.purchaseItem("s", "s-paid");
        // The paid purchase answers with the item's name, not its id.
        assertEquals("Gold pack", answer("itemPurchease_Complete"));
    }
}
