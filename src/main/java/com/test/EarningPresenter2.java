/*
 * Loads the income summary for EarningActivity from the myincome request and writes the order
 * count and two amounts into its text views. A failed request shows a tip instead.
 */
package com.test;

import android.util.Log;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.EarningActivity;

import org.json.JSONObject;

public class EarningPresenter2 extends BasePresenter3<EarningActivity> {

    public EarningPresenter2(EarningActivity view) {
        super(view);
    }

    @Override
    public void onStart() {

    }

    /**
     * A null data field shows "0", "0.00" and "0.00". Otherwise num, summoney and dividemoney are
     * required, and a missing key makes getInt or getString throw. The toast then reports a parse
     * error, and views set before the failing key keep their new text. For example, num 3,
     * summoney "12.50" and dividemoney "1.20" show 3, 12.50 and 1.20.
     */
    public void showIncome(BaseCallBackBean bean) {
        Log.i("11111111111111111111111",String.valueOf(bean.data));
        if (bean.data==null){
            activityRef.get().allOrdersView.setText("0");
            activityRef.get().successOrdersView.setText("0.00");
            activityRef.get().otherOrdersView.setText("0.00");
        }else {
            try {
                JSONObject jsonObject = new JSONObject(JsonUtil.toJsonString(bean.data));
                String num = String.valueOf(jsonObject.getInt("num"));
                activityRef.get().allOrdersView.setText(num);
                activityRef.get().successOrdersView.setText(jsonObject.getString("summoney"));
                activityRef.get().otherOrdersView.setText(jsonObject.getString("dividemoney"));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(MyApplication.instance, "数据解析错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean bean) {
        if ("api/v1/OrderInfo/myincome".equals(url)) {
            showIncome(bean);
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String url) {
        if ("api/v1/OrderInfo/myincome".equals(url)) {
            TipDialogUtils.showNoCancelTip(activityRef.get(), t.getMessage());
        }
    }
}
