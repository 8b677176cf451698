/*
 * No-op BannerListener whose only action forwards a loaded banner to native code.
 */
package com.zf.ads.banner;

public class ZAbstractAdBanner implements BannerListener {
	protected native void nativeBannerLoaded();

	@Override
	public void setup() {
		
	}
	
	@Override
	public void show() {
		
	}
	
	@Override
	public void hide() {
		
	}
	
	@Override
	public void bannerLoaded() {
		nativeBannerLoaded();
	}
}
