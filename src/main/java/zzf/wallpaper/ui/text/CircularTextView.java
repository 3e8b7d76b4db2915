/*
 * Text view that paints a filled circle, with an optional ring, behind its text. Each draw takes
 * the larger side as the diameter and resizes the view to a square of that size. It then draws a
 * stroke-colour circle and a smaller solid-colour circle over it before the normal text drawing.
 * The ring width is set in dp and kept in pixels; colours come as ints or parsed strings.
 */
package zzf.wallpaper.ui.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CircularTextView extends AppCompatTextView {

    int strokeColor;
    int solidColor;
    /**
     * Ring width in pixels. At its default of 0 the fill circle has the same radius as the stroke
     * circle and covers it fully.
     */
    private float strokeWidth;

    public CircularTextView(Context context) {
        super(context);
        init(context);
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
    }

    @Override
    public void draw(Canvas canvas) {
        Paint fillPaint = new Paint();
        fillPaint.setColor(solidColor);
        fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        Paint strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // The larger side sets the diameter. For a 120x80 view, width is 120 and radius is 60, and
        // the view is set to 120x120.
        final int width = getHeight() > getWidth() ? getHeight() : getWidth();
        final int radius = width / 2;

        this.setHeight(width);
        this.setWidth(width);

        canvas.drawCircle(width / 2f, width / 2f, radius, strokePaint);

        // The fill circle is smaller by strokeWidth, so a ring of that width stays visible. With
        // radius 60 and strokeWidth 6 the fill radius is 54.
        canvas.drawCircle(width / 2f, width / 2f, radius - strokeWidth, fillPaint);
        // The text is drawn last, on top of both circles.
        super.draw(canvas);
    }

    public void setStrokeWidth(int dp) {
        // Converts dp to pixels with the display density. For example 2 dp at density 3.0 gives 6
        // px.
        float scale = getContext().getResources().getDisplayMetrics().density;
        strokeWidth = dp * scale;
    }

    public void setStrokeColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        strokeColor = Color.parseColor(color);
    }

    public void setSolidColor(String color) {
        solidColor = Color.parseColor(color);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public void setSolidColor(int color) {
        solidColor = color;
    }
}
