/*
 * Carries one string to NativeBridge's static nativeCancel, so the cancel is made when the queue
 * reaches this task.
 */
package com.zf.bridge;

class NativeCancelTask implements Runnable {
    final NativeBridge owner;
    final String value;

    NativeCancelTask(NativeBridge owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    /**
     * Posted by queueCancel. Cancels the given type on the GL thread.
     */
    public void run() {
        NativeBridge.nativeCancel(value);
    }

}
