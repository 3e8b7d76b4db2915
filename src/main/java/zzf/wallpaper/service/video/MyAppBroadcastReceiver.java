/*
 * Receives in-app local broadcasts for three control actions and turns each one into a call on a
 * ControlListener. The constructor registers with LocalBroadcastManager straight away, so the
 * receiver is live as soon as it is built and stays registered until unregister is called. All
 * three actions read their value from the same extra key, controlActionKey.
 */
package zzf.wallpaper.service.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 与渲染器相关的广播控制类接口，通过设计模式，将业务逻辑部分与广播的具体操作剥离。
 */

public class MyAppBroadcastReceiver extends BroadcastReceiver {
    private ControlListener listener;
    private Context context;
    private LocalBroadcastManager manager;

    public MyAppBroadcastReceiver(Context context, ControlListener listener) {
        this.listener = listener;
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction("savePower");
        filter.addAction("voice");
        filter.addAction("pictureScale");
        manager = LocalBroadcastManager.getInstance(this.context);
        // Only intents sent through LocalBroadcastManager inside this process arrive here, never
        // system-wide broadcasts.
        manager.registerReceiver(this, filter);
    }

    public void unregister() {
        // Until this is called, the manager keeps a reference to this receiver and, through it, to
        // the listener and context.
        manager.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action == null) {
            return;
        }

        switch (action) {
            case "voice":
                // A missing extra yields 0.0f, so a voice intent without a value reports a level
                // of 0 to the listener.
                float changeVoice = intent.getFloatExtra(
                        "controlActionKey", 0.0f);
                listener.onVoiceChanged(changeVoice);
                break;
            case "pictureScale":
                // A missing extra yields false here and in the savePower case.
                boolean isScale = intent.getBooleanExtra("controlActionKey", false);
                listener.onPictureScaleChanged(isScale);
                break;
            case "savePower":
                boolean isSave = intent.getBooleanExtra("controlActionKey", false);
                listener.onSavePowerChanged(isSave);
                break;
        }
    }
    /**
     * LocalBroadcastManager delivers on the main looper, so these methods run on the main thread.
     */
    public interface ControlListener {

        void onVoiceChanged(float voice);

        void onSavePowerChanged(boolean isSavePower);

        void onPictureScaleChanged(boolean isScale);
    }
}
