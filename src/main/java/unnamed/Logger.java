package unnamed;

import android.util.Log;

/**
 * The app's debug log: one tag for every message.
 */
public class Logger {
    private static final String TAG = "VideoWallpaper";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
