/*
 * The callback side of ZCloudStorage, which holds one delegate; ZNativeCloudStorageDelegate hands
 * all three calls to the engine.
 */
package com.zf.cloudstorage;

import java.util.Iterator;
import java.util.Map;

/**
 * Hears a cloud storage: settles two versions of a slot, and learns when slots were refreshed or
 * the cloud data changed.
 */
public interface CloudStorageDelegate {

	/**
	 * The returned map becomes the merged snapshot content, so its values must be serializable.
	 */
	Map<String, Object> resolveConflict(Iterator<Map.Entry<String, Object>> first,
			Iterator<Map.Entry<String, Object>> second);

	void onDataRefreshed(int slot, boolean ready);

	void onCloudDataChanged();
}
