/*
 * Resets paging on the tab fragments of IndexActivity and reloads only the tab on screen; a
 * pending refreshFlag of "1" makes the next call skip all of that once.
 */
package com.test;

import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.fragment.BottomBuyCarsFragment;
import com.quabelia.app.ui.fragment.BottomHomeFragment;
import com.quabelia.app.ui.fragment.BottomSellCarsFragment;

public class IndexPresenter extends BasePresenter2<IndexActivity> {
    public IndexPresenter(IndexActivity activity) {
        super(activity);

    }

    public void refreshTabs() {
        // A flag of "1" is consumed by one skipped call; refreshFlag must be non-null here.
        if (activityRef.get().refreshFlag.equals("1")) {
            activityRef.get().refreshFlag = "";
            return;
        }
        if (activityRef.get().fragments != null && activityRef.get().viewPager != null) {
            int currentTab = activityRef.get().viewPager.getCurrentItem();
            for (int i = 0; i < activityRef.get().fragments.size(); i++) {
                BaseFragment fragment = activityRef.get().fragments.get(i);

                // Only these three fragment types restart paging at page 0.
                if (fragment instanceof BottomHomeFragment ||
                        fragment instanceof BottomBuyCarsFragment ||
                        fragment instanceof BottomSellCarsFragment) {
                    fragment.page = 0;
                }

                // The visible tab is marked loaded and loads now unless it loads through its
                // adapter or lacks a presenter; all other tabs get loaded cleared.
                if (i == currentTab) {
                    fragment.loaded = true;
                    if (!fragment.useAdapterLoadMore && fragment.presenter != null) {
                        fragment.loadData();
                    }
                } else {
                    fragment.loaded = false;
                }
            }
        }
    }
    public void onQueryChanged(String query) {

    }
}
