/*
 * Base for interstitial providers, and the shared on/off switch for ads. Ads are switched through
 * a private SharedPreferences file and count as enabled until disableAds has stored false. The
 * instance methods are permissive defaults that subclasses override, and kind is the value that
 * the native resume call and CycleSwitchInterstitial.requestNewAd(int) read.
 */
package com.synovan.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.velnevio.ZActivities;

import java.util.Map;

public class ZAdInterstitial {
	
	public static final int NONE = 0;
	/**
	 * Kinds are bit flags: FULLSCREEN_AD_ANY is 1|2 = 3, and ALL is 0|3|4|8 = 15, which leaves out
	 * SPINTOWIN (16).
	 */
	public static final int FULLSCREEN_AD_INTERSTITIAL = 1 << 0;
	public static final int FULLSCREEN_AD_VIDEO = 1 << 1;
	public static final int FULLSCREEN_AD_ANY = FULLSCREEN_AD_INTERSTITIAL | FULLSCREEN_AD_VIDEO;
	public static final int DAILYGIFT = 1 << 2;
	public static final int SPONSORSHIP = 1 << 3;
	public static final int ALL = NONE | FULLSCREEN_AD_ANY | DAILYGIFT | SPONSORSHIP;
	public static final int SPINTOWIN = 1 << 4;
	
	private static final String AD_PREFS = "ZFRAMEWORK_AD_PREFS";
	private static final String AD_ENABLED = "ad_enabled";
	
	public int kind;
	protected Activity activity;
	
	/**
	 * Preferences come from an instance method on ZActivities here and from its static helper for
	 * a plain Activity below; both use the same file name and private mode.
	 */
	private static SharedPreferences getPreferences(ZActivities activities) {
		return activities.getSharedPreferences(AD_PREFS, Context.MODE_PRIVATE);
	}
	
	private static SharedPreferences getPreferences(Activity activity) {
		return ZActivities.getSharedPreferences(activity, AD_PREFS, Context.MODE_PRIVATE);
	}
	
	public static void disableAds(ZActivities activities) {
		getPreferences(activities).edit()
			.putBoolean(AD_ENABLED, false)
			.apply();
	}
	
	public static void enableAds(ZActivities activities) {
		getPreferences(activities).edit()
			.putBoolean(AD_ENABLED, true)
			.apply();
	}
	
	public static boolean isAdEnabled(ZActivities activities) {
		// Defaults to true, so a fresh install shows ads until disableAds runs.
		return getPreferences(activities).getBoolean(AD_ENABLED, true);
	}
	
	public static boolean isAdEnabled(Activity activity) {
		return getPreferences(activity).getBoolean(AD_ENABLED, true);
	}
	
	public void setup() {
		
	}
	
	public void setup(Map<String,String> parameters) {
		setup();
	}
	
	public String name() {
		return "";
	}
	
	/**
	 * The base answers true for availability and showing and false for removal, so a bare
	 * ZAdInterstitial reports every show as done.
	 */
	public boolean isAvailable(int type) {
		return true;
	}
	
	public boolean isAvailable() {
		return true;
	}
	
	public void requestNewAd() {}
	
	public boolean show(int type, boolean isPortrait) {
		return true;
	}
	
	public boolean show(int type, Map<String,String> parameters) {
		return true;
	}
	
	public boolean showSpecific(String adName, boolean isPortrait) {
		return true;
	}
	
	public boolean showSpecific(String adName, Map<String,String> parameters) {
		return true;
	}
	
	public boolean removeInterstitial(String name) {
		return false;
	}
	
	public void doResumeAfterShow() {
		// Passes this object's kind to native code; it is 0 (NONE) unless something has set it.
		nativeResumeGameAfterShow(kind);
	}
	
	native void nativeResumeGameAfterShow(int kind);
	protected native void nativeInterstitialPressed(int kind);
	protected native void nativeVideoShown(float length);
	protected native void nativeStaticShown();
	protected native void nativeOnDismiss(int kind);
	protected native void nativeOnPresent(int kind);
}
