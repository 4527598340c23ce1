package com.dorrotro.billing.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the user owns, by SKU, as IabHelper.queryInventoryAsync found them
 * (only those whose signature verified).
 */
public class Inventory {
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    void addPurchase(Purchase purchase) {
        // Keyed by SKU, so a later purchase of the same SKU replaces the earlier one.
        mPurchaseMap.put(purchase.getSku(), purchase);
    }
}
