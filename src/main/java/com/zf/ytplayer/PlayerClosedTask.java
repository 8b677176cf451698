/*
 * Runnable that reports the closed player screen to the engine through the static
 * ZWebPlayerInterface.onClosed, so the report can be queued as a task.
 */
package com.zf.ytplayer;

/**
 * Tells the engine that the player screen was closed.
 */
class PlayerClosedTask implements Runnable {
    final ZWebPlayerInterface jsInterface;

    PlayerClosedTask(ZWebPlayerInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        ZWebPlayerInterface.onClosed();
    }
}
