/*
 * Base for banner ads: holds the activity, the layout container, the GL surface and the source
 * type, and builds bottom-centered wrap-content layout params. Subclasses report load results
 * through notifyLoaded and notifyFailed, which queue native callbacks onto the GL thread with the
 * source type's ordinal.
 */
package com.zf.ads.banner;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.widget.RelativeLayout;

public abstract class AdBanner
{
	public Activity activity;
	private boolean enabled = true;
	protected GLSurfaceView glSurface;
	public RelativeLayout container;
	protected RelativeLayout.LayoutParams layoutParams;
	
	public AdSourceType sourceType;
	
	public enum AdSourceType{
		UNDEFINED,
		DIRECT,
		NATIVE,
		NETWORK;
		
		/**
		 * Codes 1 to 3 map to DIRECT, NATIVE and NETWORK, matching their ordinals, so
		 * fromCode(t.ordinal()) gives t back; any other code, such as 7, gives UNDEFINED.
		 */
		public static AdSourceType fromCode(int code) {
			AdSourceType type;
			
			switch(code) {
				case 1:
					type = DIRECT;
					break;
				case 2:
					type = NATIVE;
					break;
				case 3:
					type = NETWORK;
					break;
				default:
					type = UNDEFINED;
			}
			
			return type;
		}
	}
	
	protected static native void nativeBannerLoaded(int sourceType);
	public static native void nativeBannerFailed(int sourceType);
	
	public abstract boolean isReady();
	public abstract void show();
	
	public AdBanner(Activity activity, AdSourceType type) {
		this.activity = activity;
		this.sourceType = type;
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT
			);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.ABOVE);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.alignWithParent = true;
	}
	
	public AdSourceType getSourceType(){
		return this.sourceType;
	}
	
	public void setGlSurface(GLSurfaceView glSurface) {
		this.glSurface = glSurface;
	}
	    
	public boolean isEnabled() {
		return this.enabled;
	}
	
	public void setEnabled(boolean enable) {
		this.enabled = enable;
	}
	
	public void onPause() {
	}
	
	public void setContainer(RelativeLayout container) {
		this.container = container;
	}
	
	public void onResume() {
	}
	
	public void onDestroy() {
	}
	
	public void onHide() {
		
	}
	
	public void notifyLoaded() {
		// Without a GL surface the load event is dropped, so setGlSurface has to run before any
		// load is reported.
		if (glSurface != null) {
			glSurface.queueEvent(
					new BannerLoadedRunnable(this)
					);
		}
	}
	
	public void notifyFailed() {
		glSurface.queueEvent(
				new BannerFailedRunnable(this)
				);
	}
}
