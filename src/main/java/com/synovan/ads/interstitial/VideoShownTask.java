package com.synovan.ads.interstitial;

/**
 * Carries the 0 or 100 computed in onAdClosed to the native side on the UI thread.
 */
class VideoShownTask implements Runnable {
    final VideoInterstitial owner;
    final float offset;

    VideoShownTask(VideoInterstitial _owner, float _offset) {
        this.owner = _owner;
        this.offset = _offset;
    }

    @Override
    public void run() {
        owner.nativeVideoShown(offset);
    }
}
