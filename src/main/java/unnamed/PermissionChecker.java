package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Runtime permissions through EasyPermissions: the check, the dialog that explains and then asks
 * the system, and the result, reported as granted only when every permission was granted.
 */
public class PermissionChecker {

    public static boolean hasPermissions(Context context, String[] permissions) {
        return EasyPermissions.hasPermissions(context, permissions);
    }

    /**
     * Shows the dialog; it can't be cancelled, and its button asks the system for the permissions.
     * The answer arrives in the host's onRequestPermissionsResult.
     */
    public static void showPermissionDialog(PermissionDialog dialog) {
        final PermissionRequest request = dialog.getRequest();
        new AlertDialog.Builder(request.getHelper().getContext())
                .setTitle(dialog.getTitle())
                .setMessage(request.getRationale())
                .setCancelable(false)
                .setPositiveButton(request.getPositiveButtonText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        request.getHelper().directRequestPermissions(request.getRequestCode(), request.getPerms());
                    }
                })
                .show();
    }

    public static void handleResult(int requestCode, String[] permissions, int[] grantResults,
                                    PermissionCallback callback) {
        final List<String> granted = new ArrayList<>();
        final List<String> denied = new ArrayList<>();
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,
                new EasyPermissions.PermissionCallbacks() {
                    @Override
                    public void onPermissionsGranted(int code, @NonNull List<String> perms) {
                        granted.addAll(perms);
                    }

                    @Override
                    public void onPermissionsDenied(int code, @NonNull List<String> perms) {
                        denied.addAll(perms);
                    }

                    @Override
                    public void onRequestPermissionsResult(int code, @NonNull String[] perms, @NonNull int[] results) {
                    }
                });
        // An empty answer (the request was cancelled) counts as a denial.
        if (!denied.isEmpty() || granted.isEmpty()) {
            callback.onPermissionDenied(requestCode, denied);
        } else {
            callback.onPermissionGranted(requestCode, granted);
        }
    }

    public interface PermissionCallback {
        void onPermissionGranted(int requestCode, @NonNull List<String> perms);

        void onPermissionDenied(int requestCode, @NonNull List<String> perms);
    }
}
