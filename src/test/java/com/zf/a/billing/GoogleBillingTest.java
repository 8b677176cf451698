/*
 * Tests GoogleBilling against InAppBillingStandIn, bound as the store's service. It covers
 * readiness after setup, prices on onStart, the purchase flow through an IntentSender and
 * onActivityResult, signature checks, restore on onStop, and disposal. ShadowEngineCalls records
 * each call GoogleBilling makes to the engine as a string, along with the thread it ran on;
 * await(n) collects that many calls. setUp builds a plain Activity and registers a fresh service
 * per test. start registers two products and idles the main looper, so the store connection exists
 * before a test acts.
 */
package com.zf.a.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.InAppBillingStandIn;
import com.zf.bridge.NativeBridge;

import engine.core.ShadowEngineCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEngineCalls.class)
public class GoogleBillingTest {
    /**
     * The action billing binds to reach the store; declaring it unbindable makes the store
     * unavailable.
     */
    private static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String GOLD_PURCHASE = "{\"productId\":\"com.game.gold\",\"purchaseToken\":\"t1\"}";
    private static final String NOADS_PURCHASE = "{\"productId\":\"com.game.noads\",\"purchaseToken\":\"t2\"}";
    /** A Base64 signature; with the placeholder public key no signature passes the check. */
    private static final String SIGNATURE = "c2lnbmF0dXJl";
    /**
     * The message the engine receives for any purchase whose signature is not accepted.
     */
    private static final String FAILED_CHECK = "Signature verification failed.";

    private Activity activity;
    private InAppBillingStandIn store;

    @Before
    public void setUp() {
        ShadowEngineCalls.calls.clear();
        ShadowEngineCalls.threads.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The stand-in is the service that binding to the store's intent reaches.
        store = new InAppBillingStandIn(activity);
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BIND).setPackage("com.android.vending"), new ComponentName("com.android.vending", "InAppBillingService"), store);
    }

    /** GoogleBilling as ZView creates it, with products registered as the engine does. */
    private GoogleBilling start() {
        // Each product is registered with store id, title, a 1 or 0 flag, price and currency;
        // these registered values are echoed in the first "start" calls.
        GoogleBilling billing = new GoogleBilling(activity, ShadowEngineCalls.glView(activity));
        billing.register("gold", new NativeBridge.ValueWithArgs("com.game.gold", "Gold", 1, "0.99", "USD"));
        billing.register("noads", new NativeBridge.ValueWithArgs("com.game.noads", "No ads", 0, "1.99", "USD"));
        // Binding completes on the main looper, so idling it makes billing ready before the caller
        // buys.
        shadowOf(Looper.getMainLooper()).idle();
        return billing;
    }

    /** Asks to buy key's product and hands the store screen's result back, as ZActivity does. */
    private boolean buy(GoogleBilling billing, String key) throws Exception {
        billing.onMessage(key);
        // InAppBillingStandIn produces the purchase screen's result as the store returns it.
        Instrumentation.ActivityResult result = store.purchaseScreenResult();
        // The request code comes from the last IntentSender started, so the result matches the
        // pending purchase.
        return billing.onActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode,
                result.getResultCode(), result.getResultData());
    }

    @Test
    public void setupMakesBillingReadyOnceTheStoreAnswers() {
        GoogleBilling billing = new GoogleBilling(activity, ShadowEngineCalls.glView(activity));
        // Not ready right after construction: the connection is made only when the main looper
        // runs.
        assertFalse(billing.isReady());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(billing.isReady());
    }

    @Test
    public void withoutTheStoreBillingStaysNotReadyAndPricesEndEmpty() throws Exception {
        shadowOf(activity.getApplication()).declareActionUnbindable(BIND);
        GoogleBilling billing = start();
        assertFalse(billing.isReady());

        billing.onMessage("gold");
        // Without a store, a purchase request starts no IntentSender.
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
        billing.onStart();
        // Without a store, each product is handed over with its registered values and then a
        // "stop", and no store prices follow. The fourth call runs on the GL thread.
        assertEquals(Arrays.asList("start gold Gold 1 0.99 USD", "start noads No ads 0 1.99 USD", "stop", "stop"),
                ShadowEngineCalls.await(4));
        assertTrue(ShadowEngineCalls.threads.get(3).startsWith("GLThread"));
    }

    @Test
    public void startHandsProductsThenTheStorePricesOfKnownOnes() throws Exception {
        store.addProduct("com.game.gold", "$0.99", 990000, "USD");
        GoogleBilling billing = start();

        billing.onStart();
        // First come both products' registered values and a "stop". Then comes the store price for
        // gold only, since noads is unknown to the store, with 990000 micros for $0.99, and
        // another "stop".
        assertEquals(Arrays.asList("start gold Gold 1 0.99 USD", "start noads No ads 0 1.99 USD", "stop",
                "start gold $0.99 1 990000 USD", "stop"), ShadowEngineCalls.await(5));
    }

    @Test
    public void purchaseOfTheKeysProductEndsCancelledAtTheStore() throws Exception {
        store.addProduct("com.game.gold", "$0.99", 990000, "USD");
        GoogleBilling billing = start();
        // A key that was never registered starts no purchase.
        billing.onMessage("unknown");
        assertNull(shadowOf(activity).getLastIntentSenderRequest());

        // handleEvent carries a developer payload, which the store screen receives as
        // DEVELOPER_PAYLOAD.
        billing.handleEvent("gold", "payload-1");
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        // Sending the request launches the store's screen as an activity, which the shadow
        // records.
        request.send();
        Intent screen = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.game.gold", screen.getStringExtra("ITEM_ID"));
        assertEquals("payload-1", screen.getStringExtra("DEVELOPER_PAYLOAD"));

        Instrumentation.ActivityResult result = store.purchaseScreenResult();
        // With no purchase set, the screen's result is a cancellation. onActivityResult returns
        // true because the request code is its own.
        assertTrue(billing.onActivityResult(request.requestCode, result.getResultCode(), result.getResultData()));
        assertEquals(Collections.singletonList("cancel gold"), ShadowEngineCalls.await(1));
    }

    @Test
    public void paidPurchaseFailsTheSignatureCheck() throws Exception {
        store.addProduct("com.game.gold", "$0.99", 990000, "USD");
        GoogleBilling billing = start();
        store.setPurchaseResult(GOLD_PURCHASE, SIGNATURE);

        assertTrue(buy(billing, "gold"));
        // The store completed the purchase, but the engine receives the failure message paired
        // with the product key.
        assertEquals(Collections.singletonList("sendPair gold " + FAILED_CHECK), ShadowEngineCalls.await(1));
    }

    @Test
    public void restoreEndsWithInitAndReportsFailuresAsLoad() throws Exception {
        store.addProduct("com.game.noads", "$1.99", 1990000, "USD");
        GoogleBilling billing = start();
        // The second restore starts while the first is running and is reported as a "load"
        // failure. The first ends with the store price and "init".
        billing.onStop();
        billing.onStop();
        assertEquals(Arrays.asList("load Another async operation is in progress.", "start noads $1.99 0 1990000 USD", "init"),
                ShadowEngineCalls.await(3));

        // An owned purchase that fails the check fails the whole restore.
        ShadowEngineCalls.calls.clear();
        store.setPurchaseResult(NOADS_PURCHASE, SIGNATURE);
        buy(billing, "noads");
        billing.onStop();
        // The failed purchase leaves noads owned, so the next restore meets a purchase that fails
        // the check, and the refresh fails with -1003.
        assertEquals(Arrays.asList("sendPair noads " + FAILED_CHECK, "load Error refreshing inventory (response -1003)."),
                ShadowEngineCalls.await(2));
    }

    @Test
    public void alreadyOwnedProductsAreReportedAsFailedWhenNothingPassesTheCheck() throws Exception {
        store.addProduct("com.game.gold", "$0.99", 990000, "USD");
        store.addProduct("com.game.noads", "$1.99", 1990000, "USD");
        GoogleBilling billing = start();
        store.setPurchaseResult(GOLD_PURCHASE, SIGNATURE);
        buy(billing, "gold");
        store.setPurchaseResult(NOADS_PURCHASE, SIGNATURE);
        buy(billing, "noads");
        // Waits for both failed purchases to be reported before clearing, so their calls do not
        // mix with the ones checked below.
        ShadowEngineCalls.await(2);
        ShadowEngineCalls.calls.clear();

        // The store hands no purchase for an owned one: a non-consumable fails with its message, a
        // consumable is looked up again and fails the check.
        billing.onMessage("noads");
        billing.onMessage("gold");
        assertEquals(Arrays.asList("sendPair noads Unable to buy item (response 7).",
                "sendPair gold Error refreshing inventory (response -1003)."), ShadowEngineCalls.await(2));
    }

    @Test
    public void activityResultsReachTheHelperUntilDestroyDisposesIt() throws Exception {
        store.addProduct("com.game.gold", "$0.99", 990000, "USD");
        GoogleBilling billing = start();
        billing.onMessage("gold");
        int requestCode = shadowOf(activity).getLastIntentSenderRequest().requestCode;
        // A request code other than the helper's own is not handled.
        assertFalse(billing.onActivityResult(requestCode + 1, Activity.RESULT_CANCELED, null));

        // Disposing unbinds the store connection exactly once. Results after that are not handled
        // and send nothing to the engine.
        billing.zOnDestroy();
        assertEquals(1, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
        assertFalse(billing.onActivityResult(requestCode, Activity.RESULT_CANCELED, null));
        // await(0) confirms that no engine call arrives.
        assertEquals(Collections.emptyList(), ShadowEngineCalls.await(0));
    }
}
