/*
 * Application class that, before the base onCreate runs, passes AdMarvel a close-button image as
 * bytes under a fixed optional-flag key; on low memory it only logs a warning.
 */
package com.velnevio;

import android.support.multidex.MultiDexApplication;

import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.util.AdMarvelBitmapDrawableUtils;
import com.velnevio.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class ZApplication extends MultiDexApplication {
	
	@Override
	public void onCreate() {
		
		Map<String, String> optionalParamsMap = new HashMap<String,String>();
        optionalParamsMap.put("OCkD4Sjg8bN0h8bDad6gWa5t51Zy5I", 
        AdMarvelBitmapDrawableUtils.convertBitmapTobyteArray(com.nazara.ctrm.free.google.R.drawable.button_close, ZApplication.this));
        AdMarvelUtils.setAdMarvelOptionalFlags(optionalParamsMap);      
		
		super.onCreate();
		
	}
	
	@Override
	public void onLowMemory() {
		Logger.log("ZApplication", "WARNING: MEMORY IS LOW");
	}

}
