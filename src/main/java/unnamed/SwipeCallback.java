/*
 * ItemTouchHelper callback that allows long-press drag in four directions with swiping off, and
 * reports drag events to an ItemMoveListener. Moves are passed on and always accepted. Selection
 * is reported for any non-idle state, and the drag end is reported unless a layout is being
 * computed.
 */
package unnamed;

import android.util.Log;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeCallback extends ItemTouchHelper.Callback {

    private ItemMoveListener listener;

    public SwipeCallback(ItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // drag up, down, left and right
        final int dragFlags = 15;
        // 15 is ItemTouchHelper UP, DOWN, LEFT and RIGHT combined (1+2+4+8); the swipe flags are
        // 0.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        listener.onItemMove(viewHolder, target);
        // Returning true tells ItemTouchHelper the move took place, so the listener has to move
        // the item in the adapter itself.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Not reached while swipe flags are 0 and swiping is disabled.
        Log.i("onSwiped", "onSwipedsss");
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            listener.onItemSelected(viewHolder);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // Skipped while RecyclerView is computing a layout, so the listener cannot change the
        // adapter during a layout pass.
        if (!recyclerView.isComputingLayout()) {
            listener.onItemClearedFromDrag(viewHolder);
        }
    }

    // long-press drag enabled
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    // swiping disabled
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
