/*
 * Base class of the save managers. It only holds the view, whose queueEvent reaches the GL thread,
 * and the delegate that hears results; each subclass supplies its own slot storage.
 */
package com.zf.cloudstorage;

import android.opengl.GLSurfaceView;

import java.util.Iterator;
import java.util.Map;

/**
 * A save manager the engine calls: it keeps numbered slots of key-value entries, and tells its
 * delegate on the view's GL thread what happened to them.
 */
public abstract class ZCloudStorage implements CloudStorage {

	final GLSurfaceView view;
	final CloudStorageDelegate delegate;

	public ZCloudStorage(GLSurfaceView view, CloudStorageDelegate delegate) {
		this.view = view;
		this.delegate = delegate;
	}

	public abstract boolean isAvailable();

	public abstract String getMetaData();

	public abstract void resetCloudData();

	public abstract void refresh(int slot);

	/**
	 * Both subclasses here keep slots 0 and 1, and each copies or writes the entries at once
	 * instead of keeping the caller's map.
	 */
	public abstract void backup(Map<String, Object> entries, int slot);

	public abstract Iterator<Map.Entry<String, Object>> restore(int slot);
}
