package zzf.wallpaper.picture;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * Robolectric's wallpaper service answers 0 for the desired wallpaper size; the system keeps the
 * size an app suggests and answers it, as this shadow does.
 */
@Implements(WallpaperManager.class)
public class RememberingWallpaperManager extends ShadowWallpaperManager {
    private static int width;
    private static int height;

    @Implementation
    protected void suggestDesiredDimensions(int minimumWidth, int minimumHeight) {
        width = minimumWidth;
        height = minimumHeight;
    }

    @Implementation
    protected int getDesiredMinimumWidth() {
        return width;
    }

    @Implementation
    protected int getDesiredMinimumHeight() {
        return height;
    }
}
