/*
 * Gives the view a single call into a save manager; ZCloudStorage adds the slot operations.
 */
package com.zf.cloudstorage;

/**
 * A save manager as the view sees it: flush writes what it holds before the app goes away.
 */
public interface CloudStorage {

	void flush();
}
