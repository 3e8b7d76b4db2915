package zzf.wallpaper.third;

import android.app.Activity;
import android.content.Intent;

import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import unnamed.VideoClip;
import unnamed.VideoData;
import unnamed.VideoDataStore;
import unnamed.WallpaperConfigHelper;
import zzf.wallpaper.R;
import zzf.wallpaper.picture.UiSteps;
import zzf.wallpaper.service.video.MyVideoWallpaperService;
import zzf.wallpaper.ui.keyguard.KeyguardActivity;
import zzf.wallpaper.ui.keyguard.KeyguardService;
import zzf.wallpaper.ui.third.ListenerGalleryVideoService;
import zzf.wallpaper.ui.third.ThirdVideoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: ThirdVideoActivity trims a video from another app and applies it. */
@RunWith(RobolectricTestRunner.class)
public class VideoFromOtherAppTest {

    private static VideoData storedConfig(ThirdVideoScreen screen) {
        return WallpaperConfigHelper.load(screen.app).getLocations();
    }

    private static void assertClip(ThirdVideoScreen screen, VideoClip clip) {
        assertEquals(screen.video.getPath(), clip.getName());
        assertEquals(500, clip.getLatitude(), 10);
        assertEquals(1500, clip.getLongitude(), 10);
    }

    @Test
    public void applyStoresTheRangeAndLockScreenShowsIt() throws Exception {
        ThirdVideoScreen screen = new ThirdVideoScreen(true);
        screen.open();
        Intent stopped = shadowOf(screen.app).getNextStoppedService();
        assertEquals(ListenerGalleryVideoService.class.getName(), stopped.getComponent().getClassName());
        screen.selectMiddleHalf();

        UiSteps.installLivePicker();
        screen.click(R.id.action_apply_video);
        assertEquals(screen.app.getString(R.string.live_wallpaper_now_displaying_selected_video), screen.awaitToast());
        Intent picker = shadowOf(screen.activity).getNextStartedActivityForResult().intent;
        assertEquals(MyVideoWallpaperService.class.getName(), UiSteps.pickedService(picker).getClassName());
        VideoData config = storedConfig(screen);
        assertEquals(1, config.getItems().size());
        assertClip(screen, config.getItems().get(0));
        assertEquals(1, config.getVersion()); // loop off
        assertEquals(0, config.getScale(), 0); // volume seek bar at 0

        screen.click(R.id.action_select_keyguard);
        assertEquals(screen.app.getString(R.string.set_wallpaper_unsupported), screen.awaitToast());
        assertEquals(KeyguardService.class.getName(),
                shadowOf(screen.app).getNextStartedService().getComponent().getClassName());
        assertEquals(KeyguardActivity.class.getName(),
                shadowOf(screen.activity).getNextStartedActivity().getComponent().getClassName());
        assertClip(screen, new VideoDataStore(screen.app).loadVideoData().getItems().get(0));

        // The picker's answer reaches the screen: the wallpaper is announced and the screen closes.
        shadowOf(screen.activity).receiveResult(picker, Activity.RESULT_OK, null);
        assertEquals("setOK", shadowOf(screen.app).getBroadcastIntents().get(0).getAction());
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    public void loopSwitchTurnsRepeatOnAndOff() throws Exception {
        ThirdVideoScreen screen = new ThirdVideoScreen(true);
        ThirdVideoActivity activity = screen.open();
        Field field = ThirdVideoActivity.class.getDeclaredField("player");
        field.setAccessible(true);
        SimpleExoPlayer player = (SimpleExoPlayer) field.get(activity);

        screen.click(R.id.loop_checkbox);
        assertEquals(2, player.getRepeatMode()); // REPEAT_MODE_ALL
        screen.click(R.id.action_apply_video);
        assertEquals(2, storedConfig(screen).getVersion());

        screen.click(R.id.loop_checkbox);
        assertEquals(0, player.getRepeatMode()); // REPEAT_MODE_OFF
    }

    @Test
    public void backLeavesEvenWithTheRingtoneDialogOpen() throws Exception {
        ThirdVideoScreen screen = new ThirdVideoScreen(true);
        screen.open();
        screen.click(R.id.action_share);
        screen.click(R.id.action_back);
        assertTrue(screen.activity.isFinishing());
        screen.controller.pause().stop().destroy();
    }

    @Test
    public void withoutStoragePermissionNothingIsApplied() throws Exception {
        ThirdVideoScreen screen = new ThirdVideoScreen(false);
        screen.open();

        screen.click(R.id.action_apply_video);
        assertTrue(ShadowToast.showedToast(screen.app.getString(R.string.video_permission_storage)));
        assertTrue(storedConfig(screen).getItems().isEmpty());
        screen.click(R.id.action_share);
        assertNull(screen.activity.getSupportFragmentManager().findFragmentByTag("RingerDialogFragment"));
    }
}
