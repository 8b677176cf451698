/*
 * Checks AdMarvelInitializer against the SDK itself. The constructor reads the ads-disabled flag
 * from the stored preferences and initializes the SDK, and zOnDestroy shuts the SDK down again.
 * The flag is stored before the initializer is built because the test expects the constructor to
 * have read it. Both static checks are made right after construction.
 */
package com.zf.ads;

import android.app.Activity;

import com.admarvel.android.ads.AdMarvelUtils;
import com.velnevio.AsyncPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdMarvelInitializerTest {
    @Test
    public void readsAdsDisabledFlagInitializesSdkAndShutsItDownOnDestroy() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AsyncPreferences prefs = new AsyncPreferences(activity, "CTRM");
        prefs.putBoolean("PREFS_AD_DISABLED", true, false);

        AdMarvelInitializer initializer = new AdMarvelInitializer(activity, prefs);
        assertTrue(AdMarvelInitializer.isAdsDisabled());
        assertTrue(AdMarvelInitializer.isInitialized());
        assertTrue(AdMarvelUtils.isInitialized());

        initializer.zOnDestroy();
        assertFalse(AdMarvelUtils.isInitialized());
    }
}
