/*
 * Events a drag-to-reorder helper reports: a row moved over another, a drag start, and a drag end.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemMoveListener {

    void onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);

    void onItemSelected(RecyclerView.ViewHolder source);

    void onItemClearedFromDrag(RecyclerView.ViewHolder viewHolder);
}
