/*
 * Keeps a ContentObserver registered for as long as the owning service wants it. The constructor
 * registers at once, and unregisterObserver must be called to stop notifications. The observer's
 * handler is on the main looper, so onChange runs on the main thread. There it forwards to the
 * engine most recently given to setListener.
 */
package unnamed;

import android.app.Service;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import zzf.wallpaper.service.video.MyVideoWallpaperService;

/**
 * Watches the wallpaper config and has the video engine apply it when it changes.
 */
public class SettingsObserver {
    private Service service;

    private ChangeObserver observer;

    private MyVideoWallpaperService.VideoEngine listener;

    public SettingsObserver(Service service) {
        this.service = service;
        observer = new ChangeObserver(new Handler(Looper.getMainLooper()));
        WallpaperConfigHelper.register(this.service, observer);
    }

    public void unregisterObserver() {
        WallpaperConfigHelper.unregister(service, observer);
    }

    public void setListener(MyVideoWallpaperService.VideoEngine listener) {
        this.listener = listener;
    }

    public class ChangeObserver extends ContentObserver {

        public ChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Logger.log("nChange(boo");
            // Changes that arrive before setListener is called are only logged.
            if (listener != null) {
                listener.applySettings();
            }
        }
    }
}
