/*
 * Drives a rental-listing detail screen. The details reply is parsed into public fields and
 * written into the screen's views. Contact, follow, unfollow, phone and upper-shelf replies switch
 * the follow buttons or open confirm dialogs. onSuccess and onFailure choose a branch by comparing
 * the request path, and each branch reaches the screen through activityRef.get(). The fields that
 * loadDetails fills stay on the presenter after the call, so they can be read once the details
 * request has succeeded.
 */
package com.test;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.bean.LetBean;
import com.quabelia.app.ui.activity.LetDatail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LetDetailPresenter extends BasePresenter3<LetDatail> {

    /**
     * Day precision only; loadDetails uses it to format create_time.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public long createTime;
    public String phone;
    public String areaName;
    public String cityName;
    public String provinceName;
    public int isFollow;
    public String userId;
    public String machineName;
    public String price;
    public String id;

    public LetDetailPresenter(LetDatail activity) {
        super(activity);
    }

    /**
     * Stores the listing fields and fills the views in order inside one try. A failure part-way
     * leaves the views already set as they are and skips the rest.
     */
    public void loadDetails(BaseCallBackBean baseCallBackBean) {

        try {

            JSONObject jsonObject = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
            Log.i("jsonObject---------", String.valueOf(jsonObject));
            // optInt gives 0 for a missing or non-numeric id, so id becomes "0". userId below
            // defaults the same way.
            id = String.valueOf(jsonObject.optInt("id"));
            machineName = jsonObject.optString("machine_name");
            price = jsonObject.optString("price");
            provinceName = jsonObject.optString("province_name");
            cityName = jsonObject.optString("city_name");
            areaName = jsonObject.optString("area_name");
            userId = String.valueOf(jsonObject.optInt("u_id", 0));
            isFollow = jsonObject.optInt("is_follow");
            activityRef.get().phoneText.setText(jsonObject.optString("phone"));
            activityRef.get().numberText.setText(String.valueOf(id));
            // Only an is_follow of exactly 1 counts as followed. Any other value, including a
            // missing one, shows the follow button and its label.
            if (isFollow == 1) {
                activityRef.get().concernButton2.setVisibility(View.VISIBLE);
                activityRef.get().concernButton.setVisibility(View.GONE);
                //已关注
                activityRef.get().concernText.setText("已关注");
            } else {
                activityRef.get().concernButton.setVisibility(View.VISIBLE);
                activityRef.get().concernButton2.setVisibility(View.GONE);
                //加关注
                activityRef.get().concernText.setText("加关注");
            }
            // RoundedCorners takes its radius in pixels, so the thum image gets 3-pixel corners.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(3));
            ImageLoader.with(activityRef.get())
                    .load(jsonObject.optString("thum"))
                    .apply(requestOptions)
                    .into(activityRef.get().productImage);

            activityRef.get().nameText.setText(jsonObject.optString("machine_name"));
            String price_type = jsonObject.optString("price_type");
            // The price is compared as text, so only the exact form "-999.00" shows the 面议 label.
            // Otherwise price_type is appended, e.g. "1200" with price_type "X" gives "1200X".
            if (price.equals("-999.00")) {
                //面议
                activityRef.get().priceText.setText("面议");
            } else {
                activityRef.get().priceText.setText(price + price_type);
            }
            phone=jsonObject.optString("phone");
            // create_time is in seconds
            createTime = jsonObject.getLong("create_time");
            // create_time is read with getLong, so a missing value throws and skips the address
            // and coverage text. Seconds are multiplied by 1000 because Date takes milliseconds,
            // e.g. 1500 becomes 1,500,000.
            activityRef.get().timeText.setText(dateFormat.format(new Date(createTime * 1000)));
            String joinStr = StringJoinUtils.joinWithDash(provinceName, cityName, areaName);
            activityRef.get().addressText.setText(joinStr);
            JSONArray address = jsonObject.optJSONArray("address");
            // A missing address array makes optJSONArray return null. The toString call then
            // throws into the catch, and addText stays unchanged.
            List<LetBean.AddressCoverage> addressCoverageList = JsonUtil.fromJson(address.toString(), new TypeToken<ArrayList<LetBean.AddressCoverage>>() {
            }.getType());
            //这里的循环拼接需要再次确认
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("工作地点：");
            // An empty list leaves only the prefix. If the first entry's province is 全国, that name
            // alone is shown and the other entries are ignored. Otherwise every entry adds
            // "province city" and a newline, so two entries give two lines.
            if (addressCoverageList.size() > 0) {
                if (addressCoverageList.get(0).province_name.equals("全国")) {
                    //若果选择是全国
                    stringBuilder.append(addressCoverageList.get(0).province_name);
                } else {
                    //拼接其他省和城市
                    for (int i = 0; i < addressCoverageList.size(); i++) {
                        stringBuilder.append(addressCoverageList.get(i).province_name);
                        stringBuilder.append(' ');
                        stringBuilder.append(addressCoverageList.get(i).city_name);
                        stringBuilder.append("\n");
                    }
                }
            }
            activityRef.get().addText.setText(stringBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps the cscode of the phone reply. 1 and -1 open an explanatory dialog. 0 opens the dialer
     * with the returned number filled in but not called. Any other code does nothing. A data value
     * that is not a String makes the cast throw into the catch.
     */
    public void callPhone(BaseCallBackBean baseCallBackBean) {
        try {
            int cscode = baseCallBackBean.cscode;
            if (cscode == 1) {
                showDialog("温馨提示", "亲，这是您自己的电话，不可以自己联系自己哦!");
            } else if (cscode == -1) {
                showDialog("温馨提示", "登录已过期，请重新登录");
            } else if (cscode == 0) {
                Uri data = Uri.parse("tel:" + (String) baseCallBackBean.data);
                Intent intent = new Intent(Intent.ACTION_DIAL, data);
                activityRef.get().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void contactMe(BaseCallBackBean baseCallBackBean) {
        // The message dialog closes before cscode is checked, so it closes whatever the reply
        // says. Codes other than 1, -1 and 0 show nothing.
        activityRef.get().messageDialog.dismiss();
        int cscode = baseCallBackBean.cscode;
        if (cscode == 1) {
            showDialog("温馨提示", "亲，这是您自己的电话，不可以自己联系自己哦!");
        } else if (cscode == -1) {
            showDialog("温馨提示", "登录已过期，请重新登录");
        } else if (cscode == 0) {
            showDialog("温馨提示", "您的请求已发送，请耐心等待");
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {
        try {
            // Putting the constant first means a null url matches no branch. The dialog is
            // dismissed and the content shown after loadDetails returns, even if it stopped
            // part-way.
            if ("api/v1/AppRent/details".equals(url)) {
                loadDetails(baseCallBackBean);
                activityRef.get().loadingDialog.dismiss();
                activityRef.get().scrollView.setVisibility(View.VISIBLE);
                activityRef.get().rootLayout.setVisibility(View.VISIBLE);
            } else if ("api/v1/contactme/contactme".equals(url)) {
                //留言处理
                contactMe(baseCallBackBean);
            } else if ("api/v1/AppFollow/appfollow".equals(url)) {
                //已关注
                activityRef.get().concernText.setText("已关注");
                // Matches the followed state that loadDetails sets for is_follow 1; the unfollow
                // branch below reverses it.
                activityRef.get().concernButton2.setVisibility(View.VISIBLE);
                activityRef.get().concernButton.setVisibility(View.GONE);
                showDialog("温馨提示", "关注成功");
            }else if ("api/v1/AppFollow/cancel".equals(url)){
                //加关注
                activityRef.get().concernText.setText("加关注");
                activityRef.get().concernButton.setVisibility(View.VISIBLE);
                activityRef.get().concernButton2.setVisibility(View.GONE);
                showDialog("温馨提示", "取消成功");
            }
            // This chain is separate from the first one. Each url equals at most one constant, so
            // at most one branch of the method runs.
            if ("api/v1/AppRent/phone".equals(url)) {
                //拨打电话
                callPhone(baseCallBackBean);
            }else if ("api/v1/releasemanager/uppershelf".equals(url)){
                // Shows the server's msg and closes the screen once either button is tapped.
                showDialogAndExit("温馨提示", baseCallBackBean.msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable t, int errorCode, String url) {
        // Each failure closes the dialog that request had open, if any, and shows the throwable's
        // message. The follow buttons and screen visibility stay as they were.
        if ("api/v1/AppRent/details".equals(url)) {
            activityRef.get().loadingDialog.dismiss();
            TipDialogUtils.showNoCancelTip(activityRef.get(), t.getMessage());
        } else if ("api/v1/contactme/contactme".equals(url)) {
            //留言处理
            activityRef.get().messageDialog.dismiss();
            TipDialogUtils.showNoCancelTip(activityRef.get(), t.getMessage());
        } else if ("api/v1/AppFollow/appfollow".equals(url)) {
            //已关注
            TipDialogUtils.showNoCancelTip(activityRef.get(), t.getMessage());
        }else if ("api/v1/AppFollow/cancel".equals(url)){
            //加关注
            TipDialogUtils.showNoCancelTip(activityRef.get(), t.getMessage());
        }
        if ("api/v1/AppRent/phone".equals(url)) {
            //拨打电话
            TipDialogUtils.showNoCancelTip(activityRef.get(), t.getMessage());
        }else if ("api/v1/releasemanager/uppershelf".equals(url)){
            TipDialogUtils.showNoCancelTip(activityRef.get(), t.getMessage());
        }
    }

    public void showDialog(String title, String message) {
        final ConfirmDialog dialog = new ConfirmDialog(activityRef.get(), title, message, "确定", "取消", false);
        dialog.setOnButtonClick(which -> {
            switch (which) {
                case R.id.tv_out:
                    dialog.dismiss();
                    break;
                case R.id.tv_enter:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        });
        dialog.show();
    }
    public void showDialogAndExit(String title, String message) {
        final ConfirmDialog dialog = new ConfirmDialog(activityRef.get(), title, message, "确定", "取消", false);
        // Either button dismisses the dialog, sets result code 100 with an empty Intent and
        // finishes, so the caller sees the same result whichever is tapped.
        dialog.setOnButtonClick(which -> {
            switch (which) {
                case R.id.tv_out:
                    dialog.dismiss();
                    Intent intent=new Intent();
                    activityRef.get().setResult(100,intent);
                    activityRef.get().finish();
                    break;
                case R.id.tv_enter:
                    dialog.dismiss();
                    Intent intent1=new Intent();
                    activityRef.get().setResult(100,intent1);
                    activityRef.get().finish();
                    break;
                default:
                    break;
            }
        });
        dialog.show();
    }

}
