package unnamed;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Enables drag in all four directions with swipe off, and passes moves and drag state to the
 * listener.
 */
public class SwipeCallback extends nc.a {

    private ItemMoveListener listener;

    public SwipeCallback(ItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public int a(RecyclerView recyclerView, RecyclerView.w viewHolder) {
        // drag up, down, left and right
        final int dragFlags = 15;
        return b(dragFlags, 0);
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.w viewHolder, RecyclerView.w target) {
        listener.onItemMove(viewHolder, target);
        return true;
    }

    @Override
    public void a(RecyclerView.w viewHolder, int direction) {
        Log.i("onSwiped", "onSwipedsss");
    }

    @Override
    public void b(RecyclerView.w viewHolder, int actionState) {
        super.b(viewHolder, actionState);
        // A non-zero state means a drag has started; the listener is told the item was picked up.
        if (actionState != 0) {
            listener.onItemSwiped(viewHolder);
        }
    }

    @Override
    public void d(RecyclerView recyclerView, RecyclerView.w viewHolder) {
        super.d(recyclerView, viewHolder);

        // Notifying while the RecyclerView is computing layout could update the adapter
        // mid-layout, so the callback is skipped then.
        if (!recyclerView.isComputingLayout()) {
            listener.onItemClearedFromDrag(viewHolder);
        }
    }

    // long-press drag enabled
    @Override
    public boolean a() {
        return true;
    }

    // swiping disabled
    @Override
    public boolean b() {
        return false;
    }
}
