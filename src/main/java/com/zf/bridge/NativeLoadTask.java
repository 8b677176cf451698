/*
 * Holds one type string and hands it unchanged to NativeBridge's static nativeLoad when the task
 * runs.
 */
package com.zf.bridge;

class NativeLoadTask implements Runnable {
    final NativeBridge owner;
    final String type;

    NativeLoadTask(NativeBridge owner, String type) {
        this.owner = owner;
        this.type = type;
    }

    /**
     * Posted by queueLoad with the type passed there.
     */
    public void run() {
        NativeBridge.nativeLoad(type);
    }

}
