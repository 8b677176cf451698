package com.zf.bridge;

class BridgeEventTask implements Runnable {
    final NativeBridge owner;
    final String first;
    final String second;
    final int third;
    final String fourth;
    final String fifth;
    BridgeEventTask(NativeBridge owner, String t, String x, int h, String u, String j) {
        this.owner = owner;
        first = t;
        second = x;
        third = h;
        fourth = u;
        fifth = j;
    }
    /**
     * Fields follow constructor order: type, title, height, url, json, as nativeStart expects.
     */
    public void run() {
        NativeBridge.nativeStart(first, second, third, fourth, fifth);
    }

}
