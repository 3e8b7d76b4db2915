package zzf.com.thirduis.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ColorChangedListener;

/**
 * One row of equal colour cells; a touch picks the cell under the finger, which is drawn with a
 * white bar along its bottom edge.
 */
public class LineColorPicker extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = new int[0];
    /**
     * Index into colors; -1 until a cell is picked or preselected.
     */
    private int selectedIndex = -1;
    private ColorChangedListener listener;

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangedListener(ColorChangedListener listener) {
        this.listener = listener;
    }

    /**
     * A new set of colours drops the selection.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
        selectedIndex = -1;
        invalidate();
    }

    /**
     * Marks the cell of this colour without telling the listener; a colour not in the set leaves
     * the selection as it is.
     */
    public void setSelectedColor(int color) {
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == color) {
                selectedIndex = i;
                invalidate();
                return;
            }
        }
    }

    /**
     * The picked colour, or 0 while no cell is picked.
     */
    public int getColor() {
        return selectedIndex < 0 ? 0 : colors[selectedIndex];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (colors.length == 0) {
            return;
        }
        float cellWidth = (float) getWidth() / colors.length;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(i * cellWidth, 0, (i + 1) * cellWidth, getHeight(), paint);
        }
        if (selectedIndex >= 0) {
            paint.setColor(Color.WHITE);
            canvas.drawRect(selectedIndex * cellWidth, getHeight() * 0.8f, (selectedIndex + 1) * cellWidth, getHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (colors.length == 0 || getWidth() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            int index = (int) (event.getX() * colors.length / getWidth());
            index = Math.max(0, Math.min(colors.length - 1, index));
            // The listener hears each cell once, when the finger first reaches it.
            if (index != selectedIndex) {
                selectedIndex = index;
                invalidate();
                if (listener != null) {
                    listener.onColorChanged(colors[index]);
                }
            }
            return true;
        }
        return action == MotionEvent.ACTION_CANCEL;
    }
}
