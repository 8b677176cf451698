package com.zf.ytplayer;

/**
 * Tells the engine that the player screen was closed.
 */
class d implements Runnable {
    final ZWebPlayerInterface jsInterface;

    d(ZWebPlayerInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        ZWebPlayerInterface.onClosed();
    }
}
