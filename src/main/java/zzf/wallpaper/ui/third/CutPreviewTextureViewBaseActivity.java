/*
 * Base for a video-trimming screen with start, end and cursor markers on a track and labels for
 * the current time, duration and selected range. onCreate binds those views and caches their
 * RelativeLayout params, which subclasses edit to move markers by margin. It then attaches the
 * subclass's drag listener to the start, end and cursor markers. toTimeMs and toPixel map between
 * track pixels and milliseconds through durationMs and trackWidth.
 */
package zzf.wallpaper.ui.third;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zzf.wallpaper.R;
import zzf.wallpaper.ui.base.BaseActivity;
import zzf.wallpaper.widget.MarkerView;

abstract public class CutPreviewTextureViewBaseActivity extends BaseActivity {

  protected MarkerView progressMarker;
  protected MarkerView cursorMarker;
  protected TextView currentTimeText;
  protected TextView durationText;
  protected MarkerView startMarker;
  protected MarkerView endMarker;
  protected TextView rangeText;

  protected RelativeLayout.LayoutParams progressMarkerParams;

  protected RelativeLayout.LayoutParams cursorParams;

  protected RelativeLayout.LayoutParams currentTimeParams;

  protected RelativeLayout.LayoutParams startParams;

  protected RelativeLayout.LayoutParams endParams;

  /**
   * Left edge of the selection, in track pixels.
   */
  protected float startPixel;

  /**
   * Right edge of the selection, in track pixels.
   */
  protected float endPixel;

  protected double durationMs;

  protected double currentTime;

  /**
   * Width of the track in pixels; both conversions below divide by it or by durationMs.
   */
  protected float trackWidth;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Views are bound first because the listener calls below use the marker fields and would hit
    // null otherwise.
    bindViews();
    final MarkerView.DragListener markerListener = createMarkerListener();
    startMarker.setListener(markerListener);
    endMarker.setListener(markerListener);
    cursorMarker.setListener(markerListener);
  }

  private void bindViews() {
    startMarker = findViewById(R.id.start_marker);
    progressMarker = findViewById(R.id.progress_marker);
    endMarker = findViewById(R.id.end_marker);
    cursorMarker = findViewById(R.id.cursor_marker);

    durationText = findViewById(R.id.duration);
    currentTimeText = findViewById(R.id.current_time);
    rangeText = findViewById(R.id.range);

    progressMarkerParams = (RelativeLayout.LayoutParams) progressMarker.getLayoutParams();
    cursorParams = (RelativeLayout.LayoutParams) cursorMarker.getLayoutParams();
    currentTimeParams = (RelativeLayout.LayoutParams) currentTimeText.getLayoutParams();
    startParams = (RelativeLayout.LayoutParams) startMarker.getLayoutParams();
    endParams = (RelativeLayout.LayoutParams) endMarker.getLayoutParams();
  }

  /**
   * Linear mapping truncated to int: with durationMs 60000 and trackWidth 600, pixel 150 gives
   * 15000 ms. If trackWidth is 0, a non-zero pixel divides to infinity and casts to
   * Integer.MAX_VALUE, while pixel 0 gives NaN and casts to 0.
   */
  protected int toTimeMs(float pixel) {
    return (int) (pixel * durationMs / trackWidth);
  }

  /**
   * Inverse of toTimeMs, also truncated: 15000 ms on a 600px track of a 60000 ms video gives 150.
   */
  protected int toPixel(double timeMs) {
    return (int) (timeMs * trackWidth / durationMs);
  }

  protected abstract MarkerView.DragListener createMarkerListener();

  protected abstract void onPlayerReady();
}
