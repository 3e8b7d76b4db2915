package zzf.wallpaper.keyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zzf.wallpaper.picture.UiSteps.drag;
import static zzf.wallpaper.picture.UiSteps.startMain;
import static zzf.wallpaper.video.VideoWallpaperTest.openTrimScreen;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.PermissionChecker2;
import unnamed.VideoClip;
import unnamed.VideoDataStore;
import zzf.wallpaper.R;
import zzf.wallpaper.home.FakeMediaStore;
import zzf.wallpaper.ui.keyguard.KeyguardActivity;
import zzf.wallpaper.ui.keyguard.KeyguardService;
import zzf.wallpaper.ui.third.ThirdVideoActivity;

/** The lock-screen video job: a clip saved for the lock screen plays each time the screen locks. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenVideoTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<MediaPlayer> players = new ArrayList<>();
    private FakeMediaStore media;

    @Before
    public void setUp() {
        media = Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        shadowOf(app).grantPermissions(PermissionChecker2.permissions);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @Test
    public void lockOnTheTrimScreenShowsThatRangeOnTheLockScreen() throws IOException {
        String path = video("clip.mp4", 10000);
        KeyguardService service = lockOnTrimScreen();

        // The showing plays the file from the start marker and loops at the end marker.
        Intent showing = shadowOf(app).getNextStartedActivity();
        assertEquals(KeyguardActivity.class.getName(), showing.getComponent().getClassName());
        MediaPlayer player = show(showing);
        assertEquals(source(path), shadowOf(player).getDataSource());
        assertEquals(2500, player.getCurrentPosition(), 50);
        assertTrue(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertTrue(player.getCurrentPosition() < 2500 + 200);

        // The service stays, and each time the screen goes off it brings the showing up again.
        assertFalse(shadowOf(service).isStoppedBySelf());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(KeyguardActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nothingSavedShowsNothingAndALaterClipReplacesTheEarlierOne() throws IOException {
        // Nothing saved: the service stops, the screen going off starts nothing, the showing closes.
        ServiceController<KeyguardService> idle = Robolectric.buildService(KeyguardService.class).create().startCommand(0, 1);
        assertTrue(shadowOf(idle.get()).isStoppedBySelf());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        KeyguardActivity empty = Robolectric.buildActivity(KeyguardActivity.class).setup().get();
        assertTrue(empty.isFinishing());
        assertTrue(players.isEmpty());

        // "lock" on the trim screen, then the middle half of the other app's video saved from its screen:
        // the later one shows.
        video("clip.mp4", 10000);
        KeyguardService service = lockOnTrimScreen();
        String other = video("other.mp4", 2000);
        Intent intent = new Intent(app, ThirdVideoActivity.class)
                .putExtra("intentPathKey", other).putExtra("intentDurationKey", 2000.0);
        ThirdVideoActivity third = Robolectric.buildActivity(ThirdVideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        float track = third.findViewById(R.id.progress_marker).getWidth();
        drag(third.findViewById(R.id.start_marker), track / 4);
        drag(third.findViewById(R.id.end_marker), -track / 4);
        third.findViewById(R.id.action_select_keyguard).performClick();
        assertEquals(app.getString(R.string.set_wallpaper_unsupported), ShadowToast.getTextOfLatestToast());
        Intent restart = shadowOf(third).getNextStartedService();
        assertEquals(KeyguardService.class.getName(), restart.getComponent().getClassName());
        assertEquals(KeyguardActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
        VideoClip clip = new VideoDataStore(app).loadVideoData().getClips().get(0);
        assertEquals(other, clip.getPath());
        assertEquals(500, clip.getStartTime(), 10);
        assertEquals(1500, clip.getEndTime(), 10);
        service.onStartCommand(restart, 0, 2);

        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = show(shadowOf(app).getNextStartedActivity());
        assertEquals(source(other), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
    }

    /** A video file of that length, registered with the media player and MediaStore. */
    private String video(String name, int durationMs) throws IOException {
        File file = new File(app.getFilesDir(), name);
        file.createNewFile();
        ShadowMediaPlayer.addMediaInfo(source(file.getPath()), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        media.addVideo(file.getPath(), durationMs);
        return file.getPath();
    }

    private DataSource source(String path) {
        return DataSource.toDataSource(app, Uri.fromFile(new File(path)));
    }

    /**
     * From the main screen's gallery tab to the trim screen of the first video; the markers at a quarter and three
     * quarters; "lock". Returns the keyguard service it starts, started as the system does.
     */
    private KeyguardService lockOnTrimScreen() {
        View view = openTrimScreen(startMain());
        int width = view.findViewById(R.id.startHandle).getWidth();
        drag(view.findViewById(R.id.startMarker), width / 4);
        drag(view.findViewById(R.id.endMarker), -width / 4);
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).clearStartedServices();
        view.findViewById(R.id.mw_lock_button).performClick();

        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(KeyguardService.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildService(KeyguardService.class, start).create().startCommand(0, 1).get();
    }

    /** Brings the showing up as the system does, and returns the media player it plays with. */
    private MediaPlayer show(Intent showing) {
        int before = players.size();
        Robolectric.buildActivity(KeyguardActivity.class, showing).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, players.size());
        return players.get(before);
    }
}
