/*
 * Drives the Play Store's version 3 billing service through its binder. startSetup must succeed
 * first, because every other call begins with checkSetup. Purchases go out through
 * launchPurchaseFlow and come back through handleActivityResult, which the activity must call from
 * onActivityResult. The two share purchaseRequestCode and purchaseListener. queryInventory pages
 * through owned purchases and asks for product details in batches. queryInventoryAsync and consume
 * run store calls on their own threads and post results back through mainHandler. dispose unbinds
 * and clears the shared state.
 */
package com.zf.a.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.velnevio.util.Logger;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Client of the Play Store's in-app billing service, version 3: it binds to the store's service,
 * buys through the store's buy intent, lists owned purchases and product details, and consumes.
 * Every purchase is checked against the app's public key (SHA1withRSA over the purchase JSON); a
 * purchase that fails the check is never handed on as bought or owned.
 */
public class BillingHelper {
    private static final String TAG = "BillingHelper";
    /**
     * Sent with every store call; the "inapp" type below selects one-time products.
     */
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    /** The store's answer when billing is not available. */
    private static final int BILLING_UNAVAILABLE = 3;
    /** The helper's own result codes, below the store's. PurchaseListener reads USER_CANCELLED. */
    static final int REMOTE_EXCEPTION = -1001;
    static final int BAD_RESPONSE = -1002;
    static final int VERIFICATION_FAILED = -1003;
    static final int SEND_INTENT_FAILED = -1004;
    static final int USER_CANCELLED = -1005;
    /** The store lists product details for at most this many products a call. */
    private static final int SKU_DETAILS_BATCH = 20;

    public interface OnSetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public interface OnQueryInventoryFinishedListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    private final Activity activity;
    private final String publicKey;
    /**
     * Bound to the main looper, so posted listeners run on the main thread whatever thread posted
     * them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean debugLogging;
    private ServiceConnection connection;
    /**
     * Null until the support check succeeds, and null again after a failed check, a disconnect or
     * dispose; checkSetup uses this to refuse calls.
     */
    private IInAppBillingService service;
    private int purchaseRequestCode;
    /**
     * Non-null only while a buy intent is out; handleActivityResult accepts a result only for this
     * listener and purchaseRequestCode.
     */
    private OnPurchaseFinishedListener purchaseListener;
    /** True from queryInventoryAsync until its listener is called, on the main thread. */
    boolean asyncInProgress;

    public BillingHelper(Activity activity, String base64PublicKey) {
        this.activity = activity;
        this.publicKey = base64PublicKey;
    }

    public void setDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    /** Binds to the store's billing service; the listener hears whether in-app billing is there. */
    public void startSetup(final OnSetupFinishedListener listener) {
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                // Starts as unavailable, so a binder that asInterface cannot wrap is reported as
                // unavailable and not as a success.
                int response = BILLING_UNAVAILABLE;
                try {
                    if (service != null)
                        response = service.isBillingSupported(API_VERSION, activity.getPackageName(), ITEM_TYPE_INAPP);
                } catch (RemoteException e) {
                    response = REMOTE_EXCEPTION;
                }
                // Any non-zero answer drops the service, so later calls fail in checkSetup and
                // never use a store without billing.
                if (response != 0)
                    service = null;
                listener.onSetupFinished(new BillingResult(response, response == 0 ? "Setup successful."
                        : "In-app billing unavailable (response " + response + ")."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        debug("Binding to the store's billing service");
        // Naming the store's package makes the bind intent explicit enough for newer Android
        // versions, and keeps the bind to the store's own package.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // When binding fails, the listener is called before startSetup returns; otherwise it is
        // called later from onServiceConnected.
        if (!activity.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            connection = null;
            listener.onSetupFinished(new BillingResult(BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnPurchaseFinishedListener listener) {
        launchPurchaseFlow(act, sku, requestCode, listener, null);
    }

    /**
     * Starts the store's purchase screen for sku; its result comes back through
     * handleActivityResult with the same request code.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnPurchaseFinishedListener listener, String extraData) {
        checkSetup();
        debug("Buying " + sku);
        BillingResult failure;
        try {
            // extraData travels with the buy request as its developer payload and may be null.
            Bundle buy = service.getBuyIntent(API_VERSION, act.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = responseCode(buy);
            if (response == 0) {
                // Stored only once a buy intent exists, so a failed launch never leaves a pending
                // purchase behind.
                purchaseRequestCode = requestCode;
                purchaseListener = listener;
                PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
                // act can be a different activity from the helper's, so its onActivityResult must
                // pass the result to handleActivityResult.
                act.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
            failure = new BillingResult(response, "Unable to buy item (response " + response + ").");
        } catch (IntentSender.SendIntentException e) {
            failure = new BillingResult(SEND_INTENT_FAILED, "Failed to send the purchase intent.");
        } catch (RemoteException e) {
            failure = new BillingResult(REMOTE_EXCEPTION, "Remote exception while starting the purchase.");
        }
        // Also drops a listener left by an earlier flow, so a late result for that request returns
        // false; the failure itself is reported before this method returns.
        purchaseListener = null;
        listener.onPurchaseFinished(failure, null);
    }

    /** Returns false for a result that is not the pending purchase's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        OnPurchaseFinishedListener listener = purchaseListener;
        if (listener == null || requestCode != purchaseRequestCode)
            return false;
        // Cleared before any listener call, so each purchase is reported at most once and a
        // repeated result returns false.
        purchaseListener = null;
        // With null data, responseCode reads 0, so the missing JSON or signature decides the
        // outcome below.
        int response = responseCode(data == null ? null : data.getExtras());
        String json = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data == null ? null : data.getStringExtra("INAPP_DATA_SIGNATURE");
        // Cancellation is checked first, so a canceled screen reports USER_CANCELLED whatever
        // response code it carried.
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onPurchaseFinished(new BillingResult(USER_CANCELLED, "User canceled."), null);
        } else if (resultCode != Activity.RESULT_OK || response != 0 || json == null || signature == null) {
            // A store error code passes through unchanged. Example: RESULT_OK with no
            // RESPONSE_CODE but no signature has response 0 and becomes BAD_RESPONSE, -1002.
            listener.onPurchaseFinished(new BillingResult(response == 0 ? BAD_RESPONSE : response,
                    "Problem purchasing item (response " + response + ")."), null);
        } else if (!verify(json, signature)) {
            listener.onPurchaseFinished(new BillingResult(VERIFICATION_FAILED, "Signature verification failed."), null);
        } else {
            try {
                // The Purchase constructor parses the JSON and can throw JSONException, which
                // becomes BAD_RESPONSE.
                listener.onPurchaseFinished(new BillingResult(0, "Success."), new Purchase(ITEM_TYPE_INAPP, json, signature));
            } catch (JSONException e) {
                listener.onPurchaseFinished(new BillingResult(BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        }
        // True even for failures, because the result belonged to this purchase and was handled.
        return true;
    }

    /**
     * Fills inventory with the owned purchases of itemType that pass the signature check, and the
     * details of skus (none when skus is null). Returns 0 on success, else the store's or the
     * helper's code; VERIFICATION_FAILED when an owned purchase fails the check.
     */
    public int queryInventory(String itemType, Inventory inventory, List<String> skus) throws RemoteException, JSONException {
        checkSetup();
        boolean verified = true;
        String continuationToken = null;
        // The store pages owned purchases. A null or empty continuation token ends the loop, so
        // one page with a token "x" followed by one without a token makes two calls.
        do {
            Bundle owned = service.getPurchases(API_VERSION, activity.getPackageName(), itemType, continuationToken);
            if (responseCode(owned) != 0)
                return responseCode(owned);
            ArrayList<String> jsons = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            if (jsons == null || signatures == null)
                return BAD_RESPONSE;
            // JSON and signature are paired by index. A failing purchase is only skipped, so the
            // good ones stay and product details are still fetched.
            for (int i = 0; i < jsons.size(); i++) {
                if (verify(jsons.get(i), signatures.get(i)))
                    inventory.addPurchase(new Purchase(itemType, jsons.get(i), signatures.get(i)));
                else
                    verified = false;
            }
            continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (continuationToken != null && continuationToken.length() > 0);

        // Example: 45 skus are asked for in three calls, items 0–19, 20–39 and 40–44.
        for (int i = 0; skus != null && i < skus.size(); i += SKU_DETAILS_BATCH) {
            Bundle query = new Bundle();
            // Copied into a new ArrayList because putStringArrayList needs an ArrayList and
            // subList returns only a view.
            query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus.subList(i, Math.min(i + SKU_DETAILS_BATCH, skus.size()))));
            Bundle details = service.getSkuDetails(API_VERSION, activity.getPackageName(), itemType, query);
            if (responseCode(details) != 0)
                return responseCode(details);
            ArrayList<String> list = details.getStringArrayList("DETAILS_LIST");
            if (list == null)
                return BAD_RESPONSE;
            for (String json : list)
                inventory.addSkuDetails(new SkuDetails(json));
        }
        // Failed verification is reported only after the whole inventory is filled, so the caller
        // still gets every purchase that passed.
        return verified ? 0 : VERIFICATION_FAILED;
    }

    /**
     * queryInventory for in-app items on a thread of its own; the listener is called on the main
     * thread. Only one such query runs at a time.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus, final OnQueryInventoryFinishedListener listener) {
        checkSetup();
        // The check and the set happen on the calling thread; a second call before the listener
        // runs throws IllegalStateException.
        if (asyncInProgress)
            throw new IllegalStateException("Another async operation is in progress.");
        asyncInProgress = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inventory = new Inventory();
                int response;
                try {
                    // moreSkus is used only when querySkuDetails is true; null skips product
                    // details entirely.
                    response = queryInventory(ITEM_TYPE_INAPP, inventory, querySkuDetails ? moreSkus : null);
                } catch (RemoteException e) {
                    response = REMOTE_EXCEPTION;
                } catch (JSONException e) {
                    response = BAD_RESPONSE;
                }
                final BillingResult result = new BillingResult(response, response == 0 ? "Inventory refresh successful."
                        : "Error refreshing inventory (response " + response + ").");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reset on the main thread before the listener runs, so the listener
                        // itself may start another query.
                        asyncInProgress = false;
                        listener.onQueryInventoryFinished(result, inventory);
                    }
                });
            }
        }).start();
    }

    /** Consumes purchase at the store on a thread of its own; the listener is called on the main thread. */
    public void consume(final Purchase purchase, final OnConsumeFinishedListener listener) {
        checkSetup();
        // Captured before the thread starts, so a dispose that clears service does not affect a
        // consume already running.
        final IInAppBillingService store = service;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int response;
                try {
                    response = store.consumePurchase(API_VERSION, activity.getPackageName(), purchase.getToken());
                } catch (RemoteException e) {
                    response = REMOTE_EXCEPTION;
                }
                final BillingResult result = new BillingResult(response, response == 0 ? "Consumed " + purchase.getSku() + "."
                        : "Error consuming " + purchase.getSku() + " (response " + response + ").");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeFinished(purchase, result);
                    }
                });
            }
        }).start();
    }

    /** Unbinds from the store. */
    public void dispose() {
        // Unbinds only when a bind succeeded; clearing connection makes a second dispose do
        // nothing.
        if (connection != null)
            activity.unbindService(connection);
        connection = null;
        service = null;
        // Dropping the listener means a purchase result arriving after dispose makes
        // handleActivityResult return false.
        purchaseListener = null;
    }

    private void checkSetup() {
        if (service == null)
            throw new IllegalStateException("In-app billing is not set up.");
    }

    /** The store leaves RESPONSE_CODE out when it is 0, and may send it as an int or a long. */
    private static int responseCode(Bundle bundle) {
        Object code = bundle == null ? null : bundle.get("RESPONSE_CODE");
        // Example: no bundle, no key, or a Long 0L all give 0; an Integer 7 gives 7.
        return code == null ? 0 : ((Number) code).intValue();
    }

    /**
     * The purchase check: signedData must carry signature, by the key whose X.509 form publicKey
     * holds in Base64. A key or a signature that does not decode fails.
     */
    private boolean verify(String signedData, String signature) {
        try {
            // A new Signature on each call keeps no shared state, so the worker threads of
            // queryInventoryAsync can verify purchases safely.
            Signature check = Signature.getInstance("SHA1withRSA");
            // The key is decoded on every call; Base64 text that does not decode throws
            // IllegalArgumentException, which is caught below.
            check.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
            // Verified over the UTF-8 bytes of the JSON exactly as received, so the string must
            // not be changed before this check.
            check.update(signedData.getBytes(StandardCharsets.UTF_8));
            if (check.verify(Base64.decode(signature, Base64.DEFAULT)))
                return true;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // A thrown exception falls through to the warning below, so every failure returns
            // false and none is thrown to the caller.
            Logger.error(TAG, "Purchase signature check failed", e);
        }
        Logger.warn(TAG, "Signature verification failed for " + signedData);
        return false;
    }

    private void debug(String message) {
        // Logged only after setDebugLogging(true); by default debug messages are dropped.
        if (debugLogging)
            Logger.debug(TAG, message);
    }
}
