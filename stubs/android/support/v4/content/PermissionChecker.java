// Stand-in for the Android support library's PermissionChecker (the support library cannot be had here): asks the framework whether this process holds a permission.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class PermissionChecker {
    /** Gives PackageManager.PERMISSION_GRANTED or PackageManager.PERMISSION_DENIED. */
    public static int checkSelfPermission(Context context, String permission) {
        // Skips the support library's app-op check, so PERMISSION_DENIED_APP_OP never comes back.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
