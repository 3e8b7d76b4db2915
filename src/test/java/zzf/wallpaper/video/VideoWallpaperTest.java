package zzf.wallpaper.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zzf.wallpaper.picture.UiSteps.CHANGE_LIVE_WALLPAPER;
import static zzf.wallpaper.picture.UiSteps.drag;
import static zzf.wallpaper.picture.UiSteps.installPicker;
import static zzf.wallpaper.picture.UiSteps.pickedService;
import static zzf.wallpaper.picture.UiSteps.queued;
import static zzf.wallpaper.picture.UiSteps.startMain;
import static zzf.wallpaper.picture.UiSteps.startWallpaper;
import static zzf.wallpaper.picture.UiSteps.waitForVideos;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.MediaViewModel2;
import unnamed.PermissionChecker2;
import unnamed.ToLauncherDialogFragment;
import unnamed.VideoClip;
import unnamed.VideoData;
import unnamed.VideoTrimFragment;
import unnamed.WallpaperConfigHelper;
import zzf.wallpaper.R;
import zzf.wallpaper.data.Media;
import zzf.wallpaper.home.FakeMediaStore;
import zzf.wallpaper.service.video.MyVideoWallpaperService;
import zzf.wallpaper.ui.control.ControlActivity;
import zzf.wallpaper.ui.main.MainActivity;

/** The local video and control jobs: a trimmed local video as the live wallpaper, and its control screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoWallpaperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<MediaPlayer> players = new ArrayList<>();
    private FakeMediaStore media;
    private String path;

    @Before
    public void setUp() throws IOException {
        media = Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        File file = new File(app.getFilesDir(), "clip.mp4");
        file.createNewFile();
        path = file.getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(file)),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        media.addVideo(path, 10000);
    }

    @Test
    public void aTrimmedRangeAppliedIsWhatTheWallpaperServicePlays() {
        installPicker(CHANGE_LIVE_WALLPAPER);
        MainActivity main = startMain();
        View trim = openTrimScreen(main);

        // Drag the start marker a quarter of the bar to the right and the end marker a quarter left.
        int width = trim.findViewById(R.id.startHandle).getWidth();
        drag(trim.findViewById(R.id.startMarker), width / 4);
        drag(trim.findViewById(R.id.endMarker), -width / 4);
        // Let go at the end marker's time, the preview loops back to the start marker; the play-head
        // stands at that time's place from the next tick, which is queued once (message 1845).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(width / 4f, trim.findViewById(R.id.endHandle).getTranslationX(), 3);
        assertEquals(1, queued(1845));
        ((SeekBar) trim.findViewById(R.id.mw_volume_seekbar)).setProgress(40);
        trim.findViewById(R.id.mw_sound_switch).performClick();
        trim.findViewById(R.id.mw_confirm_button).performClick();

        VideoData stored = WallpaperConfigHelper.load(app).getVideoData();
        VideoClip clip = stored.getClips().get(0);
        assertEquals(path, clip.getPath());
        assertEquals(2500, clip.getStartTime(), 50);
        assertEquals(7500, clip.getEndTime(), 50);
        assertEquals(0.4, stored.getVolume(), 0.001);
        assertEquals(2, stored.getScalingMode());

        // The live-wallpaper picker is asked for this app's service; its result reaches the main screen.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CHANGE_LIVE_WALLPAPER, picker.intent.getAction());
        assertEquals(66, picker.requestCode);
        assertEquals(new ComponentName(app, MyVideoWallpaperService.class), pickedService(picker.intent));
        assertFalse(main.isFinishing());
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, null);
        assertTrue(main.isFinishing());

        // The service plays that file from the start marker, loops at the end marker, at that volume.
        WallpaperService.Engine engine = startWallpaper(MyVideoWallpaperService.class);
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(app, Uri.fromFile(new File(path))), shadowOf(player).getDataSource());
        assertEquals(clip.getStartTime(), player.getCurrentPosition(), 1);
        assertEquals(0.4f, shadowOf(player).getLeftVolume(), 0.001f);
        assertTrue(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (clip.getEndTime() - clip.getStartTime()) + 100));
        assertTrue(player.getCurrentPosition() < clip.getStartTime() + 200);
        assertEquals(2, scalingMode(engine));
    }

    @Test
    public void markersDraggedTogetherLeaveTheScreenResponsive() {
        MainActivity main = startMain();
        View trim = openTrimScreen(main);
        int width = trim.findViewById(R.id.startHandle).getWidth();
        drag(trim.findViewById(R.id.startMarker), width / 2);
        // The end marker's touches are sent without running the looper, which a frozen screen
        // would never hand back; then its tasks are run one by one.
        View end = trim.findViewById(R.id.endMarker);
        long t = SystemClock.uptimeMillis();
        end.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        end.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100 - width / 2, 10, 0));
        end.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100 - width / 2, 10, 0));
        // The preview loops back at once; its next tick waits 100 ms, so the main thread rests.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue(looper.isIdle());
        assertTrue(players.get(players.size() - 1).isPlaying());
    }

    @Test
    public void aVideoPublishedWhileTrimmingCanBeSwipedToAndPlaysOnOneTickLoop() throws IOException {
        MainActivity main = startMain();
        View trim = openTrimScreen(main);
        // A rescan publishes a second video while the trim screen shows; the user swipes to it.
        File second = new File(app.getFilesDir(), "second.mp4");
        second.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(second)),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        MutableLiveData<List<Media>> published = new ViewModelProvider(main).get(MediaViewModel2.class).getMediaList();
        List<Media> videos = new ArrayList<>(published.getValue());
        videos.add(new Media(second.getPath(), 10000, 0, 0, 0, 0));
        published.setValue(videos);
        ((RecyclerView) trim.findViewById(R.id.mw_selector_recycler)).smoothScrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(DataSource.toDataSource(app, Uri.fromFile(second)),
                shadowOf(players.get(players.size() - 1)).getDataSource());
        // The preview's 100 ms position tick (message 1845) is queued once, not once per row shown.
        assertEquals(1, queued(1845));
    }

    @Test
    public void aDoubleTapOpensTheControlScreenWhoseChangesReachThePlayer() {
        MainActivity main = startMain();
        installPicker(CHANGE_LIVE_WALLPAPER);
        openTrimScreen(main).findViewById(R.id.mw_confirm_button).performClick();
        WallpaperService.Engine engine = startWallpaper(MyVideoWallpaperService.class);
        MediaPlayer player = players.get(players.size() - 1);

        // Not visible, or the screen off: paused; visible again, or the screen on: playing.
        engine.onVisibilityChanged(false);
        assertFalse(player.isPlaying());
        engine.onVisibilityChanged(true);
        assertTrue(player.isPlaying());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        engine.onVisibilityChanged(true);
        assertTrue(player.isPlaying());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());

        shadowOf(app).clearNextStartedActivities();
        long t = SystemClock.uptimeMillis();
        for (long at : new long[]{0, 50, 150, 200}) {
            int action = at == 0 || at == 150 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP;
            engine.onTouchEvent(MotionEvent.obtain(t, t + at, action, 100, 100, 0));
        }
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ControlActivity.class.getName(), open.getComponent().getClassName());
        ControlActivity control = Robolectric.buildActivity(ControlActivity.class, open).setup().get();

        // The volume bar moved by the user (the stored volume is 0), the scale switch on.
        SeekBar volume = control.findViewById(R.id.bar_brightness);
        volume.setProgress(35);
        volume.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        control.findViewById(R.id.switch_scale).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(volume.getProgress() / 100f, shadowOf(player).getLeftVolume(), 0.001f);
        assertEquals(2, scalingMode(engine));

        // Power saving on: paused, and neither the screen, the unlock nor visibility resumes it.
        control.findViewById(R.id.switch_power).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        engine.onVisibilityChanged(true);
        assertFalse(player.isPlaying());
        control.findViewById(R.id.switch_power).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
    }

    @Test
    public void applyWithoutPermissionOrPickerAndWhileRunning() throws Exception {
        MainActivity main = startMain();
        View trim = openTrimScreen(main);
        View confirm = trim.findViewById(R.id.mw_confirm_button);
        shadowOf(app).clearNextStartedActivities();

        // No storage permission: nothing stored, no picker, the failure toast.
        shadowOf(app).denyPermissions(PermissionChecker2.permissions);
        confirm.performClick();
        assertTrue(WallpaperConfigHelper.load(app).getVideoData().getClips().isEmpty());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.video_wallpaper_failed)));
        shadowOf(app).grantPermissions(PermissionChecker2.permissions);

        // Neither picker resolves: the config is stored and the launcher dialog shows.
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(path, WallpaperConfigHelper.load(app).getVideoData().getClips().get(0).getPath());
        assertNull(shadowOf(main).getNextStartedActivity());
        boolean dialog = false;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            dialog |= f instanceof ToLauncherDialogFragment;
        }
        assertTrue(dialog);

        // Only the generic chooser resolves: it opens, with the hint.
        installPicker(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        confirm.performClick();
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.live_picker_text)));

        // This wallpaper already runs: the new range is stored and the running player reloads it.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, MyVideoWallpaperService.class));
        startWallpaper(MyVideoWallpaperService.class);
        int before = players.size();
        drag(trim.findViewById(R.id.startMarker), trim.findViewById(R.id.startHandle).getWidth() / 2);
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, players.size());
        MediaPlayer player = players.get(before);
        assertEquals(5000, player.getCurrentPosition(), 50);
        assertTrue(player.isPlaying());
        assertEquals(1, shadowOf(app).getBroadcastIntents().stream().filter(i -> "setOK".equals(i.getAction())).count());
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
    }

    /** The gallery tab, once the home's loader has read MediaStore; a tap on the video opens the trim screen. */
    public static View openTrimScreen(MainActivity main) {
        waitForVideos(main);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) main.findViewById(R.id.media_recycler_view)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment trim = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(trim instanceof VideoTrimFragment);
        return trim.getView();
    }

    /** The video scaling mode of the engine's player (1 fit, 2 crop). */
    private static int scalingMode(WallpaperService.Engine engine) {
        Object wallpaperPlayer = ReflectionHelpers.getField(engine, "player");
        return ReflectionHelpers.getField(ReflectionHelpers.getField(wallpaperPlayer, "player"), "videoScalingMode");
    }
}
