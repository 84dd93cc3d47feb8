/*
 * Stand-in for Samsung Apps' information on a bought item (com.samsungapps.plasma.PurchasedItemInformation).
 */
package com.samsungapps.plasma;

public class PurchasedItemInformation {
    private final String itemName;

    public PurchasedItemInformation(String itemName) {
        this.itemName = itemName;
    }

    public String getItemName() {
        return itemName;
    }
}
