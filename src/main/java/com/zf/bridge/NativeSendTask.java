/*
 * Defers one call to NativeBridge's static nativeSend, holding its single string argument until
 * the queue runs the task.
 */
package com.zf.bridge;

class NativeSendTask implements Runnable {
    final NativeBridge owner;
    final String value;

    NativeSendTask(NativeBridge owner, String value) {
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
