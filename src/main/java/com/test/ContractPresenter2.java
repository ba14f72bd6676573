/*
 * Drives the contract photo screen: it fills up to ten image slots from an order-detail reply,
 * replaces one slot after an upload, and closes the activity once the resubmitted contract is
 * accepted. Every view and URL field it touches lives on the Contract activity, reached through
 * activityRef.get() at each access. Replies arrive through onSuccess and onFailure and are routed
 * by request path. showContract and the two upload branches write the same imageUrlN fields, so
 * the last response to land decides a slot. The picker from openImagePicker answers under request
 * code 300, and the activity's selectedIndex chooses which slot the next upload fills.
 */
package com.test;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.Contract;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContractPresenter2 extends BasePresenter3<Contract> {

    /**
     * Holds the oss_url from the most recent Appupload reply, so it can be read after onSuccess
     * returns. It stays null until that branch runs.
     */
    public String ossUrl;

    public ContractPresenter2(Contract view) {
        super(view);
    }

    /**
     * Shows submitDialog before the contract is resubmitted. Both outcomes of the againcontract
     * request dismiss it, in onSuccess or onFailure.
     */
    public void showProgress() {
        activityRef.get().submitDialog.show();
    }

    @Override
    public void onStart() {

    }

    /**
     * Fills the slots from the managerdetail reply. Entry i of the "contract" array is loaded into
     * the i-th preview view (entry 0 into mainPicture, entry 1 into picture1, and so on) and
     * stored as imageUrl(i+1). The next picture view is then made visible so the following slot
     * appears. Without a "contract" array nothing changes.
     */
    public void showContract(BaseCallBackBean bean) {
        try {
            // bean.data is serialised back to JSON text so org.json can read it. The JSONException
            // catch below covers a body that is not an object.
            JSONObject json = new JSONObject(JsonUtil.toJsonString(bean.data));

            JSONArray imageUrls = json.optJSONArray("contract");
            if (imageUrls == null) {
                return;
            }
            //图片1
            ImageLoader.with(activityRef.get()).load(String.valueOf(imageUrls.get(0)).replace("\"", "")).into(activityRef.get().mainPicture);
            // Double-quote characters are removed from the entry first. The same stripped text is
            // both loaded and saved, so the preview and imageUrl1 agree.
            activityRef.get().imageUrl1=String.valueOf(imageUrls.get(0)).replace("\"", "");
            // Revealing picture1 after filling mainPicture keeps one empty slot showing past the
            // last filled one.
            activityRef.get().picture1.setVisibility(View.VISIBLE);
            //图片2
            ImageLoader.with(activityRef.get()).load(String.valueOf(imageUrls.get(1)).replace("\"","")).into(activityRef.get().picture1);
            activityRef.get().imageUrl2=String.valueOf(imageUrls.get(1)).replace("\"","");
            activityRef.get().picture2.setVisibility(View.VISIBLE);
            //图片3
            ImageLoader.with(activityRef.get()).load(String.valueOf(imageUrls.get(2)).replace("\"","")).into(activityRef.get().picture2);
            activityRef.get().imageUrl3=String.valueOf(imageUrls.get(2)).replace("\"","");
            activityRef.get().picture3.setVisibility(View.VISIBLE);
            //图片4
            ImageLoader.with(activityRef.get()).load(String.valueOf(imageUrls.get(3)).replace("\"","")).into(activityRef.get().picture3);
             activityRef.get().imageUrl4=String.valueOf(imageUrls.get(3)).replace("\"","");
            activityRef.get().picture4.setVisibility(View.VISIBLE);
            //图片5
            ImageLoader.with(activityRef.get()).load(String.valueOf(imageUrls.get(4)).replace("\"","")).into(activityRef.get().picture4);
             activityRef.get().imageUrl5=String.valueOf(imageUrls.get(4)).replace("\"","");
            activityRef.get().picture5.setVisibility(View.VISIBLE);
            //图片6
            ImageLoader.with(activityRef.get()).load(String.valueOf(imageUrls.get(5)).replace("\"","")).into(activityRef.get().picture5);
               activityRef.get().imageUrl6=String.valueOf(imageUrls.get(5)).replace("\"","");
            activityRef.get().picture6.setVisibility(View.VISIBLE);
            //图片7
            ImageLoader.with(activityRef.get()).load(String.valueOf(imageUrls.get(6)).replace("\"","")).into(activityRef.get().picture6);
                                                   activityRef.get().imageUrl7=String.valueOf(imageUrls.get(6)).replace("\"","");
            activityRef.get().picture7.setVisibility(View.VISIBLE);
            //图片8
            ImageLoader.with(activityRef.get()).load(String.valueOf(imageUrls.get(7)).replace("\"","")).into(activityRef.get().picture7);
                 activityRef.get().imageUrl8=String.valueOf(imageUrls.get(7)).replace("\"","");
            activityRef.get().picture8.setVisibility(View.VISIBLE);
            //图片9
            ImageLoader.with(activityRef.get()).load(String.valueOf(imageUrls.get(8)).replace("\"","")).into(activityRef.get().picture8);
                activityRef.get().imageUrl9=String.valueOf(imageUrls.get(8)).replace("\"","");
            activityRef.get().picture9.setVisibility(View.VISIBLE);
            //图片10
            ImageLoader.with(activityRef.get()).load(String.valueOf(imageUrls.get(9)).replace("\"","")).into(activityRef.get().picture9);
                 // The tenth entry fills picture9 and imageUrl10. Unlike the earlier steps, no
                 // further picture view is revealed.
                 activityRef.get().imageUrl10=String.valueOf(imageUrls.get(9)).replace("\"","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes each reply by request path. The first chain handles resubmission and the detail load.
     * The upload checks form a separate if, so they are tested after it in every call.
     */
    @Override
    public void onSuccess(String url, BaseCallBackBean bean) {
        if ("api/v1/ManagerOrder/againcontract".equals(url)) {
            activityRef.get().submitDialog.dismiss();
            // cscode 1 counts as failure: the dialog closes and the screen stays open. Any other
            // code shows success, returns result code 3 with an empty Intent to the caller, and
            // finishes.
            if (bean.cscode==1) {
                Toast.makeText(MyApplication.instance, "上传失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MyApplication.instance, "提交成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                activityRef.get().setResult(3, intent);
                activityRef.get().finish();
            }
        } else if ("api/v1/ManagerOrder/managerdetail".equals(url)) {
            showContract(bean);
        }


        // file/upload returns a JSON array of file records. Only the first record's oss_url is
        // used, and an empty array leaves every slot unchanged.
        if ("api/v1/file/upload".equals(url)) {
            try {
                activityRef.get().uploadDialog.dismiss();
                JSONArray jsonArray = new JSONArray(JsonUtil.toJsonString(bean.data));
                if (jsonArray.length()==0){
                    return;
                }
                JSONObject fileInfo = (JSONObject) jsonArray.get(0);
                // selectedIndex k stores the URL in imageUrl(k+1). It loads the URL into that
                // slot's preview (mainPicture for 0, picture k otherwise) and reveals picture(k+1)
                // as the next add slot. For example, k = 3 sets imageUrl4, loads into picture3 and
                // shows picture4. Values outside 0–9 are ignored.
                if (activityRef.get().selectedIndex == 0) {
                    activityRef.get().picture1.setVisibility(View.VISIBLE);
                    activityRef.get().imageUrl1 = fileInfo.optString("oss_url");
                    Glide.with(activityRef.get()).load(activityRef.get().imageUrl1).into(activityRef.get().mainPicture);
                } else if (activityRef.get().selectedIndex == 1) {
                    activityRef.get().picture2.setVisibility(View.VISIBLE);
                    activityRef.get().imageUrl2 = fileInfo.optString("oss_url");
                    Glide.with(activityRef.get()).load(activityRef.get().imageUrl2).into(activityRef.get().picture1);
                } else if (activityRef.get().selectedIndex == 2) {
                    activityRef.get().picture3.setVisibility(View.VISIBLE);
                    activityRef.get().imageUrl3 = fileInfo.optString("oss_url");
                    Glide.with(activityRef.get()).load(activityRef.get().imageUrl3).into(activityRef.get().picture2);
                } else if (activityRef.get().selectedIndex == 3) {
                    activityRef.get().picture4.setVisibility(View.VISIBLE);
                    activityRef.get().imageUrl4 = fileInfo.optString("oss_url");
                    Glide.with(activityRef.get()).load(activityRef.get().imageUrl4).into(activityRef.get().picture3);
                } else if (activityRef.get().selectedIndex == 4) {
                    activityRef.get().picture5.setVisibility(View.VISIBLE);
                    activityRef.get().imageUrl5 = fileInfo.optString("oss_url");
                    Glide.with(activityRef.get()).load(activityRef.get().imageUrl5).into(activityRef.get().picture4);
                } else if (activityRef.get().selectedIndex == 5) {
                    activityRef.get().picture6.setVisibility(View.VISIBLE);
                    activityRef.get().imageUrl6 = fileInfo.optString("oss_url");
                    Glide.with(activityRef.get()).load(activityRef.get().imageUrl6).into(activityRef.get().picture5);
                } else if (activityRef.get().selectedIndex == 6) {
                    activityRef.get().picture7.setVisibility(View.VISIBLE);
                    activityRef.get().imageUrl7 = fileInfo.optString("oss_url");
                    Glide.with(activityRef.get()).load(activityRef.get().imageUrl7).into(activityRef.get().picture6);
                } else if (activityRef.get().selectedIndex == 7) {
                    activityRef.get().picture8.setVisibility(View.VISIBLE);
                    activityRef.get().imageUrl8 = fileInfo.optString("oss_url");
                    Glide.with(activityRef.get()).load(activityRef.get().imageUrl8).into(activityRef.get().picture7);
                } else if (activityRef.get().selectedIndex == 8) {
                    activityRef.get().picture9.setVisibility(View.VISIBLE);
                    activityRef.get().imageUrl9 = fileInfo.optString("oss_url");
                    Glide.with(activityRef.get()).load(activityRef.get().imageUrl9).into(activityRef.get().picture8);
                } else if (activityRef.get().selectedIndex == 9) {
                    activityRef.get().picture10.setVisibility(View.VISIBLE);
                    activityRef.get().imageUrl10 = fileInfo.optString("oss_url");
                    Glide.with(activityRef.get()).load(activityRef.get().imageUrl10).into(activityRef.get().picture9);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("api/v1/appfile/Appupload".equals(url)) {
            try {
                activityRef.get().uploadDialog.dismiss();
                JSONObject jsonObject = new JSONObject(JsonUtil.toJsonString(bean.data));
                ossUrl = jsonObject.optString("oss_url");
                // optString yields an empty string when oss_url is absent, so the chosen slot then
                // receives an empty URL.
                if (activityRef.get().selectedIndex == 0) {
                    activityRef.get().picture1.setVisibility(View.VISIBLE);
                    activityRef.get().imageUrl1 = jsonObject.optString("oss_url");
                    Glide.with(activityRef.get()).load(activityRef.get().imageUrl1).into(activityRef.get().mainPicture);
                } else if (activityRef.get().selectedIndex == 1) {
                    activityRef.get().picture2.setVisibility(View.VISIBLE);
                    activityRef.get().imageUrl2 = jsonObject.optString("oss_url");
                    Glide.with(activityRef.get()).load(activityRef.get().imageUrl2).into(activityRef.get().picture1);
                } else if (activityRef.get().selectedIndex == 2) {
                    activityRef.get().picture3.setVisibility(View.VISIBLE);
                    activityRef.get().imageUrl3 = jsonObject.optString("oss_url");
                    Glide.with(activityRef.get()).load(activityRef.get().imageUrl3).into(activityRef.get().picture2);
                } else if (activityRef.get().selectedIndex == 3) {
                    activityRef.get().picture4.setVisibility(View.VISIBLE);
                    activityRef.get().imageUrl4 = jsonObject.optString("oss_url");
                    Glide.with(activityRef.get()).load(activityRef.get().imageUrl4).into(activityRef.get().picture3);
                } else if (activityRef.get().selectedIndex == 4) {
                    activityRef.get().picture5.setVisibility(View.VISIBLE);
                    activityRef.get().imageUrl5 = jsonObject.optString("oss_url");
                    Glide.with(activityRef.get()).load(activityRef.get().imageUrl5).into(activityRef.get().picture4);
                } else if (activityRef.get().selectedIndex == 5) {
                    activityRef.get().picture6.setVisibility(View.VISIBLE);
                    activityRef.get().imageUrl6 = jsonObject.optString("oss_url");
                    Glide.with(activityRef.get()).load(activityRef.get().imageUrl6).into(activityRef.get().picture5);
                } else if (activityRef.get().selectedIndex == 6) {
                    activityRef.get().picture7.setVisibility(View.VISIBLE);
                    activityRef.get().imageUrl7 = jsonObject.optString("oss_url");
                    Glide.with(activityRef.get()).load(activityRef.get().imageUrl7).into(activityRef.get().picture6);
                } else if (activityRef.get().selectedIndex == 7) {
                    activityRef.get().picture8.setVisibility(View.VISIBLE);
                    activityRef.get().imageUrl8 = jsonObject.optString("oss_url");
                    Glide.with(activityRef.get()).load(activityRef.get().imageUrl8).into(activityRef.get().picture7);
                } else if (activityRef.get().selectedIndex == 8) {
                    activityRef.get().picture9.setVisibility(View.VISIBLE);
                    activityRef.get().imageUrl9 = jsonObject.optString("oss_url");
                    Glide.with(activityRef.get()).load(activityRef.get().imageUrl9).into(activityRef.get().picture8);
                } else if (activityRef.get().selectedIndex == 9) {
                    activityRef.get().picture10.setVisibility(View.VISIBLE);
                    activityRef.get().imageUrl10 = jsonObject.optString("oss_url");
                    Glide.with(activityRef.get()).load(activityRef.get().imageUrl10).into(activityRef.get().picture9);
                } else if (activityRef.get().selectedIndex == 10) {
                    activityRef.get().imageUrl11 = jsonObject.optString("oss_url");
                    Glide.with(activityRef.get()).load(activityRef.get().imageUrl11).into(activityRef.get().picture10);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public void onFailure(Throwable t, int errorNo, String url) {
        // url carries the request path, so it picks the dialog to close. The message shown
        // comes from the Throwable.
        if ("api/v1/ManagerOrder/againcontract".equals(url)) {
            activityRef.get().submitDialog.dismiss();
            TipDialogUtils.showNoCancelTip(activityRef.get(), t.getMessage());
        }
        // Upload failures close uploadDialog rather than submitDialog. This check runs separately
        // from the againcontract check above.
        if ("api/v1/file/upload".equals(url)) {
            activityRef.get().uploadDialog.dismiss();
            TipDialogUtils.showNoCancelTip(activityRef.get(), t.getMessage());
        } else if ("api/v1/appfile/Appupload".equals(url)) {
            activityRef.get().uploadDialog.dismiss();
            TipDialogUtils.showNoCancelTip(activityRef.get(), t.getMessage());
        }
    }

    /**
     * Both branches ask for images only and deliver the choice to the activity's onActivityResult
     * under request code 300. The activity must check for that same code.
     */
    public void openImagePicker() {
        // ACTION_OPEN_DOCUMENT exists only from API 19 (KitKat), so older devices fall back to
        // ACTION_GET_CONTENT.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.setType("image/*");
            activityRef.get().startActivityForResult(i,300);
        } else {
            //4.4以上功能引导
            //启动Action为ACTION_OPEN_DOCUMENT的Action，启动系统文件管理app
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            //筛选，只显示可以“打开”的结果，如文件(而不是联系人或时区列表)
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            //过滤文件格式
            intent.setType("image/*");
            activityRef.get().startActivityForResult(intent, 300);
        }
    }
}
