/*
 * Entry screen that checks the permissions in PermissionChecker2.permissions. If they are all
 * granted, it opens MainActivity at once. Otherwise it shows a permission dialog with request code
 * 100, and the result comes back through onRequestPermissionsResult to the granted or denied
 * callback. Granted opens the main screen; denied closes the app's splash.
 */
package zzf.wallpaper.ui.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.List;

import unnamed.PermissionChecker;
import unnamed.PermissionChecker2;
import unnamed.PermissionDialog;

import zzf.wallpaper.R;
import zzf.wallpaper.ui.base.BaseActivity;
import zzf.wallpaper.ui.main.MainActivity;

public class SplashActivity extends BaseActivity implements PermissionChecker.PermissionCallback {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog's request code 100 is what PermissionChecker.handleResult later receives with
        // the result.
        if (!PermissionChecker.hasPermissions(this, PermissionChecker2.permissions)) {
            PermissionChecker.showPermissionDialog(
                    new PermissionDialog.PermissionDialogBuilder(this, 100, PermissionChecker2.permissions)
                            .setTitle(R.string.permission_act_title)
                            .setMessage(R.string.permission_act_hint)
                            .setPositiveButton(R.string.ok)
                            .build()
            );
        } else {
            openMainActivity();
        }
    }

    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash from the back stack, so back from the main screen does not
        // return here.
        finish();
    }

    @Override
    public void onPermissionGranted(int requestCode, @NonNull List<String> perms) {
        openMainActivity();
    }

    @Override
    public void onPermissionDenied(int requestCode, @NonNull List<String> perms) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionChecker gets the result with this activity as the callback for
        // onPermissionGranted and onPermissionDenied.
        PermissionChecker.handleResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onBackPressed() {
        // Do nothing
    }
}
