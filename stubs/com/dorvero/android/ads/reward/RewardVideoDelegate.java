// Stand-in for the Vmax ad SDK's reward-video callbacks (an outside ad service): the hooks the
// project's delegate takes. The placeholder ads carry no reward videos, so none is called.
package com.dorvero.android.ads.reward;

import android.content.Context;

public abstract class RewardVideoDelegate {
    public RewardVideoDelegate(Context context) {
    }

    public abstract void onRewardVideoCompleted(long amount);
    public abstract void onRewardVideoInterrupted(String message);
    public abstract void onRewardVideoPlaybackError(String message);
    public abstract boolean handleImpressionCapPopup();
    public abstract boolean handleShowPrePopup(String title, String message);
    public abstract boolean handleShowPostPopup(String title, String message);
    public abstract boolean handleAdInterruptedPopup(String title, String message);
    public abstract boolean handleNoFillPopup(String title, String message);
}
