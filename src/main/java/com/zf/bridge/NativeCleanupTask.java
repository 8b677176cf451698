package com.zf.bridge;

class NativeCleanupTask implements Runnable {
    final NativeBridge owner;
    final String value;

    NativeCleanupTask(NativeBridge owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    /**
     * Posted by queueSend. value goes to nativeSend unchanged.
     */
    public void run() {
        NativeBridge.nativeSend(value);
    }

}
