/*
 * Runnable that holds one player state code, fixed at construction, and passes it to the static
 * ZWebPlayerInterface.onStateChanged when run, so the hand-off can be queued as a task.
 */
package com.zf.ytplayer;

/**
 * Hands a state change of the page's player to the engine.
 */
class PlayerStateChangedTask implements Runnable {
    final ZWebPlayerInterface jsInterface;
    final int playerState;

    PlayerStateChangedTask(ZWebPlayerInterface jsInterface, int playerState) {
        this.jsInterface = jsInterface;
        this.playerState = playerState;
    }

    @Override
    public void run() {
        ZWebPlayerInterface.onStateChanged(playerState);
    }
}
