/*
 * Checks ZSystemInfo's locale, package, version, network and device-id reports, and ZAnalytics'
 * forwarding to FlurryAgent. Robolectric supplies the activity, manifest values, connectivity
 * state and secure settings that ZSystemInfo reads. The analytics test passes ZSystemInfo and an
 * AsyncPreferences into ZAnalytics, configures it with initEnum, and checks which events reach
 * Flurry by their mask.
 */
package com.velnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.flurry.android.FlurryAgent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ZSystemInfoTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();
    private final ZSystemInfo info = new ZSystemInfo(activity);

    @Test
    public void reportsLocaleAppAndNetwork() {
        Locale locale = Locale.getDefault();
        try {
            // The default locale is JVM-wide, so it is restored in finally.
            Locale.setDefault(new Locale("de", "AT"));
            assertEquals("de", ZSystemInfo.getLocaleStatic());
            Locale.setDefault(new Locale("pt", "BR"));
            // For pt_BR the result is "br", the lower-case country instead of the language.
            assertEquals("br", ZSystemInfo.getLocaleStatic());
        } finally {
            Locale.setDefault(locale);
        }
        // Package name and version come from the test manifest.
        assertEquals("com.nazara.ctrm.free.google", info.getPackageName());
        assertEquals("1.0", info.getAppVersion());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Wi-Fi is reported as 1, mobile as 2 and no active network as 0.
        assertEquals(1, info.getNetworkType());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(2, info.getNetworkType());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, info.getNetworkType());
    }

    @Test
    public void resumingCollectsTheDeviceId() throws Exception {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "f00d");
        info.zOnResume();
        // The id is filled in after zOnResume returns, so the test waits for it to become
        // non-null.
        Wait.until(() -> info.getAdvertisingId() != null);
        assertEquals("f00d", info.getAdvertisingId());
    }

    @Test
    public void analyticsEventsAndSessionsReachFlurry() {
        ZAnalytics analytics = new ZAnalytics(activity, info, new AsyncPreferences(activity, "CTRM"));
        analytics.onStart();
        assertTrue(FlurryAgent.isSessionActive());

        // The masks given to logEvent below are checked against this configuration.
        analytics.initEnum(1, 2, 0, 0, 0, 4, 0);
        int before = FlurryAgent.getLoggedEvents().size();
        Map<String, String> params = Collections.singletonMap("level", "3");
        analytics.logEvent("won", 1 | 4);
        // Masks 1|4 and 1 reach Flurry; 4 and 2|4 do not.
        analytics.logEvent("google only", 4);
        analytics.logEvent("lost", params, 1);
        analytics.logEvent("ecommerce", params, 2 | 4);
        List<String> events = FlurryAgent.getLoggedEvents();
        assertEquals(Arrays.asList("won", "lost"), events.subList(before, events.size()));
        // Index before + 1 is "lost", the first logged event that carries parameters.
        assertEquals(params, FlurryAgent.getLoggedParameters().get(before + 1));

        analytics.onStop();
        // Stopping the analytics ends the Flurry session.
        assertFalse(FlurryAgent.isSessionActive());
    }
}
