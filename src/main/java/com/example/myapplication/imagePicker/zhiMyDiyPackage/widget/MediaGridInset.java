package com.example.myapplication.imagePicker.zhiMyDiyPackage.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid spacing: spacing between cells, edge at the left, right and top border of the grid. Every
 * column gets the same total inset, so all cells keep one width.
 */
public class MediaGridInset extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final int edge;

    public MediaGridInset(int spanCount, int spacing, int edge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.edge = edge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Share of the row's insets per cell. For example, 4 columns, spacing 2, edge 5 give
        // (10 + 6) / 4 = 4: lefts 5, 3, 1, -1 and rights -1, 1, 3, 5.
        float perCell = (2f * edge + (spanCount - 1) * spacing) / spanCount;
        int left = Math.round(edge + column * (spacing - perCell));
        outRect.left = left;
        outRect.right = Math.round(perCell) - left;
        outRect.top = position < spanCount ? edge : 0;
        outRect.bottom = spacing;
    }
}
