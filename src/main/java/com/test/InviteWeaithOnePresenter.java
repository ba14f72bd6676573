/*
 * Handles the network results for the screen that shows the free invitation code and its shareable
 * link. onSuccess matches the request path. The free-code reply fills the activity's code and URL
 * fields, swaps which views are shown, writes the code into the cached user JSON and refreshes any
 * BottomMineFragment. The link reply stores and shows the URL. onError closes the loading dialog
 * and shows a toast only for those two paths.
 */
package com.test;

import android.view.View;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.InviteWeaithOneActivity;
import com.quabelia.app.ui.fragment.BottomMineFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for InviteWeaithOneActivity. Its onSuccess handles the freeinvitationcode and
 * generateurl responses.
 */
public class InviteWeaithOnePresenter extends BasePresenter<InviteWeaithOneActivity> {

    public InviteWeaithOnePresenter(InviteWeaithOneActivity activity) {
        super(activity);
    }

    public void init() {

    }

    @Override
    public void onSuccess(String action, BaseCallBackBean baseCallBackBean) {
        if ("api/v1/invitationcode/freeinvitationcode".equals(action)) {
            // On success the dialog closes for the two actions handled here. On failure it closes
            // for every action.
            activityRef.get().loadingDialog.dismiss();
            try {
                // The payload goes through JsonUtil.decode before parsing. If decoding or parsing
                // throws here, the exception is only printed and no field or view changes.
                // optString yields "" for a missing key, so a reply without code or share_url
                // leaves these fields empty rather than null.
                JSONObject jsonObject = new JSONObject(JsonUtil.decode(baseCallBackBean.data));
                activityRef.get().freeInvitationCode = jsonObject.optString("code");
                activityRef.get().freeUrl = jsonObject.optString("share_url");
                activityRef.get().btn_code2.setVisibility(View.GONE);
                activityRef.get().ll_free.setVisibility(View.VISIBLE);
                activityRef.get().free_tv_shencheng.setVisibility(View.VISIBLE);
                activityRef.get().free_rl.setVisibility(View.GONE);
                activityRef.get().code_two_tv.setText(activityRef.get().freeInvitationCode);
                //存用户数据
                String data = SpUtil.getString(MyApplication.instance, "UserData", "json");
                JSONObject jo = new JSONObject(data);
                jo.put("free_invitation_code", activityRef.get().freeInvitationCode);
                UserCacheManager.saveUserData(jo);
                //刷新信息
                for (int i = 0; i < MyApplication.fragments.size(); i++) {
                    Object o = MyApplication.fragments.get(i);
                    if (o instanceof BottomMineFragment) {
                        ((BottomMineFragment) o).refreshUserInfo();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if ("api/v1/invitationcode/generateurl".equals(action)) {
            activityRef.get().loadingDialog.dismiss();
            // String.valueOf turns a null payload into the text "null" instead of throwing.
            activityRef.get().freeUrl = String.valueOf(baseCallBackBean.data);
            activityRef.get().free_tv_shencheng.setVisibility(View.GONE);
            activityRef.get().free_rl.setVisibility(View.VISIBLE);
            activityRef.get().free_url_tv.setText(activityRef.get().freeUrl);
        }
    }

    @Override
    public void onError(Throwable throwable, int code, String url) {
        activityRef.get().loadingDialog.dismiss();
        // For failures on any other path, the dialog closes but no toast is shown.
        if ("api/v1/invitationcode/freeinvitationcode".equals(url)
                || "api/v1/invitationcode/generateurl".equals(url)) {
            ToastUtil.showToastForDuration(activityRef.get(), throwable.getMessage(), 1000);
        }
    }
}
