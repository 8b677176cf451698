package com.zf.bridge;

class NativeSetTask implements Runnable {
    final NativeBridge owner;
    final String first;
    final String second;

    NativeSetTask(NativeBridge owner, String s, String v) {
        this.owner = owner;
        first = s;
        second = v;
    }

    /**
     * Posted by queueSendPair. first is the type and second is the key.
     */
    public void run() {
        NativeBridge.nativeSendPair(first, second);
    }

}
