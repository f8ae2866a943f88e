/*
 * Lets the caller choose the drag and swipe directions per item, as two separate ItemTouchHelper
 * flag values.
 */
package app.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives the drag and swipe directions (ItemTouchHelper flags) of each item.
 */
public interface MovementFlagsProvider {
    int getDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    int getSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
}
