/*
 * Live wallpaper service that plays video through a WallpaperPlayer owned by each engine. A
 * SettingsObserver is created in onCreate and unregistered in onDestroy, and every new engine is
 * handed to it through setListener. Inside an engine, the player receives the surface when it is
 * created and is told when it is destroyed, and visibility changes toggle playback. Touches go to
 * a GestureDetector that exists only after the first surface has appeared.
 */
package zzf.wallpaper.service.video;

import android.app.Service;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import unnamed.Logger;
import unnamed.SettingsObserver;
import unnamed.VideoGestureListener;
import unnamed.WallpaperPlayer;

public class MyVideoWallpaperService extends WallpaperService {
    private SettingsObserver controller;
    private Service service;
    /**
     * Overwritten on each onCreateEngine, so it always holds the engine created last, for example
     * the preview engine and then the home-screen engine.
     */
    private VideoEngine engine;

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.log("onCreate");
        service=this;
        controller=new SettingsObserver(service);


    }





    @Override
    public void onDestroy() {
        Logger.log("onDestroy");
        super.onDestroy();
        // controller is always set here, because onCreate runs before onDestroy.
        controller.unregisterObserver();
    }

    @Override
    public Engine onCreateEngine() {
        Logger.log("onCreateEngine");
        engine=new VideoEngine();
        // The engine reaches the observer before the system calls its onCreate. Its player is set
        // only there, so applySettings needs that onCreate to have run.
        controller.setListener(engine);
        return engine;
    }
    public class VideoEngine extends Engine {


        private GestureDetector gestureDetector;
        private WallpaperPlayer player;
        public void applySettings(){
            player.applySettings();

        }
        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Without this, onTouchEvent receives no events.
            setTouchEventsEnabled(true);
            player=new WallpaperPlayer(service);

            Logger.log("EngineCreate");
        }
        @Override
        public void onTouchEvent(MotionEvent event) {
            // The detector is null until the first onSurfaceCreated, so earlier touches are
            // dropped.
            if(gestureDetector!=null){
                gestureDetector.onTouchEvent(event);
            }
        }


        @Override
        public void onDestroy() {
            Logger.log("EngineonDestroy");
            super.onDestroy();
        }


        @Override
        public void onVisibilityChanged(boolean visible) {
            // Both true and false are passed, so this is the only place visibility reaches the
            // player.
            player.setPlaybackActive(visible);
            Logger.log("EngineonVisibilityChanged");
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            Logger.log("EngineonSurfaceCreated");
            player.setSurface(holder.getSurface());
            // A new detector is built on each surface creation and replaces the previous one.
            gestureDetector = new GestureDetector(service, new VideoGestureListener(service));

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
            // The player is handed the surface that is being destroyed.
            player.onSurfaceDestroyed(holder.getSurface());

        }
    }
}
