/*
 * Connects RecyclerView's ItemTouchHelper to a SelectionListener. A long press starts a drag,
 * swiping is turned off, and each move, pick-up and release is passed to the listener. The
 * listener reorders the list and handles the visual feedback.
 */
package unnamed;

import android.util.Log;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class DragCallback extends ItemTouchHelper.Callback {
    private SelectionListener listener;

    public DragCallback(SelectionListener listener)
    {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {
        // Drag flags allow all four directions, so rows in a grid or a horizontal strip can move
        // either way. The swipe flags are 0, so ItemTouchHelper starts no swipe from this
        // callback.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        listener.onItemMove(viewHolder, target);

        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Log.i("onSwiped","onSwipedsss");
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Only a real drag or swipe start counts as a pick-up. The idle call that ends a gesture
        // is handled by clearView instead.
        if (actionState!= ItemTouchHelper.ACTION_STATE_IDLE)
            listener.onItemSelected(viewHolder);

    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (!recyclerView.isComputingLayout())
            listener.onItemClear(viewHolder);
    }


}
