/*
 * Handles the responses behind the sell-car form of HelpSellCarActivity: loading a saved record,
 * uploading a photo, and the AppSellCar/carinfo call. fillCarInfo writes the record into the
 * activity's fields and views, choosing either the plain or the "1"-suffixed name fields by
 * is_newdata. The carinfo success later reads those same fields to build the extras for
 * SuccessSellCarsActivity. handleCarInfoCode runs first on each carinfo response, since every
 * later check reads the csCode and carId it stores, and a code of 10 diverts into
 * checkGpsAndLocate.
 */
package com.test;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.HelpSellCarActivity;
import com.quabelia.app.ui.activity.SuccessSellCarsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SellCarPresenter extends BasePresenter3<HelpSellCarActivity> {
    /**
     * Copied from the record's "test" value in fillCarInfo; 1 checks testCheck and shows the
     * expiration date.
     */
    public int testEnabled;
    /**
     * The record's "test_drive" value; 1 checks testDriveCheck, and any other value unchecks it.
     */
    public int testDrive;
    /**
     * Formats factory_time as year-month; fillCarInfo reads a result of "1970-01" as no date.
     */
    private final SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyy-MM");
    /**
     * The car_safe and car_loan values from the record. A value of 1 selects the have-insurance
     * radio and checks the loan box respectively.
     */
    public int carSafe;
    public int carLoan;
    /**
     * Result code of the last carinfo response, stored by handleCarInfoCode. The values 0, 10 and
     * any other value lead to different paths in onSuccess.
     */
    public int csCode;
    /**
     * is_pc_change from the record; it stays 0 until fillCarInfo sets it, and is also 0 when the
     * record lacks the key.
     */
    public int  isPcChange=0;

    public SellCarPresenter(HelpSellCarActivity t) {
        super(t);

    }
    public int addButtonId = R.id.add;

    public int nameViewId = R.id.name;
    /**
     * Photo address sent as the "photo" extra. fillCarInfo sets it from the record's photo, and
     * each upload response replaces it with its oss_url.
     */
    public String photoUrl = "";
    /**
     * Id sent to SuccessSellCarsActivity. It comes from the carinfo response, but for car types 2
     * and 3 it is replaced by the activity's own carId.
     */
    public String carId = "";
    public String extraText = "";

    @Override
    public void onSuccess(String cmd, BaseCallBackBean result) {
        if ("api/v1/AppInput/recorddetails".equals(cmd)) {
            // The dialogs are dismissed and the content shown even when fillCarInfo fails partway,
            // because it catches its own exceptions.
            fillCarInfo(result);
            viewRef.get().submitDialog.dismiss();
            viewRef.get().loadingDialog.dismiss();
            viewRef.get().contentLayout.setVisibility(View.VISIBLE);
        }

        if ("api/v1/AppSellCar/carinfo".equals(cmd)) {
            // Must run before the checks below, because it sets csCode and carId from this
            // response. csCode is set even when the data part fails to parse.
            handleCarInfoCode(result);
            // Code 10 is tested before the carId and user-type checks, so it never reaches the
            // navigation below.
            if (csCode == 10) {
                // Once checkGpsAndLocate has set locationPostPending to 1, a repeat code 10 only
                // shows the waiting toast. It does not start another location request.
                if (MyApplication.locationPostPending == 1) {
                    ToastUtil.showToastForDuration(viewRef.get(), "位置信息获取中，请稍后再试", 1000);
                    viewRef.get().submitDialog.dismiss();
                    return;
                } else {
                    // On a first code 10 with nothing pending, checkGpsAndLocate either starts
                    // locating or asks for GPS, and this response is otherwise dropped.
                    checkGpsAndLocate();
                    return;
                }
            }
            // A non-zero code while the activity holds a carId stops here with a toast and the
            // dialog closed. The user-type branch below therefore sees a non-zero code only when
            // that carId is null.
            if (csCode != 0 && viewRef.get().carId != null) {
                ToastUtil.showToastForDuration(viewRef.get(), "你未进行修改", 1000);
                viewRef.get().submitDialog.dismiss();
                return;
            }
            // A non-zero code still leads to the success screen for a user of type 0. The
            // navigation matches the code-0 path, but it always uses the plain name and id fields,
            // never the "1" ones.
            if (csCode != 0 && UserCacheManager.getUserData().type == 0) {
                viewRef.get().submitDialog.dismiss();
                viewRef.get().finish();
                Intent intent = new Intent(MyApplication.instance, SuccessSellCarsActivity.class);
                // carType chooses the toast and the source of the id. For "0" and "1" the response
                // id is kept, while "2" and "3" switch carId to the activity's id; any other value
                // shows no toast.
                if (viewRef.get().carType.equals("1")) {
                    intent.putExtra("id", carId);
                    ToastUtil.showToastForDuration(viewRef.get(), "发布成功", 1000);
                } else if (viewRef.get().carType.equals("0")) {
                    intent.putExtra("id", carId);
                    ToastUtil.showToastForDuration(viewRef.get(), "添加成功", 1000);
                } else if (viewRef.get().carType.equals("2")) {
                    carId = viewRef.get().carId;
                    intent.putExtra("id", carId);
                    ToastUtil.showToastForDuration(viewRef.get(), "修改成功", 1000);

                } else if (viewRef.get().carType.equals("3")) {
                    carId = viewRef.get().carId;
                    intent.putExtra("id", carId);
                    ToastUtil.showToastForDuration(viewRef.get(), "等待审核", 1000);
                }
                intent.putExtra("specific_model_id", viewRef.get().specificModelId);
                intent.putExtra("model_id", viewRef.get().modelId);
                intent.putExtra("brand_id", viewRef.get().brandId);
                intent.putExtra("version_id", viewRef.get().versionId);
                intent.putExtra("price", viewRef.get().price);
                intent.putExtra("specific_model", viewRef.get().specificName);
                intent.putExtra("model", viewRef.get().modelName);
                intent.putExtra("brand", viewRef.get().brandName);
                intent.putExtra("version", viewRef.get().versionName);
                // Sets the id extra again with the final carId, so it is present even when carType
                // is none of "0" to "3".
                intent.putExtra("id", carId);
                intent.putExtra("province_id", viewRef.get().provinceId);
                intent.putExtra("city_id", viewRef.get().cityId);
                intent.putExtra("area_id", viewRef.get().areaId);
                intent.putExtra("use_hours", viewRef.get().useHours);
                intent.putExtra("factory_time", viewRef.get().factoryTime);
                intent.putExtra("photo", photoUrl);
                // Writing null to the "diarys" entry replaces the description that fillCarInfo
                // stored there.
                SpUtil.putString(MyApplication.instance, "userEditor", "diarys", null);

                viewRef.get().startActivity(intent);
            } else {
                if (csCode == 0) {
                    viewRef.get().submitDialog.dismiss();
                    viewRef.get().finish();
                    Intent intent = new Intent(MyApplication.instance, SuccessSellCarsActivity.class);
                    if (viewRef.get().carType.equals("1")) {
                        intent.putExtra("id", carId);
                        ToastUtil.showToastForDuration(viewRef.get(), "发布成功", 1000);
                    } else if (viewRef.get().carType.equals("0")) {
                        intent.putExtra("id", carId);
                        ToastUtil.showToastForDuration(viewRef.get(), "添加成功", 1000);
                    } else if (viewRef.get().carType.equals("2")) {
                        carId = viewRef.get().carId;
                        intent.putExtra("id", carId);
                        ToastUtil.showToastForDuration(viewRef.get(), "修改成功", 1000);

                    } else if (viewRef.get().carType.equals("3")) {
                        carId = viewRef.get().carId;
                        intent.putExtra("id", carId);
                        ToastUtil.showToastForDuration(viewRef.get(), "等待审核", 1000);
                    }
                    // isNewData comes from fillCarInfo. "1" sends the "1"-suffixed names and no id
                    // extras for specific model, model, brand or version, while any other value
                    // sends the plain names with those ids. For a carType outside "0" to "3" this
                    // path puts no "id" extra.
                    if (viewRef.get().isNewData.equals("1"))
                    {
                        intent.putExtra("price", viewRef.get().price);
                        intent.putExtra("specific_model", viewRef.get().specificName1);
                        intent.putExtra("model", viewRef.get().modelName1);
                        intent.putExtra("brand", viewRef.get().brandName1);
                        intent.putExtra("version", viewRef.get().versionName1);
                        intent.putExtra("province_id", viewRef.get().provinceId);
                        intent.putExtra("city_id", viewRef.get().cityId);
                        intent.putExtra("area_id", viewRef.get().areaId);
                        intent.putExtra("use_hours", viewRef.get().useHours);
                        intent.putExtra("factory_time", viewRef.get().factoryTime);
                        intent.putExtra("photo", photoUrl);
                        SpUtil.putString(MyApplication.instance, "userEditor", "diarys", null);
                    } else {
                        intent.putExtra("specific_model_id", viewRef.get().specificModelId);
                        intent.putExtra("model_id", viewRef.get().modelId);
                        intent.putExtra("brand_id", viewRef.get().brandId);
                        intent.putExtra("version_id", viewRef.get().versionId);
                        intent.putExtra("price", viewRef.get().price);
                        intent.putExtra("specific_model", viewRef.get().specificName);
                        intent.putExtra("model", viewRef.get().modelName);
                        intent.putExtra("brand", viewRef.get().brandName);
                        intent.putExtra("version", viewRef.get().versionName);
                        intent.putExtra("province_id", viewRef.get().provinceId);
                        intent.putExtra("city_id", viewRef.get().cityId);
                        intent.putExtra("area_id", viewRef.get().areaId);
                        intent.putExtra("use_hours", viewRef.get().useHours);
                        intent.putExtra("factory_time", viewRef.get().factoryTime);
                        intent.putExtra("photo", photoUrl);
                        SpUtil.putString(MyApplication.instance, "userEditor", "diarys", null);
                    }

                    viewRef.get().startActivity(intent);

                } else {
                    viewRef.get().submitDialog.dismiss();
                    // Any other code shows the server's message and keeps the form open.
                    ToastUtil.showToastForDuration(viewRef.get(), result.msg, 1000);
                    return;
                }
            }
        }

        if ("api/v1/file/upload".equals(cmd)) {
            try {
                viewRef.get().uploadDialog.dismiss();
                // The upload data is re-serialized and parsed as an object. A missing oss_url
                // makes optString return "", which still replaces photoUrl.
                String photoStr = JsonUtil.toJsonString(result.data);
                JSONObject photoObj = new JSONObject(photoStr);
                photoUrl = photoObj.optString("oss_url");
                viewRef.get().photoText.setText(photoUrl);
                viewRef.get().photoText.setText("已上传");
                } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Works like the file/upload branch, plus a success toast; both keep only the latest photo
        // address.
        if ("api/v1/appfile/Appupload".equals(cmd)) {
            try {
                viewRef.get().uploadDialog.dismiss();
                String photoStr = JsonUtil.toJsonString(result.data);
                JSONObject photoObj = new JSONObject(photoStr);
                photoUrl = photoObj.optString("oss_url");
                Toast.makeText(MyApplication.instance,"图片上传成功",Toast.LENGTH_SHORT).show();
                viewRef.get().photoText.setText("已上传");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

    @Override
    public void onError(Throwable e, int status, String cmd) {
        // Each failing command closes the dialogs its success path would close, then shows the
        // error text in a tip dialog.
        if ("api/v1/AppInput/recorddetails".equals(cmd)) {
            viewRef.get().submitDialog.dismiss();
            viewRef.get().loadingDialog.dismiss();
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
        }

        if ("api/v1/AppSellCar/carinfo".equals(cmd)) {
            viewRef.get().submitDialog.dismiss();
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
        }

        if ("api/v1/file/upload".equals(cmd)) {
            viewRef.get().uploadDialog.dismiss();
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
        } else if ("api/v1/appfile/Appupload".equals(cmd)) {
            viewRef.get().uploadDialog.dismiss();
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
        }
    }

    public void openImagePicker() {
        // Below KitKat the GET_CONTENT picker is used with request code 300. From KitKat on,
        // OPEN_DOCUMENT with CATEGORY_OPENABLE is used for openable images, and its result returns
        // under code 333.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
            getAlbum.setType("image/*");
            viewRef.get().startActivityForResult(getAlbum, 300);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            viewRef.get().startActivityForResult(intent, 333);

        }
    }

    //    把接口返回的车辆信息填回编辑界面
    public void fillCarInfo(BaseCallBackBean result) {
        // getString, getInt and getLong throw when a key is missing or not convertible, which
        // jumps to the catch and leaves every later field untouched. optString and optInt instead
        // fall back to "" and 0.
        try {
            String carStr = JsonUtil.toJsonString(result.data);
            JSONObject carObj = new JSONObject(carStr);
            Log.i("录入的车详情", String.valueOf(carObj));
            isPcChange = carObj.optInt("is_pc_change");
            // carType "3" gets its own submit-button label, and every other type gets the other
            // label.
            if (viewRef.get().carType.equals("3")) {
                viewRef.get().submitBtn.setText("重新上架");
            } else {
                viewRef.get().submitBtn.setText("我要修改");
            }
            // Ids are read through optInt and stored as strings, so a missing id becomes "0".
            viewRef.get().provinceId = String.valueOf(carObj.optInt("province_id"));
            viewRef.get().provinceName = carObj.optString("province_name");
            viewRef.get().cityId = String.valueOf(carObj.optInt("city_id"));
            viewRef.get().cityName = carObj.getString("city_name");
            try {
                viewRef.get().areaId = String.valueOf(carObj.optInt("area_id"));
                viewRef.get().areaName= carObj.optString("area_name");
            }catch (Exception e){
                e.printStackTrace();
            }
            viewRef.get().addressText.setVisibility(View.VISIBLE);
            // The province, city and area names are joined by StringJoinUtils.joinWithDash for the
            // address line. The hint is hidden with INVISIBLE, so it keeps its layout space.
            String addressString = StringJoinUtils.joinWithDash(viewRef.get().provinceName, viewRef.get().cityName,viewRef.get().areaName);
            viewRef.get().addressHintText.setVisibility(View.INVISIBLE);
            viewRef.get().addressText.setText(addressString);
            testDrive = carObj.getInt("test_drive");
            if (testDrive == 1) {
                viewRef.get().testDriveCheck.setChecked(true);
            } else {
                viewRef.get().testDriveCheck.setChecked(false);
            } //试驾开关

            testEnabled = carObj.getInt("test");
            if (testEnabled == 1) {
                viewRef.get().testCheck.setChecked(true);
                // expiration_time is in seconds and defaults to 0. It is kept raw on the activity
                // and multiplied by 1000 for formatting, so 1700000000 is formatted as
                // 1700000000000 ms.
                long mTime = carObj.optLong("expiration_time", 0);
                viewRef.get().expirationTime = mTime;
                viewRef.get().expirationText.setText(DateFormatUtil.formatTime(mTime * 1000, false));
            } else {
                viewRef.get().testCheck.setChecked(false);
            }

            carSafe = carObj.getInt("car_safe");
            if (carSafe == 1) {
                viewRef.get().insuranceGroup.check(R.id.rb_have);
            } else {
                viewRef.get().insuranceGroup.check(R.id.rb_not);
            }

            carLoan = carObj.getInt("car_loan");
            if (carLoan == 1) {
                viewRef.get().carLoanCheck.setChecked(true);
            } else {
                viewRef.get().carLoanCheck.setChecked(false);
            }//贷款开关

            // A trimmed price of "-999" is handled as the negotiable case: the price field and its
            // unit are hidden, the activity's price is set to "-999", and the negotiable radio is
            // checked. Any other value fills the price field, e.g. "35000.00" trimmed to "35000".
            if (trimTrailingZeros(carObj.getString("price")) != "-999" && !trimTrailingZeros(carObj.getString("price")).equals("-999")) {
                viewRef.get().priceEdit.setText(trimTrailingZeros(carObj.getString("price")));
            } else {
                viewRef.get().priceEdit.setVisibility(View.GONE);
                viewRef.get().yuanText.setVisibility(View.GONE);
                viewRef.get().price = "-999";
                viewRef.get().negotiableRadio.setChecked(true);

            }
            // photoUrl takes the record's photo, so the success extras carry it unless a later
            // upload replaces it.
            photoUrl = carObj.optString("photo");
            viewRef.get().photoText.setText("已上传");

            // factoryDate first holds the raw seconds as text. A timestamp that formats as 1970-01
            // in the default time zone is read as no date: factoryDate becomes null and yearText
            // stays as it was.
            viewRef.get().factoryDate = String.valueOf(carObj.optInt("factory_time"));
            if (yearMonthFormat.format(new Date(carObj.getLong("factory_time") * 1000)).equals("1970-01")) {
                viewRef.get().factoryDate = null;
            } else {
                viewRef.get().yearText.setText(yearMonthFormat.format(new Date(carObj.getLong("factory_time") * 1000)));
            }
            // Zero hours, as "0" or "0.0", leaves the field empty. Other values are trimmed, e.g.
            // "1250.50" shows as "1250.5".
            if (carObj.getString("use_hours").equals("0") || carObj.getString("use_hours").equals("0.0")) {
                viewRef.get().useHoursEdit.setText("");
            } else {
                viewRef.get().useHoursEdit.setText(trimTrailingZeros(carObj.getString("use_hours")));
            }
            viewRef.get().describe = carObj.optString("describe");
            if (viewRef.get().describe.equals("")) {
                viewRef.get().describeText.setText("请输入");
            } else {
                viewRef.get().describeText.setText("已输入");
                // A non-empty description is also saved under "userEditor"/"diarys"; the carinfo
                // success paths later write null there.
                SpUtil.putString(MyApplication.instance,"userEditor","diarys",carObj.optString("describe"));
            }//车辆小描述
            viewRef.get().et_name.setText(carObj.optString("name"));
            viewRef.get().et_phone.setText(carObj.optString("phone"));
            viewRef.get().et_phone2.setText(carObj.optString("phoneone"));//个人信息
            viewRef.get().renovationFlag = String.valueOf(carObj.getInt("no_renovation"));
            viewRef.get().fireFlag = String.valueOf(carObj.getInt("no_fire"));
            viewRef.get().blisterFlag = String.valueOf(carObj.getInt("no_blister"));
            viewRef.get().invoiceFlag = String.valueOf(carObj.getInt("invoice"));
            viewRef.get().certificateFlag = String.valueOf(carObj.getInt("certificate"));
            if (viewRef.get().renovationFlag.equals("")
                    && viewRef.get().fireFlag.equals("")
                    && viewRef.get().blisterFlag.equals("")
                    && viewRef.get().invoiceFlag.equals("")
                    && viewRef.get().certificateFlag.equals("")
                    ) {
                viewRef.get().promiseText.setText("请选择");
            } else {
                viewRef.get().promiseText.setText("已选择");
            }

            viewRef.get().earthworkFlag = String.valueOf(carObj.getInt("earthwork"));
            viewRef.get().stoneworkFlag = String.valueOf(carObj.getInt("stonework"));
            viewRef.get().overhaulFlag = String.valueOf(carObj.getInt("overhaul"));
            viewRef.get().oilLeakFlag = String.valueOf(carObj.getInt("oil_leak"));
            if (viewRef.get().earthworkFlag.equals("") && viewRef.get().stoneworkFlag.equals("") && viewRef.get().overhaulFlag.equals("") && viewRef.get().oilLeakFlag.equals("")) {
                viewRef.get().experienceText.setText("请选择");
            } else {
                viewRef.get().experienceText.setText("已选择");
            }


            viewRef.get().oilFlag = String.valueOf(carObj.getInt("oil"));
            viewRef.get().hammerFlag = String.valueOf(carObj.getInt("hammer"));
            viewRef.get().otherText = carObj.getString("other");
            if (viewRef.get().oilFlag.equals("") && viewRef.get().hammerFlag.equals("") && viewRef.get().otherText.equals("")
                    ) {
                viewRef.get().giftText.setText("请选择");
            } else {
                viewRef.get().giftText.setText("已选择");
            }

            // A non-empty street address fills the edit box, is copied to addressValue, and puts
            // the caret after its last character.
            if (!carObj.optString("address").equals("")) {
                viewRef.get().detailAddressEdit.setText(carObj.optString("address"));
                viewRef.get().addressValue = carObj.optString("address");
                viewRef.get().detailAddressEdit.setSelection(carObj.optString("address").length());
            } //街道地址

            viewRef.get().ownerName = carObj.optString("name");
            // Unlike the edit boxes above, ownerPhone uses getString, so a missing "phone" key
            // aborts the fill at this point.
            viewRef.get().ownerPhone = carObj.getString("phone");

            viewRef.get().ownerPhoneBackup = carObj.optString("phoneone");//原车主备用电话
            viewRef.get().isLocked = String.valueOf(carObj.optInt("is_newdata"));
            // is_newdata "1" stores the names in the "1"-suffixed fields together with the
            // application id, while any other value uses the plain fields. onSuccess picks the
            // same set from isNewData when it builds the success extras.
            if (viewRef.get().isLocked.equals("1")) //新数据
            {
                viewRef.get().isNewData = "1";
                viewRef.get().applicationId = carObj.optString("application_id");

                viewRef.get().modelText.setText(carObj.optString("model_name"));
                viewRef.get().modelName1 = carObj.getString("model_name");
                viewRef.get().modelId = String.valueOf(carObj.optInt("model_id"));
                viewRef.get().specificText.setText(carObj.optString("specific_model_name"));
                viewRef.get().specificModelId = String.valueOf(carObj.optInt("specific_model_id"));
                viewRef.get().specificName1 = carObj.optString("specific_model_name");

                viewRef.get().brandText.setText(carObj.optString("brand_name"));
                viewRef.get().brandId = String.valueOf(carObj.optInt("brand_id"));
                viewRef.get().brandName1 = carObj.getString("brand_name");

                viewRef.get().versionText.setText(carObj.optString("version_name"));
                viewRef.get().versionName1 = carObj.optString("version_name");
                viewRef.get().versionId = String.valueOf(carObj.optInt("version_id"));
            } else //老数据
            {
                viewRef.get().isNewData = "0";


                viewRef.get().modelText.setText(carObj.optString("model_name"));
                viewRef.get().modelId = String.valueOf(carObj.optInt("model_id"));
                viewRef.get().modelName = carObj.getString("model_name");
                viewRef.get().specificText.setText(carObj.optString("specific_model_name"));
                viewRef.get().specificModelId = String.valueOf(carObj.optInt("specific_model_id"));
                viewRef.get().specificName = carObj.optString("specific_model_name");

                viewRef.get().brandText.setText(carObj.optString("brand_name"));
                viewRef.get().brandId = String.valueOf(carObj.optInt("brand_id"));
                viewRef.get().brandName = carObj.getString("brand_name");

                viewRef.get().versionText.setText(carObj.optString("version_name"));
                viewRef.get().versionId = String.valueOf(carObj.optInt("version_id"));
                viewRef.get().versionName = carObj.optString("version_name");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Stores the response's cscode in csCode before parsing data, so the code survives a data part
     * that is not a JSON object. carId becomes the data's "id", or "" when it is absent, and keeps
     * its previous value on a parse failure.
     */
    public void handleCarInfoCode(BaseCallBackBean result) {
        try {
            csCode = result.cscode;

            Log.i("cscode", "cscode" + csCode);
            String carStr = JsonUtil.toJsonString(result.data);
            JSONObject carObj = new JSONObject(carStr);
            carId = carObj.optString("id");
            Log.i("id", carId + "111");


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes trailing zeros after a decimal point, then a bare trailing point: "12.500" gives
     * "12.5" and "30.0" gives "30". A string without a point, or whose first point is at index 0,
     * comes back unchanged, e.g. "300".
     */
    public static String trimTrailingZeros(String s) {
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    /**
     * 检查GPS是否打开
     */
    public void checkGpsAndLocate() {
        // Only the GPS provider's state is checked here; the network provider is not consulted.
        LocationManager locationManager = (LocationManager) viewRef.get().getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS模块是否开启，如果没有则提示用户开启
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            MyApplication.locationPostPending = 1;
            LocationHelper2 locationHelper = new LocationHelper2();
            locationHelper.start(viewRef.get().getApplicationContext());
            // The submit dialog closes at once, and this method does not resend the carinfo
            // request that led here.
            viewRef.get().submitDialog.dismiss();
            ToastUtil.showToastForDuration(viewRef.get(), "位置信息获取中，请稍后再试", 1000);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(viewRef.get());
            builder.setTitle("提示：");
            builder.setMessage("为了更好的为您服务，请您打开您的GPS!");
            builder.setCancelable(false);//点击其它区域不会消失
            // The neutral button opens the system location settings with request code 0. The
            // submit dialog closes on either button.
            builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 转到手机设置界面，用户设置GPS
                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    viewRef.get().startActivityForResult(intent, 0); // 设置完成后返回到原来的界面
                    viewRef.get().submitDialog.dismiss();
                }
            });
            // The positive button only closes the dialogs, without starting location.
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    viewRef.get().submitDialog.dismiss();
                    dialog.dismiss();
                }
            });
            builder.show();//显示提醒
        }
    }

    @Override
    public void onDestroy() {}

}
