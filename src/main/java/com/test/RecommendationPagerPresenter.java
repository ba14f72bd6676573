/*
 * Resets every fragment the host holds to the first page and marks only the one the view pager
 * shows as loaded, loading it when it doesn't page through its adapter.
 */
package com.test;

import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.ui.activity.MyRecommendationActivity;

public class RecommendationPagerPresenter extends BasePresenter2<MyRecommendationActivity> {
    public RecommendationPagerPresenter(MyRecommendationActivity activity) {
        super(activity);
    }

    // ★ 根据当前页重置各 Fragment 的加载状态并自动加载当前页
    public void refreshFragmentVisibility() {
        if (ref.get().fragments == null || ref.get().viewPager == null) return;
        int current = ref.get().viewPager.getCurrentItem();
        for (int i = 0; i < ref.get().fragments.size(); i++) {
            BaseFragment frag = ref.get().fragments.get(i);
            frag.page = 0;
            if (i == current) {
                frag.loaded = true;
                // A fragment without a presenter, or one using adapter load-more, is only marked
                // loaded here.
                if (!frag.useAdapterLoadMore && frag.presenter != null) {
                    frag.loadData();
                }
            } else {
                frag.loaded = false;
            }
        }
    }
}
