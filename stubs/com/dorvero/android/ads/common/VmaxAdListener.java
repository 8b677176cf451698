// Stand-in for the Vmax ad SDK's listener (an outside ad service): the callbacks the project's
// listeners take. The placeholder ads never fail, so the stand-in only reports load, cache and the
// overlay opening and closing.
package com.dorvero.android.ads.common;

import com.dorvero.android.ads.api.VmaxAdView;

public abstract class VmaxAdListener {
    public abstract void didInteractWithAd(VmaxAdView view);
    public abstract void adViewDidLoadAd(VmaxAdView view);
    public abstract void willPresentOverlay(VmaxAdView view);
    public abstract void willDismissOverlay(VmaxAdView view);
    public abstract void adViewDidCacheAd(VmaxAdView view);
    public abstract VmaxAdView didFailedToLoadAd(String error);
    public abstract VmaxAdView didFailedToCacheAd(String error);
    public abstract void willLeaveApp(VmaxAdView view);
    public abstract void onVideoCompleted();
}
