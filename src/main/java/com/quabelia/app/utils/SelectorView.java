/*
 * A fixed four-column grid. onMeasure splits the inner width into four equal tiles, measures each
 * child at exactly that width with an unbounded height, and adds up the row heights. onLayout
 * places the children in order, row by row, at each child's measured height.
 */
package com.quabelia.app.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out as a grid of equal-width tiles, four to a row, each row as tall as its
 * tallest tile.
 */
public class SelectorView extends ViewGroup {

    private static final int COLUMNS = 4;

    public SelectorView(Context context) {
        super(context);
    }

    public SelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division: an inner width of 1003 px gives tiles of 250 px, leaving 3 px unused
        // at the right.
        int tileSpec = MeasureSpec.makeMeasureSpec((width - getPaddingLeft() - getPaddingRight()) / COLUMNS, MeasureSpec.EXACTLY);
        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(tileSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // A row ends after every fourth child or at the last child, so a partly filled last
            // row still adds its height. Example: 6 children form rows 0–3 and 4–5.
            if (i % COLUMNS == COLUMNS - 1 || i == getChildCount() - 1) {
                height += rowHeight;
                rowHeight = 0;
            }
        }
        // The width is taken from the spec as it is, whatever its mode; only the height is
        // resolved.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int tileWidth = (r - l - getPaddingLeft() - getPaddingRight()) / COLUMNS;
        int top = getPaddingTop();
        for (int row = 0; row * COLUMNS < getChildCount(); row++) {
            int rowHeight = 0;
            for (int i = row * COLUMNS; i < Math.min(getChildCount(), (row + 1) * COLUMNS); i++) {
                View child = getChildAt(i);
                int left = getPaddingLeft() + (i % COLUMNS) * tileWidth;
                // Each tile gets exactly tileWidth and its own measured height, so shorter tiles
                // sit at the top of their row.
                child.layout(left, top, left + tileWidth, top + child.getMeasuredHeight());
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            }
            top += rowHeight;
        }
    }
}
