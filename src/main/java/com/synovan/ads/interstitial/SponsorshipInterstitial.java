/*
 * Serves sponsorship interstitials for named locations; show by kind always refuses, so callers
 * use showSpecific. showSpecific maps the name to a SponsorshipType and a site id. With no pending
 * ad it shows a spinner and requests one, and onRequestSucceeded re-enters showSpecific while the
 * spinner is up, so the ad is displayed as soon as it arrives. Failure hides the spinner. Closing
 * hides it and restores orientation from the current configuration, replacing the base class's
 * portrait reset and retry.
 */
package com.synovan.ads.interstitial;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.admarvel.android.ads.AdMarvelUtils;
import com.velnevio.AsyncPreferences;
import com.velnevio.ZSystemInfo;
import com.velnevio.util.Logger;

public class SponsorshipInterstitial extends AdMarvelInterstitial {
    private final static String TAG = SponsorshipInterstitial.class.getSimpleName();

    /**
     * Static and not final, so one assignment changes the spinner text for every instance.
     */
    protected static String LOADING_TEXT = "Loading...";

    /**
     * Each label becomes the suffix of a location name through toString, as in
     * admarvel_sponsorship_tube for TUBE.
     */
    enum SponsorshipType {
        NONE(""),
        BANNER("banner"),
        TUBE("tube"),
        MISSION("mission_banner");

        private final String label;
        SponsorshipType(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    protected ProgressDialog progressDialog = null;
    /**
     * Left at the last matched location so name() can rebuild the same string later. At NONE,
     * name() yields admarvel_sponsorship_ with an empty suffix.
     */
    protected SponsorshipType sponsorshipType = SponsorshipType.NONE;

    public SponsorshipInterstitial(Activity activity, AsyncPreferences preferences, ZSystemInfo systemInfo) {
        super(activity, preferences, systemInfo);
    }

    @Override
    public void setup() {
        this.kind = SPONSORSHIP;
    }

    private String baseName() { return "admarvel_sponsorship"; }

    @Override
    public String name() {
        // For example, with BANNER this formats admarvel_sponsorship and banner into
        // admarvel_sponsorship_banner.
        return String.format("%s_%s", baseName(), sponsorshipType);
    }

    @Override
    public boolean show(int kind, boolean isPortrait) {
        return false;
    }

    @Override
    public boolean showSpecific(String name, boolean isPortrait) {
        Logger.debug(TAG, "Showing sponsorship interstitial [" + name + "].");
        // null is the marker for no location matched; only the BANNER, TUBE and MISSION cases
        // assign a site id.
        siteId = null;
        sponsorshipType = SponsorshipType.NONE;
        for (SponsorshipType t : SponsorshipType.values()) {
            // Matching ignores case, so ADMARVEL_SPONSORSHIP_Mission selects MISSION. The name
            // admarvel_sponsorship_ matches NONE, which has no switch case, so siteId stays null
            // and the call returns false.
            if (!name.equalsIgnoreCase(String.format("%s_%s", baseName(), t))) continue;
            sponsorshipType = t;
            switch (sponsorshipType) {
                case BANNER:
                    if (AdMarvelUtils.isTabletDevice(activity)) {
                        siteId = "";
                    } else {
                        siteId = "";
                    }
                    Logger.debug(TAG, "Can show sponsorship interstitial for BANNER location");
                    break;
                case TUBE:
                    if (AdMarvelUtils.isTabletDevice(activity)) {
                        siteId = "";
                    } else {
                        siteId = "";
                    }
                    Logger.debug(TAG, "Can show sponsorship interstitial for TUBE location");
                    break;
                case MISSION:
                    if (AdMarvelUtils.isTabletDevice(activity)) {
                        siteId = "";
                    } else {
                        siteId = "";
                    }
                    Logger.debug(TAG, "Can show sponsorship interstitial for MISSION location");
                    break;
            }
        }
        if (siteId == null) {
            Logger.warn(TAG, "Unknown location for sponsorship interstitial: " + name);
            return false;
        }
        // Returning true here means a request is under way, not that an ad is shown. The spinner
        // is shown even if requestNewAd turns the call away because a request is already in
        // flight.
        if (pendingAd == null) {
            showProgress();
            requestNewAd();
            return true;
        }
        // If the SDK no longer reports the ad as available, showAd starts a new request and
        // returns false.
        return showAd();
    }

    @Override
    public void onRequestFailed() {
        // super runs first to reopen requests and stop the reset timer, then the spinner is
        // removed.
        super.onRequestFailed();
        hideProgress();
    }

    /**
     * Re-enters showSpecific with the current name while its spinner is up, so the requested ad is
     * shown as soon as it loads and a preloaded one waits to be asked for.
     */
    @Override
    protected void onRequestSucceeded() {
        if (progressDialog != null) {
            // name() rebuilds the same location string from sponsorshipType, so the same siteId is
            // resolved. pendingAd is set by now, so the call reaches showAd.
            showSpecific(name(), false);
        }
    }

    @Override
    protected void onAdClosed() {
        // Does not call super, so no portrait reset and no RetryRequestThread follow a sponsorship
        // close.
        hideProgress();
        activity.runOnUiThread(new RestoreOrientationTask(this));
    }

    protected void showProgress() {
        activity.runOnUiThread(new ShowProgressTask(this));
    }

    protected void hideProgress() {
        activity.runOnUiThread(new HideProgressTask(this));
    }

    /**
     * Indeterminate spinner that the user cannot cancel, so it stays until hideProgress removes
     * it.
     */
    protected static ProgressDialog createProgressDialog(Context context, String text) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(text);
        dialog.setIndeterminate(true);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        return dialog;
    }
}
