/*
 * Checks that every queue method of NativeBridge, used through GoogleBilling, reaches the engine
 * shadow on the GL thread and in call order. ShadowEngineCalls collects each call and the name of
 * the thread it ran on. Both lists are static, so they are cleared before the activity and bridge
 * are built.
 */
package com.zf.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zf.a.billing.GoogleBilling;

import engine.core.ShadowEngineCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEngineCalls.class)
public class NativeBridgeTest {
    @Test
    public void eachQueuedCallRunsOnTheGlThreadInOrder() throws Exception {
        ShadowEngineCalls.calls.clear();
        ShadowEngineCalls.threads.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeBridge bridge = new GoogleBilling(activity, ShadowEngineCalls.glView(activity));

        bridge.queueStart("gold", "Gold", 2, "0.99", "USD");
        bridge.queueStop();
        bridge.queueRelease("gold");
        bridge.queueSend("gold");
        // One queue call, two engine calls. It is expected as "setPair payload receipt" followed
        // by another "send gold", and the id does not appear in the setPair entry.
        bridge.queueSetPair("gold", "payload", "receipt");
        bridge.queueCancel("gold");
        bridge.queueSendPair("gold", "failed");
        bridge.queueInit();
        bridge.queueLoad("busy");

        assertEquals(Arrays.asList("start gold Gold 2 0.99 USD", "stop", "release gold", "send gold",
                "setPair payload receipt", "send gold", "cancel gold", "sendPair gold failed", "init", "load busy"),
                ShadowEngineCalls.await(10));
        // GLSurfaceView gives its render thread the GLThread prefix, so this check shows that no
        // call ran on the test thread.
        for (String thread : ShadowEngineCalls.threads)
            assertTrue(thread, thread.startsWith("GLThread"));
    }
}
