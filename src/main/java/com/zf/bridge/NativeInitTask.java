/*
 * A Runnable holding no data that calls NativeBridge's static nativeInit when its queue runs it.
 */
package com.zf.bridge;

class NativeInitTask implements Runnable {

    final NativeBridge owner;

    NativeInitTask(NativeBridge owner) {
        this.owner = owner;
    }

    /**
     * Posted by queueInit. It takes no arguments and calls init on the GL thread.
     */
    public void run() {
        NativeBridge.nativeInit();
    }

}
