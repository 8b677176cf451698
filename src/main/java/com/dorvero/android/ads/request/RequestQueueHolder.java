/*
 * Holds one Volley request queue per process, as a single-constant enum, for AdRequestManager to
 * use. initialize must run before getRequestQueue is useful, since the queue stays null until
 * then, and later calls leave it as it is.
 */
package com.dorvero.android.ads.request;

import android.content.Context;
import android.net.http.AndroidHttpClient;

import com.dorvero.android.ads.util.AdAssetWriter;
import com.dorvero.android.ads.util.AdUtils;
import com.dorvero.android.ads.util.HeaderBuilder;
import com.dorvero.android.ads.volley.RequestQueue;
import com.dorvero.android.ads.volley.toolbox.BasicNetwork;
import com.dorvero.android.ads.volley.toolbox.DiskBasedCache;
import com.dorvero.android.ads.volley.toolbox.HttpClientStack;
import com.dorvero.android.ads.volley.toolbox.HurlStack;

import java.io.File;

public enum RequestQueueHolder {
	INSTANCE;
	private RequestQueue requestQueue;
	/**
	 * 15 MiB, the size limit for the disk cache.
	 */
	private int maxCacheSize=15 * 1024 * 1024;
	
	public final RequestQueue getRequestQueue(){
		return requestQueue;
	}
	
	public final void initialize(Context context){
		// The null check means the first Context passed in sets up the queue.
		if (requestQueue == null) {
			// HurlStack is used on Gingerbread and later; otherwise an AndroidHttpClient stack
			// carries the SDK user agent.
			BasicNetwork network = new BasicNetwork(AdUtils.isGingerbreadOrLater()
					? new HurlStack()
					: new HttpClientStack(AndroidHttpClient.newInstance(HeaderBuilder.getUserAgent(context))));
			final File rootCache = AdAssetWriter.getCacheDir(context, "vmax_ads");
			DiskBasedCache cache = new DiskBasedCache(rootCache, maxCacheSize);
			requestQueue = new RequestQueue(cache, network);
			// start launches the queue's dispatcher threads, so requests added later run with no
			// further setup.
			requestQueue.start();
		}
	}
}
