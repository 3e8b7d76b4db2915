/*
 * Each action carries its value in the one extra "controlActionKey". It is read as a float for
 * "voice" and as a boolean for "savePower" and "pictureScale", then handed to the matching
 * ControlListener method.
 */
package zzf.wallpaper.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Forwards the three control actions received through LocalBroadcastManager to the ControlListener.
 * Registration happens in the constructor, so every instance must later be released with
 * unregister().
 */
public class MyAppBroadcastReceiver extends BroadcastReceiver {
    private ControlListener listener;
    private LocalBroadcastManager manager;
    private Context context;

    public MyAppBroadcastReceiver(Context context, ControlListener controlListener) {
        listener = controlListener;
        this.context = context;

        // The filter must name exactly the actions handled in onReceive; an action added here
        // without a matching case would be delivered and then ignored.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("savePower");
        intentFilter.addAction("voice");
        intentFilter.addAction("pictureScale");

        manager = LocalBroadcastManager.getInstance(this.context);
        manager.registerReceiver(this, intentFilter);
    }

    public void unregister() {
        // Uses the same LocalBroadcastManager instance the constructor registered with, which
        // holds a reference to this receiver until this is called.
        manager.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Intents without an action, and any action not matched below, produce no listener call.
        if (action == null)
            return;
        switch (action) {
            case "voice":
                // A missing extra gives 0; the boolean cases below give false.
                float controlAction = intent.getFloatExtra("controlActionKey", 0);
                listener.onVoiceChanged(controlAction);
                break;
            case "savePower":
                boolean savePowerControlAction = intent.getBooleanExtra("controlActionKey", false);
                listener.onSavePowerChanged(savePowerControlAction);
                break;
            case "pictureScale":
                boolean isPlayAllPictureControlAction = intent.getBooleanExtra("controlActionKey", false);
                listener.onPictureScaleChanged(isPlayAllPictureControlAction);
                break;
        }
    }

    public interface ControlListener {

        void onVoiceChanged(float voice);

        void onSavePowerChanged(boolean savePower);

        void onPictureScaleChanged(boolean isPlayAllPicture);
    }
}
