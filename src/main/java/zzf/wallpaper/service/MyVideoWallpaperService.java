/*
 * Runs the video live wallpaper. The service builds one WallpaperController on create and releases
 * it on destroy, and hands each engine it creates to that controller. Each VideoEngine makes its
 * own VideoPlayer when the engine is created, gives it the wallpaper surface once that exists, and
 * forwards visibility changes to it. It takes the surface back when that surface is destroyed.
 * Touches reach the player only through a GestureDetector built together with the surface.
 */
package zzf.wallpaper.service;

import android.app.Service;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import unnamed.Logger;
import unnamed.PlayerGestureListener;
import unnamed.VideoPlayer;
import unnamed.WallpaperController;

public class MyVideoWallpaperService extends WallpaperService {

    private WallpaperController controller;
    private Service service;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log("onCreate");
        service = this;
        controller = new WallpaperController(service);
    }

    @Override
    public void onDestroy() {
        Logger.log("onDestroy");
        super.onDestroy();
        controller.release();
    }

    @Override
    public Engine onCreateEngine() {
        Logger.log("onCreateEngine");
        // Each call makes a new engine that replaces the one held in the field, so the controller
        // is given the most recent engine.
        engine = new VideoEngine();
        controller.setEngine(engine);
        return engine;
    }

    private VideoEngine engine;

    public class VideoEngine extends Engine {
        private GestureDetector gestureDetector;
        private VideoPlayer player;

        VideoEngine() {
        }

        public void releasePlayer() {
            player.release();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // The player is created before any surface exists; onSurfaceCreated supplies the
            // surface later.
            player = new VideoPlayer(service);
            Logger.log("EngineCreate");
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // The detector is built only in onSurfaceCreated, so touches arriving earlier are
            // dropped.
            if (gestureDetector != null)
                gestureDetector.onTouchEvent(event);
        }

        @Override
        public void onDestroy() {
            Logger.log("EngineonDestroy");
            super.onDestroy();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            player.setVisible(visible);
            Logger.log("EngineonVisibilityChanged");
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            Logger.log("EngineonSurfaceCreated");
            player.setSurface(holder.getSurface());
            gestureDetector = new GestureDetector(service, new PlayerGestureListener(player));
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            Logger.log("EngineonSurfaceChanged");
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            Logger.log("EngineonSurfaceDestroyed");
            super.onSurfaceDestroyed(holder);
            // Only the surface is handed back here; the player object stays and is released
            // through releasePlayer.
            player.releaseSurface(holder.getSurface());
        }
    }
}
