/*
 * Adds three device checks to the base system info. Each check returns false when its evidence is
 * missing. The checks are whether the installer package name starts with the Play Store prefix,
 * whether the app's single signing certificate hashes to a given value, and whether an su binary
 * exists in any of eight directories.
 */
package com.zaldelix.ctrm;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.velnevio.ZSystemInfo;

import java.io.File;
import java.security.MessageDigest;

public class CTRMSystemInfo extends ZSystemInfo {

	public CTRMSystemInfo(Activity activity) {
		super(activity);
	}
	
	public boolean isInstalledFromStore() {
		PackageManager pm = activity.getPackageManager();
		String str = pm.getInstallerPackageName(activity.getPackageName());
		// A null installer name counts as not installed from the store.
		if (str != null && str.startsWith("com.android.vending")) {
			return true;
		}
		return false;
	}
	
	public boolean isSignatureMatches(String signatureData) {
        String pkgName = activity.getPackageName();
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(
					pkgName, PackageManager.GET_SIGNATURES);
			// With zero or several signing certificates the code skips the comparison and returns
			// false.
			if (info.signatures.length == 1) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(info.signatures[0].toByteArray());
				// Base64.DEFAULT appends a trailing newline, so signatureData must end with one to
				// match. A SHA-1 digest is 20 bytes, which gives 28 Base64 characters plus the
				// newline.
				String signature = Base64.encodeToString(md.digest(), Base64.DEFAULT);
				return signatureData.equals(signature);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public boolean isRooted() {
        String[] paths = { "/sbin/", "/system/bin/", "/system/xbin/",
                "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/",
                "/system/bin/failsafe/", "/data/local/" };
        for (String path : paths) {
            if (new File(path + "su").exists())
                return true;
        }
        return false;
    }
}
