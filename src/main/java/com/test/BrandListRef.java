/*
 * Binds a BrandList view to a BasePresenter2 through its constructor.
 */
package com.test;

import com.quabelia.app.ui.activity.BrandList;

public class BrandListRef extends BasePresenter2<BrandList> {
    public BrandListRef(BrandList view) {
        super(view);
    }
}
