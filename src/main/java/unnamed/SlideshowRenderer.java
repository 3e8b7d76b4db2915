/*
 * Loads the image list and screen size once, in the constructor, so later config edits or screen
 * changes need a new instance. The caller sets the pace: each drawFrame call advances exactly one
 * image. resetIndex restarts the cycle, and the surface lifecycle hooks do nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.List;

/**
 * Draws the configured images one per frame in a loop, stretched to the screen size.
 */
public class SlideshowRenderer {
    private VideoConfigBuilder config;

    private Rect screenRect;

    /**
     * A copy taken from the config at construction; it is not refreshed afterwards.
     */
    private List<String> paths;

    /**
     * Starts at 0 by default, so without resetIndex the first drawFrame shows the image at index 1
     * when there are two or more.
     */
    private int index;

    public SlideshowRenderer(Context context) {
        config = WallpaperConfigHelper.load(context);
        paths = config.getImagePaths();

        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        screenRect = new Rect(
                0,
                0,
                screenSize.x,
                screenSize.y);
    }


    public void resetIndex(SurfaceHolder holder) {
        // Set to -1 so the next drawFrame increments it to 0 and shows the first image.
        this.index = -1;
    }

    public void drawFrame(boolean visible, SurfaceHolder holder) {
        if (visible && paths != null && !paths.isEmpty()) {
            // Wraps at the end of the list: with 3 paths, index 2 becomes 3 and then 0.
            index ++;
            if (index >= paths.size()) {
                index = 0;
            }
            Canvas canvas = null;
            try {
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    // Decoded from disk on every frame. If decoding returns null, the canvas is
                    // posted with its contents untouched.
                    Bitmap bitmap = BitmapFactory.decodeFile(paths.get(index));
                    if (bitmap != null) {
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        // A null source rectangle draws the whole bitmap, stretched to screenRect
                        // without keeping its aspect ratio.
                        canvas.drawBitmap(bitmap, null, screenRect, null);
                    }
                }
            } finally {
                // Running in finally means the canvas is released even if decoding or drawing
                // throws.
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }

    }

    public void onSurfaceCreated(SurfaceHolder holder) {

    }

    public void onSurfaceDestroyed(SurfaceHolder holder) {

    }
}
