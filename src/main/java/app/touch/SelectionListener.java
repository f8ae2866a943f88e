/*
 * One method for both ends of a gesture: the holder and its action state at the start, and a
 * possibly null holder when the gesture ends.
 */
package app.touch;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Hears the start of a drag or swipe, and its end as ACTION_STATE_IDLE.
 */
public interface SelectionListener {
    void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState);
}
