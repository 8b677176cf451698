/*
 * Connects the native bridge to in-app billing: onMessage or handleEvent start a purchase for a
 * registered key, and results go back through the inherited queue methods. The constructor starts
 * BillingHelper setup, and SetupListener sets the inherited ready flag, which the purchase,
 * restore and activity-result entry points check first. Store work is posted to the UI thread as
 * small runnables, and their callbacks either consume a purchase or call provideNonConsumable.
 * Each entry in the inherited values map ties a key to a holder whose value is the store product
 * ID and whose mode is zero for non-consumables.
 */
package com.zf.a.billing;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.util.Base64;

import com.velnevio.ActivityLifecycle;
import com.velnevio.ActivityResultListener;
import com.zf.bridge.NativeBridge;
import com.velnevio.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class GoogleBilling extends NativeBridge implements ActivityLifecycle, ActivityResultListener {

    private static final String TAG = "GoogleBilling";
    /**
     * Request code that both purchase runnables pass to launchPurchaseFlow.
     */
    protected static final int REQUEST_CODE = 10001;
    /**
     * Product ID that PurchaseListener and QueryInventoryListener treat as consumable whatever its
     * registered mode.
     */
    protected static String testPurchasedSku = "android.test.purchased";

    protected BillingHelper billingHelper = null;
    /**
     * Key of the latest purchase request, set by onMessage and handleEvent; failure reports use
     * it, so a newer request replaces the key an older failure is reported under.
     */
    protected String pendingSku = "";
    /**
     * Filled by QueryInventoryListener per store product ID; an ID the store returned no details
     * for is stored with a null value.
     */
    protected Map<String, SkuDetails> skuDetailsMap = new HashMap<String, SkuDetails>();

    /**
     * Store listing for one key in the argument order nativeStart takes; amount carries the
     * registered mode and priceValue the price in micros, as RestoreRunnable builds it.
     */
    class ProductData {

        public final String sku;
        public final String price;
        public final String priceValue;
        public final String currencyCode;
	    public final int amount;

        public ProductData(final String sku, final String price, final int amount, final String priceValue, final String currencyCode) {
            this.sku = sku;
            this.price = price;
		    this.amount = amount;
            this.priceValue = priceValue;
            this.currencyCode = currencyCode;
        }

    }

    /**
     * Consume callback shared by the purchase, restore and bulk-consume paths; in this code only
     * ConsumeTask uses the latch constructor, so that ConsumeAllRunnable can wait for each
     * consume.
     */
    class ConsumeListener implements BillingHelper.OnConsumeFinishedListener {

        private final CountDownLatch latch;

        public ConsumeListener() {
            this.latch = null;
        }

        public ConsumeListener(final CountDownLatch latch) {
            this.latch = latch;
        }

        @Override
        public void onConsumeFinished(Purchase purchase, BillingResult result) {
	        Logger.info(TAG, "Consume Finished");
	        if (result.isFailure()) {
	            Logger.info(TAG, "Consume Finished Failed " + purchase);
	            // A failed consume is reported under pendingSku, not under the key of the purchase
	            // itself.
	            queueSendPair(pendingSku, result.getMessage());
            } else {
		        Logger.info(TAG, "Consume Data: " + purchase);
		        Logger.info(TAG, "Consume Signature: " + purchase.getSignature());

		        String receipt = null;
                try {
                    // NO_WRAP keeps the Base64 text on one line so it can sit inside the JSON
                    // string; every Java platform must support UTF-8, so the catch is not expected
                    // to run.
                    String purchaseInfoBase64 = Base64.encodeToString(purchase.getOriginalJson().getBytes("UTF-8"), Base64.NO_WRAP);
                    receipt = "{\"signature\" : \"" + purchase.getSignature() + "\", \"purchase-info\" : \"" + purchaseInfoBase64 + "\"}";
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
		        // Without a developer payload only the key is sent; otherwise key, payload and
		        // receipt go out together, e.g. {"signature" : "S", "purchase-info" : "B"} for
		        // signature S and encoded JSON B.
		        if (purchase.developerPayload == null || receipt == null)
                    queueSend(getKeyForValue(purchase.getSku()));
                else {
			        Logger.info(TAG, "Receipt: " + receipt);
			        queueSetPair(getKeyForValue(purchase.getSku()), purchase.developerPayload, receipt);
					onConsumed(purchase);
		        }
            }

            // Counted down after both branches, so the waiting ConsumeAllRunnable moves on whether
            // the consume failed or succeeded.
            if (latch != null)
                latch.countDown();
        }

    }

	BillingHelper.OnQueryInventoryFinishedListener queryInventoryListener = new QueryInventoryListener(this);

	BillingHelper.OnPurchaseFinishedListener purchaseFinishedListener = new PurchaseListener(this);


    public GoogleBilling(Activity activity, GLSurfaceView view) {
        super(activity, view);
        String base64key = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        billingHelper = new BillingHelper(activity, base64key);

        billingHelper.setDebugLogging("release".contains("debug"));
        Logger.info(TAG, "Initialization");
        // Setup runs asynchronously, and until SetupListener records success the guarded entry
        // points below return early.
        billingHelper.startSetup(new SetupListener(this));
    }

    // Requests a purchase of the given product
    @Override
    public void onMessage(String key) {
        Logger.info(TAG, "Requesting purchase for " + key);

        // Unknown keys and calls made before setup succeeds are dropped without any report through
        // the queue methods.
        if (!hasKey(key)) {
            return;
        }

        if (!ready) {
            return;
        }

        // Recorded before the flow starts because PurchaseListener reports failures under
        // pendingSku.
        pendingSku = key;
		activity.runOnUiThread(new PurchaseRunnable(this, key));
    }

    @Override
    public void handleEvent(String key, String extraData) {

        Logger.info(TAG, "Requesting purchase for " + key + ", extraData: " + extraData);

        if (!hasKey(key)) {
            return;
        }

        if (!ready) {
            return;
        }

        pendingSku = key;
        // Same checks as onMessage, but extraData is passed on to launchPurchaseFlow as an extra
        // argument.
        activity.runOnUiThread(new PurchaseWithDataRunnable(this, key, extraData));
    }

    /**
     * Collects the store product ID of each registered entry in map iteration order; duplicate IDs
     * are kept.
     */
    public List<String> getSkusToRestore() {
    	List<String> skuToRestore = new ArrayList<String>();
		for(Map.Entry<String, NativeBridge.ValueHolder> entry : values.entrySet()) {
			skuToRestore.add(entry.getValue().value);
		}
		return skuToRestore;
	}

    @Override
    public void onStop() {
        Logger.info(TAG, "Restoring purchases");

        if (!ready) {
            return;
        }

        Logger.info(TAG, "Restore Transactions");
        activity.runOnUiThread(new RestorePurchasesRunnable(this));
    }

    /**
     * Re-queries one store product ID and consumes the purchase found; PurchaseListener calls it
     * when a purchase comes back as already owned.
     */
    public void restorePurchase(final String sku) {
        Logger.info(TAG, "Restoring purchase " + sku);

        if (!ready) {
            return;
        }

        Logger.info(TAG, "Restoring Transactions for " + sku);
        activity.runOnUiThread(new RestorePurchaseRunnable(this, sku));
    }

    @Override
    public void onStart() {
        Logger.info(TAG, "Requesting products data");

        // Each registered entry must be a ValueWithArgs, or the cast throws; its title, mode, text
        // and hint are forwarded unchanged.
        for (Map.Entry<String, NativeBridge.ValueHolder> e : values.entrySet()) {

            String key = e.getKey();
            NativeBridge.ValueWithArgs valueHolder = (NativeBridge.ValueWithArgs) e.getValue();

            Logger.info(TAG, "Received product data for " + key + ": price = " + valueHolder.title + ", amount = " + valueHolder.mode + ", priceValue = " +  valueHolder.text + ", currencyCode = " + valueHolder.hint);
            nativeStart(key, valueHolder.title, valueHolder.mode, valueHolder.text, valueHolder.hint);
        }

        Logger.info(TAG, "Products data request completed");

        // nativeStop closes this first round of locally registered data; RestoreRunnable later
        // sends a second round built from store details and closes it with its own nativeStop.
        nativeStop();
        activity.runOnUiThread(new RestoreRunnable(this));
    }


    @Override
    public boolean isActive() {
        return false;
    }
    @Override
    public boolean needsRedraw() {
        return false;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach the helper only after setup succeeded; any exception is logged and
        // reported as not handled by returning false.
        if (ready) {
            try {
                return billingHelper.handleActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                Logger.error(TAG, "onActivityResult()", e);
            }
        }

        return false;
    }

    @Override
    public void zOnDestroy() {
        try {
            billingHelper.dispose();
        } catch (Exception e) {
            Logger.error(TAG, "zOnDestroy", e);
        }
    }

    @Override
    public void zOnResume() {
    }

    @Override
    public void zOnPause() {
    }

    void onConsumed(Purchase purchase) {

    }

    /**
     * Reports an owned non-consumable to the native side with the same receipt format and payload
     * rule as ConsumeListener, without consuming it.
     */
    void provideNonConsumable(Purchase purchase) {
        Logger.info(TAG, "Providing non-consumable");

        String receipt = null;
        try {
            String purchaseInfoBase64 = Base64.encodeToString(purchase.getOriginalJson().getBytes("UTF-8"), Base64.NO_WRAP);
            receipt = "{\"signature\" : \"" + purchase.getSignature() + "\", \"purchase-info\" : \"" + purchaseInfoBase64 + "\"}";
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        if (purchase.developerPayload != null && receipt != null) {
            Logger.info(TAG, "Receipt: " + receipt);
            queueSetPair(getKeyForValue(purchase.getSku()), purchase.developerPayload, receipt);

            onConsumed(purchase);
        } else {
            queueSend(getKeyForValue(purchase.getSku()));
        }
    }


}
