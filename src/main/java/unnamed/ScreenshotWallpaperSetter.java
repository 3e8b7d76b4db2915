/*
 * Turns a view of the text preview activity into the device wallpaper, sized to what the wallpaper
 * manager asks for. On Android O and later the view's window area is copied asynchronously with
 * PixelCopy. Older versions read the view's drawing cache synchronously. Both paths end in
 * applyBitmap, which sets the wallpaper and shows a toast. After a successful set it also opens
 * the home screen and finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.PixelCopy;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import java.io.IOException;

import zzf.wallpaper.R;
import zzf.wallpaper.ui.text.TextPreviewActivity;

public class ScreenshotWallpaperSetter extends ActivityHelper {

    private int screenWidth;
    private int screenHeight;

    /**
     * Stores the activity in the inherited field, then caches the wallpaper size the manager
     * reports, which captureAndSet uses as the bitmap size.
     */
    public ScreenshotWallpaperSetter(TextPreviewActivity activity) {
        this.activity = activity;
        DisplayMetrics screenMetrics = getScreenMetrics(this.activity);
        screenWidth = screenMetrics.widthPixels;
        screenHeight = screenMetrics.heightPixels;
    }
    
    /**
     * The returned object is not the display's metrics. It holds only the wallpaper manager's
     * desired minimum width and height, read after suggesting the display size, and all its other
     * fields stay at their defaults.
     */
    public static DisplayMetrics getScreenMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager()
                .getDefaultDisplay()
                .getMetrics(metrics);

        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        WallpaperManager manager = WallpaperManager.getInstance(activity);
        // The suggestion is made before reading back, so the minimums read below can reflect the
        // display size.
        manager.suggestDesiredDimensions(screenWidth, screenHeight);

        DisplayMetrics newMetrics = new DisplayMetrics();
        newMetrics.widthPixels = manager.getDesiredMinimumWidth();
        newMetrics.heightPixels = manager.getDesiredMinimumHeight();

        return newMetrics;
    }

    public void setAsWallpaper(final View v) {
        // PixelCopy exists only from API 26 (O), so older devices fall back to the drawing cache.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            captureAndSet(v);

        } else {
            Bitmap bitmap = captureView(v);
            applyBitmap(bitmap);
        }
    }

    private void captureAndSet(final View v) {
        // The copy callback, and so applyBitmap and its toasts, runs on the calling thread's
        // Looper.
        Handler handler = new Handler(Looper.myLooper());
        // The bitmap has the wallpaper size, and the view's area of the window, found below, is
        // copied into it.
        final Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        Window window = activity.getWindow();

        int[] location = new int[2];
        // Gives window coordinates, which PixelCopy's source rectangle expects. A 1080x1800 view
        // at (0, 120) gives the rectangle (0, 120, 1080, 1920).
        v.getLocationInWindow(location);

        PixelCopy.OnPixelCopyFinishedListener listener = new PixelCopy.OnPixelCopyFinishedListener() {
            @Override
            public void onPixelCopyFinished(int copyResult) {
                // Only a copy that succeeded is applied; a failed one leaves the wallpaper as it
                // was.
                if (copyResult == PixelCopy.SUCCESS) {
                    applyBitmap(bitmap);
                } else {
                    Toast.makeText(activity, R.string.video_wallpaper_failed, Toast.LENGTH_SHORT).show();
                }
            }
        };

        // When the view's size differs from the wallpaper size, PixelCopy scales the source area
        // to fill the whole bitmap.
        PixelCopy.request(window, new Rect(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight()), bitmap, listener, handler);
    }

    /**
     * Returns null for a null view. The cache bitmap is copied before caching is turned off,
     * because turning it off discards that bitmap.
     */
    public static Bitmap captureView(View view) {
        if (view == null) return null;
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    private void applyBitmap(Bitmap b) {
        WallpaperManager manager = WallpaperManager.getInstance(activity);

        try {
            // A failed set shows the failure toast and stays on the screen.
            manager.setBitmap(b);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, R.string.video_wallpaper_failed, Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(activity, R.string.wallpaper_set_success, Toast.LENGTH_LONG).show();

        // After a successful set, the home screen opens and the activity finishes, so the user
        // lands on the new wallpaper.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        activity.startActivity(intent);
        activity.finish();
    }
}
