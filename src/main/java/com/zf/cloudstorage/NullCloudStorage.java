/*
 * Cloud storage that reports itself unavailable and does nothing: backup, refresh, reset and flush
 * are empty, the metadata is an empty string, and restore yields no entries.
 */
package com.zf.cloudstorage;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class NullCloudStorage extends ZCloudStorage {

	public NullCloudStorage() {

		super(null,null);
	}

	@Override
	public boolean isAvailable() {

		return false;
	}

	@Override
	public String getMetaData() {

		return "";
	}

	@Override
	public void resetCloudData() {

	}

	@Override
	public void refresh(int currentSlot) {

	}

	@Override
	public void backup(Map<String, Object> entries, int slot) {

	}

	@Override
	public Iterator<Map.Entry<String, Object>> restore(int slot) {

		// A new empty map on each call, so a caller restoring any slot iterates over nothing.
		return new TreeMap<String, Object>().entrySet().iterator();
	}

	@Override
	public void flush() {

	}
}
