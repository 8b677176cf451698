/*
 * Connects the game's native code to Google Play Games sign-in, achievements and leaderboards
 * through a GameServicesHelper. Report and show requests are dropped unless signedIn is set.
 * Report requests resolve the part of their name after the last dot as a string resource, and
 * every accepted request posts a small Runnable to the UI thread. Sign-in changes and achievement
 * updates go back to native code as tasks queued on the GLSurfaceView render thread. Cached
 * achievements live in a list guarded by achievementsLock and are cleared on sign-out.
 */
package com.zf.socialgamingnetwork;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.plus.Plus;
import com.velnevio.ActivityLifecycle;
import com.velnevio.ActivityResultListener;
import com.velnevio.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ZGooglePlayServices implements ActivityLifecycle,
		ActivityResultListener, GameServicesHelper.SignInListener, SocialServicesListener {
	public static String TAG = "ZGooglePlayServices";

	// Request code used to identify the results of the Google Play services
	// activities started from here
	final int RC_REQUEST = 5001;

	Activity mainActivity = null;
	private GLSurfaceView view = null;
	/**
	 * Volatile because sign-in callbacks write it while report and show calls may read it from
	 * another thread; those calls do nothing while it is false.
	 */
	private volatile boolean signedIn = false;
	/**
	 * Set by beginUserInitiatedSignIn and cleared by onSignInSucceeded or onSignInFailed. Button
	 * presses are ignored while it is set, and onStop checks it before arming
	 * skipCancelResolution.
	 */
	private volatile boolean working = false;

	private GameServicesHelper mHelper;

	public ZGooglePlayServices(Activity mainActivity, int clients,
			GLSurfaceView view) {
		this.mainActivity = mainActivity;
		this.view = view;

		mHelper = new GameServicesHelper(mainActivity, clients);

		// Debug logs are enabled only outside release builds.
		mHelper.enableDebugLog(!"release".equals("release"));

		Plus.PlusOptions options = Plus.PlusOptions.builder().build();
		mHelper.setPlusApiOptions(options);

		mHelper.setup(this);

		mHelper.setMaxAutoSignInAttempts(0);
	}

	public ZGooglePlayServices(Activity activity, GLSurfaceView view) {
		this(activity, GameServicesHelper.CLIENT_GAMES, view);
	}

	public void onStart() {
		mHelper.onStart(mainActivity);
	}

	@Override
	public boolean isPlayerLoggedIn() {
		return signedIn;
	}

	@Override
	public void showAchievementsView() {
		if (!signedIn) {
			Logger.error(TAG, "showAchievements error, not signed in");
		} else {
			ShowAchievementsTask task = new ShowAchievementsTask(this);
			mainActivity.runOnUiThread(task);
		}
	}

	@Override
	public void showLeaderboardsView() {
		if (!signedIn) {
			Logger.error(TAG, "showAchievements error, not signed in");
		} else {
			ShowLeaderboardsTask task = new ShowLeaderboardsTask(this);
			mainActivity.runOnUiThread(task);
		}

	}

	@Override
	public void resetAchievements() {
	}

	/**
	 * Returns true once an increment is queued, not when the server accepts it, and false when
	 * signed out or when no string resource matches. For example, "com.game.ach_first" becomes
	 * "ach_first". With no dot, lastIndexOf gives -1, so the whole name is used.
	 */
	@Override
	public boolean reportAchievementValue(String name, int value) {
		boolean result = false;
		if (signedIn) {

			name = name.substring(name.lastIndexOf('.') + 1);

			String actualKey = getStringResourceByName(name);
			if (actualKey.length() == 0) {
				Logger.error(TAG, "Wrong achievement ID, " + name);
			} else {
				IncrementAchievementTask task = new IncrementAchievementTask(
						this, name, actualKey, value);
				mainActivity.runOnUiThread(task);
				result = true;
			}
		}
		return result;
	}

	/**
	 * Keeps at most one cached entry per name: the first entry whose name matches is removed and
	 * the new one is appended, so an updated achievement moves to the end of the list. The
	 * GL-thread notification is queued while the lock is still held.
	 */
	final void updateAchievement(ZAchievement achievement) {

		achievementsLock.lock();
		try {
			int count = achievements.size();
			for (int i = 0; i < count; ++i) {
				if (achievements.get(i).getName().equals(achievement.getName())) {
					// Breaking right after the removal avoids reading past the shrunken list with
					// the old count.
					achievements.remove(i);
					break;
				}
			}
			achievements.add(achievement);
			invokeUpdateAchievement(achievement);

		} finally {
			achievementsLock.unlock();
		}
	}

	@Override
	public boolean reportAchievementPercent(String name, double percent) {

		boolean result = false;
		if (signedIn) {

			name = name.substring(name.lastIndexOf('.') + 1);
			String actualKey = getStringResourceByName(name);
			if (actualKey.length() == 0) {
				Logger.error(TAG, "Wrong achievement ID, " + name);
			} else {
				// The argument order differs from the other tasks: the resolved ID goes in as
				// achievementId and the short name as achievementKey.
				ReportAchievementPercentTask task = new ReportAchievementPercentTask(
						this, actualKey, percent, name);
				mainActivity.runOnUiThread(task);
				result = true;
			}
		}
		return result;
	}

	/**
	 * The category is cut after its last dot, like achievement names. Nothing is returned, and an
	 * unknown leaderboard is only logged with the full category.
	 */
	@Override
	public void reportScoreForCategory(int score, String category) {

		if (signedIn) {
			int lastDot = category.lastIndexOf('.');
			String leaderboardId = getStringResourceByName(category.substring(lastDot + 1));
			if (leaderboardId.length() == 0) {
				Logger.error(TAG, "Wrong leaderboard ID, " + category);
			} else {
				SubmitScoreTask task = new SubmitScoreTask(this, leaderboardId, score);
				mainActivity.runOnUiThread(task);
			}
		}
	}

	/**
	 * Returns -1 when the lock is not acquired within 500 ms, when the wait is interrupted, or
	 * when the cache is empty. Otherwise it counts the entries not unlocked; for example, 5 cached
	 * with 2 unlocked gives 3.
	 */
	@Override
	public int getLockedAchievementsCount() {
		int result = -1;
		try {
			if (achievementsLock.tryLock(500, TimeUnit.MILLISECONDS)) {
				try {
					if (achievements.size() > 0) {
						result = 0;
						for (ZAchievement achievement : achievements) {
							if ((!achievement.isUnlocked())) {
								++result;
							}
						}
					}
				}

				finally {
					achievementsLock.unlock();
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean isPercentTypeAvailable() {
		return false;
	}

	@Override
	public boolean isIncremental() {
		return true;
	}

	@Override
	public boolean isSyncModeAvailable() {
		return false;
	}

	@Override
	public boolean isNotificationHided() {
		return false;
	}

	protected GoogleApiClient getApiClient() {
		return mHelper.getApiClient();
	}

	// Sign-in failed, so we don't have authentication
	@Override
	public void onSignInFailed() {
		Logger.debug(TAG, "onSignInFailed");
		// Both flags drop so the button works again; cached achievements are left untouched,
		// whereas signOut clears them.
		signedIn = false;
		working = false;

		view.queueEvent(new ScorerSignOutTask(this));
	}

	final void loadAchievements(boolean notifyListener) {
		AchievementsLoadCallback loadCallback = new AchievementsLoadCallback(
				this, notifyListener);
		LoadAchievementsTask task = new LoadAchievementsTask(this, loadCallback);
		mainActivity.runOnUiThread(task);
	}

	@Override
	public void onSignInSucceeded() {

		Logger.debug(TAG, "onSignInSucceeded");

		// Achievements reload on every success, but native code hears of the sign-in only when
		// signedIn changes from false to true, so repeated successes notify it once.
		loadAchievements(true);
		working = false;
		if (!signedIn) {
			signedIn = true;
			view.queueEvent(new ScorerSignedInTask(this));
		}
	}

	private void clearAchievementsData() {
		achievementsLock.lock();
		try {
			achievements.clear();

		} finally {
			achievementsLock.unlock();
		}
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

		// Consumes a result code 0 for the sign-in resolution when the activity was stopped during
		// a user-started sign-in. It clears the flag and the helper's expectingResolution, then
		// returns true without passing the result to the helper.
		if (skipCancelResolution && working && requestCode == GameServicesHelper.RC_RESOLVE
				&& resultCode == 0) {
			Logger.info(TAG, "skipCancelResolution");
			skipCancelResolution = false;
			mHelper.expectingResolution = false;
			return true;
		} else if (requestCode == RC_REQUEST
				&& resultCode == 10001) {

			// Result 10001 from a screen started under RC_REQUEST disconnects and clears local
			// state, then tells native code the player signed out.
			mHelper.disconnect();

			signedIn = false;
			clearAchievementsData();

			view.queueEvent(new ScorerSignedOutTask(this));
		} else {
			// check always, even if resultCode isn't ok
			mHelper.onActivityResult(requestCode, resultCode, data);
		}

		return false;
	}

	/**
	 * Armed by onStop while a sign-in is in progress, and cleared by zOnResume or by the branch
	 * that consumes it. Android delivers onActivityResult before onResume, so a result coming back
	 * from the resolution screen still sees it set.
	 */
	private volatile boolean skipCancelResolution = false;

	@Override
	public void zOnDestroy() {
	}

	public void onStop() {
		mHelper.onStop();
		if (working) {
			skipCancelResolution = true;
		}
	}

	@Override
	public void zOnResume() {
		skipCancelResolution = false;
	}

	@Override
	public void zOnPause() {

	}

	private final Map<String, String> nameToId = new HashMap<String, String>();
	final Map<String, String> idToName = Collections.synchronizedMap(new HashMap<String, String>());

	/**
	 * Looks up name as a string resource in the app package. getIdentifier returns 0 when none
	 * exists, and then "" is returned, which every caller treats as an unknown ID. Each hit is
	 * recorded in both maps.
	 */
	private String getStringResourceByName(String name) {
		String packageName = mainActivity.getPackageName();
		int resId = mainActivity.getResources().getIdentifier(name,
				"string", packageName);
		if (resId == 0) {
			return "";
		} else {
			String result = mainActivity.getString(resId);
			nameToId.put(name, result);
			idToName.put(result, name);
			return result;
		}
	}

	@Override
	public boolean isSignInButtonNeeded() {
		return true;
	}

	// Call when the sign-in button is clicked
	@Override
	public void signInButtonPressed() {
		if (working) {
			Logger.debug(TAG, "signInButtonPressed, working");
		} else {
			// if presently signed in, sign out
			if (signedIn) {
				SignOutTask task = new SignOutTask(this);
				mainActivity.runOnUiThread(task);
			} else {
				SignInTask task = new SignInTask(this);
				mainActivity.runOnUiThread(task);
			}
		}
	}

	protected void beginUserInitiatedSignIn() {
		Logger.debug(TAG, "signInButtonPressed, before signIn");
		// Set before the helper call so that a second press during sign-in is ignored.
		working = true;
		mHelper.beginUserInitiatedSignIn();

	}

	/**
	 * Reached from the button, from failed Show tasks and from a failed unlock. If the helper's
	 * sign-out throws, the client is disconnected instead. Either way the player is marked signed
	 * out, the cache is cleared and native code is notified on the GL thread.
	 */
	final void signOut() {
		Logger.debug(TAG, "signInButtonPressed, before signOut");
		try {
			mHelper.signOut();
		} catch (Exception e) {
			Logger.error(TAG, "signOutButtonPressed()", e);
			mHelper.disconnect();
		}

		signedIn = false;
		clearAchievementsData();
		view.queueEvent(new ScorerSignedOutLoggedTask(this));
	}

	public native void nativeScorerSignedIn();

	public native void nativeScorerSignedOut();

	public GameServicesHelper getServicesHelper() {
		return mHelper;
	}

	final void invokeUpdateAchievement(ZAchievement achievement) {
		AchievementUpdateTask task = new AchievementUpdateTask(this,
				achievement);
		view.queueEvent(task);
	}

	public native void nativeUpdateAchievement(ZAchievement achievement);

	@Override
	public boolean reportAchievementUnlock(String name) {

		if (signedIn) {
			name = name.substring(name.lastIndexOf('.') + 1);
			String actualKey = getStringResourceByName(name);
			if (actualKey.length() == 0) {
				Logger.error(TAG, "Wrong achievement ID, " + name);
			} else {
				UnlockAchievementTask task = new UnlockAchievementTask(this,
						actualKey);
				mainActivity.runOnUiThread(task);
				return true;
			}
		}
		return false;
	}

	// user data storage
	final ArrayList<ZAchievement> achievements = new ArrayList<ZAchievement>();
	/**
	 * Guards achievements; updateAchievement and clearAchievementsData take it outright, and
	 * getLockedAchievementsCount takes it with a 500 ms timeout.
	 */
	final java.util.concurrent.locks.Lock achievementsLock = new java.util.concurrent.locks.ReentrantLock();
	final ResultCallback<Achievements.UpdateAchievementResult> loadAchievementsCallback = new AchievementUpdateCallback(
			this);

}
