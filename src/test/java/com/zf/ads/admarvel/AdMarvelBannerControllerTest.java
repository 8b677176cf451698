/*
 * Drives AdMarvelBannerController and the banner classes it uses. The test checks what reaches the
 * engine, through the AdEngine shadows, and what appears in the layout. Each test instance gets a
 * new Host (fresh activity, layout, GL view and empty call record) and a controller wired to that
 * view and layout. Engine callbacks arrive on the GL thread, as the @gl tags show, so assertions
 * on AdEngine.calls come after drainGl. Work from dialogs needs the main looper idled first.
 */
package com.zf.ads.admarvel;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.RelativeLayout;

import com.dorvero.android.ads.api.VmaxAdView;
import com.velnevio.AsyncPreferences;
import com.velnevio.ZSystemInfo;
import com.zf.ads.banner.AdBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AdEngine.ShadowAdBanner.class, AdEngine.ShadowAdVmaxBanner.class})
public class AdMarvelBannerControllerTest {
    private final AdEngine.Host host = new AdEngine.Host();
    private final Activity activity = host.activity;
    private final RelativeLayout layout = host.layout;
    private final GLSurfaceView view = host.view;
    private final AsyncPreferences prefs = host.prefs;
    private final AdMarvelBannerController controller = createController();

    /** As ZView creates it: one site id for both the direct and the network banner. */
    private AdMarvelBannerController createController() {
        // The view and layout are set after construction. Later expectations depend on both:
        // engine calls tagged @gl, and the ad view as the layout's only child.
        AdMarvelBannerController c = new AdMarvelBannerController(activity, "partner", "site", "site", prefs, new ZSystemInfo(activity));
        c.setView(view);
        c.setLayout(layout);
        return c;
    }

    @Test
    public void refreshLoadsBannerShowPutsItInLayoutOverlayReachesEngineHideTakesItOut() throws Exception {
        // The argument is the banner type. It comes back in the engine callback, so a refresh of
        // type 1 is expected to record "bannerLoaded 1@gl".
        controller.refreshBanner(1);
        AdEngine.drainGl(view);
        assertEquals(Collections.singletonList("bannerLoaded 1@gl"), AdEngine.calls);

        assertTrue(controller.showBanner(1));
        assertEquals(1, layout.getChildCount());
        VmaxAdView ad = (VmaxAdView) layout.getChildAt(0);
        // The click is expected to reach the engine as a direct click, and closing the dialog as a
        // close of type 1. The main looper is idled and the GL thread drained before reading the
        // record, so both calls are in it.
        ad.performClick();
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        AdEngine.drainGl(view);
        assertEquals(Arrays.asList("bannerLoaded 1@gl", "actuallyClick true@gl", "close 1@gl"), AdEngine.calls);

        controller.hideBanner(1);
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void pausingKeepsAnOpenAdAndDestroyingClosesIt() {
        // No drain in this test: it looks only at the layout, the dialog and showBanner, never at
        // the engine record.
        controller.refreshBanner(3);
        assertTrue(controller.showBanner(3));
        layout.getChildAt(0).performClick();
        controller.onPause(activity);
        controller.onResume(activity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        controller.onDestroy(activity);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(controller.showBanner(3));
    }

    @Test
    public void aCodeWithoutBannerAndAFailedLoadReachTheEngineAsFailed() throws Exception {
        // Type 2 is expected to fail at once on refresh. A network banner built apart from the
        // controller then fails to load. The expected "bannerFailed 3" ties the NETWORK source to
        // type 3, and the order of the two entries follows the order of the calls.
        controller.refreshBanner(2);
        AdVmaxBanner banner = new AdVmaxBanner(activity, AdBanner.AdSourceType.NETWORK, "site", "site", prefs);
        banner.setGlSurface(view);
        new VmaxAdListenerImpl(banner).didFailedToLoadAd("no fill");
        AdEngine.drainGl(view);
        assertEquals(Arrays.asList("bannerFailed 2@gl", "bannerFailed 3@gl"), AdEngine.calls);
    }

    @Test
    public void onlyARequestedLoadMakesTheBannerShowable() throws Exception {
        assertFalse(controller.showBanner(3));
        AdVmaxBanner banner = new AdVmaxBanner(activity, AdBanner.AdSourceType.NETWORK, "site", "site", prefs);
        banner.setGlSurface(view);
        banner.setContainer(layout);
        // This load callback comes with no refresh before it. The banner must stay not ready, add
        // no view and send the engine nothing.
        new VmaxAdListenerImpl(banner).adViewDidLoadAd(banner.adView);
        AdEngine.drainGl(view);
        assertFalse(banner.isReady());
        assertEquals(0, layout.getChildCount());
        assertTrue(AdEngine.calls.isEmpty());
    }

    @Test
    public void targetParamsComeFromStoredPreferencesCarrierAndSisterApps() {
        // Targeting draws on three sources set up here: the carrier name and country from the
        // telephony shadow, an installed sister package, and the stored progress, session count,
        // age, spending and COPPA flags.
        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setNetworkOperatorName("Op");
        shadowOf(telephony).setNetworkCountryIso("us");
        PackageInfo sister = new PackageInfo();
        sister.packageName = "com.zaldelix.ctr2.free";
        shadowOf(activity.getPackageManager()).installPackage(sister);
        prefs.putInt("PREFS_LAST_PLAYED_PACK", 0, false);
        prefs.putInt("PREFS_LAST_PLAYED_LEVEL", 4, false);
        prefs.putInt("PREFS_ADMARVEL_SESSION_COUNT", 3, false);
        prefs.putInt("PREFS_USER_AGE", 30, false);
        prefs.putBoolean("PREFS_MONEY_SPENT", true, false);
        prefs.putBoolean("PREFS_COPPA_RESTRICTED", true, false);
        // A new controller is built only after the preferences are written. getTargetParams is
        // static. The second call below sees the COPPA change with no new controller, so the flags
        // are read when the params are asked for.
        createController();

        Map<String, Object> params = AdMarvelBannerController.getTargetParams();
        assertEquals("Op.us", params.get("CARRIER"));
        // GAME_LEVEL adds one to both stored numbers: pack 0 and level 4 give "1_5". CARRIER joins
        // operator and country with a dot: "Op" and "us" give "Op.us". Boolean flags become "1" or
        // "0".
        assertEquals("1_5", params.get("GAME_LEVEL"));
        assertEquals("3", params.get("SESSION_ID"));
        assertEquals("1", params.get("HAVE_BOUGHT"));
        assertEquals("1", params.get("COPPA"));
        // While COPPA is restricted, the stored age of 30 is left out. Once the flag is cleared,
        // AGE appears as "30". The installed package sets SISTER_APPS_CTR2 to "1", while
        // SISTER_APPS_OR stays "0".
        assertFalse(params.containsKey("AGE"));
        assertEquals("1", params.get("SISTER_APPS_CTR2"));
        assertEquals("0", params.get("SISTER_APPS_OR"));

        prefs.putBoolean("PREFS_COPPA_RESTRICTED", false, false);
        params = AdMarvelBannerController.getTargetParams();
        assertEquals("0", params.get("COPPA"));
        assertEquals("30", params.get("AGE"));
    }
}
