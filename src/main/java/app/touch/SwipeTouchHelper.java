package app.touch;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * Thin wrapper: every setter forwards to its SwipeCallback, and the helper itself keeps no drag or
 * swipe settings.
 */
public class SwipeTouchHelper extends ItemTouchHelper {
    public SwipeCallback callback;

    /**
     * The same instance goes to the superclass and to the field, so the setters below change what
     * ItemTouchHelper queries.
     */
    public SwipeTouchHelper(SwipeCallback swipeCallback) {
        super(swipeCallback);
        this.callback = swipeCallback;
    }
    /**
     * The default callback starts with swipe and long-press drag both off and with no listeners or
     * flag provider.
     */
    public SwipeTouchHelper() {
        this(new SwipeCallback());
    }
    /**
     * Enables or Disables the ability to move items.
     *
     * @param longPressDragEnabled True if long press is enabled, false otherwise.
     *
     * @see #startDrag(RecyclerView.ViewHolder)
     */
    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        callback.setLongPressDragEnabled(longPressDragEnabled);
    }
    /**
     * The listener interface for allowing drag (reorder) items.
     * allows it to be called when changes action on the item of RecyclerView
     * <p>
     * Default value is null and there is no listener.
     */
    public void setMoveSwipeListener(MoveSwipeListener moveSwipeListener) {
        callback.setMoveSwipeListener(moveSwipeListener);
    }

    /**
     *  provide the allow/not allow for dragging and swiping event
     *  */
    public void setMovementFlagsProvider(MovementFlagsProvider movementFlagsProvider) {
        callback.setMovementFlagsProvider(movementFlagsProvider);
    }
    /**
     * SelectionListener when the selected item on the list changed
     * allows it to be called when any changes on item
     * */

    public void setSelectionListener(SelectionListener selectionListener) {
        callback.setSelectionListener(selectionListener);
    }
    /**
     * Enables or disables swiping of items.
     */
    public void setSwipeEnabled(boolean swipeEnabled) {
        callback.setSwipeEnabled(swipeEnabled);
    }
}
