// Stand-in for the HockeyApp crash-reporting SDK (an outside crash service): its constants.
// loadFromContext(Context) sets the folder FILES_PATH where crash files are kept.
package net.hockeyapp.android;

import android.content.Context;

import java.io.File;

public class Constants {
    /** The folder of the crash files, or null before loadFromContext(Context). */
    public static String FILES_PATH;

    public static void loadFromContext(Context context) {
        File dir = new File(context.getFilesDir(), "crashes");
        dir.mkdirs();
        FILES_PATH = dir.getAbsolutePath();
    }
}
