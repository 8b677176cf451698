// Stand-in for the Vmax ad SDK's ad view (an outside ad service). Every load or cache is filled at
// once, on the caller's thread, with a blank placeholder ad that the view shows as a plain box. Its
// overlay (a click on the banner, or showAd for an interstitial) is a full-screen placeholder
// dialog; opening and closing it are reported as willPresentOverlay and willDismissOverlay. The
// stand-in has no refresh cycle: each load is one request.
package com.dorvero.android.ads.api;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvero.android.ads.common.VmaxAdListener;

public class VmaxAdView extends FrameLayout {
    public static final int UX_BANNER = 0;
    public static final int UX_INTERSTITIAL = 1;

    private VmaxAdListener listener;
    private String adSpotId;
    private int uxType;
    private Dialog overlay;

    public VmaxAdView(Activity activity, String adSpotId, int uxType) {
        super(activity);
        this.adSpotId = adSpotId;
        this.uxType = uxType;
        setOnClickListener(v -> showAd());
    }

    public void setAdListener(VmaxAdListener listener) {
        this.listener = listener;
    }

    public void setAdSpotId(String adSpotId) {
        this.adSpotId = adSpotId;
    }

    public void setUxType(int uxType) {
        this.uxType = uxType;
    }

    public int getUxType() {
        return uxType;
    }

    public void setRefresh(boolean refresh) {
    }

    public void stopRefresh() {
    }

    public void loadAd() {
        fill();
        listener.adViewDidLoadAd(this);
    }

    public void cacheAd() {
        fill();
        listener.adViewDidLoadAd(this);
        listener.adViewDidCacheAd(this);
    }

    private void fill() {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (320 * density));
        setMinimumHeight((int) (50 * density));
        setBackgroundColor(Color.LTGRAY);
    }

    public void showAd() {
        if (overlay != null && overlay.isShowing()) {
            return;
        }
        overlay = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View placeholder = new View(getContext());
        placeholder.setBackgroundColor(Color.DKGRAY);
        overlay.setContentView(placeholder);
        overlay.setOnDismissListener(d -> listener.willDismissOverlay(this));
        listener.willPresentOverlay(this);
        overlay.show();
    }

    /** Nothing refreshes, so there is nothing to pause or resume. */
    public void onPause() {
    }

    public void onResume() {
    }

    public void finish() {
        if (overlay != null) {
            overlay.dismiss();
        }
    }
}
