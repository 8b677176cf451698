package com.zf.a.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents an inventory of Google Play products and purchases.
 *
 */
public class Inventory {
    /**
     * Both maps are keyed by product ID, so adding a second entry with the same ID replaces the
     * first.
     */
    Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();
    Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    Inventory() { }

    /** Returns the listing details for an in-app product. */
    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }

    /** Returns purchase information for a given product, or null if there is no purchase. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    /** Returns whether or not there exists a purchase of the given product. */
    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    /** Returns whether or not details about the given product are available. */
    public boolean hasSkuDetails(String sku) {
        return skuDetails.containsKey(sku);
    }

    /**
     * Erase a purchase (locally) from the inventory, given its product ID. This just
     * modifies the Inventory object locally and has no effect on the server!
     */
    public void removePurchase(String sku) {
        if (purchases.containsKey(sku)) {
            purchases.remove(sku);
        }
    }

    // Returns a list of all owned product IDs.
    List<String> getPurchasedSkus() {
        return new ArrayList<String>(purchases.keySet());
    }

    /**
     * Matches the item type exactly. The result is empty when no purchase has that type.
     */
    List<String> getPurchasedSkusOfType(String itemType){
        List<String> purchaseType = new ArrayList<String>();
        for(Purchase p : purchases.values()){
            if(p.getItemType().equals(itemType))
                purchaseType.add(p.getSku());
        }

        return purchaseType;
    }

    // Returns a list of all owned purchases.
    List<Purchase> getPurchases() {
        return new ArrayList<Purchase>(purchases.values());
    }

    void addSkuDetails(SkuDetails d) {
        skuDetails.put(d.getSku(), d);
    }

    void addPurchase(Purchase p) {
        purchases.put(p.getSku(), p);
    }
}
