/*
 * Loads a package's details and shows them on the introduction screen. A successful getSetMeal
 * reply with cscode 0 fills the four public fields and the two text views. An error shows a
 * confirm dialog whose buttons close the screen.
 */
package com.test;

import android.app.Activity;

import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.PackageIntroductionActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageIntroductionCallback extends BasePresenter<PackageIntroductionActivity> {
    public String packageType;
    public String price;
    public String packageName;
    public String packageDesc;

    public PackageIntroductionCallback(PackageIntroductionActivity view) {
        super(view);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean data) {
        if ("api/v1/AppSetmeal/getSetMeal".equals(url)) {
            try {
                // A reply with any nonzero cscode changes nothing. Only JSONException is caught
                // here.
                if (data.cscode == 0) {
                    JSONObject jsonObject = new JSONObject(JsonUtil.toJsonString(data.data));
                    packageType = String.valueOf(jsonObject.optInt("type"));
                    price = jsonObject.optString("price");
                    packageName = jsonObject.optString("name");
                    packageDesc = jsonObject.optString("desc");
                    viewRef.get().introduceText.setText(this.packageName);
                    viewRef.get().contentText.setText("　　" + this.packageName + "，" + this.packageDesc + "每年" + this.price + "元。");

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onError(Throwable e, int i, String s) {
        if ("api/v1/AppSetmeal/getSetMeal".equals(s)) {
            showErrorDialog(viewRef.get(),e.getMessage());
        }
    }



    /**
     * 显示弹框
     */
    public void showErrorDialog(final Activity activity, String text) {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, "温馨提示", text, "确定", "取消", false);
        confirmDialog.setOnButtonClickListener(id -> onDialogClick(activity, confirmDialog, id));
        confirmDialog.show();
    }

    /**
     * Either button finishes the activity and then dismisses the dialog. Any other id does nothing
     * and leaves the dialog open.
     */
    private static void onDialogClick(final Activity activity, ConfirmDialog confirmDialog, int id) {
        switch (id) {
            case R.id.tv_out:
            case R.id.tv_enter:
                activity.finish();
                confirmDialog.dismiss();
                break;
        }
    }
}
