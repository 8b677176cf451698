/*
 * Holds the billing NativeBridge for the engine; the reference is fixed once the object is
 * constructed.
 */
package bridge.jni;

import com.zf.bridge.NativeBridge;

/**
 * The billing service that ZView registers under "billing": the engine reaches the billing
 * NativeBridge through it.
 */
public class BillingBridge {
    final NativeBridge bridge;

    public BillingBridge(NativeBridge bridge) {
        this.bridge = bridge;
    }
}
