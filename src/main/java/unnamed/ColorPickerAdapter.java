/*
 * Shows a palette of colors, read from a resource array, as circles in a RecyclerView and reports
 * a tapped color to an optional listener. The adapter keeps one selected color value. A tap stores
 * it in onColorClicked and rebinds every row. onBindViewHolder then draws the matching circle with
 * no inset and the dark stroke, and every other circle inset by itemMargin and stroked white. The
 * item size is fixed once, in the constructor, from the shared screen width.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import zzf.wallpaper.R;
import zzf.wallpaper.ui.text.CircularTextView;

public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ColorHolder> {

    private Context context;
    /**
     * Loaded once in the constructor. Its length is the item count, and adapter positions index it
     * directly.
     */
    private int[] colors;
    private ColorSelectedListener colorListener;
    /**
     * Holds a color value, not a position. Until the first tap it is the int default 0.
     */
    private int selectedColor;
    private int selectedStrokeColor;
    private int itemMargin;
    private int itemSize;

    public ColorPickerAdapter(Context context) {
        this.context = context;
        this.colors = context.getResources().getIntArray(R.array.text_wallpaper_colors);
        selectedStrokeColor = context.getResources().getColor(R.color.darkGray);
        itemMargin = Dimens.dpToPx(context, 2.0);
        // A twelfth of the screen width per item, so a 1080-pixel-wide screen gives 90-pixel
        // square cells.
        itemSize = Dimens.screenWidth / 12;
    }

    public void setColorListener(ColorSelectedListener colorListener) {
        this.colorListener = colorListener;
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.tw_color_item, parent, false);
        ViewGroup.LayoutParams params = inflate.getLayoutParams();
        // Both sides get itemSize, replacing whatever size the layout file gives the item.
        params.height = params.width = itemSize;
        inflate.setLayoutParams(params);
        return new ColorHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ColorHolder holder, int position) {
        int color = colors[position];
        holder.colorCircle.setSolidColor(color);

        // The match is by value, so duplicate colors in the array all show as selected together.
        if (selectedColor == color) {
            ((RelativeLayout.LayoutParams) holder.colorCircle.getLayoutParams()).setMargins(0, 0, 0, 0);
            holder.colorCircle.setStrokeColor(selectedStrokeColor);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.colorCircle.getLayoutParams();
            layoutParams.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
            holder.colorCircle.setStrokeColor(Color.WHITE);
        }

        // The lambda captures the color value, so a tap reports the color the row was bound with.
        holder.colorCircle.setOnClickListener(v -> onColorClicked(color, v));
    }

    private void onColorClicked(int color, View v) {
        if (colorListener != null) {
            colorListener.onColorSelected(color);
        }

        selectedColor = color;
        // The whole list rebinds, so the row that was selected before loses its highlight.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return colors == null ? 0 : colors.length;
    }

    public interface ColorSelectedListener {

        void onColorSelected(int color);
    }

    public class ColorHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public CircularTextView colorCircle;

        public ColorHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            colorCircle = itemView.findViewById(R.id.mw_tw_color_circle);
            colorCircle.setStrokeWidth(1);
        }
    }
}
