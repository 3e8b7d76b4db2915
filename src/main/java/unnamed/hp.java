package unnamed;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

/**
 * Callback that receives window insets for a view and returns the insets to use.
 */
public interface hp {
    WindowInsetsCompat a(View view, WindowInsetsCompat insets);
}
