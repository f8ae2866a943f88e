/*
 * Two events per item: moving viewHolder onto the target's place, whose boolean answer is taken as
 * whether the move happened, and a swipe.
 */
package app.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Hears a drag (reorder) and a swipe from SwipeCallback. onMove returns whether the item moved.
 */
public interface MoveSwipeListener {
    boolean onMove(RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

    void onSwiped(RecyclerView.ViewHolder viewHolder);
}
