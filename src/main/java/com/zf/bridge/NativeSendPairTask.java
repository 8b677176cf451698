/*
 * Holds a type and a key and passes them, in that order, to NativeBridge's static nativeSendPair
 * when the task runs.
 */
package com.zf.bridge;

class NativeSendPairTask implements Runnable {
    final NativeBridge owner;
    final String type;
    final String key;

    NativeSendPairTask(NativeBridge owner, String type, String key) {
        this.owner = owner;
        this.type = type;
        this.key = key;
    }

    /**
     * Posted by queueSendPair with its type and key.
     */
    public void run() {
        NativeBridge.nativeSendPair(type, key);
    }

}
