package app.touch;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Listeners and flags are plain fields, read each time ItemTouchHelper asks. A null listener turns
 * its action into a no-op.
 */
public class SwipeCallback extends ItemTouchHelper.Callback {
    public boolean swipeEnabled;
    public boolean longPressDragEnabled;
    public MoveSwipeListener moveSwipeListener;
    public SelectionListener selectionListener;
    public MovementFlagsProvider movementFlagsProvider;


    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The end of an interaction reaches the listener only from here as ACTION_STATE_IDLE,
        // because onSelectedChanged filters out idle.
        super.clearView(recyclerView, viewHolder);
        if (selectionListener != null) {
            selectionListener.onSelectedChanged(viewHolder, ItemTouchHelper.ACTION_STATE_IDLE);
        }
    }
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Without a listener, no move is accepted. Returning false tells ItemTouchHelper the item
        // did not move.
        if (moveSwipeListener != null) {
            return moveSwipeListener.onMove(viewHolder, target);
        } else {
            return false;
        }
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        if (moveSwipeListener != null) {
            // The swipe direction is dropped, so the listener only learns which item was swiped.
            moveSwipeListener.onSwiped(viewHolder);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }
    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    /**
     * Returns the drag and swipe directions for the item. Uses the provider if one is set,
     * otherwise derives them from the layout manager's orientation.
     */
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // A provider replaces the layout-based defaults entirely, for every item.
        if (movementFlagsProvider != null) {
            final int dragFlags = movementFlagsProvider.getDragFlags(recyclerView, viewHolder);
            final int swipeFlags = movementFlagsProvider.getSwipeFlags(recyclerView, viewHolder);
            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // The grid check must come before the LinearLayoutManager check. GridLayoutManager is a
        // subclass and would otherwise get list flags.
        if(lm instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) lm;
            if(glm.getOrientation()==RecyclerView.HORIZONTAL) {
                // Grid items drag in all four directions. Swipe runs across the scroll axis, here
                // up/down for a horizontal grid.
                return ItemTouchHelper.Callback.makeMovementFlags(
                        ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                        ItemTouchHelper.UP | ItemTouchHelper.DOWN);
            }
            else {
                // In a vertical grid, swipe is left/right.
                return ItemTouchHelper.Callback.makeMovementFlags(
                        ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                        ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
            }
        }
        else if(lm instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) lm;
            int flags;
            // In a list, drag follows the scroll axis and swipe runs across it. For example, a
            // vertical list reorders up/down and swipes left/right.
            if(llm.getOrientation()==RecyclerView.HORIZONTAL) {
                flags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                return ItemTouchHelper.Callback.makeMovementFlags(flags, ItemTouchHelper.UP | ItemTouchHelper.DOWN);
            }
            else {
                flags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                return ItemTouchHelper.Callback.makeMovementFlags(flags, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
            }
        }
        else {
            // Any other layout manager allows neither drag nor swipe.
            return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
        }
    }
    /**
     *
     * Sets whether to enable ItemTouchHelper to start a drag and drop operation if an item is
     * long pressed.
     *
     * @param longPressDragEnabled true, if item should be draggable.
     * false otherwise
     *
     * @see #isLongPressDragEnabled()
     */
    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        this.longPressDragEnabled = longPressDragEnabled;
    }
    /**
     * The listener interface for allowing drag (reorder) items.
     * allows it to be called when changes action on the item of RecyclerView
     * <p>
     * Default value is null and there is no listener.
     */

    public void setMoveSwipeListener(MoveSwipeListener moveSwipeListener) {
        this.moveSwipeListener = moveSwipeListener;
    }
    /**
     * Enables or disables swiping of items.
     *
     * @param swipeEnabled true if item should be swip-able.
     * false if you want to disable swipe event
     */
    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }
    /**
     *  provide the allow/not allow for dragging and swiping event
     *  see also {@link #setMovementFlagsProvider} and {@link #getMovementFlags}
     *  */
    public void setMovementFlagsProvider(MovementFlagsProvider movementFlagsProvider) {
        this.movementFlagsProvider = movementFlagsProvider;
    }
    /**
     * SelectionListener when the selected item on the list changed
     * allows it to be called when any changes on item action
     * */
    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }


    /**
     * Draws the child; while it is being swiped, its alpha drops with the distance moved.
     *
     * @param c The canvas which RecyclerView is drawing its children
     * @param recyclerView The RecyclerView to which ItemTouchHelper is attached to
     * @param viewHolder The ViewHolder which is being interacted by the User or it was
     *                   interacted and simply animating to its original position
     * @param dX The amount of horizontal displacement caused by user's action
     * @param dY The amount of vertical displacement caused by user's action
     * @param actionState The type of interaction on the View. Is either {@link #ACTION_STATE_DRAG}
     *                    or {@link #ACTION_STATE_SWIPE}.
     * @param isCurrentlyActive True if this view is currently being controlled by the user or
     *                          false it is simply animating back to its original state.
     *
     * @see RecyclerView.ItemDecoration#onDraw(Canvas, RecyclerView, RecyclerView.State)
     * @see RecyclerView.ItemDecoration#onDrawOver(Canvas, RecyclerView, RecyclerView.State)
     */
    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Fade out the view as it is swiped out of the parent's bounds
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // The view starts opaque, so layout managers that are not LinearLayoutManager keep
            // full alpha while swiping.
            float alpha = 1.0f;
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if(lm instanceof LinearLayoutManager) {
                LinearLayoutManager llm = (LinearLayoutManager) lm;
                if (llm.getOrientation() == RecyclerView.HORIZONTAL) {
                    // A horizontal list swipes vertically, so alpha follows dY against the item
                    // height. For example, 50 px on a 200 px tall item gives 0.75.
                    float delY = Math.abs(dY);
                    alpha = 1.0f - delY / viewHolder.itemView.getHeight();
                } else if (llm.getOrientation() == RecyclerView.VERTICAL) {
                    float delX = Math.abs(dX);
                    // A vertical list swipes sideways. For example, 270 px on a 360 px wide item
                    // gives alpha 0.25, and 0 at the full width.
                    alpha = 1.0f - delX / viewHolder.itemView.getWidth();
                }
            }
            viewHolder.itemView.setAlpha(alpha);
        }
        // Super applies the dX/dY translation after the alpha is set.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
    /**
     * Called by the ItemTouchHelper when user starts/stops interacting with a View.
     * <p>
     * Notifies the selection listener when an item starts being dragged or swiped.
     *
     * @param viewHolder     The new ViewHolder that is being interacted by the User. It is
     *                       null only when user interaction finished. When this is null,
     *                       {@code actionState} will be
     *                       {@link #ACTION_STATE_IDLE}.
     * @param actionState    The type of interaction on the View. Is either {@link #ACTION_STATE_DRAG}
     *                       or {@link #ACTION_STATE_SWIPE}.
     */
    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // Super runs first. The listener hears only the start of a drag or swipe; idle is reported
        // from clearView instead.
        super.onSelectedChanged(viewHolder, actionState);
        if (selectionListener != null && actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            selectionListener.onSelectedChanged(viewHolder, actionState);
        }
    }

}
