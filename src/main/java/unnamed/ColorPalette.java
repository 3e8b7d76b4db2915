package unnamed;

import android.content.Context;
import android.graphics.Color;

import zzf.wallpaper.R;

/**
 * The hues offered by the colour pickers, and the row of shades of one hue.
 */
public class ColorPalette {

    /**
     * Mix of each shade with white (positive) or black (negative); 0 is the hue itself.
     */
    private static final float[] SHADE_MIX = {0.8f, 0.6f, 0.4f, 0.2f, 0f, -0.2f, -0.4f, -0.6f, -0.8f};

    public static int[] getColors(Context context) {
        return context.getResources().getIntArray(R.array.palette_colors);
    }

    /**
     * Light to dark, with baseColor itself in the middle so it can be preselected.
     */
    public static int[] getShades(Context context, int baseColor) {
        int[] shades = new int[SHADE_MIX.length];
        for (int i = 0; i < SHADE_MIX.length; i++) {
            float mix = SHADE_MIX[i];
            int target = mix > 0 ? 255 : 0;
            float amount = Math.abs(mix);
            shades[i] = Color.rgb(
                    blend(Color.red(baseColor), target, amount),
                    blend(Color.green(baseColor), target, amount),
                    blend(Color.blue(baseColor), target, amount));
        }
        return shades;
    }

    private static int blend(int channel, int target, float amount) {
        return Math.round(channel + (target - channel) * amount);
    }
}
