package unnamed;

import android.graphics.Bitmap;

/**
 * A preview picture shared between screens; MultiImagePreviewActivity drops it when it closes.
 */
public class PreviewHolder {
    public static Bitmap bitmap;
}
