/*
 * Registers itself at construction for the screen-on, screen-off and user-present broadcasts and
 * turns each one into a single call on the ScreenListener it was given. The context is kept so
 * that unregister() removes the receiver from the same context that registered it.
 */
package zzf.wallpaper.service.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Forwards the system's screen broadcasts (screen on, screen off, user present) to the
 * ScreenListener. Registration happens in the constructor, so every instance must later be
 * released with unregister().
 */
public class MyGlobalBroadcastReceiver extends BroadcastReceiver {
    private ScreenListener listener;
    /**
     * The same context must be used for unregistering; a different one does not know this
     * receiver.
     */
    private Context context;

    public MyGlobalBroadcastReceiver(Context context, ScreenListener listener) {
        this.listener = listener;
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        this.context.registerReceiver(this, filter);
    }

    /**
     * A second call makes the platform throw, because the receiver is no longer registered.
     */
    public void unregister() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // A broadcast without an action is ignored rather than falling into the switch.
        if (action == null) {
            return;
        }

        // Only the three registered actions can arrive, so there is no default case.
        switch (action) {
            case Intent.ACTION_SCREEN_ON:
                listener.onScreenOn();
                break;
            case Intent.ACTION_SCREEN_OFF:
                listener.onScreenOff();
                break;
            case Intent.ACTION_USER_PRESENT:
                listener.onUserPresent();
                break;
        }
    }

    public interface ScreenListener {

        void onScreenOn();

        void onScreenOff();

        void onUserPresent();

        void onOpenControl();
    }
}
