package zzf.wallpaper.third;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import unnamed.PermissionChecker2;
import zzf.wallpaper.R;
import zzf.wallpaper.picture.UiSteps;
import zzf.wallpaper.ui.third.ThirdVideoActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test steps shared by the tests of the video from another app and the ringtone: a 2 s video with sound (src/test/resources/short_video.mp4) on
 * external storage, opened in ThirdVideoActivity as MediaChangeObserver opens it.
 */
class ThirdVideoScreen {
    static final double DURATION_MS = 2000;
    final Application app = RuntimeEnvironment.getApplication();
    final File video;
    ActivityController<ThirdVideoActivity> controller;
    ThirdVideoActivity activity;

    ThirdVideoScreen(boolean grantPermissions) throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // WallpaperStorage makes its folders only with more than 20 MB free.
        ShadowStatFs.registerStats(storage, 100_000, 100_000, 100_000);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo((int) DURATION_MS, 0));
        if (grantPermissions) {
            shadowOf(app).grantPermissions(PermissionChecker2.permissions);
        }
        video = new File(storage, "DCIM/clip.mp4");
        video.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/short_video.mp4")) {
            Files.copy(in, video.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    ThirdVideoActivity open() {
        Intent intent = new Intent(app, ThirdVideoActivity.class)
                .putExtra("intentPathKey", video.getPath())
                .putExtra("intentDurationKey", DURATION_MS);
        controller = Robolectric.buildActivity(ThirdVideoActivity.class, intent).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Start marker a quarter in, end marker a quarter before the end: 500..1500 ms. */
    void selectMiddleHalf() {
        float track = activity.findViewById(R.id.progress_marker).getWidth();
        UiSteps.drag(activity.findViewById(R.id.start_marker), track / 4);
        UiSteps.drag(activity.findViewById(R.id.end_marker), -track / 4);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Runs the main looper until a toast shows (work on other threads posts it back), at most 10 s. */
    String awaitToast() throws InterruptedException {
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
