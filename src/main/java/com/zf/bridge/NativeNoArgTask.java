package com.zf.bridge;

class NativeNoArgTask implements Runnable {
    final NativeBridge owner;

    NativeNoArgTask(NativeBridge owner) {
        this.owner = owner;
    }

    /**
     * Posted by queueStop, so it runs on the GL thread.
     */
    public void run() {
        NativeBridge.nativeStop();
    }

}
