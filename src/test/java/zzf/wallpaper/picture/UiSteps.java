package zzf.wallpaper.picture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import unnamed.MediaViewModel2;
import unnamed.PermissionChecker2;
import zzf.wallpaper.R;
import zzf.wallpaper.ui.main.MainActivity;

/** Steps the tests share: the main screen and its drawer, the wallpaper picker and engine, and touches. */
public class UiSteps {
    public static final String CHANGE_LIVE_WALLPAPER = "android.service.wallpaper.CHANGE_LIVE_WALLPAPER";

    /** The main screen as the app opens it for a user with the storage permission, after the splash's 2 s. */
    public static ActivityController<MainActivity> mainScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionChecker2.permissions);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        return main;
    }

    public static MainActivity startMain() {
        return mainScreen().get();
    }

    /** Runs the main looper until the home's loader has read MediaStore. */
    public static void waitForVideos(MainActivity main) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (new ViewModelProvider(main).get(MediaViewModel2.class).getMediaList().getValue() != null) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("the home's loader never delivered");
    }

    /** Taps a drawer item of the main screen and returns the intent it started (or null). */
    public static Intent tapDrawer(MainActivity main, int menuId) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(menuId, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens a screen from the drawer and starts it with the intent the drawer sent for it. */
    public static <T extends Activity> T openFromDrawer(int menuId, Class<T> screen) {
        Intent intent = tapDrawer(startMain(), menuId);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Makes an activity answer the action, as the system's wallpaper picker would. */
    public static void installPicker(String action) {
        ComponentName picker = new ComponentName("com.android.wallpaper.livepicker", action);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(picker, filter);
    }

    /** The wallpaper service the picker was asked to preselect, from its intent. */
    public static ComponentName pickedService(Intent pickerIntent) {
        return pickerIntent.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT");
    }

    /** The engine of a wallpaper service as the system runs it: on a surface, visible. */
    public static WallpaperService.Engine startWallpaper(Class<? extends WallpaperService> service) {
        return show(Robolectric.setupService(service).onCreateEngine(),
                new SurfaceView(RuntimeEnvironment.getApplication()).getHolder());
    }

    /** Creates the engine on the surface and makes it visible. */
    public static <E extends WallpaperService.Engine> E show(E engine, SurfaceHolder holder) {
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        return engine;
    }

    /** A finger down and up at the given fraction of the view's width and height. */
    public static void tap(View view, float fx, float fy) {
        float x = fx * view.getWidth(), y = fy * view.getHeight();
        drag(view, x, y, x, y);
    }

    /** Two quick taps at one point of the view. */
    public static void doubleTap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        send(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        send(view, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        send(view, MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, x, y, 0));
        send(view, MotionEvent.obtain(t + 100, t + 150, MotionEvent.ACTION_UP, x, y, 0));
        frame();
    }

    /** Drags a trim marker by dx pixels in one move (the markers drop parts of a pixel). */
    public static void drag(View marker, float dx) {
        drag(marker, 100, 10, 100 + dx, 10, 1);
    }

    public static void drag(View view, float x1, float y1, float x2, float y2) {
        drag(view, x1, y1, x2, y2, 8);
    }

    /** A finger down at one point of the view (pixels), moved in steps to another, and lifted. */
    public static void drag(View view, float x1, float y1, float x2, float y2, int steps) {
        long t = SystemClock.uptimeMillis();
        send(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= steps; i++) {
            send(view, MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps, 0));
        }
        send(view, MotionEvent.obtain(t, t + 20 * steps + 20, MotionEvent.ACTION_UP, x2, y2, 0));
        frame();
    }

    /** A long press at one point of the view (pixels), then a drag to another, and lifted. */
    public static void longPressDrag(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        send(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        long t2 = SystemClock.uptimeMillis();
        for (int i = 1; i <= 8; i++) {
            send(view, MotionEvent.obtain(t, t2 + 20 * i, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8, 0));
        }
        send(view, MotionEvent.obtain(t, t2 + 180, MotionEvent.ACTION_UP, x2, y2, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lets the main looper run one frame: posted work, layout and drawing. */
    public static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
    }

    /** Clicks a view inside the list row at the given adapter position. */
    public static void clickInRow(RecyclerView list, int position, int viewId) {
        list.scrollToPosition(position);
        frame();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        frame();
    }

    /** How many messages with this code wait in the main looper's queue. */
    public static int queued(int what) {
        int count = 0;
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
             m = ReflectionHelpers.getField(m, "next")) {
            count += m.what == what ? 1 : 0;
        }
        return count;
    }

    private static void send(View view, MotionEvent event) {
        view.dispatchTouchEvent(event);
        event.recycle();
        frame();
    }
}
