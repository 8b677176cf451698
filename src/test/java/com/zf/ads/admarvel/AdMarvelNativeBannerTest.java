/*
 * Checks AdMarvelNativeBanner against the engine shadow. A native ad request reaches the engine on
 * the GL thread as offerFetched or offerMissing. Registering the native view adds one clickable
 * placeholder to the layout, and unregistering takes it out. Before each test the SDK and then the
 * banner controller are built, so initialization and targeting exist before any banner is made.
 */
package com.zf.ads.admarvel;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.velnevio.ZSystemInfo;
import com.zf.ads.AdMarvelInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdEngine.ShadowNativeBanner.class)
public class AdMarvelNativeBannerTest {
    private final AdEngine.Host host = new AdEngine.Host();
    private final RelativeLayout layout = host.layout;
    private final GLSurfaceView view = host.view;
    private AdMarvelInitializer initializer;

    /** As ZView sets the ads up: the SDK, then the banner controller (targeting), then this banner. */
    @Before
    public void setUp() {
        initializer = new AdMarvelInitializer(host.activity, host.prefs);
        new AdMarvelBannerController(host.activity, "partner", "site", "site", host.prefs, new ZSystemInfo(host.activity));
    }

    private AdMarvelNativeBanner banner(String partnerId) {
        // Only the partner id varies between tests. The last test expects a request with an empty
        // one to reach the engine not at all.
        return new AdMarvelNativeBanner(view, host.activity, layout, host.prefs, partnerId, "site", false);
    }

    @Test
    public void requestReachesEngineAsFetchedRegisterAddsPlaceholderUnregisterRemovesIt() throws Exception {
        AdMarvelNativeBanner banner = banner("partner");
        banner.requestNativeAd();
        AdEngine.drainGl(view);
        assertEquals(Collections.singletonList("offerFetched@gl"), AdEngine.calls);

        // Registering twice still leaves one child, so registration does not stack. The
        // placeholder sits at the bottom right of the layout with a click listener, and
        // unregistering removes both the view and the listener.
        banner.registerNativeView();
        banner.registerNativeView();
        assertEquals(1, layout.getChildCount());
        View placeholder = layout.getChildAt(0);
        int[] rules = ((RelativeLayout.LayoutParams) placeholder.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertTrue(placeholder.hasOnClickListeners());

        banner.unregisterNativeView();
        assertEquals(0, layout.getChildCount());
        assertFalse(placeholder.hasOnClickListeners());
    }

    @Test
    public void aFailedRequestReachesEngineAsMissing() throws Exception {
        // Shutting the SDK down before the request is what makes it fail. The engine then hears
        // offerMissing instead of offerFetched.
        initializer.zOnDestroy();
        banner("partner").requestNativeAd();
        AdEngine.drainGl(view);
        assertEquals(Collections.singletonList("offerMissing@gl"), AdEngine.calls);
    }

    @Test
    public void aRequestThatCannotBeMadeIsDropped() throws Exception {
        banner("").requestNativeAd();
        AdEngine.drainGl(view);
        assertTrue(AdEngine.calls.isEmpty());
    }
}
