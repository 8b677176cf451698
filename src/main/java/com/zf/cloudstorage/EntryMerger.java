package com.zf.cloudstorage;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * A delegate whose refresh and change callbacks do nothing.
 */
public class EntryMerger implements CloudStorageDelegate {

	@Override
	public Map<String, Object> resolveConflict(Iterator<Map.Entry<String, Object>> first,
			Iterator<Map.Entry<String, Object>> second) {

		Map<String, Object> newData = new TreeMap<String, Object>();

		// Keys found only in first are lost. If a key repeats, the later value wins. A null key makes
		// put throw NullPointerException.

		//Only the entries of the second state are kept
		while(second.hasNext()) {
			Map.Entry<String, Object> kv = second.next();
			newData.put(kv.getKey(), kv.getValue());
		}
		return newData;
	}

	@Override
	public void onDataRefreshed(int slot, boolean ready) {

	}

	@Override
	public void onCloudDataChanged() {

	}
}
