package com.zf.bridge;

class NativeHandleTask implements Runnable {
    final NativeBridge owner;
    final String value;

    NativeHandleTask(NativeBridge owner, String value) {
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
