/*
 * A static-only helper that reads one boolean preference under the key
 * cloudStorageMigrationFinished; nothing here sets that key.
 */
package com.zf.cloudstorage;

import com.velnevio.AsyncPreferences;

/**
 * Tells whether the saves were moved to the current cloud storage; the preferences keep the flag.
 */
public final class CloudStorageMigrationProxy {

	static final String MIGRATION_FINISHED = "cloudStorageMigrationFinished";

	/**
	 * Private, so the class is never instantiated.
	 */
	private CloudStorageMigrationProxy() {
	}

	public static boolean isMigrationFinished(AsyncPreferences preferences) {
		return preferences.getBoolean(MIGRATION_FINISHED);
	}
}
