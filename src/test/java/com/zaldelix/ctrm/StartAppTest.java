/*
 * Launches the app as the launcher would: it takes the launch intent from the package manager,
 * loads the activity class the manifest names, and builds it through setup. Before that, it clears
 * ZActivity's running flag and binds the billing action to an InAppBillingStandIn, so billing
 * finds a service. Other test classes reuse launch. The test here checks the application and
 * activity classes, that every key in SERVICES has a service, that the renderer shares the view's
 * ZJNIManager, and that a second launch finishes at once.
 */
package com.zaldelix.ctrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.InAppBillingStandIn;
import com.velnevio.ZActivity;
import com.velnevio.ZJNIManager;
import com.velnevio.ZView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: launches the app as Android does, from the manifest's launcher, on a device whose
 * Play Store is the billing stand-in, and prints the services ZView registered for the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    /**
     * Every key the view must register. assertNotNull names the first key that is missing.
     */
    static final String[] SERVICES = {
        ZView.LOADER, ZView.URL_LOADER, ZView.EVENT_DISPATCHER, ZView.SOUND_PLAYER, ZView.VIDEO_PLAYER,
        ZView.ACTIVITIES, ZView.SYSTEM_INFO, ZView.PREFERENCES, ZView.SAVE_MANAGER, ZView.ANALYTICS,
        ZView.FONT_GENERATOR_FACTORY, ZView.GAME_NETWORK, ZView.BILLING, ZView.AD_BANNER,
        ZView.AD_INTERSTITIAL, ZView.REVIEW_REQUEST, ZView.PUSH_LOCAL_SCHEDULER, ZView.ADMARVEL,
        ZView.YOUTUBE_SERVICE, ZView.REWARDS,
    };

    public static ActivityController<ZActivity> launch() throws ClassNotFoundException {
        return launch(new Bundle());
    }

    /**
     * Launches the launcher activity that the manifest names, with these extras, on a device with
     * the Play Store, as in a fresh process: the running flag that a game of an earlier test left
     * set is cleared.
     */
    public static ActivityController<ZActivity> launch(Bundle extras) throws ClassNotFoundException {
        // The flag is static and survives between tests in one sandbox. If it were still set, the
        // launched activity would finish as a second instance.
        ReflectionHelpers.setStaticField(ZActivity.class, "instanceRunning", false);
        Application app = RuntimeEnvironment.getApplication();
        // Binding to this action in this package reaches the given service object, so billing's
        // bindService connects without a real store.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), new InAppBillingStandIn(app));
        // putExtras merges the given extras into the launch intent; the empty Bundle from launch()
        // adds nothing.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtras(extras);
        @SuppressWarnings("unchecked")
        Class<ZActivity> launcher = (Class<ZActivity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    @Test
    public void startsTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CTRMApplication);

        ActivityController<ZActivity> controller = launch();
        ZActivity activity = controller.get();
        assertTrue(activity instanceof CTRMActivity);
        ZView view = activity.view;
        ZJNIManager services = ReflectionHelpers.getField(view, "jniManager");
        System.out.println("Started " + activity.getClass().getName() + " with " + view.getClass().getName());
        for (String key : SERVICES) {
            Object service = services.get(key);
            assertNotNull(key, service);
            System.out.println("  " + key + " -> " + service.getClass().getName());
        }
        Object renderer = ReflectionHelpers.getField(view, "renderer");
        // The renderer must hold the same manager instance, so engine calls made from the GL
        // thread see the same services.
        assertSame(services, ReflectionHelpers.getField(renderer, "jniManager"));

        // A second launch while the game runs finishes itself.
        ZActivity second = Robolectric.buildActivity(CTRMActivity.class).create().get();
        assertTrue(second.isFinishing());
        assertEquals(null, second.view);
    }
}
