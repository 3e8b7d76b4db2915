/*
 * Keeps four slots of requested light-bar state and merges them into the decor view's system UI
 * visibility; it also offers a repeating, reflective collapse of the status bar. Each slot holds
 * bits that set or clear the light navigation-bar flag or the light status-bar flag. Whenever a
 * slot changes, all slots are replayed in index order over the current visibility, so for the same
 * flag a later slot wins. The window is fixed at construction.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemUiFlagController {
    /**
     * Indexed by the flag argument, so valid flags are 0 to 3, and any other value throws
     * ArrayIndexOutOfBoundsException. A slot that holds 0 requests nothing.
     */
    private final int[] flags = new int[4];
    private final Window window;

    public SystemUiFlagController(Window window) {
        this.window = window;
    }

    public void setFlag(int flag, boolean enabled) {
        // 5 is bits 1 and 4 (both light flags on), and 10 is bits 2 and 8 (both off). Example:
        // setFlag(0, true) stores 5 in slot 0, which sets the light status flag and, on API 26 or
        // later, the light navigation flag.
        setFlagState(flag, enabled ? 5 : 10);
    }

    public void setFlagState(int flag, int state) {
        // Writing the same state again returns at once without touching the view.
        if (flags[flag] != state) {
            flags[flag] = state;
            View decorView = this.window.getDecorView();
            int i = 0;
            int systemUiVisibility = decorView.getSystemUiVisibility();
            // The light navigation-bar flag was added in API 26, so below that the navigation bits
            // of every slot are skipped.
            boolean lightNavBarSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
            int length = flags.length;
            // Starting from the current value keeps every bit no slot asks about, and a slot
            // holding 0 leaves the value as it is.
            int newVisibility = systemUiVisibility;
            while (i < length) {
                int slotState = flags[i];
                // bits 1/2 set or clear the light navigation bar flag, bits 4/8 the light status bar flag
                if (lightNavBarSupported) {
                    if ((slotState & 1) != 0) {
                        newVisibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    } else if ((slotState & 2) != 0) {
                        newVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    }
                }
                if ((slotState & 4) != 0) {
                    newVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else if ((slotState & 8) != 0) {
                    newVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                i++;
            }
            // The view is only written when the merged value differs from what it already had.
            if (newVisibility != systemUiVisibility) {
                this.window.getDecorView()
                        .setSystemUiVisibility(newVisibility);
            }
        }
    }

    public void collapseStatusBar(Context context, final Handler handler,
                                  final boolean firstFlag, final boolean secondFlag, final boolean accessible) {
        // Runs only when both flags are false; the captured flags never change afterwards, so the
        // task then repeats every 100 ms after a 300 ms start, unless the collapse method is not
        // found.
        if (!firstFlag && !secondFlag) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Method collapse;
                    // "statusbar" names the system service whose class is loaded by name below,
                    // because StatusBarManager is not part of the public SDK.
                    Object systemService = context.getSystemService("statusbar");
                    Class<?> cls = null;
                    try {
                        cls = Class.forName("android.app.StatusBarManager");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        return;
                    }
                    try {
                        // Above API 16 the method looked up is collapsePanels; at 16 or lower it
                        // is collapse.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                            collapse = cls.getMethod("collapsePanels");
                        } else {
                            collapse = cls.getMethod("collapse");
                        }
                    } catch (NoSuchMethodException e) {
                        // Without the method there is nothing to call, so the task stops here.
                        e.printStackTrace();
                        return;
                    }
                    // The caller's accessible flag goes straight to setAccessible; false keeps the
                    // normal reflective access checks.
                    collapse.setAccessible(accessible);
                    try {
                        // An invocation failure is only logged, so the task still reschedules
                        // itself afterwards.
                        collapse.invoke(systemService);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                    if (!firstFlag && !secondFlag) {
                        // Posts this same Runnable again, so each run schedules the next one 100
                        // ms later.
                        handler.postDelayed(this, 100);
                    }
                }
            }, 300);
        }
    }
}
