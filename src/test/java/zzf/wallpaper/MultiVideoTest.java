/*
 * Exercises the multi-video and single-video choosing screens and checks the wallpaper config each
 * stores through WallpaperConfigHelper. setUp writes four small files and registers a ten-second
 * media info for each under three data-source forms: the file path, the file URI string, and
 * context plus URI. That way the form the app hands to MediaPlayer is known to the shadow player.
 * It also records every MediaPlayer created, so playing() can inspect the newest one. Tests
 * publish the list through MediaViewModel2, click through the screens, run the looper after each
 * click, then compare stored clip paths with paths() built from indexes.
 */
package zzf.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.Dimens;
import unnamed.MediaViewModel2;
import unnamed.MultiVideoSelectFragment;
import unnamed.PermissionChecker2;
import unnamed.SelectionListener;
import unnamed.VideoClip;
import unnamed.VideoData;
import unnamed.WallpaperConfigHelper;
import zzf.wallpaper.data.Media;
import zzf.wallpaper.picture.UiSteps;
import zzf.wallpaper.service.video.MyVideoWallpaperService;
import zzf.wallpaper.ui.multi.AddMultiActivity;
import zzf.wallpaper.ui.multi.MultiVideoPreviewActivity;
import zzf.wallpaper.ui.single.OneVideoPreviewActivity;

/**
 * The multi-video job: the multi-video screens, each reached through its own entry, apply what the user
 * picked; the stored wallpaper config is the outcome checked.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiVideoTest {
    /**
     * Length in ms given to each video, both in its media info and in its Media entry. The
     * play-through test waits this long plus 200 ms for the service to move to the next clip.
     */
    private static final long DURATION = 10000;
    /**
     * Four entries; index i is the file vi.mp4, and paths(i, ...) maps indexes to their paths.
     */
    private final List<Media> videos = new ArrayList<>();
    /**
     * Every MediaPlayer the app creates, in creation order, filled by the create listener in
     * setUp.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The listener fires for each new MediaPlayer, so the list's last entry is always the one
        // made most recently.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        for (int i = 0; i < 4; i++) {
            File file = new File(dir, "v" + i + ".mp4");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The bytes are never decoded; the shadow player takes its duration from the
                // registered media info.
                out.write(new byte[16]);
            }
            // A preparation delay of 0 lets each player prepare at once, without waiting on looper
            // time.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo((int) DURATION, 0);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), info);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(file).toString()), info);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                    Uri.fromFile(file)), info);
            videos.add(new Media(file.getPath(), DURATION, 0, 0, 0, 0));
        }
    }

    /**
     * MultiVideoSelectFragment: pick v1 then v0 -> preview -> apply: the stored playlist keeps that
     * order, and the wallpaper service plays v1, then v0.
     */
    @Test
    public void selectTwoPreviewApplyStoresBothClipsInOrder() {
        AppCompatActivity host = hostSelectFragment();
        RecyclerView grid = host.findViewById(R.id.gridRecycler);
        // The list published again (a rescan) shows each video once.
        new ViewModelProvider(host).get(MediaViewModel2.class).getMediaList().setValue(videos);
        idle();
        assertEquals(videos.size(), grid.getAdapter().getItemCount());
        // Tapping v1 before v0 sets the pick order, which the stored playlist must keep.
        clickItem(grid, 1);
        clickItem(grid, 0);
        click(host, R.id.preview);
        assertEquals(View.VISIBLE, host.findViewById(R.id.fragmentContainer).getVisibility());

        // Apply writes the config; its clips must be v1 then v0.
        click(host, R.id.buy);

        VideoData config = WallpaperConfigHelper.load(host).getVideoData();
        assertEquals(paths(1, 0), clipPaths(config.getClips()));

        // Starting the service must play v1 first. After DURATION plus 200 ms, the newest player
        // must be playing v0.
        UiSteps.startWallpaper(MyVideoWallpaperService.class);
        assertEquals(source(paths(1).get(0)), playing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DURATION + 200));
        assertEquals(source(paths(0).get(0)), playing());
    }

    /**
     * Takes the newest player, asserts it is playing, and returns its data source for comparison.
     */
    private DataSource playing() {
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        return shadowOf(player).getDataSource();
    }

    /**
     * Builds the context-plus-URI data source for a path, the form the test expects the service to
     * play from.
     */
    private static DataSource source(String path) {
        return DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(new File(path)));
    }

    /**
     * VideoPreviewFragment2 with one clip: remove is hidden; add -> MediaPickerFragment (a rescan
     * while it shows), a drag and a delete in its strip, select -> the picks come after the current
     * clip; remove down to one.
     */
    @Test
    public void addThroughPickerDeleteAfterDragAndRemoveDownToOne() {
        AppCompatActivity host = hostSelectFragment();
        clickItem(host.findViewById(R.id.gridRecycler), 0);
        click(host, R.id.preview);
        // The view with id addButton acts here as the remove control. It is gone while the preview
        // holds a single clip.
        View remove = host.findViewById(R.id.addButton);
        assertEquals(View.GONE, remove.getVisibility());

        click(host, R.id.add);
        RecyclerView pickerGrid = host.findViewById(R.id.grid);
        // A rescan publishes the list without v0 while the picker shows: its grid follows.
        new ViewModelProvider(host).get(MediaViewModel2.class).getMediaList().setValue(videos.subList(1, 4));
        idle();
        clickItem(pickerGrid, 0);
        assertEquals(View.VISIBLE, pickerGrid.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.checkOverlay).getVisibility());
        clickItem(pickerGrid, 1);
        clickItem(pickerGrid, 2);
        RecyclerView strip = host.findViewById(R.id.selected_list);
        // The strip holds v1, v2, v3. Moving position 0 onto 1 gives v2, v1, v3, and deleting v1
        // through its own holder leaves v2, v3. Select places these after the current clip v0, so
        // the stored list is v0, v2, v3.
        RecyclerView.ViewHolder first = strip.findViewHolderForAdapterPosition(0);
        // a drag step puts v1 after v2, then v1's own delete button is pressed
        ((SelectionListener) strip.getAdapter()).onItemMove(first, strip.findViewHolderForAdapterPosition(1));
        first.itemView.findViewById(R.id.remove).performClick();
        idle();
        click(host, R.id.selectButton);
        assertEquals(View.VISIBLE, remove.getVisibility());

        click(host, R.id.buy);
        assertEquals(paths(0, 2, 3), clipPaths(WallpaperConfigHelper.load(host).getVideoData().getClips()));

        // Two removes take away v0 and then v2, leaving v3, and with one clip left the control
        // hides again.
        click(host, R.id.addButton);
        click(host, R.id.addButton);
        assertEquals(View.GONE, remove.getVisibility());
        click(host, R.id.buy);
        assertEquals(paths(3), clipPaths(WallpaperConfigHelper.load(host).getVideoData().getClips()));
    }

    /**
     * MultiVideoPreviewActivity.start -> add -> AddMultiActivity picks v3 and v2, drags v3 after v2
     * and deletes it -> next -> apply.
     */
    @Test
    public void addMultiActivityPicksReachMultiVideoPreviewActivity() {
        VideoWallpaperApp app = (VideoWallpaperApp) RuntimeEnvironment.getApplication();
        // The list goes to the application-scoped view model, which these activities are expected
        // to read.
        new ViewModelProvider(app).get(MediaViewModel2.class).getMediaList().setValue(videos);
        Activity launcher = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The preview starts with v0 and v1. Its launch intent is taken from the launcher and used
        // to build the screen.
        MultiVideoPreviewActivity.start(launcher, new ArrayList<>(paths(0, 1)));
        MultiVideoPreviewActivity preview = Robolectric.buildActivity(MultiVideoPreviewActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();

        click(preview, R.id.add);
        Intent next = shadowOf(preview).getNextStartedActivity();
        AddMultiActivity add = Robolectric.buildActivity(AddMultiActivity.class, next).setup().get();
        // Picking positions 3 then 2 gives v3, v2. The move makes v2, v3, and deleting v3 leaves
        // v2. The preview then holds v0, v2, v1, with the pick placed after the first clip.
        clickItem(add.findViewById(R.id.extract_video_recycler), 3);
        clickItem(add.findViewById(R.id.extract_video_recycler), 2);
        RecyclerView picked = add.findViewById(R.id.picked_recycler);
        RecyclerView.ViewHolder first = picked.findViewHolderForAdapterPosition(0);
        ((SelectionListener) picked.getAdapter()).onItemMove(first, picked.findViewHolderForAdapterPosition(1));
        first.itemView.findViewById(R.id.btn_delete).performClick();
        idle();
        click(add, R.id.next_step);
        assertTrue(add.isFinishing());

        click(preview, R.id.preview);
        assertEquals(paths(0, 2, 1), clipPaths(WallpaperConfigHelper.load(app).getVideoData().getClips()));
    }

    /** OneVideoPreviewActivity.launch: drag both trim markers in by a quarter, apply the range. */
    @Test
    public void oneVideoPreviewAppliesTrimmedRange() {
        VideoWallpaperApp app = (VideoWallpaperApp) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionChecker2.permissions);
        new ViewModelProvider(app).get(MediaViewModel2.class).getMediaList().setValue(videos);
        Activity launcher = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Index 1 opens v1. idle then lets layout run so the trim track has a real width for the
        // drags.
        OneVideoPreviewActivity.launch(launcher, 1);
        OneVideoPreviewActivity screen = Robolectric.buildActivity(OneVideoPreviewActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        idle();
        float width = screen.findViewById(R.id.video_editor_trim_move_maker).getWidth();
        assertTrue(width > 0);

        // Dragging the left marker a quarter of the track sets the trim start. The play head must
        // then stand within 2 px of that quarter.
        UiSteps.drag(screen.findViewById(R.id.video_editor_trim_left_maker), width / 4);
        // the play head stands where the playing time (the trim start) is on the track
        assertEquals(width / 4, screen.findViewById(R.id.video_editor_trim_current_line).getTranslationX(), 2);
        UiSteps.drag(screen.findViewById(R.id.video_editor_trim_right_maker), -width / 4);
        click(screen, R.id.preview);

        List<VideoClip> clips = WallpaperConfigHelper.load(app).getVideoData().getClips();
        assertEquals(paths(1), clipPaths(clips));
        // Milliseconds per pixel of track, the precision a drag can reach. If the width were 1000
        // px, px would be 10, and the start must fall within 2500 ms plus or minus 11.
        double px = DURATION / width;
        assertEquals(DURATION / 4.0, clips.get(0).getStartTime(), px + 1);
        assertEquals(DURATION * 3 / 4.0, clips.get(0).getEndTime(), px + 1);
    }

    /**
     * Builds a bare host and constructs Dimens from it; the instance is not kept. It publishes the
     * videos to the host-scoped view model before the fragment is added, so the grid has items on
     * its first layout. The fragment is then committed at once and the looper is run.
     */
    private AppCompatActivity hostSelectFragment() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new Dimens(host);
        new ViewModelProvider(host).get(MediaViewModel2.class).getMediaList().setValue(videos);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MultiVideoSelectFragment()).commitNow();
        idle();
        return host;
    }

    /**
     * Only works for a position that already has a laid-out holder. For any other position,
     * findViewHolderForAdapterPosition returns null and the click throws.
     */
    private static void clickItem(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Runs only tasks already due on the main looper; no clock time passes.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> paths(Integer... indexes) {
        List<String> paths = new ArrayList<>();
        for (int i : Arrays.asList(indexes)) {
            paths.add(videos.get(i).getPath());
        }
        return paths;
    }

    private static List<String> clipPaths(List<VideoClip> clips) {
        List<String> paths = new ArrayList<>();
        for (VideoClip clip : clips) {
            paths.add(clip.getPath());
        }
        return paths;
    }
}
