/*
 * Tests the main screen's home tabs against FakeMediaStore, registered under authority "media". It
 * checks which gallery videos show and what a tap opens, and that the settings slider reaches the
 * wallpaper's broadcast listener. It also checks that the apps tab launches an installed app,
 * whose listener service then opens the editor for each inserted video. setUp registers a fresh
 * provider per test. Rows are added before openHome, which waits for the home loader to read them.
 */
package zzf.wallpaper.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.VideoTrimFragment;
import zzf.wallpaper.R;
import zzf.wallpaper.picture.UiSteps;
import zzf.wallpaper.service.video.MyAppBroadcastReceiver;
import zzf.wallpaper.ui.main.MainActivity;
import zzf.wallpaper.ui.third.ListenerGalleryVideoService;
import zzf.wallpaper.ui.third.ThirdVideoActivity;

/** The home tabs job: the home tabs of the main screen (gallery, settings, apps). */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The provider instance registered in setUp; rows added to it are what content queries return.
     */
    private FakeMediaStore media;

    @Before
    public void setUp() {
        media = Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    @Test
    public void galleryShowsEachVideoOfOneSecondToTwoMinutesAndATapOpensIt() throws IOException {
        media.addVideo(video("clip.mp4"), 5000);
        media.addVideo(video("short.mp4"), 999);
        media.addVideo(video("full.mp4"), 120000);
        media.addVideo(video("long.mp4"), 120001);
        // This row points to a file that is never created.
        media.addVideo(new File(app.getFilesDir(), "gone.mp4").getPath(), 8000);
        ActivityController<MainActivity> home = openHome();

        // Only clip.mp4 at 5000 ms and full.mp4 at 120000 ms show. short.mp4 is under one second,
        // long.mp4 is over two minutes, and gone.mp4 has no file. full.mp4 was added later, so it
        // is newer and comes first.
        assertEquals(Arrays.asList("2:00", "0:05"), tiles(home.get()));
        // A reload (the screen made again) shows each video once.
        home.recreate();
        // After recreate, the test waits for the loader again before reading the tiles.
        UiSteps.waitForVideos(home.get());
        assertEquals(Arrays.asList("2:00", "0:05"), tiles(home.get()));

        RecyclerView grid = home.get().findViewById(R.id.media_recycler_view);
        // Child 1 is the 0:05 tile. The trim fragment's selectedIndex, read by reflection, must
        // equal that tapped position.
        grid.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment trim = home.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(trim instanceof VideoTrimFragment);
        assertEquals(1, (int) ReflectionHelpers.getField(trim, "selectedIndex"));
    }

    @Test
    public void settingsTabSetsTheWallpaperVolume() {
        // Stays -1 until the listener fires, so a listener that is never called fails the check.
        float[] volume = {-1};
        // The receiver is registered on the application; only the volume callback is recorded, and
        // the others are left empty.
        new MyAppBroadcastReceiver(app, new MyAppBroadcastReceiver.ControlListener() {
            public void onVoiceChanged(float voice) {
                volume[0] = voice;
            }

            public void onSavePowerChanged(boolean isSavePower) {
            }

            public void onPictureScaleChanged(boolean isScale) {
            }
        });
        MainActivity main = openHome().get();
        showTab(main, 2);

        SeekBar seekBar = main.findViewById(R.id.seekBar);
        // The key step moves the bar from 39 to 40 as a user press would. The listener must then
        // receive 0.4.
        seekBar.setProgress(39);
        seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.4f, volume[0], 0.001f);
    }

    @Test
    public void appsTabLaunchesAnInstalledAppAndItsNewVideoOpensTheEditor() throws IOException {
        // The app's package, its activity and a main-launcher filter are registered, so a launcher
        // query on the package manager finds it.
        ComponentName kuaishou = new ComponentName("com.smile.gifmaker", "com.smile.gifmaker.Home");
        PackageInfo info = new PackageInfo();
        info.packageName = kuaishou.getPackageName();
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Kuaishou";
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(kuaishou);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(kuaishou, launcher);
        MainActivity main = openHome().get();
        showTab(main, 3);

        // Douyin is not installed: no row for it.
        assertEquals(View.GONE, main.findViewById(R.id.dylayout).getVisibility());
        // The row for the installed app is visible and shows its label.
        View row = main.findViewById(R.id.kslayout);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals("Kuaishou", ((TextView) main.findViewById(R.id.ksLabel)).getText().toString());

        // Tapping the row launches the app and starts the listener service. The service is built
        // from that intent, and its foreground notification must use the "DownloadVideoID" channel
        // and end with the app's label.
        row.performClick();
        assertEquals(kuaishou, shadowOf(app).getNextStartedActivity().getComponent());
        Intent listen = shadowOf(app).getNextStartedService();
        assertEquals(ListenerGalleryVideoService.class.getName(), listen.getComponent().getClassName());
        ListenerGalleryVideoService service = Robolectric.buildService(ListenerGalleryVideoService.class, listen)
                .create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("DownloadVideoID", notification.getChannelId());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("DownloadVideoID"));
        assertTrue(shadowOf(notification).getContentText().toString().endsWith("Kuaishou"));

        // Each new video opens the editor with its own path and duration.
        for (String name : new String[]{"new.mp4", "newer.mp4"}) {
            // Each insert goes through the resolver to FakeMediaStore.insert, which notifies the
            // collection uri. idle lets the service's observer react, and the editor intent must
            // carry the new path and the duration as a double.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, video(name));
            values.put(MediaStore.Video.Media.DURATION, 7000L);
            app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            shadowOf(Looper.getMainLooper()).idle();
            Intent editor = shadowOf(app).getNextStartedActivity();
            assertEquals(ThirdVideoActivity.class.getName(), editor.getComponent().getClassName());
            assertEquals(video(name), editor.getStringExtra("intentPathKey"));
            assertEquals(7000.0, editor.getDoubleExtra("intentDurationKey", 0), 0.001);
        }
    }

    /** A video file that exists, by its path. */
    private String video(String name) throws IOException {
        // Creates an empty file if it is absent; the result of createNewFile is not checked, so an
        // existing file is simply reused.
        File file = new File(app.getFilesDir(), name);
        file.createNewFile();
        return file.getPath();
    }

    /** The main screen, once the home's loader has read MediaStore. */
    private ActivityController<MainActivity> openHome() {
        // Returns the controller rather than the activity, so a test can recreate the screen.
        ActivityController<MainActivity> home = UiSteps.mainScreen();
        UiSteps.waitForVideos(home.get());
        return home;
    }

    /**
     * Switches pages without smooth scrolling, then runs the looper so the page's fragment is set
     * up before views are looked up.
     */
    private static void showTab(MainActivity main, int tab) {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The gallery's tiles, by the duration each shows. */
    private static List<String> tiles(MainActivity main) {
        // Switches to the gallery tab first. Only attached children of the grid are read, so just
        // the tiles laid out on screen are counted.
        showTab(main, 1);
        RecyclerView grid = main.findViewById(R.id.media_recycler_view);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            texts.add(((TextView) grid.getChildAt(i).findViewById(R.id.titleText)).getText().toString());
        }
        return texts;
    }
}
