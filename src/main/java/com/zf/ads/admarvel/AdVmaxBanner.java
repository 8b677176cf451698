/*
 * Wraps a VmaxAdView banner for an AdBanner host. The constructor initialises the SDK, builds the
 * listener and then the view, and records the ad type in adParams. Lifecycle overrides flip the
 * volatile flags loaded, showing and paused, and post view work to the activity's UI thread as
 * small runnables. The protected on... callbacks instead queue runnables on glSurface.
 * requestBanner and isReady check and set a flag before posting, so each posts at most once until
 * its flag is reset.
 */
package com.zf.ads.admarvel;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.dorvero.android.ads.api.VmaxAdView;
import com.dorvero.android.ads.api.VmaxSdk;
import com.dorvero.android.ads.common.VmaxAdListener;
import com.velnevio.AsyncPreferences;
import com.zf.ads.banner.AdBanner;

import java.util.HashMap;
import java.util.Map;

public class AdVmaxBanner extends AdBanner {
    static final String LOG_TAG = AdVmaxBanner.class.getSimpleName();

    /**
     * Created by initListener; it must exist before createAdView, which attaches it to the view.
     */
    private VmaxAdListener adListener;

    private String slotId;
    private String zoneId;

    /**
     * Shows whether ad is currently being shown.
     */
    protected volatile boolean showing = false;
    /**
     * Shows whether ad is loaded.
     */
    protected  volatile boolean loaded = false;

    /**
     * Set by onHide and cleared by onResume; volatile like its neighbours, so a write on one
     * thread is seen on others.
     */
    protected volatile boolean paused = false;

    VmaxAdView adView;

    /**
     * When true, createLayoutParams adds no placement rules and onResume leaves the view paused.
     */
    boolean richMedia;
    /**
     * Set by requestBanner before it posts a refresh; while true, further requests are refused.
     */
    boolean requesting;

    protected AsyncPreferences prefs;
    protected Map<String, Object> adParams;

    public AdVmaxBanner(Activity activity, AdBanner.AdSourceType sourceType, String zoneId, String slotId, AsyncPreferences prefs) {
        super(activity, sourceType);
        this.activity = activity;

        // The SDK is initialised before any VmaxAdView is built below.
        VmaxSdk. init (activity);

        this.prefs = prefs;

        richMedia = false;
        requesting = false;

        adParams = new HashMap<String, Object>();

        // initListener must run first: createAdView passes adListener to setAdListener, which
        // would otherwise receive null.
        initListener();
        adView = createAdView();

        // Only DIRECT and NETWORK record an ADTYPE; any other source type leaves adParams empty.
        switch (sourceType) {
            case DIRECT: adParams.put("ADTYPE", "DIRECT"); break;
            case NETWORK: adParams.put("ADTYPE", "NETWORK"); break;
        }

        this.slotId = slotId;
        this.zoneId = zoneId;
    }

    /**
     * Creates AdView for showing ad banners.
     */
    protected VmaxAdView createAdView() {
        VmaxAdView view = new VmaxAdView(activity, "YOUR_VMAX_ADSPOT_KEY", VmaxAdView.UX_BANNER);
        view.setAdListener(adListener);
        view.setRefresh(false);

        return view;
    }

    protected RelativeLayout.LayoutParams createLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Rich-media ads get bare WRAP_CONTENT params, which RelativeLayout places at the
        // top-left; all others sit bottom-centre.
        if (!richMedia) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.alignWithParent = true;
        }

        return params;
    }

    protected void requestBanner() {
        Log.d(LOG_TAG, "Requesting new banner");

        // Example: with loaded false and requesting false, a VmaxRefreshRunnable is posted; a
        // second call before requesting is cleared, or any call while loaded, only logs a warning.
        if (!loaded && !requesting) {
            // The flag is set before posting, so a repeat call arriving before the runnable runs
            // is refused.
            requesting = true;
            Log.w(LOG_TAG, "Activity"+activity);
            activity.runOnUiThread(new VmaxRefreshRunnable(this));
        } else {
            Log.w(LOG_TAG, "New banner is already being requested.");
        }
    }

    /**
     * Marks the banner as not loaded and requests a new one.
     */
    @Override
    public void onPause() {
        // Clearing loaded first is what lets requestBanner pass its guard.
        loaded = false;
        requestBanner();
    }

    @Override
    public boolean isReady() {
        // Returns false only when nothing is loaded; a loaded banner yields true whether or not it
        // is already showing.
        boolean result = true;
        Log.d(LOG_TAG, "Showing banner.");

        if (!loaded) {
            Log.w(LOG_TAG, "Trying to show banners, but it is not loaded.");
            result = false;
        } else {
            if (showing) {
                Log.w(LOG_TAG, "Trying to show banners, but it is already being shown.");
            } else {
                // Marking showing here means only the first call per display posts
                // VmaxAddViewRunnable to the UI thread.
                showing = true;
                activity.runOnUiThread(new VmaxAddViewRunnable(this));
            }
        }

        return result;
    }

    @Override
    public void show() {
        Log.d(LOG_TAG, "Hiding banner.");
        // Clearing showing lets a later isReady post VmaxAddViewRunnable again;
        // VmaxRecreateRunnable is posted on every call.
        showing = false;
        activity.runOnUiThread(new VmaxRecreateRunnable(this));
    }

    /**
     * Returns true if ad is a rich media one.
     */
    public boolean isRichMedia() {
        return richMedia;
    }

    @Override
    public void onHide() {
        Log.d(LOG_TAG, "Pausing banner.");

        paused = true;
        adView.onPause();
    }

    @Override
    public void onResume() {
        Log.d(LOG_TAG, "Resuming banner.");
        // paused is cleared for every banner, but the view is resumed only for non-rich-media
        // ones.
        paused = false;
        if (!richMedia) {
            adView.onResume();
        } else {
            Log.d(LOG_TAG, "Won't resume banner, because it is a RichMedia.");
        }
    }

    @Override
    public void onDestroy() {
        Log.d(LOG_TAG, "Destroying banner.");
        adView.finish();
    }

    private void initListener() {
        adListener = new VmaxAdListenerImpl(this);
    }

    /**
     * Static native methods bound through JNI; calling one before its library is loaded throws
     * UnsatisfiedLinkError.
     */
    protected static native void nativeOnClickAd();
    protected static native void nativeOnClose(int type);
    protected static native void nativeOnActuallyClickAd(boolean directClick);
    protected static native void nativeSuspendRefresh();

    /**
     * Each callback only wraps this banner in a runnable and queues it on glSurface, so the native
     * calls run on that queue's thread, not on the caller's.
     */
    protected void onAdLoaded() {
        glSurface.queueEvent(new VmaxClickRunnable(this));
    }

    protected void onAdClosed() {
        glSurface.queueEvent(new VmaxActualClickRunnable(this));
    }

    protected void onAdClicked() {
        glSurface.queueEvent(new VmaxCloseRunnable(this));
    }

    protected void onSuspendRefresh() {
        glSurface.queueEvent(new VmaxSuspendRefreshRunnable(this));
    }
}
