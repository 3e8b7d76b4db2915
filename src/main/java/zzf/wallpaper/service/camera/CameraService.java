/*
 * Live wallpaper service whose engine shows a camera feed. Each engine builds its own renderer
 * when it is created, gives that renderer the wallpaper surface once the surface exists, and stops
 * it when the surface is destroyed. Visibility changes and size changes are not passed to the
 * renderer.
 */
package zzf.wallpaper.service.camera;

import android.content.Context;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import unnamed.Logger;

public class CameraService extends WallpaperService {
    private Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept for the engines, which are created after this and pass it to their renderers.
        context=this;
    }

    @Override
    public Engine onCreateEngine() {
       return new CameraEngine();
    }
    class CameraEngine extends Engine{
        private unnamed.CameraService renderer;


        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Fully qualified because this service's own simple name is also CameraService.
            renderer=new unnamed.CameraService(context);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {

        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            renderer.startCamera(holder.getSurface());
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            Logger.log("EngineonSurfaceDestroyed");
            super.onSurfaceDestroyed(holder);
            renderer.stop();
        }
    }
}
