/*
 * Test support for the ad tests. Robolectric shadows replace the ad classes' engine callbacks and
 * append each call, tagged with its thread, to the shared calls list. Tests compare that list with
 * expected sequences. Host builds a new activity, layout, GL view and preferences, and clears the
 * list, so each test instance starts with an empty record. glView gives the view a running GL
 * thread, and drainGl waits for that thread to catch up before a test reads the list.
 */
package com.zf.ads.admarvel;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.widget.RelativeLayout;

import com.velnevio.AsyncPreferences;
import com.zf.ads.banner.AdBanner;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import static org.junit.Assert.assertTrue;

/**
 * The engine's side of the ad classes: shadows of their native methods record each call, with
 * "@gl" when it came on a GL thread.
 */
public final class AdEngine {
    /**
     * Copy-on-write because the shadows append from the GL thread while the test thread reads and
     * compares. assertEquals against a List compares element by element.
     */
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    static void record(String call) {
        // GLSurfaceView names its render thread with the GLThread prefix. So a type 1 banner load
        // delivered through the view is recorded as "bannerLoaded 1@gl", and a call made on the
        // test thread ends in "@other".
        calls.add(call + (Thread.currentThread().getName().startsWith("GLThread") ? "@gl" : "@other"));
    }

    /** What ZView hands the ad classes: its activity, layout, GL view and preferences. */
    static final class Host {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final RelativeLayout layout = new RelativeLayout(activity);
        final GLSurfaceView view = glView(activity);
        final AsyncPreferences prefs = new AsyncPreferences(activity, "CTRM");

        Host() {
            // The list is static and outlives each test, so it is cleared here. The test classes
            // build their Host as their first field, before any controller or banner exists.
            calls.clear();
        }
    }

    /** A GL view as ZView is one: with a renderer, so queueEvent runs on its GL thread. */
    static GLSurfaceView glView(Activity activity) {
        GLSurfaceView view = new GLSurfaceView(activity);
        // setRenderer is what starts the view's GL thread. The renderer does nothing because only
        // events queued with queueEvent matter here.
        view.setRenderer(new GLSurfaceView.Renderer() {
            @Override public void onSurfaceCreated(GL10 gl, EGLConfig config) { }
            @Override public void onSurfaceChanged(GL10 gl, int width, int height) { }
            @Override public void onDrawFrame(GL10 gl) { }
        });
        return view;
    }

    /** Returns once the GL thread has run every event queued before. */
    static void drainGl(GLSurfaceView view) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // GL-thread events run in the order they were queued, so once this latch event runs, every
        // earlier one has too. The 10-second wait turns a stuck thread into a failed assertion
        // instead of a hang.
        view.queueEvent(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Implements(AdBanner.class)
    public static class ShadowAdBanner {
        @Implementation
        protected static void nativeBannerLoaded(int sourceType) {
            record("bannerLoaded " + sourceType);
        }

        @Implementation
        public static void nativeBannerFailed(int sourceType) {
            record("bannerFailed " + sourceType);
        }
    }

    @Implements(AdVmaxBanner.class)
    public static class ShadowAdVmaxBanner {
        @Implementation
        protected static void nativeOnActuallyClickAd(boolean directClick) {
            record("actuallyClick " + directClick);
        }

        @Implementation
        protected static void nativeOnClose(int type) {
            record("close " + type);
        }
    }

    @Implements(AdMarvelNativeBanner.class)
    public static class ShadowNativeBanner {
        @Implementation
        public void nativeAdMarvelOfferFetched() {
            record("offerFetched");
        }

        @Implementation
        public void nativeAdMarvelOfferMissing() {
            record("offerMissing");
        }
    }
}
