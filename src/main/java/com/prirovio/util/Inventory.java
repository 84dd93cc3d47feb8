/*
 * Maps each SKU to its latest Purchase and keeps the order of first insertion. Adding a purchase
 * for a SKU already present replaces the value but keeps its position. Only classes in this
 * package can add purchases, while any caller can erase them.
 */
package com.prirovio.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The purchases that Google Play reports as owned, by SKU, in the order Play gave them.
 */
public class Inventory {
    private final Map<String, Purchase> mPurchaseMap = new LinkedHashMap<String, Purchase>();

    public List<String> getAllOwnedSkus() {
        // Returns a copy, so callers can change the list without touching the map.
        return new ArrayList<String>(mPurchaseMap.keySet());
    }

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }

    public boolean hasPurchaseByOrderId(String orderId) {
        return getPurchaseByOrderId(orderId) != null;
    }

    public Purchase getPurchaseByOrderId(String orderId) {
        // A linear scan in map order that returns the first purchase whose order id equals the
        // argument, or null.
        for (Purchase purchase : mPurchaseMap.values()) {
            if (purchase.getOrderId().equals(orderId)) {
                return purchase;
            }
        }
        return null;
    }

    public void erasePurchase(String sku) {
        mPurchaseMap.remove(sku);
    }

    void addPurchase(Purchase purchase) {
        mPurchaseMap.put(purchase.getSku(), purchase);
    }
}
