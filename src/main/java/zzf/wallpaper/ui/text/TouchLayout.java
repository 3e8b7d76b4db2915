/*
 * Lets the user drag, pinch-scale and two-finger-rotate text views laid over this RelativeLayout,
 * one active view at a time. onTouchEvent ignores everything until setTouchable(true), then feeds
 * each event to a gesture detector, a rotation detector and a scale detector; all three act on the
 * shared activeTextView field. A down event picks the active view by hit-testing the views
 * registered through addTouchView, and the final up event clears it. Selection, drags, double taps
 * and release are reported through the optional ScrollCallback, including per-axis flags for
 * movement under 4dp since the down.
 */
package zzf.wallpaper.ui.text;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.RotationGestureDetector;
import unnamed.Dimens;

public class TouchLayout extends RelativeLayout {

  /**
   * Reused by every hit test in onDown and onDoubleTap, so no Rect is allocated per event.
   */
  private Rect hitRect = new Rect();
  private GestureDetectorCompat gestureDetector;
  private RotationGestureDetector rotateDetector;
  private ScaleGestureDetector scaleDetector;
  /**
   * Only views added here are hit-tested. List order decides the winner when hit rectangles
   * overlap, because the first match ends the search.
   */
  private List<TouchTextView> touchViews;
  private Context context;
  /**
   * Target of every translate, scale and rotate. While null, gestures are still reported to the
   * callback but move nothing.
   */
  private @Nullable TouchTextView activeTextView;
  /**
   * Starts false, so the layout consumes no touches until setTouchable(true) is called.
   */
  private boolean touchable;
  private @Nullable ScrollCallback scrollCallback;

  public TouchLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    // Both constructors build the detectors and the touchViews list here; addTouchView and
    // onViewRemoved rely on the list existing.
    initGestures();
  }

  public TouchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    initGestures();
  }

  public void addTouchView(TouchTextView textView) {
    touchViews.add(textView);
  }

  @Override
  public void onViewRemoved(View child) {
    super.onViewRemoved(child);
    // Removes the child from the hit-test list by equality; a child that was never registered
    // leaves the list unchanged.
    touchViews.remove(child);
  }

  public void setActiveTextView(TouchTextView textView) {
    this.activeTextView = textView;
  }

  public void setTouchable(boolean enable) {
    touchable = enable;
  }

  private void initGestures() {
    touchViews = new ArrayList<>();
    scaleDetector =
        new ScaleGestureDetector(
            context,
            new ScaleGestureDetector.SimpleOnScaleGestureListener() {
              @Override
              public boolean onScale(ScaleGestureDetector detector) {
                // Outside an active pinch the event is left unhandled and no transform is applied.
                if (!detector.isInProgress()) {
                  return false;
                }

                float focusX = detector.getFocusX();
                float focusY = detector.getFocusY();

                if (activeTextView != null) {
                  // The pivot sits at the view's centre, so scaling grows the view about its
                  // middle rather than about the fingers' focus point.
                  activeTextView.setPivotX(activeTextView.getWidth() / 2.0F);
                  activeTextView.setPivotY(activeTextView.getHeight() / 2.0F);
                  float scaleFactor = detector.getScaleFactor();
                  // The per-event factor multiplies the current scale, so steps compound: scale
                  // 1.0 with factor 1.1 gives 1.1, and a further 1.05 gives 1.155.
                  activeTextView.setScaleX(scaleFactor * activeTextView.getScaleX());
                  activeTextView.setScaleY(scaleFactor * activeTextView.getScaleY());
                }

                return true;
              }
            });

    rotateDetector =
        new RotationGestureDetector(
            new RotationGestureDetector.RotationListener() {
              @Override
              public boolean onRotate(MotionEvent e1, MotionEvent e2, double angle) {
                float fx = e1.getX(0);
                float sx = e1.getX(1);
                float fy = e1.getY(0);
                float sy = e1.getY(1);
                if (activeTextView != null) {
                  // Rotation uses the same centre pivot as scaling.
                  activeTextView.setPivotX(activeTextView.getWidth() / 2.0F);
                  activeTextView.setPivotY(activeTextView.getHeight() / 2.0F);
                  // The detector's angle is in radians and is subtracted after conversion:
                  // rotation 30° with angle 0.1 rad (about 5.73°) gives about 24.27°.
                  float r = (float) (activeTextView.getRotation() - Math.toDegrees(angle));
                  activeTextView.setRotation(r);
                }
                return true;
              }
            });
    gestureDetector =
        new GestureDetectorCompat(
            context,
            new GestureDetector.SimpleOnGestureListener() {
              @Override
              public boolean onDown(MotionEvent e) {
                // getHitRect returns bounds in this layout's coordinates, including the view's
                // current translation, scale and rotation, so it matches the event's x and y. If
                // no view is hit, activeTextView keeps whatever value it already had.
                for (int i = 0; i < touchViews.size(); i++) {
                  TouchTextView textView = touchViews.get(i);
                  textView.getHitRect(hitRect);
                  if (hitRect.contains((int) e.getX(), (int) e.getY())) {
                    activeTextView = textView;
                    break;
                  }
                }

                // The callback runs even when no view is active and receives null in that case.
                if (scrollCallback != null) {
                  scrollCallback.onTextViewSelected(activeTextView);
                }
                // Returning true from onDown keeps the detector tracking this gesture, so onScroll
                // and onDoubleTap can follow.
                return true;
              }

              @Override
              public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scrollCallback != null && activeTextView != null) {
                  scrollCallback.onTextViewScrolled(activeTextView);
                }
                Logger.log("distanceX--" + distanceX);
                // Each flag is true while the total movement on that axis since the down is under
                // 4dp, meaning the finger has barely moved on that axis.
                boolean horizontal = Math.abs(e2.getX() - e1.getX()) < Dimens.dpToPx(context, 4.0);
                boolean vertical = Math.abs(e2.getY() - e1.getY()) < Dimens.dpToPx(context, 4.0);
                if (activeTextView != null) {
                  if (horizontal) {
                    // distanceX is the previous position minus the current one, so it is
                    // subtracted: a 10px drag to the right gives distanceX -10 and adds 10 to the
                    // translation.
                    activeTextView.setTranslationX(activeTextView.getTranslationX() - distanceX);
                  } else {
                    activeTextView.setTranslationX(activeTextView.getTranslationX() - distanceX);
                  }

                  if (vertical) {
                    activeTextView.setTranslationY(activeTextView.getTranslationY() - distanceY);
                  } else {
                    activeTextView.setTranslationY(activeTextView.getTranslationY() - distanceY);
                  }
                }


                // Both axis flags are reported after every scroll step, whether or not a view is
                // active.
                if (scrollCallback != null) {
                  scrollCallback.onHorizontalScroll(horizontal);
                  scrollCallback.onVerticalScroll(vertical);
                }
                return true;
              }

              @Override
              public boolean onDoubleTap(MotionEvent e) {
                for (int i = 0; i < touchViews.size(); i++) {
                  TouchTextView textView = touchViews.get(i);
                  textView.getHitRect(hitRect);
                  if (hitRect.contains((int) e.getX(), (int) e.getY())) {
                    activeTextView = textView;
                    break;
                  }
                }

                if (scrollCallback != null) {
                  // A double tap reports the view found by the same hit test, then clears both
                  // axis flags.
                  scrollCallback.onTextViewDoubleTapped(activeTextView);
                  scrollCallback.onHorizontalScroll(false);
                  scrollCallback.onVerticalScroll(false);
                }
                return false;
              }
            });
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // While disabled, returning false leaves the events unconsumed by this layout.
    if (!touchable) {
      return false;
    }

    // The active view is cleared before the detectors see the up event, so any callback they fire
    // for it already finds activeTextView null.
    if (event.getAction() == MotionEvent.ACTION_UP) {
      activeTextView = null;
      if (scrollCallback != null) {
        scrollCallback.onTouchReleased();
        scrollCallback.onHorizontalScroll(false);
        scrollCallback.onVerticalScroll(false);
      }
    }

    if (gestureDetector == null
        || rotateDetector == null
        || scaleDetector == null) {
      return false;
    }

    // every detector must see the event, so none of them is skipped
    boolean gestureHandled = gestureDetector.onTouchEvent(event);
    boolean rotateHandled = rotateDetector.onTouchEvent(event);
    boolean scaleHandled = scaleDetector.onTouchEvent(event);
    // The base layout handles the event only when none of the three detectors did.
    return gestureHandled
        || rotateHandled
        || scaleHandled
        || super.onTouchEvent(event);
  }

  public void setScrollCallback(@Nullable ScrollCallback scrollCallback) {
    this.scrollCallback = scrollCallback;
  }

  /**
   * Compares the two views' untransformed on-screen rectangles. Rect.intersect needs a positive
   * shared area, so views at (0,0,100,50) and (100,0,200,50), which only share an edge, return
   * false.
   */
  public static boolean viewsOverlap(View view1, View view2) {
    int[] tmp1 = new int[2];
    view1.getLocationOnScreen(tmp1);
    Rect frame1 = new Rect(tmp1[0], tmp1[1], tmp1[0] + view1.getWidth(), tmp1[1] + view1.getHeight());

    int[] tmp2 = new int[2];
    view2.getLocationOnScreen(tmp2);
    Rect frame2 = new Rect(tmp2[0], tmp2[1], tmp2[0] + view2.getWidth(), tmp2[1] + view2.getHeight());

    return frame1.intersect(frame2);
  }

  /**
   * Receives selection, drag, double-tap and release events from TouchLayout; all calls come from
   * the touch handling above.
   */
  public interface ScrollCallback {

    /**
     * The flag is true while horizontal movement since the down stays under 4dp. It is false after
     * larger movement, on release and on double tap.
     */
    void onHorizontalScroll(boolean enable);

    void onVerticalScroll(boolean enable);

    void onTextViewScrolled(TextView view);

    void onTextViewSelected(@Nullable TouchTextView nextActive);

    void onTextViewDoubleTapped(@Nullable TouchTextView activeTextView);

    void onTouchReleased();
  }
}
