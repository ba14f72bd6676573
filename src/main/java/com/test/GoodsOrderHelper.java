/*
 * Handles back navigation for a GoodsOrderActivity: a detailResult of "1" is consumed once and
 * nothing else happens. Otherwise every tab fragment's page resets to 0 and only the ViewPager's
 * current tab is marked loaded. That tab calls loadData only when it does not use adapter
 * load-more and has a presenter; the rest are marked not loaded.
 */
package com.test;

import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.ui.activity.GoodsOrderActivity;

public class GoodsOrderHelper extends BasePresenter2<GoodsOrderActivity> {

    public GoodsOrderHelper(GoodsOrderActivity activity) {
        super(activity);
    }


    public void handleBackPressed() {
        // A flag of "1" is consumed once and skips the refresh. detailResult must not be null
        // here.
        if (viewRef.get().detailResult.equals("1")) {
            // Cleared to an empty string, so the next call takes the refresh path.
            viewRef.get().detailResult = "";
            return;
        }
        // The refresh is skipped while fragments or viewPager is null; with four tabs on tab 2,
        // only tab 2 ends loaded.
        if (viewRef.get().fragments != null && viewRef.get().viewPager != null) {
            int currentTab = viewRef.get().viewPager.getCurrentItem();

            // 重置所有Fragment的page，并按当前页设置loaded状态
            for (int i = 0; i < viewRef.get().fragments.size(); i++) {
                BaseFragment fragment = viewRef.get().fragments.get(i);
                fragment.page = 0;
                if (i == currentTab) {
                    fragment.loaded = true;  // 只对当前显示的Fragment设置loaded为true
                    if (!fragment.useAdapterLoadMore && fragment.presenter != null) {
                        fragment.loadData();  // 只为当前Fragment加载数据
                    }
                } else {
                    fragment.loaded = false; // 非当前Fragment的loaded设为false
                }
            }
        }
    }
}
