package zzf.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.HandlerThread;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import zzf.wallpaper.picture.UiSteps;
import zzf.wallpaper.service.camera.CameraService;
import zzf.wallpaper.ui.camera.CameraSettingsActivity;

/** The camera wallpaper job: the camera settings screen and the camera live wallpaper service. */
@RunWith(RobolectricTestRunner.class)
public class CameraWallpaperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void addCamera(String id, int facing) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera(id, characteristics);
    }

    /** Drawer -> menuLive -> the camera settings screen. */
    private CameraSettingsActivity openSettings() {
        UiSteps.installPicker(UiSteps.CHANGE_LIVE_WALLPAPER);
        return UiSteps.openFromDrawer(R.id.menuLive, CameraSettingsActivity.class);
    }

    @Test
    public void grantedSetOpensThePickerForTheCameraServiceWhichStreamsTheBackCamera() {
        addCamera("1", CameraCharacteristics.LENS_FACING_FRONT);
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK);
        CameraSettingsActivity settings = openSettings();
        showPreview(settings);

        // Set asks for the camera permission; once granted, the preview streams the back camera
        // and the picker is asked for the camera service.
        settings.findViewById(R.id.confirm_btn).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(settings).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        settings.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Object controller = ReflectionHelpers.getField(settings, "cameraController");
        assertStreams(controller, "backgroundThread");

        Intent picker = shadowOf(settings).getNextStartedActivity();
        assertEquals(UiSteps.CHANGE_LIVE_WALLPAPER, picker.getAction());
        assertEquals(new ComponentName(app, CameraService.class), UiSteps.pickedService(picker));

        // The service's engine streams the back camera into its surface and lets it go with it.
        SurfaceHolder holder = new SurfaceView(app).getHolder();
        WallpaperService.Engine engine = UiSteps.show(Robolectric.setupService(CameraService.class).onCreateEngine(), holder);
        Object renderer = ReflectionHelpers.getField(engine, "renderer");
        assertStreams(renderer, "cameraThread");

        engine.onSurfaceDestroyed(holder);
        assertNull(ReflectionHelpers.getField(renderer, "cameraDevice"));
        assertNull(ReflectionHelpers.getField(renderer, "captureSession"));
    }

    /** The settings screen's preview view gets its surface. */
    private static void showPreview(CameraSettingsActivity settings) {
        TextureView preview = settings.findViewById(R.id.preview);
        SurfaceTexture texture = new SurfaceTexture(false);
        preview.setSurfaceTexture(texture);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 320, 480);
    }

    /** The camera opened by this owner on its thread is the back one, with a preview session. */
    private static void assertStreams(Object owner, String threadField) {
        HandlerThread thread = ReflectionHelpers.getField(owner, threadField);
        shadowOf(thread.getLooper()).idle();
        shadowOf(thread.getLooper()).idle();
        CameraDevice device = ReflectionHelpers.getField(owner, "cameraDevice");
        assertEquals("0", device.getId());
        assertNotNull(ReflectionHelpers.<CameraCaptureSession>getField(owner, "captureSession"));
    }

    @Test
    public void deniedPermissionOrNoCameraOpensNothing() {
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK);
        CameraSettingsActivity settings = openSettings();
        // Without the permission, set asks for it; a denial toasts and opens no picker.
        settings.findViewById(R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(settings).getNextStartedActivity().getAction());
        settings.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());

        // The wallpaper service without the permission, or on a device with no camera, opens none.
        CameraService service = Robolectric.setupService(CameraService.class);
        unnamed.CameraService renderer = new unnamed.CameraService(service);
        SurfaceHolder holder = new SurfaceView(app).getHolder();
        assertFalse(renderer.startCamera(holder.getSurface()));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).removeCamera("0");
        assertFalse(renderer.startCamera(holder.getSurface()));
        addCamera("1", CameraCharacteristics.LENS_FACING_FRONT);
        renderer = new unnamed.CameraService(service);
        assertFalse(renderer.startCamera(holder.getSurface())); // a front camera only
        renderer.stop();

        // Nor does the settings preview with a front camera only.
        settings = openSettings();
        showPreview(settings);
        Object controller = ReflectionHelpers.getField(settings, "cameraController");
        shadowOf(ReflectionHelpers.<HandlerThread>getField(controller, "backgroundThread").getLooper()).idle();
        assertNull(ReflectionHelpers.getField(controller, "cameraDevice"));
    }
}
