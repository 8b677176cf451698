package com.synovan.ads.interstitial;

/**
 * Requests the orientation that the current configuration reports.
 */
class RestoreOrientationTask implements Runnable {
    final SponsorshipInterstitial owner;

    RestoreOrientationTask(SponsorshipInterstitial _owner) {
        this.owner = _owner;
    }

    @Override
    public void run() {
        owner.activity.setRequestedOrientation(owner.activity.getResources().getConfiguration().orientation);
    }
}
