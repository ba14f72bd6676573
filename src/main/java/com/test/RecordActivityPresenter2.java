/*
 * Resets paging on every fragment of the record screen's pager and reloads only the one currently
 * shown; the rest are only flagged unloaded. Nothing happens while the fragment list or pager is
 * null.
 */
package com.test;

import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.ui.activity.RecordActivity;

public class RecordActivityPresenter2 extends BasePresenter2<RecordActivity> {

    public RecordActivityPresenter2(RecordActivity mRecordActivity) {
        super(mRecordActivity);
    }

    public void refreshFragments() {
        if (activityRef.get().fragments == null || activityRef.get().viewPager == null) {
            return;
        }
        int currentItem = activityRef.get().viewPager.getCurrentItem();
        for (int i = 0; i < activityRef.get().fragments.size(); i++) {
            BaseFragment fragment = activityRef.get().fragments.get(i);
            fragment.page = 0;
            if (i == currentItem) {
                fragment.loaded = true;
                // The shown fragment loads at once only if it has a presenter and does not use
                // adapter load-more.
                if (!fragment.useAdapterLoadMore && fragment.presenter != null) {
                    fragment.loadData();
                }
            } else {
                //强制重新加载
                fragment.loaded = false;
            }
        }
    }
}
