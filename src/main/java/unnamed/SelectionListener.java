/*
 * The drag events that DragCallback reports: a move between two holders, a pick-up, and a release.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public interface SelectionListener {
    void onItemMove(RecyclerView.ViewHolder start, RecyclerView.ViewHolder end);

    void onItemSelected(RecyclerView.ViewHolder itemView);

    void onItemClear(RecyclerView.ViewHolder itemView);
}
