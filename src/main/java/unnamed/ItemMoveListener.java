package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Callbacks from drag handling, passed to the adapter that owns the item order.
 */
public interface ItemMoveListener {

    void onItemMove(RecyclerView.w source, RecyclerView.w target);

    void onItemSwiped(RecyclerView.w source);

    void onItemClearedFromDrag(RecyclerView.w viewHolder);
}
