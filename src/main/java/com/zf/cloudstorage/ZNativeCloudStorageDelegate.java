/*
 * Holds no Java logic: all three delegate calls are native methods implemented in the engine's
 * library, and the storages make them on the GL thread.
 */
package com.zf.cloudstorage;

import java.util.Iterator;
import java.util.Map;

/**
 * Hands the cloud storage's calls to the engine.
 */
public class ZNativeCloudStorageDelegate implements CloudStorageDelegate {

	@Override
	public native Map<String, Object> resolveConflict(Iterator<Map.Entry<String, Object>> first,
			Iterator<Map.Entry<String, Object>> second);

	@Override
	public native void onDataRefreshed(int slot, boolean ready);

	@Override
	public native void onCloudDataChanged();
}
