/*
 * Robolectric tests for the interstitial service that the RunningGame rule provides, with a shadow
 * that turns ZAdInterstitial's native callbacks into recorded strings. Each test drives loading,
 * showing and closing of the static and video ads on the main looper, then compares the recorded
 * calls, each tagged with the thread it ran on, against an expected order. The helper until idles
 * the looper repeatedly because the ads load on timers, and videoScreen builds the AdMarvel
 * activity that the video ad started so that a back press can close it.
 */
package com.synovan.ads.interstitial;

import static com.synovan.ads.interstitial.ZAdInterstitial.FULLSCREEN_AD_ANY;
import static com.synovan.ads.interstitial.ZAdInterstitial.FULLSCREEN_AD_INTERSTITIAL;
import static com.synovan.ads.interstitial.ZAdInterstitial.FULLSCREEN_AD_VIDEO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.admarvel.android.ads.AdMarvelActivity;
import com.velnevio.AsyncPreferences;
import com.velnevio.ZActivities;
import com.velnevio.ZView;
import com.zaldelix.ctrm.RunningGame;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** The game's interstitials, the static (Vmax) and the video (AdMarvel) ad, as ZView joins them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CycleSwitchInterstitialTest.Engine.class)
public class CycleSwitchInterstitialTest {
    /**
     * Shadow that replaces ZAdInterstitial's native callbacks, so a show or close records a string
     * instead of reaching the engine.
     */
    @Implements(ZAdInterstitial.class)
    public static class Engine {
        /**
         * Callbacks may append from any thread while the test reads the list, so a copy-on-write
         * list keeps those reads free of ConcurrentModificationException.
         */
        static final List<String> calls = new CopyOnWriteArrayList<>();

        static void record(String call) {
            // The suffix is @ui when the callback ran on the main looper's thread and @other
            // otherwise, so tests can assert where each engine call happened.
            calls.add(call + (Looper.getMainLooper().isCurrentThread() ? "@ui" : "@other"));
        }

        @Implementation
        protected void nativeStaticShown() {
            record("staticShown");
        }

        @Implementation
        protected void nativeVideoShown(float length) {
            record("videoShown " + length);
        }

        @Implementation
        protected void nativeResumeGameAfterShow(int kind) {
            record("resume " + kind);
        }
    }

    @Rule
    public final RunningGame game = new RunningGame();
    private ZActivities activities;
    private CycleSwitchInterstitial ads;

    @Before
    public void takeTheServices() {
        VmaxInterstitial.adState = 0; // the Vmax ad is shared by all instances, those of earlier tests too
        activities = game.service(ZView.ACTIVITIES);
        ads = game.service(ZView.AD_INTERSTITIAL);
        // Cleared after the services are taken, so calls made while the game starts are not
        // counted.
        Engine.calls.clear();
    }

    /** Runs the UI thread until the condition holds; the ads load on timers two seconds after a request. */
    private static void until(Callable<Boolean> condition) throws Exception {
        // At most 1000 rounds, each idling the looper and then sleeping 10 ms of real time, which
        // gives the timers about ten seconds to fire.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.call());
    }

    /** Sets the ads up as the engine does and loads both. */
    private void load() throws Exception {
        ads.setup();
        ads.requestNewAd(FULLSCREEN_AD_VIDEO); // the video ad's own first request comes ten seconds after setup
        // Both kinds must report loaded before any test shows them.
        until(() -> ads.isAvailable(FULLSCREEN_AD_INTERSTITIAL) && ads.isAvailable(FULLSCREEN_AD_VIDEO));
    }

    /** Shows the AdMarvel screen that the video ad started, as Android would. */
    private AdMarvelActivity videoScreen() {
        // Idles first, so a start that the ad posted to the main thread has happened.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the intent, so each call builds the screen for the next
        // start that has not yet been taken.
        return Robolectric.buildActivity(AdMarvelActivity.class, shadowOf(game.activity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void bothAdsLoadShowByKindAndTheirClosesReachTheEngine() throws Exception {
        // Two child ads are joined, and the second is the video ad, as the cast to
        // VideoInterstitial in the next test relies on.
        assertEquals(2, ads.size());
        load();

        // show returns true here because load made the static kind available.
        assertTrue(ads.show(FULLSCREEN_AD_INTERSTITIAL, true));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().dismiss(); // the player closes the static ad
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ads.show(FULLSCREEN_AD_VIDEO, true));
        AdMarvelActivity video = videoScreen();
        // Backing out closes the video after a moment on screen, which is why its length is
        // reported as 0.0 below.
        video.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isFinishing());
        // The engine hears of the resume only through this call, which is recorded as resume 0.
        ads.doResumeAfterShow();
        // All three callbacks ran on the UI thread, in the order the ads were closed.
        assertEquals(List.of("staticShown@ui", "videoShown 0.0@ui", "resume 0@ui"), Engine.calls);

        // The enabled switch is read through both the activities service and the activity itself,
        // so disabling through one is seen by the other.
        assertTrue(ZAdInterstitial.isAdEnabled(activities));
        ZAdInterstitial.disableAds(activities);
        assertFalse(ZAdInterstitial.isAdEnabled(activities));
        assertFalse(ZAdInterstitial.isAdEnabled(game.activity));
        ZAdInterstitial.enableAds(activities);
        assertTrue(ZAdInterstitial.isAdEnabled(activities));
    }

    @Test
    public void onlyTheKindAskedForLoadsOrShowsAndAClosedAdIsReplaced() throws Exception {
        ads.setup();
        // The static ad asked for itself at setup: the video ad stays unrequested until asked.
        until(() -> ads.isAvailable(FULLSCREEN_AD_INTERSTITIAL));
        // The video kind was never requested, so it is not available even though setup has run.
        assertFalse(ads.isAvailable(FULLSCREEN_AD_VIDEO));
        // FULLSCREEN_AD_ANY holds as soon as either kind is loaded.
        assertTrue(ads.isAvailable(FULLSCREEN_AD_ANY));
        // Showing what is not loaded fails and asks for it.
        assertFalse(ads.show(FULLSCREEN_AD_VIDEO, true));
        // The failed show requested the video ad, which now loads without another request.
        until(() -> ads.isAvailable(FULLSCREEN_AD_VIDEO));
        // Both show by kind only, never by name.
        assertFalse(ads.showSpecific("admarvel_static, admarvel_video", true));
        // The refused named show started no activity and opened no dialog.
        assertNull(shadowOf(game.activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());

        // A video closed after more than ten seconds on screen counts as watched.
        assertTrue(ads.show(FULLSCREEN_AD_VIDEO, true));
        AdMarvelActivity video = videoScreen();
        // ads.ads is the joined list, and index 1 is the video ad.
        VideoInterstitial videoAd = (VideoInterstitial) ads.ads.get(1);
        // Moving lastShownAt back by 10001 ms makes the close see more than ten seconds on screen,
        // so the length is reported as 100.0 instead of 0.0.
        videoAd.lastShownAt -= 10001;
        video.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the video callback is recorded, because no resume is handed on without
        // doResumeAfterShow.
        assertEquals(List.of("videoShown 100.0@ui"), Engine.calls);
        // The shown video stays unavailable until its replacement loads, while the static ad is
        // still loaded.
        assertFalse(ads.isAvailable(FULLSCREEN_AD_VIDEO));
        assertTrue(ads.isAvailable(FULLSCREEN_AD_INTERSTITIAL));
        until(() -> ads.isAvailable(FULLSCREEN_AD_VIDEO));

        assertTrue(ads.show(FULLSCREEN_AD_INTERSTITIAL, true));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the static ad's dialog empties that kind too, until its replacement request
        // completes.
        assertFalse(ads.isAvailable(FULLSCREEN_AD_INTERSTITIAL));
        until(() -> ads.isAvailable(FULLSCREEN_AD_INTERSTITIAL));
    }

    /** The daily gift, as ZView adds it once it has site ids: a preload waits for the player, who may also ask before one is loaded. */
    @Test
    @Config(qualifiers = "land")
    public void aDailyGiftShowsOnlyWhenAskedForAndItsCloseKeepsLandscape() throws Exception {
        DailyGiftInterstitial gift = dailyGift();
        // The gift is asked to load through the joined service, by its kind.
        ads.requestNewAd(ZAdInterstitial.DAILYGIFT);
        until(() -> gift.isAvailable(ZAdInterstitial.DAILYGIFT));
        // Gives any start that a loaded gift might trigger on its own time to happen, so the null
        // check below can show that none did.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(game.activity).getNextStartedActivity());

        // The gift shows by its name, unlike the static and video ads that were refused by name in
        // the test above.
        assertTrue(ads.showSpecific("admarvel_dailygift", false));
        videoScreen().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The game activity still asks for sensor landscape after the gift's screen closes.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, game.activity.getRequestedOrientation());

        // The used gift asks for no other within ten seconds, so a second one, with nothing loaded, answers with a spinner.
        dailyGift();
        // A fresh gift with nothing loaded still accepts the show.
        assertTrue(ads.showSpecific("admarvel_dailygift", false));
        // peek leaves the started intent in place, and polling is needed because the start comes
        // after a delay.
        until(() -> shadowOf(game.activity).peekNextStartedActivity() != null);
    }

    private DailyGiftInterstitial dailyGift() {
        // Built on the game activity with the CTRM preferences and the system-info service, then
        // set up before it joins the ads.
        DailyGiftInterstitial gift = new DailyGiftInterstitial(game.activity, new AsyncPreferences(game.activity, "CTRM"), game.service(ZView.SYSTEM_INFO));
        gift.setup();
        // Each call appends another child, so the test's second call leaves two gifts in the list.
        ads.add(gift);
        return gift;
    }
}
