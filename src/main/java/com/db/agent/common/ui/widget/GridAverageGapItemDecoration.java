package com.db.agent.common.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

// Even gaps between the cells of a grid: hGap between columns, vGap between rows, edge around the grid (all dp).
public class GridAverageGapItemDecoration extends RecyclerView.ItemDecoration {

    private final float hGapDp;
    private final float vGapDp;
    private final float edgeDp;

    public GridAverageGapItemDecoration(float hGapDp, float vGapDp, float edgeDp) {
        this.hGapDp = hGapDp;
        this.vGapDp = vGapDp;
        this.edgeDp = edgeDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets no offsets set here.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        float density = parent.getResources().getDisplayMetrics().density;
        float hGap = hGapDp * density, vGap = vGapDp * density, edge = edgeDp * density;
        // Without a GridLayoutManager the list is treated as one column with one item per row.
        int spanCount = 1, column = 0, row = position, lastRow = state.getItemCount() - 1;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) lm;
            GridLayoutManager.SpanSizeLookup lookup = glm.getSpanSizeLookup();
            spanCount = glm.getSpanCount();
            // Span and group indexes account for items wider than one span, so column and row
            // follow the real layout.
            column = lookup.getSpanIndex(position, spanCount);
            row = lookup.getSpanGroupIndex(position, spanCount);
            lastRow = lookup.getSpanGroupIndex(state.getItemCount() - 1, spanCount);
        }
        // Every cell gives up the same width: (2 edges + gaps) / columns, split so neighbours sum to hGap.
        float each = (2 * edge + (spanCount - 1) * hGap) / spanCount;
        // Example with edge 10, hGap 10 and 3 columns: each is 13.33. Column 0 gets 10 | 3.33,
        // column 1 gets 6.67 | 6.67, and column 2 gets 3.33 | 10. Neighbouring sides add up to 10.
        float left = edge + column * (hGap - each);
        outRect.left = Math.round(left);
        outRect.right = Math.round(each - left);
        // Only the first row gets the top edge and only the last row the bottom edge. Rows in
        // between are spaced by vGap on top.
        outRect.top = Math.round(row == 0 ? edge : vGap);
        outRect.bottom = Math.round(row == lastRow ? edge : 0);
    }
}
