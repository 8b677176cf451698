/*
 * Holds one string and passes it unchanged to NativeBridge's static nativeRelease when the queued
 * task runs.
 */
package com.zf.bridge;

class NativeReleaseTask implements Runnable {
    final NativeBridge owner;
    final String value;

    NativeReleaseTask(NativeBridge owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    /**
     * Posted by queueRelease. value is the type to release.
     */
    public void run() {
        NativeBridge.nativeRelease(value);
    }

}
