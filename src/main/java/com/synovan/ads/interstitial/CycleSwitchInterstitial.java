/*
 * Groups several interstitial providers and sends each call to them in list order: setup reaches
 * every child, availability is true if any child reports it, and a show call stops at the first
 * child that succeeds. The map-based show starts its scan at last, while the other show and
 * showSpecific overloads always scan from the first child.
 */
package com.synovan.ads.interstitial;

import java.util.ArrayList;
import java.util.Map;

public class CycleSwitchInterstitial extends ZAdInterstitial {
	public ArrayList<ZAdInterstitial> ads = new ArrayList<ZAdInterstitial>();

	/**
	 * Index of the child that last showed through show(int, Map); the next such call starts its
	 * scan at that same child.
	 */
	public int last = 0;
	
	public void add(ZAdInterstitial ad) {
		ads.add(ad);
	}
	
	public int size() {
		return ads.size();
	}
	
	@Override
	public void setup() {
		final int len = ads.size();
		for (int i = 0; i < len; i++) {
			ads.get(i).setup();
		}
	}
	
	@Override
	public void setup(Map<String, String> parameters) {
		final int len = ads.size();
		for (int i = 0; i < len; i++) {
			ads.get(i).setup(parameters);
		}
	}
	
	@Override
	public String name() {
		return "CycleSwitcher";
	}
	
	@Override
	public boolean isAvailable(int type) {
		final int len = ads.size();
		for (int i = 0; i < len; i++) {
			if (ads.get(i).isAvailable(type)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * An overload, not an override: it asks only children whose kind equals type exactly and that
	 * have nothing available, so a video-kind child is skipped when type is FULLSCREEN_AD_ANY (3).
	 */
	public void requestNewAd(int type) {
		final int len = ads.size();
		for (int i = 0; i < len; i++) {
			if (ads.get(i).kind == type && !ads.get(i).isAvailable(type)) {
				ads.get(i).requestNewAd();
			}
		}
	}
	
	@Override
	public boolean isAvailable() {
		final int len = ads.size();
		for (int i = 0; i < len; i++) {
			if (ads.get(i).isAvailable()) {
				return true;
			}
		}
		
		return false;
	}
	
	@Override
	public boolean show(int type, boolean isPortrait) {
		for (ZAdInterstitial ad: ads) {
			if (ad.show(type, isPortrait)) {
				return true;
			}
		}
		
		return false;
	}
	
	@Override
	public boolean show(int type, Map<String, String> parameters) {
		final int len = ads.size();
		for (int step = 0; step < len; step++) {
			// With three ads and last = 1 the scan tries 1, 2, 0; an empty list never enters the
			// loop, so the modulo never divides by zero.
			final int i = (last + step) % len;
			if (ads.get(i).show(type, parameters)) {
				last = i;
				return true;
			}
		}
		
		return false;
	}
	
	@Override
	public boolean showSpecific(String adName, boolean isPortrait) {
		// A null adName throws NullPointerException here; "a, b" splits into "a" and " b", which
		// are trimmed below, and names are tried in the order given.
		final String[] names = adName.split(",");
		final int len = names.length;
		for (int i = 0; i < len; i++) {
			final String name = names[i];
			for (ZAdInterstitial ad: ads) {
				// Each child decides whether the name is its own; the base ZAdInterstitial accepts
				// any name.
				if (ad.showSpecific(name.trim(), isPortrait)) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	@Override
	public boolean showSpecific(String adName, Map<String, String> parameters) {
		final String[] names = adName.split(",");
		final int len = names.length;
		for (int i = 0; i < len; i++) {
			final String name = names[i];
			for (ZAdInterstitial ad: ads) {
				if (ad.name().equalsIgnoreCase(name.trim()) && ad.show(FULLSCREEN_AD_ANY, parameters)) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	@Override
	public boolean removeInterstitial(String name) {
		for (ZAdInterstitial ad: ads) {
			if (ad.name().equalsIgnoreCase(name)) {
				// Returning right after the removal ends the for-each before it steps over the
				// changed list; only the first case-insensitive match is removed.
				ads.remove(ad);
				return true;
			}
			
		}
		
		return false;
	}
}
