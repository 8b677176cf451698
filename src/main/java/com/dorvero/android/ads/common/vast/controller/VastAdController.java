/*
 * Loads a VAST video ad for a VmaxAdView and keeps the tracking data gathered from it. init stores
 * the listeners and starts a VastParserTask. onParseComplete collects tracking events and
 * impression, click and error URLs from the first ad. It then either downloads the wrapper's
 * redirect, whose XML is parsed again into the same lists, or gives the finished dto to setAd and
 * the response listener. Playback events reported later are forwarded to the ad view while one is
 * attached.
 */
package com.dorvero.android.ads.common.vast.controller;

import android.text.TextUtils;

import com.dorvero.android.ads.api.VmaxAdView;
import com.dorvero.android.ads.common.ResponseHolder;
import com.dorvero.android.ads.common.vast.VastParserTask;
import com.dorvero.android.ads.common.vast.dto.ClickTracking;
import com.dorvero.android.ads.common.vast.dto.TrackingEvent;
import com.dorvero.android.ads.common.vast.dto.VastDto;
import com.dorvero.android.ads.common.vast.dto.VideoClicks;
import com.dorvero.android.ads.exception.VmaxException;
import com.dorvero.android.ads.request.AdRequestManager;
import com.dorvero.android.ads.reward.RewardVideo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VastAdController extends ResponseHolder implements ResponseHolder.ParseCompleteListener {

    /**
     * There is one shared controller; cleanUp sets this to null so the next getInstance call
     * builds a new one with empty lists.
     */
    private static VastAdController instance;
    private VastParserTask parserTask;
    VmaxAdView adView;
    private List<TrackingEvent> trackingEvents = new ArrayList<TrackingEvent>();
    /**
     * These lists grow across a wrapper chain: a wrapper response and its redirected inline ad
     * each add their impression URL, so a one-hop chain leaves two entries.
     */
    private List<String> impressionUrls = new ArrayList<String>();
    private List<String> clickTrackingUrls = new ArrayList<String>();
    private List<String> errorUrls = new ArrayList<String>();
    private String clickVideoUrl;
    private boolean videoComplete = false;

    public static synchronized VastAdController getInstance() {
        if (instance == null) {
            instance = new VastAdController();
        }
        return instance;
    }

    // created private constructor to stop other classes from instantiating
    private VastAdController() {
    }

    /**
     * Must run before a parse result arrives, because onParseComplete uses the request manager and
     * response listener set here.
     */
    public void init(String response, Map<String, String> headers, ResponseListener responseListener, VmaxAdView adView) {
        requestManager = new AdRequestManager();
        this.responseListener = responseListener;
        this.adView = adView;
        invokeParser(response, headers);
    }

    @Override
    public void cleanUp() {
        instance = null;
        adView = null;
        trackingEvents.clear();
        clearHeaders();
    }

    @Override
    public void invokeParser(String response, Map<String, String> headers) {
        parserTask = new VastParserTask(this, headers);
        parserTask.execute(new String[]{response});
    }

    @Override
    public void onParseComplete(final VastDto dto, Map<String, String> headers) {
        // Each field is read in its own try block, so a missing part, such as an ad without
        // creatives, skips only that field. A Wrapper takes precedence over InLine in every block.
        List<TrackingEvent> trackingEventsLst = null;
        try {
            if (dto.vastAds.get(0).wrapper != null) {
                trackingEventsLst = dto.vastAds.get(0).wrapper.creatieves.get(0).linear.trackingEvents;
            } else {
                trackingEventsLst = dto.vastAds.get(0).inline.creatieves.get(0).linear.trackingEvents;
            }
            trackingEvents.addAll(trackingEventsLst);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String impressionUrl = null;
        try {
            if (dto.vastAds.get(0).wrapper != null) {
                impressionUrl = dto.vastAds.get(0).wrapper.impressionUrl;
            } else {
                impressionUrl = dto.vastAds.get(0).inline.impressionUrl;
            }
            impressionUrls.add(impressionUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            VideoClicks videoClicks;
            if (dto.vastAds.get(0).wrapper != null) {
                videoClicks = dto.vastAds.get(0).wrapper.creatieves.get(0).linear.videoClick;
            } else {
                videoClicks = dto.vastAds.get(0).inline.creatieves.get(0).linear.videoClick;
            }
            String clickUrl = videoClicks.clickUrl;
            // An empty ClickThrough keeps the previous value, so after a redirect the wrapper's
            // click URL stays unless the inline ad supplies its own.
            if (!TextUtils.isEmpty(clickUrl)) {
                clickVideoUrl = clickUrl.replace("\n", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // URLs gather in a local list first, so a null entry that throws mid-loop adds none of
            // this ad's click trackers.
            List<String> clickTrackingsURLs = new ArrayList<String>();
            VideoClicks videoClicks;
            if (dto.vastAds.get(0).wrapper != null) {
                videoClicks = dto.vastAds.get(0).wrapper.creatieves.get(0).linear.videoClick;
            } else {
                videoClicks = dto.vastAds.get(0).inline.creatieves.get(0).linear.videoClick;
            }
            if (videoClicks != null) {
                for (ClickTracking eachURL : videoClicks.clickTrackingUrls) {
                    clickTrackingsURLs.add(eachURL.trackingUrl);
                }
                clickTrackingUrls.addAll(clickTrackingsURLs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String errorUrl;
            // The order is the Wrapper or InLine errorUrl, then the root dto.errorUrl, then the
            // first ad's own errorUrl; at most one is added per parse.
            if (dto.vastAds.get(0).wrapper != null) {
                errorUrl = dto.vastAds.get(0).wrapper.errorUrl;
            } else if (dto != null && dto.vastAds.get(0).inline != null) {
                errorUrl = dto.vastAds.get(0).inline.errorUrl;
            } else {
                errorUrl = null;
            }
            if (!TextUtils.isEmpty(errorUrl)) {
                errorUrls.add(errorUrl);
            } else if (!TextUtils.isEmpty(dto.errorUrl)) {
                errorUrls.add(dto.errorUrl);
            } else if (!TextUtils.isEmpty(dto.vastAds.get(0).errorUrl)) {
                errorUrls.add(dto.vastAds.get(0).errorUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // VastRedirectListener passes null headers, so redirected XML skips this step.
        if (headers != null) {
            invokeHeaderWrapper(headers);
        }
        // With a wrapper, its adTagUri is fetched and the response parsed again; only a parse
        // whose first ad has no wrapper reaches setAd and the listener.
        if (dto != null && dto.vastAds != null && dto.vastAds.get(0) != null && dto.vastAds.get(0).wrapper != null) {
            downloadRedirectAd(dto);
        } else {
            setAd(dto);
            responseListener.onResponse(dto);
        }
    }

    /**
     * The error text becomes a VmaxException thrown to the caller.
     */
    public void onParseFailed(String errorData) {
        throw new VmaxException(errorData);
    }

    /**
     * Success and failure both report back to this controller through the two listeners.
     */
    public void downloadRedirectAd(VastDto dto) {
        requestManager.downloadVastRedirect(new VastRedirectListener(this), new VastErrorListener(this), dto.vastAds.get(0).wrapper.adTagUri);
    }

    public String getClickVideoUrl() {
        return clickVideoUrl;
    }

    public void dismissDummyPopup() {
        if (adView != null) {
            adView.dismissDummyPopupImmediat();
            adView.setPrevOrientation();
        }
    }

    public RewardVideo getRewardVideo() {
        return adView != null ? adView.getRewardedVideo() : null;
    }

    public void didFailedToLoadAd() {
        if (adView != null) {
            adView.didFailedToLoadAd("Video Ad Error");
        }
    }

    public void onVideoComplete() {
        if (adView != null) {
            adView.onVideoCompleted();
        }
    }

    public void willPreasentOverlay() {
        if (adView != null) {
            adView.willPresentOverLay();
        }
    }

    public void willDismissOverlay() {
        if (parserTask != null) {
            parserTask.cancel(true);
        }
        if (adView != null) {
            adView.willDismissOverLay();
        }
    }

    public void willLeaveApp() {
        if (adView != null) {
            adView.willLeaveApp();
        }
    }

    /**
     * These getters return the controller's own lists, so changes made by a caller show up in
     * later reads.
     */
    public List<String> getImpressionUrls() {
        return impressionUrls;
    }

    public List<String> getClickTrackingUrls() {
        return clickTrackingUrls;
    }

    public List<String> getErrorUrls() {
        return errorUrls;
    }

    /**
     * Matches names case-sensitively in insertion order: events start→u1, complete→u2, start→u3
     * give [u1, u3] for "start". A null event name throws inside the loop, and the URLs matched so
     * far are returned.
     */
    public List<String> getTrackingUrl(String eventName) {
        List<String> trackingUrlsList = new ArrayList<String>();
        try {
            for (TrackingEvent eachNode : trackingEvents) {
                if (eachNode.event.equals(eventName)) {
                    trackingUrlsList.add(eachNode.trackingUrl);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return trackingUrlsList;
    }

    public boolean getVideoComplete() {
        return videoComplete;
    }

    public void setVideoComplete(boolean videoComplete) {
        this.videoComplete = videoComplete;
    }

}
