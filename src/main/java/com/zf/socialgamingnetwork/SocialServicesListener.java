/*
 * Declares signatures only. Achievements are named by strings and reported as an unlock, an int
 * value or a double percent, and a score is reported with a category string; the remaining methods
 * query state or open screens.
 */
package com.zf.socialgamingnetwork;

/**
 * The game network as the engine calls it: sign-in, achievements, leaderboards and their screens.
 */
public interface SocialServicesListener {

	boolean isPlayerLoggedIn();

	boolean isSignInButtonNeeded();

	void signInButtonPressed();

	void showAchievementsView();

	void showLeaderboardsView();

	void resetAchievements();

	boolean reportAchievementUnlock(String name);

	boolean reportAchievementValue(String name, int value);

	boolean reportAchievementPercent(String name, double percent);

	void reportScoreForCategory(int score, String category);

	int getLockedAchievementsCount();

	boolean isPercentTypeAvailable();

	boolean isIncremental();

	boolean isSyncModeAvailable();

	boolean isNotificationHided();
}
