/*
 * Text view that passes every touch event to a gesture detector and reports double taps to an
 * optional listener. The detector is built in the constructor around the inner listener, which
 * only logs single taps and downs. onTouchEvent always returns true, so the view keeps getting the
 * later events of each gesture, which double-tap detection needs.
 */
package zzf.wallpaper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.Logger;

public class GestureTextView extends AppCompatTextView {

    private DoubleTapListener callback;

    public void setCallBack(DoubleTapListener callBack) {
        this.callback = callBack;
    }

    public interface DoubleTapListener {
        void onDoubleTap();
    }

    public GestureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new GestureDetector(context, new GestureListener());
    }

    private GestureDetector mDetector;

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Since super.onTouchEvent is never called, the text view's own touch handling, such as
        // click listeners, does not run.
        mDetector.onTouchEvent(event);

        return true;
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Logger.log("onSingleTapUp");
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            Logger.log("onDown");
            return super.onDown(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Logger.log("onDoubleTap");
            // With no listener set, double taps are still consumed, just not reported.
            if (callback != null) {
                callback.onDoubleTap();
            }
            return true;
        }
    }
}
