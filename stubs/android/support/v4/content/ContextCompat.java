// Stand-in for the support library's ContextCompat (served only as an Android archive, which Maven
// puts on no class path): checkSelfPermission(Context, String) checks a permission.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        // A null permission goes straight to checkPermission here, whereas the support library's
        // ContextCompat throws IllegalArgumentException for it first.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
