/*
 * Runs on the UI thread from onAdClosed and asks the activity for portrait orientation. The switch
 * is on the constant 0, so only the portrait branch runs. Exceptions from setRequestedOrientation
 * are printed and swallowed, so the close handling that posted it is not disturbed.
 */
package com.synovan.ads.interstitial;

import android.content.pm.ActivityInfo;

class OrientationResetTask implements Runnable {
    final AdMarvelInterstitial owner;

    OrientationResetTask(AdMarvelInterstitial _owner) {
        this.owner = _owner;
    }

    @Override
    public void run() {
        switch (0) {
            case 0:
                try {
                    owner.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    owner.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
