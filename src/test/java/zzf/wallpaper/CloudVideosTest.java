/*
 * Runs the cloud tab end to end under Robolectric against a LocalS3Server that serves a copy of
 * the sample bucket from a temporary folder. setUp copies the sample tree, starts the server,
 * points the s3.endpoint property at it and clears S3Manager's static instance, so this test's app
 * builds a manager that reads the new endpoint. It also grants the app's permissions, reports free
 * space, empties the cloud folder and makes every sample report 2000 ms. Each test starts
 * MainActivity through startApp and then polls with waitUntil, because S3 answers come back on
 * other threads. tearDown stops the server, clears the property and resets S3Manager again.
 */
package zzf.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import s3local.LocalS3Server;
import unnamed.PermissionChecker2;
import unnamed.S3Manager;
import unnamed.VideoClip;
import unnamed.VideoData;
import unnamed.VideoProtos;
import unnamed.WallpaperConfigHelper;
import unnamed.WallpaperStorage;
import zzf.wallpaper.picture.UiSteps;
import zzf.wallpaper.service.video.MyVideoWallpaperService;
import zzf.wallpaper.ui.keyguard.KeyguardService;
import zzf.wallpaper.ui.main.MainActivity;

/**
 * The cloud videos job: the cloud tab against the local S3 replacement serving a copy of the sample bucket
 * (stubs/s3local/sample): categories nature (forest, sea) and city (night).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudVideosTest {

    /**
     * A fresh folder per test holds its own copy of the bucket, so objects deleted in one test are
     * still there in the next.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private Application app;
    private LocalS3Server s3;
    /**
     * The videos prefix inside the copied bucket; tests read the expected bytes from it and delete
     * objects in it.
     */
    private File videos;
    /**
     * The app's cloud download folder; a file already here counts as cached.
     */
    private File cloudDir;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        File root = temp.newFolder("s3");
        copy(new File("stubs/s3local/sample"), root);
        videos = new File(root, "videowallpaperbucket/videos");
        s3 = new LocalS3Server(root, 0);
        s3.start();
        // The app's endpoint setting, pointed at this test's replacement.
        System.setProperty("s3.endpoint", s3.getEndpoint());
        // Cleared after the property is set, so the manager made later for this test picks up this
        // server's endpoint.
        resetS3Manager();

        shadowOf(app).grantPermissions(PermissionChecker2.permissions);
        // The device has free space, so the cloud folder is made.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        WallpaperStorage.initCloudDir();
        cloudDir = new File(WallpaperStorage.getCloudDirPath());
        // Files left from an earlier test would count as cached; the second test needs forest.mp4
        // to be the only cached file.
        for (File old : cloudDir.listFiles()) {
            old.delete();
        }
        // The host has no codecs: every sample is 2 s long.
        for (String name : new String[] {"sea", "forest", "night"}) {
            // Durations are keyed by the file's URI in the cloud folder, so they apply to whatever
            // file is saved at that path, whether it was downloaded or cached.
            ShadowMediaMetadataRetriever.addMetadata(
                    DataSource.toDataSource(app, Uri.fromFile(new File(cloudDir, name + ".mp4"))),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        }
        // Any source the media player opens reports 2000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @After
    public void tearDown() throws Exception {
        // The server is stopped first, then the property cleared and S3Manager reset, so the next
        // test starts from nothing.
        s3.stop();
        System.clearProperty("s3.endpoint");
        resetS3Manager();
    }

    @Test
    public void cloudVideoIsListedDownloadedAndAppliedAsWallpaper() throws Exception {
        // The picker is installed first so that Apply has a live wallpaper chooser to start.
        UiSteps.installPicker(UiSteps.CHANGE_LIVE_WALLPAPER);
        startApp();
        RecyclerView categories = main.findViewById(R.id.categories);
        RecyclerView grid = main.findViewById(R.id.videoGrid);
        // The grid first lists all 3 sample videos, and the category list has nature and city.
        waitUntil(() -> grid.getAdapter().getItemCount() == 3 && categories.getAdapter() != null
                && categories.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, categories.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.progressView).getVisibility());

        // A category shows its own videos, without the ones shown before.
        clickCategory(categories, "nature");
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);

        // Sea is second in the nature grid; the byte check below proves that the right object came
        // down.
        View preview = openVideo(grid, 1);
        File sea = new File(cloudDir, "sea.mp4");
        waitUntil(() -> preview.findViewById(R.id.progressView).getVisibility() == View.GONE);
        // The bucket key is category/name/video.mp4, and the downloaded file is saved as name.mp4.
        assertArrayEquals(Files.readAllBytes(new File(videos, "nature/sea/video.mp4").toPath()),
                Files.readAllBytes(sea.toPath()));
        TextView range = preview.findViewById(R.id.durationLabel);
        // The range label is filled in only once the duration is known, so the dragging below uses
        // the real 2000 ms track.
        waitUntil(() -> range.getText().length() > 0);

        // The start marker is dragged a quarter of the track; the play-head stays on the track.
        View track = preview.findViewById(R.id.startHandle);
        // For example, a track 400 px wide gives quarter = 100.
        int quarter = track.getWidth() / 4;
        UiSteps.drag(preview.findViewById(R.id.startMarker), quarter);
        // 300 ms of main-looper time lets the play-head updates run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        float playHead = preview.findViewById(R.id.endHandle).getTranslationX();
        assertTrue(playHead >= quarter && playHead <= track.getWidth());
        // The end marker is dragged a quarter to the left; the preview loops inside the range on one
        // 100 ms tick (message 1845).
        UiSteps.drag(preview.findViewById(R.id.endMarker), -quarter);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // After 2 s of idling there is exactly one tick in the queue, so the tick is replaced as
        // it runs and does not stack up.
        assertEquals(1, UiSteps.queued(1845));

        preview.findViewById(R.id.doApply).performClick();
        VideoClip clip = WallpaperConfigHelper.load(app).getVideoData().getClips().get(0);
        assertEquals(sea.getAbsolutePath(), clip.getPath());
        // With track 400 and quarter 100: start = (int)(100*2000.0/400) = 500 ms, which must match
        // exactly.
        assertEquals((int) (quarter * 2000.0 / track.getWidth()), clip.getStartTime(), 0);
        // With the same numbers, end = 300*2000.0/400 = 1500 ms; the 1 ms tolerance allows for
        // rounding.
        assertEquals((track.getWidth() - quarter) * 2000.0 / track.getWidth(), clip.getEndTime(), 1);
        // The picker opens for the app's video wallpaper, and the screen stays to get its result.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(new ComponentName(app, MyVideoWallpaperService.class), UiSteps.pickedService(request));
        assertFalse(main.isFinishing());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void cachedFileEmptyCategoryAndFailedDownload() throws Exception {
        // An empty prefix still shows up as a third category, but it holds no videos, so the full
        // grid still has 3.
        new File(videos, "empty").mkdirs();
        byte[] cached = Files.readAllBytes(new File(videos, "city/night/video.mp4").toPath());
        // The cached forest.mp4 holds the night bytes. Because those differ from the bucket's
        // forest, the final byte check shows that the cached file was used and not downloaded
        // again.
        Files.write(new File(cloudDir, "forest.mp4").toPath(), cached);
        startApp();
        RecyclerView categories = main.findViewById(R.id.categories);
        RecyclerView grid = main.findViewById(R.id.videoGrid);
        waitUntil(() -> grid.getAdapter().getItemCount() == 3 && categories.getAdapter() != null
                && categories.getAdapter().getItemCount() == 3);

        clickCategory(categories, "empty");
        waitUntil(() -> grid.getAdapter().getItemCount() == 0);

        clickCategory(categories, "nature");
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);
        // On this 2x screen the chosen category's name is 16sp and the others' 14sp, as dimens say.
        layout(categories);
        for (int i = 0; i < categories.getChildCount(); i++) {
            TextView name = categories.getChildAt(i).findViewById(R.id.titleText);
            int size = name.getText().toString().equals("nature") ? R.dimen.text_selected_size : R.dimen.text_size;
            assertEquals(app.getResources().getDimension(size), name.getTextSize(), 0.5f);
        }
        // From here on the bucket can't give these videos: only the cached one can play.
        new File(videos, "nature/forest/video.mp4").delete();
        new File(videos, "nature/sea/video.mp4").delete();

        View failed = openVideo(grid, 1);
        waitUntil(() -> ShadowLog.getLogsForTag("VideoWallpaper").stream()
                .anyMatch(log -> log.msg.equals("download--onFail")));
        // Sea is not cached, so after the failed download its file is missing or empty.
        assertFalse(new File(cloudDir, "sea.mp4").length() > 0);
        // The failed preview closes by itself.
        waitUntil(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 0);
        assertEquals(View.GONE, failed.getVisibility());

        // Forest is cached, so its progress view is already hidden and there is no wait.
        View preview = openVideo(grid, 0);
        assertEquals(View.GONE, preview.findViewById(R.id.progressView).getVisibility());
        TextView range = preview.findViewById(R.id.durationLabel);
        waitUntil(() -> range.getText().length() > 0);
        preview.findViewById(R.id.doSave).performClick();
        // Save writes the keyguard store: a Base64 string of a VideoDataMessage, kept under
        // videoDataKey in the keyguardKey preferences.
        String saved = app.getSharedPreferences("keyguardKey", 0).getString("videoDataKey", null);
        VideoClip clip = new VideoData(VideoProtos.VideoDataMessage.parseFrom(Base64.decode(saved, Base64.DEFAULT)))
                .getClips().get(0);
        assertEquals(new File(cloudDir, "forest.mp4").getAbsolutePath(), clip.getPath());
        // Nothing was trimmed, so the clip ends at the full 2000 ms duration.
        assertEquals(2000, clip.getEndTime(), 0);
        assertArrayEquals(cached, Files.readAllBytes(new File(cloudDir, "forest.mp4").toPath()));
        // and the lock screen is started to show it.
        assertTrue(shadowOf(app).getAllStartedServices().stream()
                .anyMatch(started -> KeyguardService.class.getName().equals(started.getComponent().getClassName())));
    }

    @Test
    public void listShowsTheErrorWhenTheReplacementIsStopped() throws Exception {
        // The server is stopped before the app starts, so the very first list call fails.
        s3.stop();
        startApp();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.cloud_load_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.progressView).getVisibility());
        RecyclerView grid = main.findViewById(R.id.videoGrid);
        assertEquals(0, grid.getAdapter().getItemCount());
        assertFalse(main.isFinishing());
        // The server is started again so that tearDown's stop finds it running, as it does in the
        // other tests.
        s3.start();
    }

    private void startApp() {
        main = UiSteps.startMain();
        // The system runs the services the app starts; the SDK's TransferService is one.
        Intent started;
        // The loop drains every started service. Only TransferService is created and given a start
        // command; the others are dropped.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(TransferService.class.getName())) {
                Robolectric.buildService(TransferService.class, started).create().startCommand(0, 1);
            }
        }
        // The idle runs the main-looper work that the app and the transfer service posted while
        // starting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View openVideo(RecyclerView grid, int position) {
        layout(grid);
        // Layout has to come first; without it the view holder for the position can be null.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View container = main.findViewById(R.id.container);
        // A visible container means the video preview opened.
        assertEquals(View.VISIBLE, container.getVisibility());
        return container;
    }

    private void clickCategory(RecyclerView categories, String name) {
        layout(categories);
        for (int i = 0; i < categories.getAdapter().getItemCount(); i++) {
            View item = categories.findViewHolderForAdapterPosition(i).itemView;
            // The category is matched by its shown title, so the order of categories does not
            // matter.
            if (((TextView) item.findViewById(R.id.titleText)).getText().toString().equals(name)) {
                item.performClick();
                return;
            }
        }
        // Reached only when no title matches; the test fails with the missing name.
        fail("no category " + name);
    }

    private static void layout(RecyclerView view) {
        // A fixed 320 by 2000 px layout binds view holders; 2000 px is tall enough that every item
        // of these short lists gets one.
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 2000);
    }

    /** Runs the main looper until the condition holds; the S3 calls answer from other threads. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 15 s of wall time. Each round advances the main looper 10 ms and then
        // sleeps 10 ms, so background threads get time to post their answers.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** S3Manager starts once per process; each test's app gets a fresh one. */
    private static void resetS3Manager() throws Exception {
        // Reached by reflection, so these field names must match S3Manager's.
        Field instance = S3Manager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Field thread = S3Manager.class.getDeclaredField("handlerThread");
        thread.setAccessible(true);
        Object manager = instance.get(null);
        // The old manager's HandlerThread is quit so its thread does not outlive the test; then
        // the static instance is cleared.
        if (manager != null && thread.get(manager) != null) {
            ((HandlerThread) thread.get(manager)).quit();
        }
        instance.set(null, null);
    }

    private static void copy(File from, File to) throws Exception {
        for (File file : from.listFiles()) {
            File target = new File(to, file.getName());
            if (file.isDirectory()) {
                target.mkdirs();
                copy(file, target);
            } else {
                // Files.copy throws if the target already exists; the fresh temporary folder means
                // it never does here.
                Files.copy(file.toPath(), target.toPath());
            }
        }
    }
}
