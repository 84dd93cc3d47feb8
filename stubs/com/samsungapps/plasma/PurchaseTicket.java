/*
 * Stand-in for Samsung Apps' purchase ticket (com.samsungapps.plasma.PurchaseTicket).
 */
package com.samsungapps.plasma;

public class PurchaseTicket {
    private final String purchaseId;

    public PurchaseTicket(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    public String getPurchaseId() {
        return purchaseId;
    }
}
