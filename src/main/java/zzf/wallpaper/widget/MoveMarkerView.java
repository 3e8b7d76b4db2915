/*
 * Marker that draws a theme-coloured stroked rectangle over its image, outlining the view's full
 * bounds.
 */
package zzf.wallpaper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import unnamed.Dimens;

import zzf.wallpaper.R;

public class MoveMarkerView extends MarkerView {
    private Paint paint = new Paint();
    private Rect bounds;

    public MoveMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(context.getResources().getColor(R.color.theme_color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Dimens.markerStrokeWidth);
        bounds = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle is reset on every draw so the outline follows size changes without
        // allocating. Half of the centred stroke falls outside the view and is clipped.
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawRect(bounds, paint);
    }
}
