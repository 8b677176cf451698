/*
 * Holds the five arguments of NativeBridge's static nativeStart, among them an int height, and
 * makes that single call when the queue runs the task.
 */
package com.zf.bridge;

class NativeStartTask implements Runnable {
    final NativeBridge owner;
    final String type;
    final String title;
    final int height;
    final String url;
    final String json;
    NativeStartTask(NativeBridge owner, String type, String title, int height, String url, String json) {
        this.owner = owner;
        this.type = type;
        this.title = title;
        this.height = height;
        this.url = url;
        this.json = json;
    }
    /**
     * Fields follow constructor order: type, title, height, url, json, as nativeStart expects.
     */
    public void run() {
        NativeBridge.nativeStart(type, title, height, url, json);
    }

}
