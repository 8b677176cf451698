/*
 * Accepts only files whose names end in .dmp, whatever directory they are in.
 */
package com.zf.crashes.hockeyapp;

import java.io.File;
import java.io.FilenameFilter;

final class DumpFileFilter implements FilenameFilter {
	
	@Override
	public boolean accept(File dir, String name) {
		return name.endsWith(".dmp");
	}
}
