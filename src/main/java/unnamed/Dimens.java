/*
 * Computes display-based pixel sizes into static fields that the rest of the app reads; building
 * an instance fills them, and until then they stay 0.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes and stroke widths in pixels, filled from the activity's display when the main
 * screen starts.
 */
public class Dimens {
    public static int screenWidth;
    public static int screenHeight;
    public static float markerStrokeWidth;
    public static float selectMarkerStrokeWidth;

    public Dimens(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        markerStrokeWidth = dpToPx(activity, 2.0);
        selectMarkerStrokeWidth = dpToPx(activity, 1.0);
    }

    public static int dpToPx(Context context, double dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 2 dp at density 2.75 gives 5.5 +
        // 0.5 = 6 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
