/*
 * Holds a key, a value and a type; when it runs, it sets the pair through NativeBridge and then
 * sends the type.
 */
package com.zf.bridge;

class NativeSetPairTask implements Runnable {
    final NativeBridge owner;
    final String key;
    final String val;
    final String type;
    /**
     * The arguments come in the order key, val, type, unlike the type, key order of
     * NativeSendPairTask.
     */
    NativeSetPairTask(NativeBridge owner, String key, String val, String type) {
        this.owner = owner;
        this.key = key;
        this.val = val;
        this.type = type;
    }
    /**
     * Both calls run in one task, so no other queued event runs between setting the pair and
     * sending.
     */
    public void run() {
        NativeBridge.nativeSetPair(key, val);
        NativeBridge.nativeSend(type);
    }

}
