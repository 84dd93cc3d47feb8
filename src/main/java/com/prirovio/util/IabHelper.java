/*
 * Wraps the v3 in-app billing AIDL service for inapp items. startSetup binds the service into
 * mService. Every later call reaches it through service(), which throws RemoteException until the
 * service connects, so "not set up" takes the same path as a remote error. A purchase has two
 * halves: launchPurchaseFlow saves the request code and listener and opens the buy screen, and
 * handleActivityResult, which the activity must forward its results to, picks them up and clears
 * them. Queries and consumes run on new threads and post their listener calls through mHandler, so
 * mPurchasedIvn is replaced only on the main thread.
 */
package com.prirovio.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Talks to Google Play's in-app billing service (version 3) for managed in-app items: binds the
 * service, buys through Play's buy screen, reads the owned purchases and consumes them. Listeners
 * are called on the main thread.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * The negative codes belong to this class and never collide with Play's response codes, which
     * are non-negative.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    private static final String TAG = "IabHelper";
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String RESPONSE_CODE = "RESPONSE_CODE";

    /** The owned purchases as Play last reported them: a query fills it, a finished purchase adds to it. */
    public Inventory mPurchasedIvn = new Inventory();

    private final Context mContext;
    /**
     * Bound to the main looper, so listeners posted from worker threads run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set when the service connects and cleared on disconnect or dispose. Read only through
     * service().
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    private boolean mDebugLog = false;
    private int mRequestCode;
    /**
     * Together with mRequestCode, marks the purchase in progress. Null means no purchase is
     * pending.
     */
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context ctx) {
        // The application context outlives any single activity, so binding and package lookups
        // still work after the calling activity has gone.
        mContext = ctx.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /** Binds Play's billing service; the listener hears whether in-app billing is supported. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        ServiceConnection connection = new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                IabResult result;
                try {
                    // Any non-zero answer from isBillingSupported becomes a failed IabResult that
                    // carries that code.
                    int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                            ? "Setup successful." : "Billing v3 not supported.");
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
                }
                listener.onIabSetupFinished(result);
            }

            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // mServiceConn is kept only when the bind starts, so dispose unbinds only a connection
        // that was actually bound. If the bind fails, the listener is answered at once, on the
        // calling thread.
        if (mContext.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)) {
            mServiceConn = connection;
        } else {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    public void dispose() {
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
        mService = null;
        // With the listener cleared, any later activity result makes handleActivityResult return
        // false.
        mPurchaseListener = null;
    }

    /** Opens Play's buy screen for the sku; its answer comes back through handleActivityResult. */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        logDebug("Constructing buy intent for " + sku);
        try {
            Bundle buyIntentBundle = service().getBuyIntent(API_VERSION, mContext.getPackageName(), sku,
                    ITEM_TYPE_INAPP, extraData);
            int response = buyIntentBundle.getInt(RESPONSE_CODE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Saved before the screen opens, because its answer arrives later in a separate call.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // The listener was stored before the failing send, so it is cleared to stop
            // handleActivityResult from answering a second time.
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            // This also catches the "not set up" case from service(), which is thrown before any
            // state is saved.
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, e.getMessage()), null);
        }
    }

    /** Takes the buy screen's answer; false when the result is not for the purchase in progress. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A different request code, or no pending purchase, means the result belongs to some other
        // request, and the caller should handle it itself.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before the call, so each purchase is answered once, even if the listener starts
        // another purchase.
        mPurchaseListener = null;
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
            return true;
        }
        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        // A missing RESPONSE_CODE extra counts as OK, while a missing intent counts as a bad
        // response.
        int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK || purchaseData == null) {
            // A failure that still carries code 0 is reported as IABHELPER_BAD_RESPONSE, so the
            // listener never sees the success code with a null purchase. For example, RESULT_OK
            // with code 0 but no purchase data gives -1002, while RESULT_OK with code 7 passes 7
            // through.
            listener.onIabPurchaseFinished(new IabResult(response == BILLING_RESPONSE_RESULT_OK
                    ? IABHELPER_BAD_RESPONSE : response, "Problem purchasing item."), null);
            return true;
        }
        try {
            Purchase purchase = new Purchase(purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"));
            // Adding to the cached inventory lets hasPurchase see the item before the next query.
            mPurchasedIvn.addPurchase(purchase);
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } catch (JSONException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
        }
        return true;
    }

    /** Reads the owned purchases on a worker thread; on success they become mPurchasedIvn. */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        new Thread(new Runnable() {
            public void run() {
                // Results go into a fresh Inventory, so a failed or partial query never changes
                // mPurchasedIvn.
                final Inventory inv = new Inventory();
                IabResult result;
                try {
                    result = queryPurchases(inv);
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, e.getMessage());
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
                final IabResult queryResult = result;
                mHandler.post(new Runnable() {
                    public void run() {
                        if (queryResult.isSuccess()) {
                            // On failure the listener still receives the partial inventory, but
                            // the cache keeps its old content.
                            mPurchasedIvn = inv;
                        }
                        listener.onQueryInventoryFinished(queryResult, inv);
                    }
                });
            }
        }).start();
    }

    /** Consumes the purchase on a worker thread, so that it can be bought again. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        new Thread(new Runnable() {
            public void run() {
                IabResult result;
                try {
                    // The purchase is consumed by its token, and mPurchasedIvn is left unchanged
                    // here.
                    int response = service().consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
                    result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK
                            ? "Successful consume of sku " : "Error consuming sku ") + purchase.getSku());
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, e.getMessage());
                }
                logDebug(result.toString());
                final IabResult consumeResult = result;
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onConsumeFinished(purchase, consumeResult);
                    }
                });
            }
        }).start();
    }

    private IabResult queryPurchases(Inventory inv) throws RemoteException, JSONException {
        // A null token asks for the first page. Each page's INAPP_CONTINUATION_TOKEN asks for the
        // next one, until the token is null or empty.
        String continueToken = null;
        do {
            Bundle ownedItems = service().getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
            int response = ownedItems.getInt(RESPONSE_CODE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                // A failing page returns at once, and purchases from earlier pages stay in inv.
                return new IabResult(response, "Error refreshing inventory (querying owned items).");
            }
            ArrayList<String> purchaseData = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // The two lists are read in parallel: signature i belongs to purchase data i.
            for (int i = 0; i < purchaseData.size(); i++) {
                inv.addPurchase(new Purchase(purchaseData.get(i), signatures.get(i)));
            }
            continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continueToken));
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
    }

    private IInAppBillingService service() throws RemoteException {
        // Copied to a local so that a disconnect between the check and the use cannot make the
        // reference null partway through.
        IInAppBillingService service = mService;
        if (service == null) {
            throw new RemoteException("Billing service not set up.");
        }
        return service;
    }

    private void logDebug(String msg) {
        // Off unless enableDebugLogging(true) was called.
        if (mDebugLog) {
            Log.d(TAG, msg);
        }
    }
}
