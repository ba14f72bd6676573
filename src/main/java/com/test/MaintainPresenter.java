package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.MaintainActivity;

public class MaintainPresenter extends BasePresenter3<MaintainActivity> {

    public MaintainPresenter(MaintainActivity activity) {
        super(activity);

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {
        // Only contactme_shop is handled. Success shows a fixed message; a reply with a non-zero
        // cscode shows the server's message instead.
        if("api/v1/appshops/contactme_shop".equals(url)){
            //维修、售后页面留言
            TipDialogUtils.showNoCancelTip(activityRef.get(), baseCallBackBean.cscode == 0 ? "消息发送成功,请耐心等待" : baseCallBackBean.msg);
        }
    }

    @Override
    public void onFailure(Throwable t, int errorCode, String url) {
        if("api/v1/appshops/contactme_shop".equals(url)){
            //维修、售后页面留言
            TipDialogUtils.showNoCancelTip(activityRef.get(),t.getMessage());
        }
    }
}
