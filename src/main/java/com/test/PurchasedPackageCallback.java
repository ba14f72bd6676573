/*
 * Lists the user's purchased packages on AlreadyBoughtActivity. A purchased_package response with
 * cscode 0 has its data parsed as a JSON array. The array is converted to MemberPackageBean
 * objects through a Gson TypeToken and drawn as one inflated row per entry in memberLayout,
 * showing pay time, price and a label chosen by good_type. A non-zero cscode toasts the server
 * msg, a JSON parse error toasts the exception text, and a request failure shows the error in a
 * tip.
 */
package com.test;

import com.google.gson.reflect.TypeToken;
import android.view.View;
import android.widget.TextView;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.bean.MemberPackageBean;
import com.quabelia.app.ui.activity.AlreadyBoughtActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PurchasedPackageCallback extends BasePresenter3<AlreadyBoughtActivity> {
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");

    public PurchasedPackageCallback(AlreadyBoughtActivity ref) {
        super(ref);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {
        if ("api/v1/payment/purchased_package".equals(url)) {
            if (baseCallBackBean.cscode == 0) {
                try {
                    //获取到已购套餐
                    String s = JsonUtil.parseJson(baseCallBackBean.data);
                    //填充
                    showPackages(new JSONArray(s));
                } catch (JSONException e) {
                    // Only JSONException from building the array is caught here; other exceptions
                    // from showPackages propagate out of onSuccess.
                    e.printStackTrace();
                    ToastUtil.showToastForDuration(MyApplication.instance, e.getMessage(), 1000);
                }
            } else {
                ToastUtil.showToastForDuration(MyApplication.instance, baseCallBackBean.msg, 1000);
            }
        }
    }

    public void showPackages(JSONArray array) {
        // The array is serialized back to text so JsonUtil can map it with a generic list type.
        // The anonymous TypeToken subclass keeps the element type available at runtime.
        ArrayList<MemberPackageBean> packageBeanList = (ArrayList<MemberPackageBean>) JsonUtil.parseJson(array.toString(),
                new TypeToken<ArrayList<MemberPackageBean>>() {
                }.getType());
        // An empty list only adds a toast; the layout is still cleared below, which removes rows
        // from any earlier response.
        if (packageBeanList.size() == 0) {
            ToastUtil.showToastForDuration(MyApplication.instance, "暂无套餐购买信息", 1000);
        }
        // Clearing first makes a repeated response replace the rows instead of appending to them.
        activityRef.get().memberLayout.removeAllViews();
        for (int i = 0; i < array.length(); i++) {
            View itemView = View.inflate(activityRef.get(), R.layout.item_already_bought, null);
            TextView tvType = (TextView) itemView.findViewById(R.id.tv_type);
            TextView tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            //获取开通时间
            TextView tvCreateTime = (TextView) itemView.findViewById(R.id.tv_create_time);
            tvCreateTime.setText(packageBeanList.get(i).pay_time);
            tvPrice.setText(packageBeanList.get(i).price);
            // good_type values with no case, for example 2, 7 or 11, leave tvType with the
            // layout's own text.
            switch (packageBeanList.get(i).good_type) {
                case 1:
                    tvType.setText("车主接活套餐");
                    break;
                case 3:
                    tvType.setText("保险套餐");
                    break;
                case 4:
                    tvType.setText("油品套餐");
                    break;
                case 5:
                    tvType.setText("配件套餐");
                    break;
                case 6:
                    tvType.setText("维修救援套餐");
                    break;
                case 8:
                    tvType.setText("检测服务套餐");
                    break;
                case 9:
                    tvType.setText("大车司机套餐");
                    break;
                case 10:
                    tvType.setText("技术培训套餐");
                    break;
                case 12:
                    tvType.setText("服务费");
                    break;
            }
            activityRef.get().memberLayout.addView(itemView);
        }
    }

    @Override
    public void onFailure(Throwable t, int active, String url) {
        if ("api/v1/payment/purchased_package".equals(url)) {
            String message1 = t.getMessage();
            // The tip shows the raw throwable message, which may be null.
            TipDialogUtils.showNoCancelTip(activityRef.get(), message1);
        }
    }
}
