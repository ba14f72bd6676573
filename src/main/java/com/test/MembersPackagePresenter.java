/*
 * Handles the api/v1/setmeal/already_purchased check. When cscode is 0, the is_purchased flag
 * decides whether MyMemberActivity opens at once (0) or a confirmation dialog asks first (1). Any
 * other cscode, or a request error for that URL, shows a non-cancelable tip instead.
 */
package com.test;

import android.content.Intent;

import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.MembersPackageActivity;
import com.quabelia.app.ui.activity.MyMemberActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MembersPackagePresenter extends BasePresenter3<MembersPackageActivity> {
    public MembersPackagePresenter(MembersPackageActivity membersPackageActivity) {
        super(membersPackageActivity);
    }


    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {
        if ("api/v1/setmeal/already_purchased".equals(url)){
            if (baseCallBackBean.cscode == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(JsonUtil.a(baseCallBackBean.data));
                    // optInt yields 0 when is_purchased is missing or not numeric, so such a
                    // response opens MyMemberActivity directly. Any value other than 0 or 1 does
                    // nothing.
                    String  is_purchased = String.valueOf(jsonObject.optInt("is_purchased"));
                    if (is_purchased.equals("0")){
                        Intent intent = new Intent(ActivityRef.get(), MyMemberActivity.class);
                        ActivityRef.get().startActivity(intent);
                    }else if (is_purchased.equals("1")){
                        showPurchaseDialog("温馨提示","您已经购买过套餐,是否继续购买");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                // A nonzero cscode shows a fixed failure message rather than anything from the
                // server.
                TipDialogUtils.showNoCancelTip(ActivityRef.get(), "请求失败");
            }
        }
    }

    @Override
    public void onError(Throwable th, int code, String url) {
        if ("api/v1/setmeal/already_purchased".equals(url)){
            TipDialogUtils.showNoCancelTip(ActivityRef.get(), th.getMessage());
        }
    }

    public void showPurchaseDialog(String title, String msg) {
        ConfirmDialog dialog =new ConfirmDialog(ActivityRef.get(), title, msg, "再想想", "去购买", false);
        // Only a tv_out click continues to MyMemberActivity, while tv_enter just closes the
        // dialog. Both paths dismiss the dialog first, and other ids are ignored.
        dialog.setOnButtonClickListener(id ->{
            switch (id) {
                case R.id.tv_out:
                    dialog.dismiss();
                    Intent intent = new Intent(ActivityRef.get(), MyMemberActivity.class);
                    ActivityRef.get().startActivity(intent);
                    break;
                case R.id.tv_enter:
                    dialog.dismiss();
                    break;
            }
        });
        dialog.show();
    }

    @Override
    public void onDetach() {

    }
}
