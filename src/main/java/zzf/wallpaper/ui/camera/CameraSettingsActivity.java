/*
 * Hands all camera work to CameraController. The TextureView's surface callback opens the preview,
 * and the confirm button either sets the wallpaper or shows the permission rationale.
 * EasyPermissions routes the system's permission answer back into onPermissionsGranted or
 * onPermissionsDenied. On a grant the preview opens if the surface already exists, and the
 * wallpaper is set right away, so no second tap is needed. onDestroy releases the controller.
 */
package zzf.wallpaper.ui.camera;

import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.TextureView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import unnamed.CameraController;

import zzf.wallpaper.R;
import zzf.wallpaper.ui.base.BaseActivity;

/**
 * Previews the back camera and sets the camera live wallpaper; the set button asks for the camera
 * permission first.
 */
public class CameraSettingsActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private CameraController cameraController;
    private TextureView previewView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_settings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraController = new CameraController(this);
        previewView = findViewById(R.id.preview);
        // The preview opens once the view has its surface; without the permission it stays empty.
        previewView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                cameraController.openCamera(previewView);
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                // Returning true tells TextureView to release the SurfaceTexture itself after this
                // callback.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
            }
        });
        findViewById(R.id.confirm_btn).setOnClickListener(v -> {
            if (cameraController.hasCameraPermission()) {
                cameraController.setCameraWallpaper();
            } else {
                cameraController.showPermissionRationale();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions needs this forwarding to call onPermissionsGranted or
        // onPermissionsDenied; without it neither runs.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // If the surface came up before the grant, its callback already ran without the
        // permission, so the preview is opened here. If the surface is not ready,
        // onSurfaceTextureAvailable will open it later.
        if (previewView.isAvailable()) {
            cameraController.openCamera(previewView);
        }
        // Any grant sets the wallpaper, whatever request code it carries.
        cameraController.setCameraWallpaper();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A denial only shows a toast; the preview stays empty and confirm asks again on the next
        // tap.
        Toast.makeText(this, R.string.no_permission, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        // Frees what the controller holds each time the activity is destroyed.
        cameraController.release();
        super.onDestroy();
    }
}
