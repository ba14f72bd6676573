/*
 * Handles the network results for the screen that holds both a paid and a free invitation link. A
 * free-code reply shows the code, stores it in the cached user JSON and refreshes any
 * BottomMineFragment. A link reply goes to the paid or the free link views, chosen by the
 * activity's urlType. onError closes the loading dialog and shows a toast, but only for those two
 * paths.
 */
package com.test;

import android.view.View;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.InviteWeaithTwoActivity;
import com.quabelia.app.ui.fragment.BottomMineFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteWeaithTwoPresenter extends BasePresenter<InviteWeaithTwoActivity> {

    public InviteWeaithTwoPresenter(InviteWeaithTwoActivity activity) {
        super(activity);
    }

    public void init() {

    }

    /**
     * 免费邀请码
     */
    String freeInvitationCode;

    @Override
    public void onSuccess(String action, BaseCallBackBean baseCallBackBean) {
        //获取免费邀请码
        if ("api/v1/invitationcode/freeinvitationcode".equals(action)) {
            try {
                // The dialog closes before decoding, so it closes even when the payload then fails
                // to parse. In that case the catch below only prints the error and no view
                // changes.
                activityRef.get().loadingDialog.dismiss();
                JSONObject jsonObject = new JSONObject(JsonUtil.decode(baseCallBackBean.data));
                activityRef.get().freeInvitationCode = jsonObject.optString("code");
                activityRef.get().btn_code2.setVisibility(View.GONE);
                activityRef.get().mianfei_tv.setText(activityRef.get().freeInvitationCode);
                activityRef.get().free_ll.setVisibility(View.VISIBLE);
                //存用户数据
                String data = SpUtil.getString(MyApplication.instance, "UserData", "json");
                JSONObject jo = null;
                try {
                    // A parse failure of the cached string is caught here and leaves jo null. That
                    // null is still passed to saveUserData, and the fragment refresh below still
                    // runs.
                    jo = new JSONObject(data);
                    jo.put("free_invitation_code", activityRef.get().freeInvitationCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UserCacheManager.saveUserData(jo);
                //刷新信息
                for (int i = 0; i < MyApplication.fragments.size(); i++) {
                    // Every BottomMineFragment in MyApplication.fragments is refreshed after the
                    // cache write above.
                    Object o = MyApplication.fragments.get(i);
                    if (o instanceof BottomMineFragment) {
                        ((BottomMineFragment) o).refreshUserInfo();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //生成专属链接
        if ("api/v1/invitationcode/generateurl".equals(action)) {
            activityRef.get().loadingDialog.dismiss();
            // urlType on the activity decides where the link goes. "1" fills chargeUrl and shows
            // the paid link views; "2" fills freeUrl and shows the free link views; any other
            // value only closes the dialog and leaves both link areas unchanged.
            if (activityRef.get().urlType.equals("1")) {
                activityRef.get().chargeUrl = String.valueOf(baseCallBackBean.data);
                activityRef.get().pay_url_rl.setVisibility(View.VISIBLE);
                activityRef.get().pay_url_shencheng.setVisibility(View.GONE);
                activityRef.get().pay_url_tv.setText(activityRef.get().chargeUrl);
            } else if (activityRef.get().urlType.equals("2")) {
                activityRef.get().freeUrl = String.valueOf(baseCallBackBean.data);
                activityRef.get().free_rl.setVisibility(View.VISIBLE);
                activityRef.get().free_shengcheng.setVisibility(View.GONE);
                activityRef.get().free_url_tv.setText(activityRef.get().freeUrl);
            }
        }
    }

    @Override
    public void onError(Throwable throwable, int i, String arg) {
        //获取免费邀请码
        if ("api/v1/invitationcode/freeinvitationcode".equals(arg)) {
            // The dialog closes only for these two paths. A failure on any other path leaves it
            // open and shows no toast.
            activityRef.get().loadingDialog.dismiss();
            ToastUtil.showToastForDuration(activityRef.get(), throwable.getMessage(), 1000);
        }
        //生成专属链接
        if ("api/v1/invitationcode/generateurl".equals(arg)) {
            activityRef.get().loadingDialog.dismiss();
            ToastUtil.showToastForDuration(activityRef.get(), throwable.getMessage(), 1000);
        }
    }
}
