package com.test;

import android.view.View;

/**
 * Fills one page view of a looping pager with the data at position.
 */
public interface PageViewFiller {
    void fillingView(View contentView, int position);
}
