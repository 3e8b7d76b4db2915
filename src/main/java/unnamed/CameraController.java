/*
 * Shows a back camera preview on a TextureView with camera2, and also starts the camera wallpaper
 * and camera permission flows for CameraSettingsActivity. openCamera picks a camera and requests
 * it. The device callback then stores the device, and createPreviewSession builds a repeating
 * preview request with continuous autofocus. Camera and session callbacks run on one background
 * HandlerThread started in the constructor. release closes the session and device and stops that
 * thread.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.Arrays;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

import zzf.wallpaper.R;
import zzf.wallpaper.ui.camera.CameraSettingsActivity;

public class CameraController {

    private TextureView textureView;
    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    private CaptureRequest.Builder requestBuilder;
    private Surface previewSurface;
    /**
     * Started in the constructor and stopped in release; its handler receives the camera and
     * session callbacks.
     */
    private HandlerThread backgroundThread;
    private Handler backgroundHandler;
    private CameraSettingsActivity activity;
    private CameraDeviceCallback deviceCallback;
    /**
     * Not reset between calls, so a later openCamera that finds no back camera keeps the id from
     * an earlier call.
     */
    private String cameraId;

    public CameraController(CameraSettingsActivity activity) {
        this.activity = activity;
        backgroundThread = new HandlerThread("cameraSetThread");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    /**
     * A true result means the open request was made, not that the camera is open; the preview
     * starts later, in onOpened. False is returned for no cameras, no chosen camera, no camera
     * permission or a CameraAccessException.
     */
    public boolean openCamera(TextureView textureView) {
        this.textureView = textureView;
        deviceCallback = new CameraDeviceCallback();
        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] cameraIdList = manager.getCameraIdList();

            if (cameraIdList.length == 0)
                return false;

            // The last back-facing camera wins; if there is none, nothing is opened.
            for (String camera : cameraIdList) {
                CameraCharacteristics cameraCharacteristics = manager.getCameraCharacteristics(camera);
                if (cameraCharacteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK) {
                    cameraId = camera;
                }
            }

            if (cameraId != null && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                // The permission is checked first because CameraManager.openCamera throws a
                // SecurityException without it.
                manager.openCamera(cameraId, deviceCallback, backgroundHandler);
                return true;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void createPreviewSession() {
        // The buffer takes the screen size from Dimens, and TextureView scales it to the view. The
        // view's SurfaceTexture must already be available here.
        textureView.getSurfaceTexture().setDefaultBufferSize(Dimens.screenWidth, Dimens.screenHeight);
        try {
            requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewSurface = new Surface(textureView.getSurfaceTexture());
            requestBuilder.addTarget(previewSurface);

            // The session's only output is the preview surface, which is also the single target
            // added to the request above.
            cameraDevice.createCaptureSession(Arrays.asList(previewSurface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    try {
                        captureSession = session;
                        // Autofocus is set once the session exists, just before the request is
                        // built and repeated; later frames keep using this request.
                        requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                        captureSession.setRepeatingRequest(requestBuilder.build(), null, backgroundHandler);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                    // A failed configuration tears down everything closeSession handles, including
                    // the device.
                    closeSession();
                }
            }, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the session before the device, releases the preview surface and drops the view
     * reference, so openCamera has to be called again.
     */
    private void closeSession() {
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }

        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }

        if (previewSurface != null) {
            previewSurface.release();
            previewSurface = null;
        }

        textureView = null;
    }

    /**
     * Closes only the device and leaves the session and surface fields as they are; the device
     * callbacks use it on disconnect and error.
     */
    private void closeDevice() {
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
    }

    public void release() {
        closeSession();
        if (backgroundThread != null) {
            // Queued callbacks are removed, then the looper quits, which ends the background
            // thread.
            backgroundHandler.removeCallbacksAndMessages(null);
            backgroundThread.getLooper().quit();
        }
    }

    /**
     * Runs on the background handler. On open it stores the device and builds the preview; on
     * disconnect or error it only closes the device.
     */
    class CameraDeviceCallback extends CameraDevice.StateCallback {

        private CameraDeviceCallback() {
        }

        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            cameraDevice = camera;
            createPreviewSession();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            closeDevice();
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            closeDevice();
        }
    }


    /**
     * Clears the current wallpaper and its config, then opens the live
     * wallpaper picker for the camera service (picker type 2).
     */
    public void setCameraWallpaper() {
        WallpaperHelper.clearWallpaper(activity);//清除动态壁纸
        WallpaperConfigHelper.resetConfig(activity);
        WallpaperHelper.openLiveWallpaperPicker(activity, 2);//打开壁纸picker
    }

    public boolean hasCameraPermission() {
        // Checked at call time each time; nothing is cached.
        return EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA);
    }

    public void showPermissionRationale() {
        // 101 is the request code returned with the permission result. The rationale and button
        // texts come from string resources.
        EasyPermissions.requestPermissions(new PermissionRequest.Builder(activity, 101,
                Manifest.permission.CAMERA)
                .setRationale(R.string.dialog_msg_camera_permission).setPositiveButtonText(R.string.grant_permission_camera).build());
    }
}
