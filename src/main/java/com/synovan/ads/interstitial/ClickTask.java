/*
 * Posted to the UI thread by onClicked to pass the owner's kind to nativeInterstitialPressed.
 */
package com.synovan.ads.interstitial;

class ClickTask implements Runnable {
    final AdMarvelInterstitial owner;

    ClickTask(AdMarvelInterstitial _owner) {
        this.owner = _owner;
    }

    @Override
    public void run() {
        owner.nativeInterstitialPressed(owner.kind);
    }
}
