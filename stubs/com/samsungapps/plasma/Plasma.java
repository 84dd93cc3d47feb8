/*
 * Stand-in for Samsung Apps' billing library (com.samsungapps.plasma.Plasma), whose store can't be
 * reached here. It answers unpaid: a purchase finishes with a non-zero status. Only a test's own
 * call to setPaid lets a purchase go through: a ticket first, then status 0 with the item.
 */
package com.samsungapps.plasma;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Plasma {
    public static final int STATUS_CODE_SUCCESS = 0;
    public static final int STATUS_CODE_NOT_PAID = 100;
    private static final Map<String, String> paidItemNames = new HashMap<String, String>();

    private final String itemGroupId;
    private PlasmaListener listener;
    private int developerFlag;

    public Plasma(String itemGroupId, Activity activity) {
        this.itemGroupId = itemGroupId;
    }

    /** Test-only: the user will pay for this item, which has this name. */
    public static void setPaid(String itemId, String itemName) {
        paidItemNames.put(itemId, itemName);
    }

    public void setPlasmaListener(PlasmaListener plasmaListener) {
        listener = plasmaListener;
    }

    public void setDeveloperFlag(int flag) {
        developerFlag = flag;
    }

    public boolean requestPurchaseItem(int transactionId, String itemId) {
        String itemName = paidItemNames.get(itemId);
        if (itemName == null) {
            listener.onPurchaseItemFinished(transactionId, STATUS_CODE_NOT_PAID, null);
            return true;
        }
        String purchaseId = itemGroupId + "-" + developerFlag + "-" + UUID.randomUUID();
        listener.onPurchaseItemInitialized(transactionId, STATUS_CODE_SUCCESS, new PurchaseTicket(purchaseId));
        listener.onPurchaseItemFinished(transactionId, STATUS_CODE_SUCCESS,
                new PurchasedItemInformation(itemName));
        return true;
    }
}
