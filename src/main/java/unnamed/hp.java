package unnamed;

import android.view.View;

/**
 * Callback that receives window insets for a view and returns the insets to use.
 */
public interface hp {
    ib a(View view, ib insets);
}
