/*
 * Robolectric tests of ThirdVideoActivity, the screen that receives a video path and duration from
 * outside. It shows a preview player, lets the user trim a range with markers, and applies the
 * range as the video live wallpaper. Its loop checkbox, its return from the background, the back
 * key with the ringtone dialog open, and a missing storage permission are covered too. Every
 * MediaPlayer created is recorded in order, so players.get(0) is the preview player created when
 * the screen opens.
 */
package zzf.wallpaper.third;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.VideoClip;
import unnamed.VideoData;
import unnamed.WallpaperConfigHelper;
import zzf.wallpaper.R;
import zzf.wallpaper.picture.UiSteps;
import zzf.wallpaper.service.video.MyVideoWallpaperService;
import zzf.wallpaper.ui.third.ListenerGalleryVideoService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The job of a video from another app: ThirdVideoActivity trims it and applies it. */
@RunWith(RobolectricTestRunner.class)
public class VideoFromOtherAppTest {
    /**
     * Each player created during a test, in creation order; a new list for each test.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void recordPlayers() {
        // The listener is static on ShadowMediaPlayer, so it is set again before each test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /**
     * Reads the video part of the wallpaper config as stored at that moment.
     */
    private static VideoData storedConfig(ThirdVideoScreen screen) {
        return WallpaperConfigHelper.load(screen.app).getVideoData();
    }

    @Test
    public void applyStoresTheRangeAndThePickerAnswerClosesTheScreen() throws Exception {
        ThirdVideoScreen screen = new ThirdVideoScreen(true);
        screen.open();
        // Opening the screen stops ListenerGalleryVideoService, and that stop is the first one
        // recorded.
        Intent stopped = shadowOf(screen.app).getNextStoppedService();
        assertEquals(ListenerGalleryVideoService.class.getName(), stopped.getComponent().getClassName());
        screen.selectMiddleHalf();
        TextView range = screen.activity.findViewById(R.id.range);
        // The middle half of the 2000 ms video is 1000 ms, shown as "00:01".
        assertEquals(screen.app.getString(R.string.selected_Time, "00:01"), range.getText().toString());

        UiSteps.installPicker(UiSteps.CHANGE_LIVE_WALLPAPER);
        screen.click(R.id.action_apply_video);
        // The toast comes through the looper, so awaitToast also lets the apply work finish before
        // the config is read.
        assertEquals(screen.app.getString(R.string.live_wallpaper_now_displaying_selected_video), screen.awaitToast());
        Intent picker = shadowOf(screen.activity).getNextStartedActivityForResult().intent;
        assertEquals(MyVideoWallpaperService.class.getName(), UiSteps.pickedService(picker).getClassName());
        VideoData config = storedConfig(screen);
        assertEquals(1, config.getClips().size());
        VideoClip clip = config.getClips().get(0);
        assertEquals(screen.video.getPath(), clip.getPath());
        // The 10 ms tolerance covers rounding between marker pixels and milliseconds.
        assertEquals(500, clip.getStartTime(), 10);
        assertEquals(1500, clip.getEndTime(), 10);
        assertEquals(1, config.getScalingMode()); // loop off
        assertEquals(0, config.getVolume(), 0); // volume seek bar at 0

        // The picker's answer reaches the screen: the wallpaper is announced and the screen closes.
        shadowOf(screen.activity).receiveResult(picker, Activity.RESULT_OK, null);
        // The first broadcast sent after the answer carries the action "setOK".
        assertEquals("setOK", shadowOf(screen.app).getBroadcastIntents().get(0).getAction());
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    public void loopSwitchTurnsRepeatOnAndOff() throws Exception {
        ThirdVideoScreen screen = new ThirdVideoScreen(true);
        screen.open();
        // Taken before any click, so it is the preview player and not one made by apply.
        MediaPlayer player = players.get(0);

        // On: at the video's end the preview player starts over by itself.
        screen.click(R.id.loop_checkbox);
        // Acts as if the preview reached the video's end.
        shadowOf(player).invokeCompletionListener();
        assertTrue(player.isPlaying());
        assertEquals(0, player.getCurrentPosition());
        screen.click(R.id.action_apply_video);
        // With the loop on, the stored scaling mode is 2; the first test shows 1 with it off.
        assertEquals(2, storedConfig(screen).getScalingMode());

        // Off: it stops there.
        screen.click(R.id.loop_checkbox);
        shadowOf(player).invokeCompletionListener();
        assertFalse(player.isPlaying());
    }

    @Test
    public void comingBackToTheScreenPlaysThePreviewAgain() throws Exception {
        ThirdVideoScreen screen = new ThirdVideoScreen(true);
        screen.open();
        // Sends the screen into the background; the preview must stop.
        screen.controller.pause().stop();
        assertFalse(players.get(0).isPlaying());

        // Back on the screen: playing, and the cursor follows the play position again.
        screen.controller.restart().resume();
        View cursor = screen.activity.findViewById(R.id.cursor_marker);
        float at = cursor.getTranslationX();
        // Advances the main clock by 500 ms, letting the position updates run and move the cursor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(players.get(0).isPlaying());
        assertTrue(cursor.getTranslationX() > at);
    }

    @Test
    public void backLeavesEvenWithTheRingtoneDialogOpen() throws Exception {
        ThirdVideoScreen screen = new ThirdVideoScreen(true);
        screen.open();
        // Opens the ringtone dialog before pressing back.
        screen.click(R.id.action_share);
        screen.click(R.id.action_back);
        assertTrue(screen.activity.isFinishing());
        // Taking the screen through destroy with the dialog shown must not throw.
        screen.controller.pause().stop().destroy();
    }

    @Test
    public void withoutStoragePermissionNothingIsApplied() throws Exception {
        // false grants no storage permission.
        ThirdVideoScreen screen = new ThirdVideoScreen(false);
        screen.open();

        screen.click(R.id.action_apply_video);
        assertTrue(ShadowToast.showedToast(screen.app.getString(R.string.video_permission_storage)));
        assertTrue(storedConfig(screen).getClips().isEmpty());
        screen.click(R.id.action_share);
        // Without the permission, the share action adds no ringtone dialog.
        assertNull(screen.activity.getSupportFragmentManager().findFragmentByTag("RingerDialogFragment"));
    }
}
