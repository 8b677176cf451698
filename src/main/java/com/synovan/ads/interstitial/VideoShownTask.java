/*
 * Carries the 100 or 0 progress computed in onAdClosed to nativeVideoShown on the UI thread.
 */
package com.synovan.ads.interstitial;

class VideoShownTask implements Runnable {
    final VideoInterstitial owner;
    final float progress;

    VideoShownTask(VideoInterstitial _owner, float _progress) {
        this.owner = _owner;
        this.progress = _progress;
    }

    @Override
    public void run() {
        owner.nativeVideoShown(progress);
    }
}
