/*
 * Live wallpaper service whose engine draws a slideshow through its own SlideshowRenderer. The
 * engine passes surface and visibility events on to the renderer. Creation resets the renderer's
 * index, every size change goes to its onSurfaceCreated, every visibility change goes to drawFrame
 * with the current holder, and destruction goes to onSurfaceDestroyed. Every callback is logged.
 */
package zzf.wallpaper.service.change;

import android.content.Context;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import unnamed.Logger;
import unnamed.SlideshowRenderer;

public class ImageChangerService extends WallpaperService {
    private Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept for the engines, which pass it to their renderers.
        context = this;
    }

    @Override
    public Engine onCreateEngine() {
        return new ImageChangerEngine();
    }

    class ImageChangerEngine extends Engine {
        private SlideshowRenderer changer;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            Logger.log("onCreate");
            changer = new SlideshowRenderer(context);
        }

        @Override
        public void onDestroy() {
            Logger.log("onDestroy");
            super.onDestroy();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            Logger.log("onVisibilityChanged");
            // The flag goes through unchanged for both shown and hidden, together with the
            // engine's current holder.
            changer.drawFrame(visible, getSurfaceHolder());
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            Logger.log("onSurfaceCreated");
            super.onSurfaceCreated(holder);
            changer.resetIndex(holder);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            Logger.log("onSurfaceChanged");
            // onSurfaceChanged always follows onSurfaceCreated once, so the renderer's
            // onSurfaceCreated runs on the first layout as well as on every later size or format
            // change.
            changer.onSurfaceCreated(holder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            Logger.log("onSurfaceDestroyed");

            super.onSurfaceDestroyed(holder);
            // Runs after the superclass callback has handled the destroyed surface.
            changer.onSurfaceDestroyed(holder);

        }
    }
}
