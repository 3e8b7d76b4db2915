package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Test-only stand-in for the API 36 class of this name. Robolectric 4.18.1's ShadowWallpaperManager
 * names it in its fields and methods, but the SDK 35 android-all jar lacks it, so WallpaperManager
 * could not even load in tests without it. No instance is made on SDK 35.
 */
public final class WallpaperDescription {

    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
