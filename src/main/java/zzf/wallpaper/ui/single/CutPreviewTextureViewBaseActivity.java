/*
 * Base for trim-editing screens. It finds the trim marker views and time labels and keeps their
 * RelativeLayout params so that subclasses can reposition them. It asks the subclass for a single
 * drag listener and registers it on the left, right and current-line markers; the move marker gets
 * none here. Two helpers convert between track pixels and milliseconds through the ratio
 * durationMs / trackWidth, so both fields must be set before the helpers give meaningful values.
 */
package zzf.wallpaper.ui.single;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zzf.wallpaper.R;

import zzf.wallpaper.ui.base.BaseActivity;
import zzf.wallpaper.widget.MarkerView;

public abstract class CutPreviewTextureViewBaseActivity extends BaseActivity {

    protected MarkerView trimLeftMarker;
    protected MarkerView trimRightMarker;
    protected TextView currentTimeText;
    protected TextView selectTimeText;
    protected MarkerView trimMoveMarker;
    protected MarkerView currentLineMarker;
    protected RelativeLayout.LayoutParams moveMarkerParams;
    protected RelativeLayout.LayoutParams currentLineParams;
    protected RelativeLayout.LayoutParams currentTimeParams;
    protected RelativeLayout.LayoutParams leftMarkerParams;
    protected RelativeLayout.LayoutParams rightMarkerParams;
    protected float markerPosPx;
    protected double durationMs;
    protected float trackWidth;
    protected float offsetPx;
    protected double currentTime;
    protected TextView durationText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();

        // createMarkerListener runs inside super.onCreate, after bindViews, so subclass fields
        // assigned after their call to super.onCreate are not yet set at this point.
        MarkerView.DragListener markerListener = createMarkerListener();
        trimLeftMarker.setListener(markerListener);
        trimRightMarker.setListener(markerListener);
        currentLineMarker.setListener(markerListener);
    }

    /**
     * Each view's parent must be a RelativeLayout, or the casts throw ClassCastException. The
     * stored params are the views' own objects, so changing their margins moves the views on the
     * next layout pass.
     */
    private void bindViews() {
        trimLeftMarker = findViewById(R.id.video_editor_trim_left_maker);
        trimMoveMarker = findViewById(R.id.video_editor_trim_move_maker);
        trimRightMarker = findViewById(R.id.video_editor_trim_right_maker);
        currentLineMarker = findViewById(R.id.video_editor_trim_current_line);
        durationText = findViewById(R.id.video_editor_trim_duration_time);
        currentTimeText = findViewById(R.id.video_editor_trim_current_time);
        selectTimeText = findViewById(R.id.video_editor_trim_select_time);
        moveMarkerParams = (RelativeLayout.LayoutParams) trimMoveMarker.getLayoutParams();
        currentLineParams = (RelativeLayout.LayoutParams) currentLineMarker.getLayoutParams();
        currentTimeParams = (RelativeLayout.LayoutParams) currentTimeText.getLayoutParams();
        leftMarkerParams = (RelativeLayout.LayoutParams) trimLeftMarker.getLayoutParams();
        rightMarkerParams = (RelativeLayout.LayoutParams) trimRightMarker.getLayoutParams();

    }

    protected abstract void updateTrim();

    protected abstract MarkerView.DragListener createMarkerListener();

    /**
     * pixel * durationMs / trackWidth, truncated toward zero. With durationMs 2,
     * trackWidth 4 and pixel 3, this gives 1.
     */
    protected int toTimeMs(float pixel) {
        // The arithmetic is done in double. If trackWidth is 0, a positive pixel gives
        // Integer.MAX_VALUE, a negative one gives Integer.MIN_VALUE, and 0 gives 0 (NaN cast to
        // int).
        return (int) (pixel * durationMs / trackWidth);
    }

    /**
     * This uses the inverse ratio of toTimeMs, so the same input gives 6. If
     * durationMs is 0, the result is Integer.MAX_VALUE for a positive time and 0 for a zero
     * time.
     */
    protected int toPixel(double timeMs) {
        // trackWidth is widened to double, and the result is truncated toward zero, so a value of
        // 1.5 px becomes 1.
        return (int) (timeMs * trackWidth / durationMs);
    }
}
