// Stand-in for the HockeyApp crash-reporting SDK (an outside crash service): its constants, under
// the obfuscated name HockeyApp calls. a(Context) sets the folder a where crash files are kept.
package net.hockeyapp.android;

import android.content.Context;

import java.io.File;

public class a_2 {
    /** The folder of the crash files, or null before a(Context). */
    public static String a;

    public static void a(Context context) {
        File dir = new File(context.getFilesDir(), "crashes");
        dir.mkdirs();
        a = dir.getAbsolutePath();
    }
}
