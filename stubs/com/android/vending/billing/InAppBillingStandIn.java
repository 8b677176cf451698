// Stand-in for the Play Store's in-app billing service (version 3), the one an app binds to in
// package com.android.vending; it runs in this process. It answers unpaid: it lists only the
// products a test's addProduct gives it, owns nothing, and its purchase screen ends cancelled by
// the user, unless a test's setPurchaseResult sets the next purchase's paid result; only then does
// it own that purchase, until it is consumed. It grants nothing by itself.
package com.android.vending.billing;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class InAppBillingStandIn extends IInAppBillingService.Stub {
    // The store's response codes.
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int ITEM_UNAVAILABLE = 4;
    private static final int ITEM_ALREADY_OWNED = 7;
    private static final int ITEM_NOT_OWNED = 8;

    private final Context context;
    /** Product id to its details JSON. */
    private final Map<String, String> products = new LinkedHashMap<String, String>();
    /** Product id to {purchase JSON, signature, purchase token}. */
    private final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();
    private String paidJson;
    private String paidSignature;

    public InAppBillingStandIn(Context context) {
        this.context = context;
    }

    /** A test's call: the store lists this product at this price. */
    public synchronized void addProduct(String sku, String price, long priceAmountMicros, String currencyCode) throws JSONException {
        products.put(sku, new JSONObject().put("productId", sku).put("type", "inapp").put("price", price)
                .put("price_amount_micros", priceAmountMicros).put("price_currency_code", currencyCode).toString());
    }

    /** A test's call: the next purchase ends paid, with this purchase JSON and signature. */
    public synchronized void setPurchaseResult(String purchaseJson, String signature) {
        paidJson = purchaseJson;
        paidSignature = signature;
    }

    /**
     * What the purchase screen hands back to the activity that started it: cancelled by the user,
     * or the paid result a test set, which the store then owns.
     */
    public synchronized Instrumentation.ActivityResult purchaseScreenResult() throws JSONException {
        Intent data = new Intent();
        if (paidJson == null)
            return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, data.putExtra("RESPONSE_CODE", USER_CANCELED));
        JSONObject purchase = new JSONObject(paidJson);
        owned.put(purchase.getString("productId"), new String[] {paidJson, paidSignature, purchase.optString("purchaseToken")});
        data.putExtra("RESPONSE_CODE", OK).putExtra("INAPP_PURCHASE_DATA", paidJson).putExtra("INAPP_DATA_SIGNATURE", paidSignature);
        paidJson = null;
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // The Play Store's version 3 service also answers OK for "subs". Here subscriptions, and
        // every apiVersion but 3, get BILLING_UNAVAILABLE.
        return apiVersion == 3 && "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (products.containsKey(sku))
                details.add(products.get(sku));
        }
        Bundle answer = answer(OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        if (!products.containsKey(sku))
            return answer(ITEM_UNAVAILABLE);
        if (owned.containsKey(sku))
            return answer(ITEM_ALREADY_OWNED);
        Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
                .putExtra("ITEM_ID", sku).putExtra("DEVELOPER_PAYLOAD", developerPayload);
        Bundle answer = answer(OK);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return answer;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        // Both type and continuationToken are ignored: every owned product comes back in one
        // answer with no INAPP_CONTINUATION_TOKEN. The Play Store lists only purchases of the
        // asked type and may split a long list across calls.
        ArrayList<String> skus = new ArrayList<String>();
        ArrayList<String> jsons = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (Map.Entry<String, String[]> e : owned.entrySet()) {
            skus.add(e.getKey());
            jsons.add(e.getValue()[0]);
            signatures.add(e.getValue()[1]);
        }
        Bundle answer = answer(OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", jsons);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (Iterator<String[]> it = owned.values().iterator(); it.hasNext(); ) {
            if (it.next()[2].equals(purchaseToken)) {
                it.remove();
                return OK;
            }
        }
        return ITEM_NOT_OWNED;
    }

    private static Bundle answer(int response) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", response);
        return answer;
    }
}
