/*
 * Wraps a system pointer icon as a plain Object so callers need no PointerIcon type. Before API
 * 24, where PointerIcon does not exist, the wrapped value is null.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.PointerIcon;

import androidx.annotation.RestrictTo;

public final class PointerIconCompat {
    private Object icon;

    private PointerIconCompat(Object pointerIcon) {
        this.icon = pointerIcon;
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public Object getPointerIcon() {
        return this.icon;
    }

    public static PointerIconCompat fromSystemIcon(Context context, int style) {
        // The style is passed straight to PointerIcon.getSystemIcon from API 24 on; below that it
        // is ignored.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? new PointerIconCompat(
                PointerIcon.getSystemIcon(context, style)) : new PointerIconCompat(
                null);
    }
}
