/*
 * Lists five fixed system typeface names, each drawn in its own typeface, and tracks one selected
 * name. A tap stores that name, passes the FontItem to the listener and rebinds every row, so only
 * the label whose name matches is in the selected state. Each label gets its typeface from
 * FontItem.toTypeface, so any name added here must be one of that method's cases.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import zzf.wallpaper.R;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {

    private Context context;
    private List<FontItem> fonts;
    private FontSelectedListener listener;
    /**
     * Equals the first entry, so the "DEFAULT" row shows as selected before any tap.
     */
    private String selectedName = "DEFAULT";

    public FontAdapter(Context context) {
        this.context = context;
        fonts = new ArrayList<>();
        // The order of these calls is the row order on screen.
        addFont("DEFAULT");
        addFont("DEFAULT_BOLD");
        addFont("SANS_SERIF");
        addFont("SERIF");
        addFont("MONOSPACE");
    }

    private void addFont(String name) {
        FontItem font = new FontItem(name);
        fonts.add(font);
    }

    public void setFontListener(FontSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.tw_font_item, parent, false);
        return new FontHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final FontHolder holder, int position) {
        FontItem font = fonts.get(position);
        holder.font = font;
        holder.fontLabel.setText(font.getName());
        // The name serves as both the label text and the key for the label's typeface.
        holder.fontLabel.setTypeface(FontItem.toTypeface(font.getName()));

        // Both branches set the state, because a recycled holder keeps the selected state of its
        // earlier row.
        if (holder.font.getName().equals(selectedName)) {
            holder.fontLabel.setSelected(true);

        } else {
            holder.fontLabel.setSelected(false);
        }

        holder.fontLabel.setOnClickListener(v -> onFontClicked(font, v));
    }

    private void onFontClicked(FontItem font, View v) {
        selectedName = font.getName();
        // The listener is called without a null check, so setFontListener must run before the
        // first tap.
        listener.onFontSelected(font);
        // A full rebind clears the selected state from the row that had it before.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return fonts == null ? 0 : fonts.size();
    }

    public interface FontSelectedListener {

        void onFontSelected(FontItem font);
    }

    public class FontHolder extends RecyclerView.ViewHolder {

        public FontItem font;
        public TextView fontLabel;

        public FontHolder(View itemView) {
            super(itemView);
            fontLabel = itemView.findViewById(R.id.mw_tw_font_label);
        }
    }
}
