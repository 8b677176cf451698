/*
 * Queued on the GL render thread by invokeUpdateAchievement, it passes one cached achievement to
 * native code.
 */
package com.zf.socialgamingnetwork;

class AchievementUpdateTask implements Runnable {
	
	AchievementUpdateTask(ZGooglePlayServices services, ZAchievement achievement) {
		this.services = services;
		this.achievement = achievement;
	}
	final ZGooglePlayServices services;
	final ZAchievement achievement;
	@Override
	public void run() {
	
			services.nativeUpdateAchievement(achievement);
	
	}
}
