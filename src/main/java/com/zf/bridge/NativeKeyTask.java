package com.zf.bridge;

class NativeKeyTask implements Runnable {
    final NativeBridge owner;
    final String key;

    NativeKeyTask(NativeBridge owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    /**
     * Posted by queueLoad. key holds the type passed there.
     */
    public void run() {
        NativeBridge.nativeLoad(key);
    }

}
