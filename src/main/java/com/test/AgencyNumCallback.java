/*
 * Shows the day's entrepreneur-recommendation task progress on AgencyManagerActivity. When the
 * entrepreneursnum request succeeds with cscode 0, the total (num) and remaining (surplusnum)
 * counts are turned into a sentence set on tvTextView. A non-zero code or a failure leaves the
 * text unchanged.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.AgencyManagerActivity;

public class AgencyNumCallback extends BasePresenter3<AgencyManagerActivity> {

    public AgencyNumCallback(AgencyManagerActivity ref) {
        super(ref);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {
        if ("api/v1/applicationagency/entrepreneursnum".equals(url)) {
            if (baseCallBackBean.cscode == 0) {
                int entrepreneursnum = baseCallBackBean.num;
                int leftNum = baseCallBackBean.surplusnum;
                // The completed count is the total minus the remaining count. For example, num 10
                // and surplusnum 3 give 7 done and 3 left.
                int doneNum = entrepreneursnum - leftNum;
                StringBuilder builder = new StringBuilder();
                builder.append("今日任务：").append(entrepreneursnum).append("条推荐创业者").append("，已完成")
                        .append(doneNum).append("条").append("，还有").append(leftNum).append("条，")
                        .append("加油哦！");
                activityRef.get().tvTextView.setText(builder);
            }
        }
    }

    @Override
    public void onFailure(Throwable t, int active, String url) {
        if ("api/v1/applicationagency/entrepreneursnum".equals(url)) {

        }

    }
}
