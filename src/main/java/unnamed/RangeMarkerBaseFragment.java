/*
 * Base for screens where the user picks a range with two draggable markers over a track that
 * stands for a numeric span. bindViews finds the markers, handles and labels and caches their
 * RelativeLayout params so subclasses can move them. It attaches one drag listener from
 * createMarkerListener to the start marker, end marker and end handle. Subclasses supply that
 * listener and updateLayout, and convert between pixels and values with the two helpers, which
 * need widthPx and maxValue set first.
 */
package unnamed;

import zzf.wallpaper.R;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zzf.wallpaper.widget.MarkerView;

public abstract class RangeMarkerBaseFragment extends BaseFragment {
    protected MarkerView startMarker, endMarker;
    protected MarkerView startHandle, endHandle;
    protected TextView startLabel, endLabel, durationLabel;
    protected RelativeLayout.LayoutParams startMarkerParams, endMarkerParams;
    protected RelativeLayout.LayoutParams startHandleParams, endHandleParams;
    protected RelativeLayout.LayoutParams endLabelParams;
    /**
     * widthPx and maxValue define the pixel-to-value scale used by both conversions; subclasses
     * set them.
     */
    protected float minX, maxX, widthPx;
    protected double maxValue, currentValue;

    @Override
    protected void bindViews(View container) {
        startMarker = container.findViewById(R.id.startMarker);
        startHandle = container.findViewById(R.id.startHandle);
        endMarker = container.findViewById(R.id.endMarker);
        endHandle = container.findViewById(R.id.endHandle);
        startLabel = container.findViewById(R.id.startLabel);
        endLabel = container.findViewById(R.id.endLabel);
        durationLabel = container.findViewById(R.id.durationLabel);

        // These casts assume each view's parent is a RelativeLayout; otherwise a
        // ClassCastException is thrown here.
        startHandleParams = (RelativeLayout.LayoutParams) startHandle.getLayoutParams();
        endHandleParams = (RelativeLayout.LayoutParams) endHandle.getLayoutParams();
        endLabelParams = (RelativeLayout.LayoutParams) endLabel.getLayoutParams();
        startMarkerParams = (RelativeLayout.LayoutParams) startMarker.getLayoutParams();
        endMarkerParams = (RelativeLayout.LayoutParams) endMarker.getLayoutParams();

        MarkerView.DragListener dragListener = createMarkerListener();
        startMarker.setListener(dragListener);
        endMarker.setListener(dragListener);
        endHandle.setListener(dragListener);
    }

    protected abstract MarkerView.DragListener createMarkerListener();

    /**
     * Maps a pixel offset to a value. With maxValue 30000 and widthPx 600,
     * 300 px gives 15000.
     */
    protected int convertToValue(float pixels) {
        // The int cast truncates toward zero; at that scale 299.9 px gives 14995.
        return (int) (pixels * maxValue / widthPx);
    }

    /**
     * Maps a value to a pixel offset. With the same numbers, 15000 gives
     * 300 px; maxValue 0 divides by zero.
     */
    protected int convertToPixels(double value) {
        return (int) (value * widthPx / maxValue);
    }

    protected abstract void updateLayout();
}
