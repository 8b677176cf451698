// Stand-in for the support library's MultiDexApplication: on the platforms this runs on, the
// runtime loads every dex file itself, so it is a plain Application.
package android.support.multidex;

import android.app.Application;

/**
 * Unlike the support library's MultiDexApplication, this class never calls MultiDex.install from
 * attachBaseContext.
 */
public class MultiDexApplication extends Application {
}
