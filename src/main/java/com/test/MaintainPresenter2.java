/*
 * Binds MaintainActivity to BasePresenter2 and adds no members of its own.
 */
package com.test;

import com.quabelia.app.ui.activity.MaintainActivity;

/**
 * 维修救援：发送联系商家请求，结果交给 MaintainPresenter。
 */
public class MaintainPresenter2 extends BasePresenter2<MaintainActivity> {
    public MaintainPresenter2(MaintainActivity activity) {
        super(activity);
    }
}
