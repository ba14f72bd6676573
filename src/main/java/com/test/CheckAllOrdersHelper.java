/*
 * Keeps the order fragments of a ViewPager in step with the page currently shown.
 * syncFragmentVisibility resets every fragment's page to 0, marks only the current one as loaded,
 * and loads its data when that fragment doesn't use adapter load-more and has a presenter.
 */
package com.test;

import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.ui.activity.CheckAllOrdersActivity;

public class CheckAllOrdersHelper extends BasePresenter2<CheckAllOrdersActivity> {
    public CheckAllOrdersHelper(CheckAllOrdersActivity view) {
        super(view);
    }

    // 重置各页页码，仅当前页标记为可见并按需加载数据
    public void syncFragmentVisibility() {
        // A detailResult of "1" skips this one sync and clears it, so the next call runs.
        if (viewRef.get().detailResult.equals("1")) {
            viewRef.get().detailResult = "";
            return;
        }
        // Both the fragment list and the pager must exist, so a call before they are set does
        // nothing.
        if (viewRef.get().fragments == null || viewRef.get().vp_all_menus == null) {
            return;
        }
        int currentItem = viewRef.get().vp_all_menus.getCurrentItem();
        for (int i = 0; i < viewRef.get().fragments.size(); i++) {
            BaseFragment baseFragment = viewRef.get().fragments.get(i);
            // Every fragment starts again from page 0, including the ones that are not shown.
            baseFragment.page = 0;
            if (i == currentItem) {
                baseFragment.loaded = true;
                if (!baseFragment.useAdapterLoadMore && baseFragment.presenter != null) {
                    baseFragment.loadData();
                }
            } else {
                // Other fragments are marked not loaded and are not asked to load here.
                baseFragment.loaded = false;
            }
        }
    }
}
