// Stand-in for the Vmax ad SDK's set-up (an outside ad service): its placeholder ads need none.
package com.dorvero.android.ads.api;

import android.app.Activity;

public class VmaxSdk {
    public static void init(Activity activity) {
    }
}
