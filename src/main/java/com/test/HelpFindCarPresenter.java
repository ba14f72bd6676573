package com.test;

import com.quabelia.app.ui.activity.HelpFindCarActivity;

/**
 * ==========================================================================================
 * V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V
 *
 *         描    述：找车页面数据处理类
 *
 * ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^
 * ==========================================================================================
 */

public class HelpFindCarPresenter extends BasePresenter2<HelpFindCarActivity> {

    /**
     * Adds no behaviour of its own. Everything comes from BasePresenter2, bound to
     * HelpFindCarActivity.
     */
    public HelpFindCarPresenter(HelpFindCarActivity view) {
        super(view);
    }

}
