package unnamed;

import android.Manifest;
import android.app.Activity;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The storage permissions the app needs to read videos and write wallpapers, asked for at start.
 */
public class PermissionChecker2 {
    public static String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static boolean hasPermission(Activity activity) {
        return EasyPermissions.hasPermissions(activity, permissions);
    }
}
