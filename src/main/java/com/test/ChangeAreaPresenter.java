/*
 * Turns the publish-transfer reply into navigation. On success it finishes this screen and opens
 * the success page, copying the route ids, flag, price, description, contact name and time from
 * the activity into extras. Rejections by the server are routed through onError, so they end in
 * the same fixed failure tip as network errors.
 */
package com.test;

import android.content.Intent;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.ChangeAreaActivity;
import com.quabelia.app.ui.activity.SuccessListActivity;

/**
 * Presenter for publishing a transfer. On success it opens the success page with the entered data;
 * a reply with a non-zero cscode is shown as a failure.
 */
public class ChangeAreaPresenter extends BasePresenter<ChangeAreaActivity> {

    public ChangeAreaPresenter(ChangeAreaActivity view) {
        super(view);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onResponse(String url, BaseCallBackBean baseCallBack) {
        if ("api/v1/AppTransfer/transfer".equals(url)) {
            // A reply with a non-zero cscode turns the publish down.
            if (baseCallBack.cscode != 0) {
                // The server's message is wrapped only to reuse onError, which ignores it and
                // shows fixed text.
                onError(new Throwable(baseCallBack.msg), baseCallBack.cscode, url);
                return;
            }
            Toast.makeText(MyApplication.instance, "发布转场成功", Toast.LENGTH_LONG).show();
            // finish() does not tear the activity down at once, so it is still used below to read
            // fields and start the next screen.
            view.get().finish();
            //跳转到添加成功页面并传递参数 地址 时间 内容等
            Intent intent = new Intent(MyApplication.instance, SuccessListActivity.class);
            //传递在当前Activity存储的数据
            intent.putExtra("province", view.get().beginProvinceName);
            intent.putExtra("city", view.get().beginCityName);
            intent.putExtra("begin_province_id", view.get().beginProvinceId);
            intent.putExtra("begin_city_id", view.get().beginCityId);
            intent.putExtra("ten", view.get().tenFlag);
            intent.putExtra("end_province_id", view.get().endProvinceId);
            intent.putExtra("end_city_id", view.get().endCityId);
            //价格为 -999 时直接传递该值
            if (view.get().moneyType.equals("-999")) {
                // For example, moneyType "-999" sends money="-999", and any other moneyType sends
                // priceText instead.
                intent.putExtra("money", view.get().moneyType);
            } else {
                intent.putExtra("money", view.get().priceText);
            }
            intent.putExtra("describe", view.get().description);
            intent.putExtra("name", view.get().contactName);
            intent.putExtra("transition_time", view.get().transitionTime);
            view.get().startActivity(intent);
        }

    }

    @Override
    public void onError(Throwable error, int cscode, String url) {
        if ("api/v1/AppTransfer/transfer".equals(url)) {
            // Both the error message and cscode are ignored here, so every failure reads the same.
            TipDialogUtils.showNoCancelTip(view.get(), "发布转场失败");
        }
    }


}
