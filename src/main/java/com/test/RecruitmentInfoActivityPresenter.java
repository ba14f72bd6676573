/*
 * Presenter for RecruitmentInfoActivity; the constructor only hands the activity to
 * BasePresenter2, and no other members exist.
 */
package com.test;

import com.quabelia.app.ui.activity.RecruitmentInfoActivity;

public class RecruitmentInfoActivityPresenter extends BasePresenter2<RecruitmentInfoActivity> {

    public RecruitmentInfoActivityPresenter(RecruitmentInfoActivity mRecruitmentInfoActivity) {
        super(mRecruitmentInfoActivity);
    }
}
