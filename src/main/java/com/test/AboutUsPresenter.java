/*
 * Fills the about-us screen's contact labels from a server reply. When the base presenter reports
 * a successful call to the about endpoint, onSuccess passes the reply to fillContactInfo, which
 * decodes its data field into a JSON object and writes each contact value into a text view on the
 * held activity. A failed call to the same endpoint shows the error message in a tip dialog.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.AboutUsActivity;

import org.json.JSONObject;

public class AboutUsPresenter extends BasePresenter3<AboutUsActivity> {

    public AboutUsPresenter(AboutUsActivity view) {
        super(view);
    }

    /**
     * optString turns a missing key into empty text instead of throwing. A decode or parse failure
     * only prints the stack trace, and any labels already set before the failing step keep their
     * new text.
     */
    public void fillContactInfo(BaseCallBackBean checkVersionData) {
        try {
            JSONObject object = new JSONObject(JsonUtil.decodeData(checkVersionData.data));
            viewRef.get().customerServiceLabel.setText(object.optString("ke_phone"));// 客服电话
            viewRef.get().mcPhoneText.setText(object.optString("mc_phone"));// 营业部电话
            viewRef.get().mcMailboxText.setText(object.optString("mc_mailbox"));// 营业部邮箱
            viewRef.get().mcQqText.setText(object.optString("mc_qq"));// 营业部QQ
            viewRef.get().mcWechatText.setText(object.optString("mc_wechat"));// 营业部微信
            viewRef.get().customerServiceText.setText(object.optString("ke_call"));// 客服电话
            viewRef.get().phoneText.setText(object.optString("phone"));// 电话
            viewRef.get().mailboxText.setText(object.optString("mailbox"));// 邮箱
            viewRef.get().qqText.setText(object.optString("QQ"));// QQ
            viewRef.get().wechatText.setText(object.optString("wechat"));// 微信
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean checkVersionData) {
        try {
            // Replies from any other url are ignored.
            if (url.equals("api/v1/Appabout/about")) {
                fillContactInfo(checkVersionData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onFailure(Throwable error, int index, String url) {
        if (url.equals("api/v1/Appabout/about")) {
            TipDialogUtils.showNoCancelTip(viewRef.get(), error.getMessage());
        }
    }

    @Override
    public void onFinish() {
    }
}
