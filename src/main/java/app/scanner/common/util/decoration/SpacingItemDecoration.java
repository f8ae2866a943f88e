/*
 * Gives each grid cell its offsets from its adapter position. The column is the position modulo
 * spanCount, and the left and right shares are split so that every gap between cells comes to the
 * full spacing.
 */
package app.scanner.common.util.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal spacing between the cells of a grid with {@code spanCount} columns. With
 * {@code includeEdge} the outer edges get the same spacing as the gaps between cells.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int spacing;
    public boolean includeEdge;

    public SpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view without an adapter position gets no offsets.
        if (position < 0) return;
        int column = position % spanCount;
        if (includeEdge) {
            // With spacing 30 and 3 columns: column 0 gets left 30 and right 10, column 1 gets 20
            // and 20, column 2 gets 10 and 30. Each gap and each outer edge therefore comes to 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets top spacing, while every cell gets bottom spacing, so each
            // row boundary is spaced once.
            if (position < spanCount) outRect.top = spacing;
            outRect.bottom = spacing;
        } else {
            // The same example without edges gives column 0 left 0 and right 20, column 1 10 and
            // 10, column 2 20 and 0. The gaps are still 30 and the outer edges are 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) outRect.top = spacing;
        }
    }
}
