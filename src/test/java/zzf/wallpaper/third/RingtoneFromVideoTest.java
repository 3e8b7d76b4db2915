/*
 * Robolectric tests of making a ringtone from the trimmed video. The share action opens
 * RingerDialogFragment, and its confirm button starts the audio cut. The result must be one audio
 * file of the selected range, one MediaStore row, and default sounds set only where the switches
 * say. Each test opens a fresh ThirdVideoScreen with permissions granted, over a fake media store.
 * Results arrive from other threads, so each test waits on the toast before checking files, rows
 * and settings.
 */
package zzf.wallpaper.third;

import android.content.ContentValues;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import unnamed.RingerDialogFragment;
import unnamed.WallpaperStorage;
import zzf.wallpaper.R;
import zzf.wallpaper.home.FakeMediaStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The ringtone job: "action_share" -> RingerDialogFragment -> AudioEncoder -> RingtoneSetter. */
@RunWith(RobolectricTestRunner.class)
public class RingtoneFromVideoTest {
    private ThirdVideoScreen screen;
    private FakeMediaStore mediaStore;

    @Before
    public void setUp() throws Exception {
        // true grants the storage permissions, so the dialog and the cut are allowed.
        screen = new ThirdVideoScreen(true);
        // The fake store is registered before the screen opens, so the app's inserts and queries
        // reach its rows.
        mediaStore = Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        screen.open();
    }

    /**
     * Returns null when no fragment with that tag was added; a cast of null does not throw.
     */
    private RingerDialogFragment openDialog() {
        screen.click(R.id.action_share);
        return (RingerDialogFragment) screen.activity.getSupportFragmentManager()
                .findFragmentByTag("RingerDialogFragment");
    }

    /**
     * Reads the default for one sound type from the system settings, or null when none is set.
     */
    private Uri defaultUri(int type) {
        return RingtoneManager.getActualDefaultRingtoneUri(screen.app, type);
    }

    @Test
    public void confirmCutsTheRangeAndSetsItAsTheRingtone() throws Exception {
        screen.selectMiddleHalf();
        RingerDialogFragment dialog = openDialog();
        // This click does not go through screen.click, so no looper runs and the loading view can
        // be seen before the work ends.
        dialog.getDialog().findViewById(R.id.confirm_btn).performClick();
        View loading = screen.activity.findViewById(R.id.loading_view);
        assertEquals(View.VISIBLE, loading.getVisibility());

        // awaitToast runs the main looper until the background result posts its toast.
        assertEquals(screen.app.getString(R.string.apply_ringtone_success), screen.awaitToast());
        assertEquals(View.GONE, loading.getVisibility());
        assertFalse(dialog.isAdded());
        // One file in the audio folder holding the sound of 500..1500 ms (AAC frames of 23 ms).
        File[] audio = new File(WallpaperStorage.getAudioDirPath()).listFiles();
        assertEquals(1, audio.length);
        // The output is parsed with mp4parser to check its tracks and real duration.
        Movie cut = MovieCreator.build(audio[0].getPath());
        assertEquals(1, cut.getTracks().size());
        Track track = cut.getTracks().get(0);
        // "soun" is the MP4 handler type of an audio track, so the video track was dropped.
        assertEquals("soun", track.getHandler());
        // Duration divided by timescale gives seconds. The 1000 ms range is cut on whole AAC
        // frames of about 23 ms, so each end can move by up to one frame; 0.06 s covers about two.
        assertEquals(1.0, (double) track.getDuration() / track.getTrackMetaData().getTimescale(), 0.06);
        // MediaStore has it, and the default ringtone (only that sound, as the switches say) is it.
        assertEquals(1, mediaStore.rows.size());
        ContentValues row = mediaStore.rows.get(0);
        assertEquals(audio[0].getPath(), row.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        Uri ringtone = defaultUri(RingtoneManager.TYPE_RINGTONE);
        assertEquals(audio[0].getPath(), queryPath(ringtone));
        // The switches' defaults set only the ringtone, so the notification and alarm settings
        // stay empty.
        assertNull(defaultUri(RingtoneManager.TYPE_NOTIFICATION));
        assertNull(defaultUri(RingtoneManager.TYPE_ALARM));
    }

    /**
     * Reads the DATA column of the first row the URI returns. The cursor is expected to be
     * non-null and hold a row.
     */
    private String queryPath(Uri uri) {
        try (android.database.Cursor c = screen.app.getContentResolver().query(uri, null, null, null, null)) {
            c.moveToFirst();
            return c.getString(c.getColumnIndex(MediaStore.MediaColumns.DATA));
        }
    }

    @Test
    public void eachSwitchChoosesItsSound() throws Exception {
        RingerDialogFragment dialog = openDialog();
        View sheet = dialog.getDialog().getWindow().getDecorView();
        // Each click flips a switch from its default, which the first test shows as ringtone on
        // and the other two off.
        sheet.findViewById(R.id.sound_switch).performClick();   // ringtone off
        sheet.findViewById(R.id.vibrate_switch).performClick(); // notification on
        sheet.findViewById(R.id.loop_switch).performClick();    // alarm on
        sheet.findViewById(R.id.confirm_btn).performClick();

        assertEquals(screen.app.getString(R.string.apply_ringtone_success), screen.awaitToast());
        ContentValues row = mediaStore.rows.get(0);
        assertFalse(row.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_NOTIFICATION));
        assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
        assertNull(defaultUri(RingtoneManager.TYPE_RINGTONE));
        Uri notification = defaultUri(RingtoneManager.TYPE_NOTIFICATION);
        assertEquals(row.getAsString(MediaStore.MediaColumns.DATA), queryPath(notification));
        // One inserted row serves both sounds, so both settings hold the same URI.
        assertEquals(notification, defaultUri(RingtoneManager.TYPE_ALARM));
    }

    @Test
    public void aMissingSourceEndsInTheFailureToast() throws Exception {
        RingerDialogFragment dialog = openDialog();
        // The source is removed after the dialog opens and before confirm, so only the cut itself
        // can fail.
        assertTrue(screen.video.delete());
        dialog.getDialog().findViewById(R.id.confirm_btn).performClick();

        assertEquals(screen.app.getString(R.string.apply_ringtone_fail), screen.awaitToast());
        assertEquals(View.GONE, screen.activity.findViewById(R.id.loading_view).getVisibility());
        // A failed cut adds no MediaStore row.
        assertEquals(0, mediaStore.rows.size());
        assertNull(defaultUri(RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void aRowMediaStoreRefusesEndsInTheFailureToastAndKeepsTheTone() throws Exception {
        // A ringtone already set before the job, which must survive a failed insert.
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        Settings.System.putString(screen.app.getContentResolver(), Settings.System.RINGTONE, tone.toString());
        // Registers the refusing store under the same authority after the screen opened, so the
        // later insert meets it.
        Robolectric.setupContentProvider(RefusingMediaStore.class, "media");
        openDialog().getDialog().findViewById(R.id.confirm_btn).performClick();

        assertEquals(screen.app.getString(R.string.apply_ringtone_fail), screen.awaitToast());
        // The failure leaves the earlier ringtone setting untouched.
        assertEquals(tone, defaultUri(RingtoneManager.TYPE_RINGTONE));
    }

    /** A media store that takes no new row (insert answers null), as a full one does. */
    public static class RefusingMediaStore extends FakeMediaStore {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // A null answer is how ContentResolver.insert reports a row it did not add.
            return null;
        }
    }
}
