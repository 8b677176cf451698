/*
 * Tests ZGooglePlayServices and its GameServicesHelper: sign-in and sign-out, achievements,
 * scores, the games screens and activity results. Each is judged by what reaches the engine. The
 * shadow replaces the three native callbacks and appends to a shared list. settle idles the main
 * looper, drains the GL thread, then takes and clears what was collected, so each assertion sees
 * only the calls since the previous settle. Achievements.define and Leaderboards.bestScore set up
 * and read the service side.
 */
package com.zf.socialgamingnetwork;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.GamesScreenActivity;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ZGooglePlayServicesTest.ShadowServices.class)
public class ZGooglePlayServicesTest {

	/** Records what reaches the engine. */
	@Implements(ZGooglePlayServices.class)
	public static class ShadowServices {
		/**
		 * Synchronized because callbacks are added on the GL thread while settle copies the list
		 * on the test thread. It is static, so setUp clears it.
		 */
		static final List<String> engine = Collections.synchronizedList(new ArrayList<String>());

		@Implementation
		protected void nativeScorerSignedIn() {
			engine.add("signed in");
		}

		@Implementation
		protected void nativeScorerSignedOut() {
			engine.add("signed out");
		}

		@Implementation
		protected void nativeUpdateAchievement(ZAchievement a) {
			// The expectations show getName without the "com.game." prefix and steps printed as a
			// floating value, for example "achievement_placeholder locked 3.0".
			engine.add(a.getName() + (a.isUnlocked() ? " unlocked " : " locked ") + a.steps);
		}
	}

	private static final String ACHIEVEMENT_ID = "PLACEHOLDER_ACHIEVEMENT_ID";
	private static final String ACHIEVEMENT = "com.game.achievement_placeholder";
	private static final String LEADERBOARD = "com.game.leaderboard_placeholder";

	private Activity activity;
	private GLSurfaceView view;
	private ZGooglePlayServices services;
	private GameServicesHelper helper;

	@Before
	public void setUp() {
		ShadowServices.engine.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = GlViews.create(activity);
		services = new ZGooglePlayServices(activity, 7, view);
		helper = services.getServicesHelper();
	}

	/** Runs what the main looper and the GL thread hold; gives what reached the engine. */
	private List<String> settle() throws InterruptedException {
		// The main looper runs first and the GL thread second, so GL events queued while the
		// looper ran are also waited for.
		shadowOf(Looper.getMainLooper()).idle();
		GlViews.drain(view);
		// The list is copied before clearing, so later callbacks cannot change what is returned.
		List<String> seen = new ArrayList<String>(ShadowServices.engine);
		ShadowServices.engine.clear();
		return seen;
	}

	private void signIn() throws InterruptedException {
		services.signInButtonPressed();
		assertEquals(asList("signed in"), settle());
	}

	private void failConnection() {
		PendingIntent chooser = PendingIntent.getActivity(activity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
		// A failed connection carrying a PendingIntent is expected to start that intent for a
		// result with RC_RESOLVE and to set expectingResolution. The two activity-result tests
		// build on this state.
		helper.onConnectionFailed(new ConnectionResult(4, chooser));
		assertEquals(GameServicesHelper.RC_RESOLVE, shadowOf(activity).getLastIntentSenderRequest().requestCode);
		assertTrue(helper.expectingResolution);
	}

	@Test
	public void signInButtonSignsInAndOut() throws Exception {
		// One standard achievement is defined before sign-in. getLockedAchievementsCount counts it
		// once signed in and gives -1 once signed out.
		Achievements.define(ACHIEVEMENT_ID, Achievement.TYPE_STANDARD, 0);
		signIn();
		assertTrue(services.isPlayerLoggedIn());
		assertEquals(1, services.getLockedAchievementsCount());
		assertTrue(services.reportAchievementUnlock(ACHIEVEMENT));
		assertEquals(asList("achievement_placeholder unlocked 0.0"), settle());

		services.signInButtonPressed();
		assertEquals(asList("signed out"), settle());
		assertFalse(services.isPlayerLoggedIn());
		assertEquals(-1, services.getLockedAchievementsCount());

		services.signInButtonPressed();
		// Signing back in replays the unlocked achievement to the engine right after "signed in".
		assertEquals(asList("signed in", "achievement_placeholder unlocked 0.0"), settle());
	}

	@Test
	public void achievementsReachTheServiceAndComeBack() throws Exception {
		Achievements.define(ACHIEVEMENT_ID, Achievement.TYPE_INCREMENTAL, 10);
		signIn();
		// 3 of 10 steps reaches the engine as "locked 3.0", which is the 30 percent the next
		// report starts from.
		assertTrue(services.reportAchievementValue(ACHIEVEMENT, 3));
		assertEquals(asList("achievement_placeholder locked 3.0"), settle());
		// From 30 to 75 percent of 10 steps: round(4.5) = 5 steps more.
		assertTrue(services.reportAchievementPercent(ACHIEVEMENT, 75));
		assertEquals(asList("achievement_placeholder locked 8.0"), settle());
		assertEquals(1, services.getLockedAchievementsCount());
		// Unlocking an incremental achievement fills its steps: 8.0 becomes 10.0, and the locked
		// count drops from 1 to 0.
		assertTrue(services.reportAchievementUnlock(ACHIEVEMENT));
		assertEquals(asList("achievement_placeholder unlocked 10.0"), settle());
		assertEquals(0, services.getLockedAchievementsCount());

		// An unmapped name is refused by all three report methods, which return false and send
		// nothing.
		assertFalse(services.reportAchievementUnlock("com.game.unknown"));
		assertFalse(services.reportAchievementValue("com.game.unknown", 1));
		assertFalse(services.reportAchievementPercent("com.game.unknown", 50));
		assertEquals(emptyList(), settle());
	}

	@Test
	public void percentRules() throws Exception {
		Achievements.define(ACHIEVEMENT_ID, Achievement.TYPE_STANDARD, 0);
		signIn();
		// A standard achievement unlocks at 100 percent only; once unlocked, only the cached copy
		// is renewed.
		assertTrue(services.reportAchievementPercent(ACHIEVEMENT, 99));
		assertEquals(emptyList(), settle());
		assertTrue(services.reportAchievementPercent(ACHIEVEMENT, 100));
		assertEquals(asList("achievement_placeholder unlocked 0.0"), settle());
		// The repeated 100 is expected as steps 1.0 where the first unlock showed 0.0.
		assertTrue(services.reportAchievementPercent(ACHIEVEMENT, 100));
		assertEquals(asList("achievement_placeholder unlocked 1.0"), settle());

		// An incremental one already at the percent asked is renewed from the cache; less than
		// half a step more sends nothing.
		Achievements.define(ACHIEVEMENT_ID, Achievement.TYPE_INCREMENTAL, 10);
		// The same id is redefined as incremental with 10 steps while the player stays signed in.
		services.reportAchievementValue(ACHIEVEMENT, 4);
		assertEquals(asList("achievement_placeholder locked 4.0"), settle());
		assertTrue(services.reportAchievementPercent(ACHIEVEMENT, 40));
		assertEquals(asList("achievement_placeholder locked 4.0"), settle());
		// 44 percent of 10 steps is 4.4, only 0.4 above the 4 reached. That rounds to no extra
		// step, so nothing is sent, though the call still returns true.
		assertTrue(services.reportAchievementPercent(ACHIEVEMENT, 44));
		assertEquals(emptyList(), settle());
	}

	@Test
	public void scoresAndScreensNeedASignedInPlayer() throws Exception {
		ShadowActivity shadow = shadowOf(activity);
		// Before sign-in the score is not posted, the best score stays null, and neither screen
		// starts an activity.
		services.reportScoreForCategory(150, LEADERBOARD);
		services.showAchievementsView();
		services.showLeaderboardsView();
		assertNull(Leaderboards.bestScore("PLACEHOLDER_LEADERBOARD_ID"));
		assertNull(shadow.getNextStartedActivityForResult());

		signIn();
		// After sign-in, 150 becomes the best score for the id the leaderboard name maps to.
		services.reportScoreForCategory(150, LEADERBOARD);
		assertEquals(Long.valueOf(150), Leaderboards.bestScore("PLACEHOLDER_LEADERBOARD_ID"));
		services.showAchievementsView();
		assertShown(shadow, "Achievements");
		services.showLeaderboardsView();
		assertShown(shadow, "Leaderboards");
	}

	private static void assertShown(ShadowActivity shadow, String title) {
		ShadowActivity.IntentForResult shown = shadow.getNextStartedActivityForResult();
		// Both screens are started for result with 5001, the request code activityResults later
		// answers with 10001.
		assertEquals(5001, shown.requestCode);
		assertEquals(GamesScreenActivity.class.getName(), shown.intent.getComponent().getClassName());
		assertEquals(title, shown.intent.getStringExtra("title"));
	}

	@Test
	public void aCallOnALostConnectionSignsOut() throws Exception {
		signIn();
		// The connection is dropped under the service. The next call finds it lost, signs the
		// player out and starts no screen.
		helper.disconnect();
		services.showLeaderboardsView();
		assertEquals(asList("signed out"), settle());
		assertFalse(services.isPlayerLoggedIn());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void activityResults() throws Exception {
		services.signInButtonPressed();
		failConnection();
		// The account chooser covers the game: a cancel after onStop is swallowed.
		services.onStop();
		// The return is true for this swallowed cancel, and expectingResolution is cleared with
		// nothing sent to the engine.
		assertTrue(services.onActivityResult(9001, Activity.RESULT_CANCELED, null));
		assertFalse(helper.expectingResolution);
		assertEquals(emptyList(), settle());

		// The next result reaches the helper, which connects.
		assertFalse(services.onActivityResult(9001, Activity.RESULT_OK, null));
		assertEquals(asList("signed in"), settle());

		// 10001 from a games screen: the player signed out there.
		assertFalse(services.onActivityResult(5001, 10001, null));
		assertEquals(asList("signed out"), settle());
		assertFalse(services.isPlayerLoggedIn());
		// After the sign-out from the games screen, onStart does not reconnect.
		services.onStart();
		settle();
		assertFalse(helper.getApiClient().isConnected());
	}

	@Test
	public void aDeclinedSignInFailsAndIsNotRetriedOnStart() throws Exception {
		services.signInButtonPressed();
		services.onStop();
		services.zOnResume();
		failConnection();
		// With zOnResume between onStop and the failure, this cancel returns false and reaches the
		// engine as "signed out", unlike the swallowed one in activityResults.
		assertFalse(services.onActivityResult(9001, Activity.RESULT_CANCELED, null));
		assertEquals(asList("signed out"), settle());
		assertFalse(services.isPlayerLoggedIn());

		// onStart does not reconnect the declined player, yet the button can still sign in.
		services.onStart();
		assertEquals(emptyList(), settle());
		assertFalse(helper.getApiClient().isConnected());
		signIn();
	}

	@Test
	public void startReconnectsOnlyAPlayerWhoSignedIn() throws Exception {
		// With no earlier sign-in, onStart leaves the client disconnected.
		services.onStart();
		settle();
		assertFalse(helper.getApiClient().isConnected());

		signIn();
		// onStop disconnects a signed-in player, and onStart reconnects without a second "signed
		// in" reaching the engine.
		services.onStop();
		assertFalse(helper.getApiClient().isConnected());
		services.onStart();
		assertEquals(emptyList(), settle());
		assertTrue(helper.getApiClient().isConnected());

		// After the button signs the player out, a stop and start cycle does not reconnect.
		services.signInButtonPressed();
		assertEquals(asList("signed out"), settle());
		services.onStop();
		services.onStart();
		settle();
		assertFalse(helper.getApiClient().isConnected());
	}
}
