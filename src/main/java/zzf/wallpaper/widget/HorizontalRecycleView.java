/*
 * Recycler view that lays its items out in one horizontal row with a drawable divider between
 * them. All three constructors route to configure, which is public and static so any other
 * RecyclerView can be given the same setup.
 */
package zzf.wallpaper.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zzf.wallpaper.R;

public class HorizontalRecycleView extends RecyclerView {
    public HorizontalRecycleView(Context context) {
        super(context);
        initialize(context);
    }

    public HorizontalRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public HorizontalRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        configure(context, this);
    }

    /**
     * Each call replaces the layout manager but adds another decoration. Calling it twice on one
     * view therefore draws two dividers between items.
     */
    public static void configure(Context context, RecyclerView rv) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(context,
                LinearLayoutManager.HORIZONTAL);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.recyclerview_horizontal_divider);
        // If the divider drawable can't be resolved, the decoration keeps the default divider it
        // took from the theme.
        if (drawable != null) {
            itemDecoration.setDrawable(drawable);
        }

        rv.setLayoutManager(layoutManager);
        rv.addItemDecoration(itemDecoration);
    }
}
