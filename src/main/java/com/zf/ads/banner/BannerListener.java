/*
 * Lifecycle a banner host implements: setup, show, hide and a loaded notice.
 */
package com.zf.ads.banner;

public interface BannerListener {
	public void setup();
	public void show();
	public void hide();
	public void bannerLoaded();
}
