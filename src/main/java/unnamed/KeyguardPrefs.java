/*
 * Gives access to the private preferences file "keyguardKey", which VideoWallpaperController uses
 * for the keyguard video config.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class KeyguardPrefs {
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("keyguardKey", Context.MODE_PRIVATE);
    }
}
