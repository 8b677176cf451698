// Stand-in for the Branch deep-linking SDK (an outside service), under the obfuscated name that
// CTRMApplication calls: c(Context) starts the SDK's session for the app. No service is reached;
// it keeps the application it was started with.
package io.branch.referral;

import android.content.Context;

public class h {
    private static h instance;

    private final Context context;

    private h(Context context) {
        this.context = context;
    }

    public static synchronized h c(Context context) {
        if (instance == null) {
            instance = new h(context.getApplicationContext());
        }
        return instance;
    }
}
