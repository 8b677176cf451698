// Stand-in for the support library's obfuscated ContextCompat helper class `d` (no release holds
// this name). b(Context, String) checks a permission, as ContextCompat.checkSelfPermission does.
package android.support.v4.app;

import android.content.Context;
import android.os.Process;

public class d {
    public static int b(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
