/*
 * Focusable image view that turns touch events into drag callbacks carrying the pointer's raw
 * screen x coordinate. Without a listener it acts as a plain image view. With one, it consumes
 * every event and takes focus on press.
 */
package zzf.wallpaper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class MarkerView extends AppCompatImageView {

    public interface DragListener {
        void onUp(MarkerView v, float p);

        void onDown(MarkerView v, float p);

        void onMove(MarkerView v, float p);
    }

    private DragListener listener;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        listener = null;
    }

    public MarkerView(Context context) {
        this(context, null);
    }

    public void setListener(DragListener l) {
        listener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null)
            return super.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestFocus();
                // The raw x is a screen coordinate, so it does not shift as the marker itself
                // moves under the finger.
                listener.onDown(this, event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
                listener.onUp(this, event.getRawX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onMove(this, event.getRawX());
                break;
        }
        // Other actions, such as cancel, reach no callback but are still consumed.
        return true;
    }
}
