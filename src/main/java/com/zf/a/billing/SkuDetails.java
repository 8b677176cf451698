/*
 * Parses a product listing's JSON once and keeps the raw text together with four string fields
 * read from it; no field is converted to a number.
 */
package com.zf.a.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's listing as the store reports it. The price amount is in micros, kept as the
 * store's digits.
 */
public class SkuDetails {
    private final String json;
    private final String sku;
    private final String price;
    private final String priceAmountMicros;
    private final String priceCurrencyCode;

    public SkuDetails(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        this.json = json;
        // optString returns "" for a missing key, so an absent field reads as an empty string,
        // never as null.
        sku = o.optString("productId");
        price = o.optString("price");
        // Micros are millionths of the currency unit: "1990000" means 1.99 in the
        // priceCurrencyCode currency.
        priceAmountMicros = o.optString("price_amount_micros");
        priceCurrencyCode = o.optString("price_currency_code");
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + json;
    }
}
