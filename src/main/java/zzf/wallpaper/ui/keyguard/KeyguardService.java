package zzf.wallpaper.ui.keyguard;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import unnamed.VideoDataStore;

/**
 * Keeps the lock-screen showing available: while a clip is saved for the keyguard, each time the
 * screen goes off it brings KeyguardActivity up, so the clip is what shows over the lock screen
 * when the screen comes back on. SCREEN_OFF reaches only receivers registered at run time, hence
 * the service.
 */
public class KeyguardService extends Service {

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent showing = new Intent(context, KeyguardActivity.class);
            showing.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(showing);
        }
    };

    private boolean registered;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Nothing saved for the lock screen: there is nothing to keep available.
        if (new VideoDataStore(this).loadVideoData() == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        if (!registered) {
            registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
            registered = true;
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (registered) {
            unregisterReceiver(screenOffReceiver);
            registered = false;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
