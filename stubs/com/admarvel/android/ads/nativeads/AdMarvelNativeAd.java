// Stand-in for the AdMarvel ad SDK's native ad (an outside ad service). A request is answered at
// once on the caller's thread: a blank placeholder ad while the SDK is initialized, else a failure.
// The app draws a native ad itself; registering hands the ad the views that take its clicks. The
// placeholder has no click-through, so a click only goes to the log.
package com.admarvel.android.ads.nativeads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.admarvel.android.ads.AdMarvelUtils;

import java.util.Map;

public class AdMarvelNativeAd {
    public interface AdMarvelNativeAdListener {
        void onReceiveNativeAd(AdMarvelNativeAd ad);
        void onFailedToReceiveNativeAd(int errorCode, AdMarvelUtils.ErrorReason errorReason, AdMarvelNativeAd ad);
    }

    /** The placeholder ads are the same for every site and target. */
    public static class RequestParameters {
        public static class Builder {
            private String partnerId;
            private String siteId;
            private Context context;

            public Builder partnerId(String partnerId) {
                this.partnerId = partnerId;
                return this;
            }

            public Builder siteId(String siteId) {
                this.siteId = siteId;
                return this;
            }

            public Builder targetParams(Map<String, Object> targetParams) {
                return this;
            }

            public Builder context(Context context) {
                this.context = context;
                return this;
            }

            /** A request needs a partner id, a site id and a context. */
            public RequestParameters build() {
                if (partnerId == null || partnerId.isEmpty() || siteId == null || siteId.isEmpty() || context == null) {
                    throw new IllegalStateException("partnerId, siteId and context are required");
                }
                return new RequestParameters();
            }
        }
    }

    private AdMarvelNativeAdListener listener;
    private View[] clickableViews;

    public void setListener(AdMarvelNativeAdListener listener) {
        this.listener = listener;
    }

    public void requestNativeAd(RequestParameters params) {
        if (!AdMarvelUtils.isInitialized()) {
            AdMarvelUtils.ErrorReason reason = AdMarvelUtils.ErrorReason.SDK_NOT_INITIALIZED;
            listener.onFailedToReceiveNativeAd(reason.code, reason, this);
            return;
        }
        listener.onReceiveNativeAd(this);
    }

    /** The stand-in counts no impressions. */
    public void registerContainerView(View view) {
    }

    public void registerClickableViews(View[] views, String clickEvent) {
        clickableViews = views;
        for (View view : views) {
            view.setOnClickListener(v -> Log.i("AdMarvelNativeAd", clickEvent + ": the placeholder ad has no click-through"));
        }
    }

    public void unregisterView() {
        if (clickableViews != null) {
            for (View view : clickableViews) {
                view.setOnClickListener(null);
                view.setClickable(false);
            }
        }
        clickableViews = null;
    }
}
