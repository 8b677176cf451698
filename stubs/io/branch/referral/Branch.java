// Stand-in for the Branch deep-linking SDK (an outside service), as CTRMApplication calls it:
// getAutoInstance(Context) starts the SDK's session for the app. No service is reached; it keeps
// the application it was started with.
package io.branch.referral;

import android.content.Context;

public class Branch {
    private static Branch instance;

    private final Context context;

    private Branch(Context context) {
        this.context = context;
    }

    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch(context.getApplicationContext());
        }
        return instance;
    }
}
