/*
 * Google Play's in-app billing interface (com.android.vending.billing.IInAppBillingService, version 3),
 * with only the calls that IabHelper makes. Play isn't here: binding hands the helper the stand-in.
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public interface IInAppBillingService {
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    class Stub {
        private Stub() {
        }

        /** The service behind the binder: here always the stand-in for Play. */
        public static IInAppBillingService asInterface(IBinder binder) {
            // The binder is ignored, even a null one; the AIDL-generated Stub gives null for a
            // null binder and otherwise wraps it.
            return PlayBillingStandIn.INSTANCE;
        }
    }
}
