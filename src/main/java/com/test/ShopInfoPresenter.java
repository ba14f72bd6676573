/*
 * Backs the shop publishing form. onSuccess fills the form from shop info or from a chosen history
 * entry, records uploaded logo and license URLs, finishes activation by updating the cached and
 * stored user data, and routes a new product launch. Requests are told apart by path. The URL
 * fields and shopsByName are shared state: responses write them, and the activity reads them back.
 * A purchase dialog offered after a failed launch can open a package screen chosen by the
 * activity's shop type. openImagePicker starts the image selection whose upload result is routed
 * by the activity's pickedImageSlot.
 */
package com.test;

import com.google.gson.reflect.TypeToken;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.bean.PublishingShopsBean;
import com.quabelia.app.ui.activity.GoodsReleaseActivity;
import com.quabelia.app.ui.activity.PackageIntroductionActivity;
import com.quabelia.app.ui.activity.PublishingShopsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopInfoPresenter extends BasePresenter2<PublishingShopsActivity> {
    /**
     * Logo URL; it is set by shop info, selectinfo and both upload paths, and stays empty until
     * one of them succeeds.
     */
    public String logoUrl = "";
    /**
     * License image URL; it is set by shop info, selectinfo and the Appupload path when slot 1 is
     * picked.
     */
    public String thumbUrl = "";
    /**
     * Set from the activity's draftRegion on successful activation; product launch reads the
     * activity's own shopType, not this field.
     */
    public String shopType;
    /**
     * History entries keyed by corporate_name; entries with the same name keep only the last one,
     * because put overwrites.
     */
    public HashMap<String, PublishingShopsBean> shopsByName = new HashMap<>();


    public ShopInfoPresenter(PublishingShopsActivity activity) {
        super(activity);
    }


    @Override
    public void onDetach() {

    }

    @Override
    public void onSuccess(String method, BaseCallBackBean bean) {
        if ("api/v1/shop/shopInfo".equals(method)) {
            activityRef.get().loadingDialog.dismiss();
            if (bean.cscode == 0) {
                try {
                    JSONObject obdata = new JSONObject(JsonUtil.toJson(bean.data));
                    // If isnew is missing it defaults to 2, which falls through to the last branch
                    // and shows the plain name field.
                    int isnew = obdata.optInt("isnew", 2);
                    // isnew 0 means one existing shop in "myshopinfo" fills the form. If that
                    // object is missing, the plain name field is shown with an error tip.
                    if (isnew==0){
                        JSONObject object = obdata.optJSONObject("myshopinfo");
                        if (object == null) {
                            activityRef.get().shopNameLayout.setVisibility(View.VISIBLE);
                            activityRef.get().corporateNameLayout.setVisibility(View.GONE);
                            TipDialogUtils.showNoCancelTip(activityRef.get(), "请求错误");
                            return;
                        }
                        // Missing ids become "0" through the optInt default, and missing strings
                        // become empty.
                        activityRef.get().provinceId = String.valueOf(object.optInt("province_id",0));
                        activityRef.get().cityId = String.valueOf(object.optInt("city_id", 0));
                        activityRef.get().areaId = String.valueOf(object.optInt("area_id", 0));
                        String shopName = object.optString("corporate_name", "");
                        String masterName = object.optString("username", "");
                        String shopPhone = object.optString("phone", "");
                      String shopAddressDetail= object.optString("address","");
                        thumbUrl = object.optString("thum", "");
                        logoUrl = object.optString("thum_logo", "");
                        String provinceName = object.optString("province_name", "");
                        String cityName = object.optString("city_name", "");
                        String areaName = object.optString("area_name", "");
                        String describe = object.optString("describe", "");
                        activityRef.get().shopNameEdit.setText(shopName);
                        activityRef.get().masterNameEdit.setText(masterName);
                        activityRef.get().shopPhoneEdit.setText(shopPhone);
                        activityRef.get().describeEdit.setText(describe);
                        Glide.with(activityRef.get()).load(logoUrl).into(activityRef.get().logoImage);
                        Glide.with(activityRef.get()).load(thumbUrl).into(activityRef.get().licenseImage);
                        // The region text joins the province, city and area names with
                        // StringJoinUtils.joinWithDash.
                        String wholeShopAddress = StringJoinUtils.joinWithDash(provinceName, cityName, areaName);
                        activityRef.get().regionText.setText(wholeShopAddress);
                        activityRef.get().addressEdit.setText(shopAddressDetail);
                        // isnew 0 shows the shop name field and hides the corporate name chooser.
                        activityRef.get().shopNameLayout.setVisibility(View.VISIBLE);
                        activityRef.get().corporateNameLayout.setVisibility(View.GONE);
                    }else if (isnew==1){
                    JSONArray history = obdata.optJSONArray("history");
                        // A missing or empty history shows the plain name field and leaves the form empty.
                        if (history == null || history.length() <= 0) {
                            activityRef.get().shopNameLayout.setVisibility(View.VISIBLE);
                            activityRef.get().corporateNameLayout.setVisibility(View.GONE);
                            return;
                        }
                        // The history array is converted back into a list of PublishingShopsBean
                        // using Gson's TypeToken.
                        ArrayList<PublishingShopsBean> listItem = (ArrayList<PublishingShopsBean>) JsonUtil.fromJson(history.toString(), new TypeToken<ArrayList<PublishingShopsBean>>() {
                        }.getType());
                        // Cleared before refilling so that names from an earlier response do not
                        // remain.
                        shopsByName.clear();
                        for (PublishingShopsBean shop : listItem) {
                            shopsByName.put(shop.corporate_name, shop);
                        }
                        Set<String> shopNameSet = shopsByName.keySet();
                        // The names come from the HashMap key set, so the spinner's order is not
                        // the history order and duplicate names appear once.
                        ArrayList<String> shopNames = new ArrayList<>(shopNameSet);
                        activityRef.get().initSpinner(shopNames);
                        // The form is filled from the first history entry, whatever item the
                        // spinner lists first.
                        activityRef.get().provinceId = String.valueOf(listItem.get(0).province_id);
                        activityRef.get().cityId = String.valueOf(listItem.get(0).city_id);
                        activityRef.get().areaId = String.valueOf(listItem.get(0).area_id);
                        String shopName = listItem.get(0).corporate_name;
                        String masterName = listItem.get(0).username;
                        String shopPhone = listItem.get(0).phone;
                        String shopAddressDetail=listItem.get(0).address;
                        thumbUrl = listItem.get(0).thum;
                        logoUrl = listItem.get(0).thum_logo;
                        String provinceName = listItem.get(0).province_name;
                        String cityName = listItem.get(0).city_name;
                        String areaName = listItem.get(0).area_name;
                        String describe = listItem.get(0).describe;
                        activityRef.get().shopNameEdit.setText(shopName);
                        activityRef.get().masterNameEdit.setText(masterName);
                        activityRef.get().shopPhoneEdit.setText(shopPhone);
                        activityRef.get().describeEdit.setText(describe);
                        Glide.with(activityRef.get()).load(logoUrl).into(activityRef.get().logoImage);
                        Glide.with(activityRef.get()).load(thumbUrl).into(activityRef.get().licenseImage);
                        String wholeShopAddress = StringJoinUtils.joinWithDash(provinceName, cityName, areaName);
                        activityRef.get().regionText.setText(wholeShopAddress);
                        activityRef.get().addressEdit.setText(shopAddressDetail);
                        // isnew 1 is the only case that shows the corporate name chooser and hides
                        // the plain name field.
                        activityRef.get().corporateNameLayout.setVisibility(View.VISIBLE);
                        activityRef.get().shopNameLayout.setVisibility(View.GONE);
                    }else {
                        activityRef.get().shopNameLayout.setVisibility(View.VISIBLE);
                        activityRef.get().corporateNameLayout.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                // A non-zero cscode shows the plain name field without any message.
                activityRef.get().shopNameLayout.setVisibility(View.VISIBLE);
                activityRef.get().corporateNameLayout.setVisibility(View.GONE);

            }
        } else if ("api/v1/shop/selectinfo".equals(method)) {
            // Fills the same form fields from a single object but leaves the layouts unchanged; a
            // non-zero cscode is ignored.
            if (bean.cscode == 0) {
                try {
                    JSONObject object = new JSONObject(JsonUtil.toJson(bean.data));
                    activityRef.get().provinceId = String.valueOf(object.optInt("province_id",0));
                    activityRef.get().cityId = String.valueOf(object.optInt("city_id",0));
                    activityRef.get().areaId = String.valueOf(object.optInt("area_id",0));
                    String shopName = object.optString("corporate_name", "");
                    String masterName = object.optString("username", "");
                    String shopPhone = object.optString("phone", "");
                    String shopAddressDetail=object.optString("address","");
                    thumbUrl = object.optString("thum", "");
                    logoUrl = object.optString("thum_logo", "");
                    String provinceName = object.optString("province_name", "");
                    String cityName = object.optString("city_name", "");
                    String areaName = object.optString("area_name", "");
                    String describe = object.optString("describe", "");
                    activityRef.get().shopNameEdit.setText(shopName);
                    activityRef.get().masterNameEdit.setText(masterName);
                    activityRef.get().shopPhoneEdit.setText(shopPhone);
                    activityRef.get().describeEdit.setText(describe);
                    Glide.with(activityRef.get()).load(logoUrl).into(activityRef.get().logoImage);
                    Glide.with(activityRef.get()).load(thumbUrl).into(activityRef.get().licenseImage);
                    String wholeShopAddress = StringJoinUtils.joinWithDash(provinceName, cityName, areaName);
                    activityRef.get().regionText.setText(wholeShopAddress);
                    activityRef.get().addressEdit.setText(shopAddressDetail);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else if ("api/v1/appmyshop/activation".equals(method)) {
            if (bean.cscode == 0) {
                activityRef.get().uploadDialog.dismiss();
                Toast.makeText(MyApplication.instance, "激活成功", Toast.LENGTH_LONG).show();
                // Marks the cached user as activated with state 2 and records shop_type from
                // draftRegion. Integer.valueOf throws NumberFormatException if draftRegion is not
                // a whole number.
                UserCacheManager.getUserData().activation_state = 2;
                UserCacheManager.getUserData().shop_type = Integer.valueOf(activityRef.get().draftRegion);///获取shoptype确认商家类型
                // Patches the stored "UserData" JSON so it matches the cached object. Here
                // activation_state is written as the string "2", while the cached field holds the
                // int 2.
                String json = SpUtil.getString(MyApplication.instance, "UserData", "json");
                try {
                    shopType = activityRef.get().draftRegion;
                    JSONObject jb = new JSONObject(json);
                    jb.put("activation_state", "2");
                    jb.put("shop_type", Integer.valueOf(shopType));
                    String nw = jb.toString();
                    SpUtil.putString(MyApplication.instance, "UserData", "json", nw);
                } catch (JSONException e) {
                    // On a JSON failure a toast is shown, and the screen still finishes below.
                    Toast.makeText(MyApplication.instance, "文件出错", Toast.LENGTH_LONG).show();
                }
                activityRef.get().finish();
            } else {
                activityRef.get().uploadDialog.dismiss();
                Toast.makeText(MyApplication.instance, "激活失败", Toast.LENGTH_LONG).show();
            }
        } else if ("api/v1/file/upload".equals(method)) {
            try {
                // The array form puts the first element's "oss_url" into logoUrl only.
                activityRef.get().uploadDialog.dismiss();
                String value = JsonUtil.toJson(bean.data);
                JSONArray array = new JSONArray(value);
                if (array.length() == 0) {
                    return;
                }
                JSONObject ob = (JSONObject) array.get(0);
                logoUrl = ob.optString("oss_url");
                Glide.with(activityRef.get()).load(logoUrl).into(activityRef.get().logoImage);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("api/v1/appfile/Appupload".equals(method)) {
            try {
                activityRef.get().uploadDialog.dismiss();
                String value = JsonUtil.toJson(bean.data);
                JSONObject ob = new JSONObject(value);
                // pickedImageSlot chooses which image receives the upload: 0 for the logo, 1 for
                // the license image. Any other value drops the uploaded URL.
                if (activityRef.get().pickedImageSlot == 0) {
                    logoUrl = ob.optString("oss_url");
                    Glide.with(activityRef.get()).load(logoUrl).into(activityRef.get().logoImage);
                } else if (activityRef.get().pickedImageSlot == 1) {
                    thumbUrl = ob.optString("oss_url");
                    Glide.with(activityRef.get()).load(thumbUrl).into(activityRef.get().licenseImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("api/v1/shop/launch_product".equals(method)) {///创建商品
            // The server message is shown for 1000 ms whatever the cscode is.
            ToastUtil.showToastForDuration(MyApplication.instance, bean.msg, 1000);
            if (bean.cscode == 0) {
                // After a successful launch, only shop types "2", "3" and "4" open the goods
                // release screen; other types stay here.
                if (activityRef.get().shopType.equals("2") || activityRef.get().shopType.equals("3") || activityRef.get().shopType.equals("4")) {
                    try {
                        Intent intent = new Intent(activityRef.get(), GoodsReleaseActivity.class);
                        // The whole bean is turned back into JSON, and its "data" is read as an
                        // int shop id; a non-numeric value gives "0" through optInt.
                        JSONObject ob = new JSONObject(JsonUtil.toJson(bean));
                        String shopId = String.valueOf(ob.optInt("data"));
                        intent.putExtra("shop_type", activityRef.get().shopType);
                        intent.putExtra("shop_id", shopId);
                        activityRef.get().startActivity(intent);
                        activityRef.get().finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (bean.cscode == 2) {
                // cscode 2 offers the purchase dialog; any other non-zero code shows the message
                // in a tip.
                showPurchaseDialog(activityRef.get(), bean.msg);
            } else {
                TipDialogUtils.showNoCancelTip(activityRef.get(), bean.msg);
            }
        }
    }

    @Override
    public void onError(Throwable e, int code, String method) {
        // Every error shows its message. The shopInfo path also dismisses the loading dialog, and
        // the upload and activation paths dismiss the upload dialog.
        if ("api/v1/shop/shopInfo".equals(method)) {
            activityRef.get().loadingDialog.dismiss();
            TipDialogUtils.showNoCancelTip(activityRef.get(), e.getMessage());
        } else if ("api/v1/shop/selectinfo".equals(method)) {
            TipDialogUtils.showNoCancelTip(activityRef.get(), e.getMessage());
        } else if ("api/v1/file/upload".equals(method)) {
            TipDialogUtils.showNoCancelTip(activityRef.get(), e.getMessage());
            activityRef.get().uploadDialog.dismiss();
        } else if ("api/v1/appfile/Appupload".equals(method)) {
            TipDialogUtils.showNoCancelTip(activityRef.get(), e.getMessage());
            activityRef.get().uploadDialog.dismiss();
        } else if ("api/v1/appmyshop/activation".equals(method)) {
            TipDialogUtils.showNoCancelTip(activityRef.get(), e.getMessage());
            activityRef.get().uploadDialog.dismiss();
        } else if ("api/v1/shop/launch_product".equals(method)) {
            TipDialogUtils.showNoCancelTip(activityRef.get(), e.getMessage());
        }
    }

    public void showPurchaseDialog(Activity activity, String msg) {
        final ConfirmDialog dialog = new ConfirmDialog(activity, "温馨提示", msg, "立即购买", "取消", false);
        // Every button action goes to onPurchaseDialogAction with the id of the view that was
        // clicked.
        dialog.setOnActionListener(id -> {
            onPurchaseDialogAction(activity, dialog, id);
        });
        dialog.show();
    }

    private void onPurchaseDialogAction(Activity activity, ConfirmDialog dialog, int id) {
        // Only R.id.tv_enter has a case; any other id skips the switch, finishes the activity and
        // dismisses the dialog.
        switch (id) {
            case R.id.tv_enter:
                // An empty or null shopType returns early, without finishing the activity or
                // dismissing the dialog.
                if (activityRef.get().shopType != null && !activityRef.get().shopType.equals("")) {
                    String straction = "";
                    // Maps the shop type to the package "type" extra: "5" to "6", "12" to "10",
                    // "7" to "9" and "6" to "8". Any other type returns and leaves the dialog
                    // open.
                    switch (activityRef.get().shopType) {
                        case "5":
                            straction = "6";
                            break;
                        case "12":
                            straction = "10";
                            break;
                        case "7":
                            straction = "9";
                            break;
                        case "6":
                            straction = "8";
                            break;
                        default:
                            return;
                    }
                    Intent intent = new Intent(activityRef.get(), PackageIntroductionActivity.class);
                    intent.putExtra("type", straction);
                    activityRef.get().startActivity(intent);
                } else {
                    return;
                }
                break;
        }
        // Finishes the activity passed to showPurchaseDialog, then dismisses the dialog.
        activity.finish();
        dialog.dismiss();
    }


    public void openImagePicker() {
        // Pickers at KITKAT and above open documents; older ones use GET_CONTENT. Both use request
        // code 300, and the activity must handle that code when the result returns.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            activityRef.get().startActivityForResult(intent, 300);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            activityRef.get().startActivityForResult(intent, 300);
        }
    }
}
