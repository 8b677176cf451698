// Stand-in for the Android support library's FragmentActivity (served only as an Android archive,
// which Maven puts on no class path). The project uses it as a plain Activity.
package android.support.v4.app;

import android.app.Activity;

/**
 * Unlike the support library's FragmentActivity, this class offers no getSupportFragmentManager
 * and no other fragment support.
 */
public class FragmentActivity extends Activity {
}
