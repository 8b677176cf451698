/*
 * A Runnable holding no data, whose only work is NativeBridge's static nativeStop call.
 */
package com.zf.bridge;

class NativeStopTask implements Runnable {
    final NativeBridge owner;

    NativeStopTask(NativeBridge owner) {
        this.owner = owner;
    }

    /**
     * Posted by queueStop, so it runs on the GL thread.
     */
    public void run() {
        NativeBridge.nativeStop();
    }

}
