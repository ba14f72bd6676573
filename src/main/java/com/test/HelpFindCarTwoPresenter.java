package com.test;

import com.quabelia.app.ui.activity.HelpFindCarTwoActivity;

/**
 * ==========================================================================================
 * V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V
 *
 *         描    述：找车第二步页面数据处理类
 *
 * ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^
 * ==========================================================================================
 */

public class HelpFindCarTwoPresenter extends BasePresenter2<HelpFindCarTwoActivity> {

    /**
     * Adds no behaviour of its own. Everything comes from BasePresenter2, bound to
     * HelpFindCarTwoActivity.
     */
    public HelpFindCarTwoPresenter(HelpFindCarTwoActivity view) {
        super(view);
    }

}
