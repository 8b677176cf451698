package com.zf.bridge;

class NativePairTask implements Runnable {
    final NativeBridge owner;
    final String first;
    final String second;
    final String third;
    NativePairTask(NativeBridge owner, String s, String v, String t) {
        this.owner = owner;
        first = s;
        second = v;
        third = t;
    }
    /**
     * Both calls run in one task, so no other queued event runs between setting the pair and
     * sending.
     */
    public void run() {
        NativeBridge.nativeSetPair(first, second);
        NativeBridge.nativeSend(third);
    }

}
