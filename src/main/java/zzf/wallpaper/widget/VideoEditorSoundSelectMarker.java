/*
 * Marker that draws a white stroked rectangle, with its own width, on top of the theme-coloured
 * outline its parent draws.
 */
package zzf.wallpaper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import unnamed.Dimens;

public class VideoEditorSoundSelectMarker extends MoveMarkerView {
    /**
     * These are separate from the parent's private paint and bounds of the same names.
     */
    private Paint paint = new Paint();
    private Rect bounds;

    public VideoEditorSoundSelectMarker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Dimens.selectMarkerStrokeWidth);
        bounds = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The parent draws the image and its outline first, so this white rectangle lands on top
        // of them.
        super.onDraw(canvas);
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawRect(bounds, paint);
    }
}
