package com.test;

import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.ui.activity.StoreActivity;

/**
 * 商店页面ViewPager刷新P层
 * 
 * 功能：
 * - 刷新当前Fragment数据
 * - 处理从详情页返回的标记（detailResult）
 * 
 * 使用示例：
 * <pre>
 * StorePagerRefresher refresher = new StorePagerRefresher(activityView);
 * refresher.refreshFragments();
 * </pre>
 */
public class StorePagerRefresher extends BasePresenter2<StoreActivity> {

    public StorePagerRefresher(StoreActivity view) {
        super(view);
    }

    /**
     * 刷新当前Fragment
     */
    public void refreshFragments() {
        StoreActivity view = viewRef.get();
        // A detailResult of "1" uses up this refresh. The flag is cleared, no fragment is reset,
        // and the next call refreshes normally.
        if (view.detailResult.equals("1")) {
            view.detailResult = "";
            return;
        }
        
        if (view.fragments == null || view.viewPager == null) {
            return;
        }
        
        int currentItem = view.viewPager.getCurrentItem();

        for (int i = 0; i < view.fragments.size(); i++) {
            BaseFragment fragment = view.fragments.get(i);
            // Every fragment restarts paging from page 0. Only the visible one reloads now; the
            // others are marked not loaded.
            fragment.page = 0;
           
            if (i == currentItem) {
                // 当前 Fragment
                fragment.loaded = true;
                // Fragments that page through the adapter's load-more, or that have no presenter,
                // are only marked loaded here.
                if (!fragment.useAdapterLoadMore && fragment.presenter!=null) {
                	fragment.loadData();
                }
            } else {
                // 其他 Fragment
                fragment.loaded = false;
            }
            
        }
    }
}
