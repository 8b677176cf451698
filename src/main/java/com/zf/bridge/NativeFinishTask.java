package com.zf.bridge;

class NativeFinishTask implements Runnable {

    final NativeBridge owner;

    NativeFinishTask(NativeBridge owner) {
        this.owner = owner;
    }

    /**
     * Posted by queueInit. It takes no arguments and calls init on the GL thread.
     */
    public void run() {
        NativeBridge.nativeInit();
    }

}
