/*
 * Handles replies for the upgrade-contract screen, which holds up to ten contract images. A
 * successful contract submission dismisses the submit dialog and replaces the screen with the
 * payment or audit screen, passing the view's upgradeId along. Upload replies and the
 * upgrade-details reply both fill image slots by index. Slot i stores its URL in thumb(i+1), draws
 * it into the view shown for that slot, and reveals the next picture view so the user can add
 * another. For uploads, the view's selectedIndex picks the slot. openImagePicker starts the
 * chooser, whose result returns under request code 300.
 */
package com.test;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.UpgradeAudit;
import com.quabelia.app.ui.activity.UpgradeContrac;
import com.quabelia.app.ui.activity.UpgradePayment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeContractCallback extends BasePresenter<UpgradeContrac> {

    /**
     * 图片的网址
     */
    public String ossUrl;


    public UpgradeContractCallback(UpgradeContrac v) {
        super(v);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e, int errno, String messageUrl) {
        // The two contract endpoints share the submit dialog and the two upload endpoints share
        // the upload dialog, so each failure closes only the dialog its request opened.
        if ("api/v1/upgrade/contract".equals(messageUrl) || "api/v1/upgrade/upgradecontract".equals(messageUrl)) {
            this.viewRef.get().submitDialog.dismiss();
            ToastUtil.showToastForDuration(viewRef.get(), e.getMessage(), 1000);
        }

        if ("api/v1/file/upload".equals(messageUrl)) {
            viewRef.get().uploadDialog.dismiss();
            ToastUtil.showToastForDuration(viewRef.get(), e.getMessage(), 1000);

        } else if ("api/v1/appfile/Appupload".equals(messageUrl)) {
            viewRef.get().uploadDialog.dismiss();
            ToastUtil.showToastForDuration(viewRef.get(), e.getMessage(), 1000);
        }


    }
    @Override
    public void onSuccess(String messageUrl, BaseCallBackBean data) {
        // The plain contract submission leads to the payment screen, while upgradecontract below
        // leads to the audit screen; both finish this screen first and pass its upgradeId.
        if ("api/v1/upgrade/contract".equals(messageUrl)){
            try {
                this.viewRef.get().submitDialog.dismiss();
                ToastUtil.showToastForDuration(this.viewRef.get(), "提交成功", 1000);
                // finish() only schedules the screen to close, so the same activity still reads
                // upgradeId and starts the next screen.
                this.viewRef.get().finish();
                Intent intent = new Intent(viewRef.get(), UpgradePayment.class);
                intent.putExtra("id", viewRef.get().upgradeId);
                viewRef.get().startActivity(intent);
            } catch (Exception e) {
                // A failure while switching screens leaves the user here with the dialog closed
                // and no message shown.
                e.printStackTrace();
                this.viewRef.get().submitDialog.dismiss();
            }
        }
        if ("api/v1/upgrade/upgradedetails".equals(messageUrl)) {
            showUpgradeDetails(data);
        }

        if ("api/v1/upgrade/upgradecontract".equals(messageUrl)) {
            try {
                this.viewRef.get().submitDialog.dismiss();
                ToastUtil.showToastForDuration(this.viewRef.get(), "提交成功", 1000);
                viewRef.get().finish();
                Intent intent = new Intent(viewRef.get(), UpgradeAudit.class);
                intent.putExtra("id", viewRef.get().upgradeId);
                viewRef.get().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                this.viewRef.get().submitDialog.dismiss();
                // Unlike the contract branch, this one also tells the user 提交失败 (submission
                // failed).
                ToastUtil.showToastForDuration(this.viewRef.get(), "提交失败", 1000);
            }
        }

        if ("api/v1/file/upload".equals(messageUrl)) {
            try {
                this.viewRef.get().uploadDialog.dismiss();
                String responseJson = JsonUtil.decodeData(data.data);
                // The plain upload endpoint answers with an array and only its first element is
                // used; an empty array returns right after the dialog closes.
                JSONArray jsonArray = new JSONArray(responseJson);
                if(jsonArray.length() == 0) return;
                JSONObject info = (JSONObject) jsonArray.get(0);
                // Slots map one view ahead: index 0 draws into mainPicture and reveals picture1,
                // index 1 draws into picture1 and reveals picture2, and so on. For example,
                // selectedIndex 3 stores thumb4, draws into picture3 and makes picture4 visible.
                if (viewRef.get().selectedIndex == 0) {
                    viewRef.get().picture1.setVisibility(View.VISIBLE);
                    viewRef.get().thumb1 = info.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().thumb1).into(viewRef.get().mainPicture);

                } else if (viewRef.get().selectedIndex == 1) {
                    viewRef.get().picture2.setVisibility(View.VISIBLE);
                    viewRef.get().thumb2 = info.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().thumb2).into(viewRef.get().picture1);

                } else if (viewRef.get().selectedIndex == 2) {
                    viewRef.get().picture3.setVisibility(View.VISIBLE);
                    viewRef.get().thumb3 = info.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().thumb3).into(viewRef.get().picture2);

                } else if (viewRef.get().selectedIndex == 3) {
                    viewRef.get().picture4.setVisibility(View.VISIBLE);
                    viewRef.get().thumb4 = info.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().thumb4).into(viewRef.get().picture3);

                } else if (viewRef.get().selectedIndex == 4) {
                    viewRef.get().picture5.setVisibility(View.VISIBLE);
                    viewRef.get().thumb5 = info.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().thumb5).into(viewRef.get().picture4);

                } else if (viewRef.get().selectedIndex == 5) {
                    viewRef.get().picture6.setVisibility(View.VISIBLE);
                    viewRef.get().thumb6 = info.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().thumb6).into(viewRef.get().picture5);

                } else if (viewRef.get().selectedIndex == 6) {
                    viewRef.get().picture7.setVisibility(View.VISIBLE);
                    viewRef.get().thumb7 = info.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().thumb7).into(viewRef.get().picture6);

                } else if (viewRef.get().selectedIndex == 7) {
                    viewRef.get().picture8.setVisibility(View.VISIBLE);
                    viewRef.get().thumb8 = info.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().thumb8).into(viewRef.get().picture7);

                } else if (viewRef.get().selectedIndex == 8) {
                    viewRef.get().picture9.setVisibility(View.VISIBLE);
                    viewRef.get().thumb9 = info.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().thumb9).into(viewRef.get().picture8);

                } else if (viewRef.get().selectedIndex == 9) {
                    // Index 9 fills the last view, picture9, so there is no further view to
                    // reveal; any index outside 0 to 9 stores and shows nothing.
                    viewRef.get().thumb10 = info.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().thumb10).into(viewRef.get().picture9);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("api/v1/appfile/Appupload".equals(messageUrl)) {
            try {
                viewRef.get().uploadDialog.dismiss();
                String responseJson = JsonUtil.decodeData(data.data);
                // The app upload endpoint answers with one object rather than an array, and fills
                // the same slots by the same index rule.
                JSONObject info = new JSONObject(responseJson);

                ossUrl = info.optString("oss_url");

                if (viewRef.get().selectedIndex == 0) {
                    viewRef.get().picture1.setVisibility(View.VISIBLE);
                    viewRef.get().thumb1 = info.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().thumb1).into(viewRef.get().mainPicture);

                } else if (viewRef.get().selectedIndex == 1) {
                    viewRef.get().picture2.setVisibility(View.VISIBLE);
                    viewRef.get().thumb2 = info.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().thumb2).into(viewRef.get().picture1);

                } else if (viewRef.get().selectedIndex == 2) {
                    viewRef.get().picture3.setVisibility(View.VISIBLE);
                    viewRef.get().thumb3 = info.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().thumb3).into(viewRef.get().picture2);

                } else if (viewRef.get().selectedIndex == 3) {
                    viewRef.get().picture4.setVisibility(View.VISIBLE);
                    viewRef.get().thumb4 = info.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().thumb4).into(viewRef.get().picture3);

                } else if (viewRef.get().selectedIndex == 4) {
                    viewRef.get().picture5.setVisibility(View.VISIBLE);
                    viewRef.get().thumb5 = info.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().thumb5).into(viewRef.get().picture4);

                } else if (viewRef.get().selectedIndex == 5) {
                    viewRef.get().picture6.setVisibility(View.VISIBLE);
                    viewRef.get().thumb6 = info.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().thumb6).into(viewRef.get().picture5);

                } else if (viewRef.get().selectedIndex == 6) {
                    viewRef.get().picture7.setVisibility(View.VISIBLE);
                    viewRef.get().thumb7 = info.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().thumb7).into(viewRef.get().picture6);

                } else if (viewRef.get().selectedIndex == 7) {
                    viewRef.get().picture8.setVisibility(View.VISIBLE);
                    viewRef.get().thumb8 = info.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().thumb8).into(viewRef.get().picture7);

                } else if (viewRef.get().selectedIndex == 8) {
                    viewRef.get().picture9.setVisibility(View.VISIBLE);
                    viewRef.get().thumb9 = info.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().thumb9).into(viewRef.get().picture8);

                } else if (viewRef.get().selectedIndex == 9) {
                    viewRef.get().thumb10 = info.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().thumb10).into(viewRef.get().picture9);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // A decode failure here is also reported to the user as 上传失败 (upload failed); the
                // array branch above only logs it.
                ToastUtil.showToastForDuration(viewRef.get(), "上传失败", 1000);
            }
        }

    }

    /**
     * 显示升级合同图片
     */
    public void showUpgradeDetails(BaseCallBackBean data) {
        try {
            // The details reply carries the saved images under upgradecontract; without that array
            // the method returns and the screen keeps its current pictures.
            JSONObject info = new JSONObject(JsonUtil.decodeData(data.data));
            Log.i("jsonObject",info+"");
            JSONArray contrac=info.optJSONArray("upgradecontract");
            if (contrac == null) return;
            // JSONArray.get throws JSONException past the last entry, which the catch only logs,
            // so an empty array stops on this log line before any slot is filled.
            Log.i("contrac",contrac+"11"+contrac.get(0));
            // Every double quote is stripped from the entry's text before it is used as a URL.
            String url1 = String.valueOf(contrac.get(0)).replace("\"","");
            Log.i("a",url1 + "---------");
            ImageLoader.with(viewRef.get()).load(url1).into(viewRef.get().mainPicture);
            this.viewRef.get().thumb1 = url1;
            viewRef.get().picture1.setVisibility(View.VISIBLE);
            // Each entry fills the next slot by the upload rule, so an array of four URLs fills
            // mainPicture and picture1 to picture3, reveals picture4, and stops when reading the
            // fifth entry.
            String url2 = String.valueOf(contrac.get(1)).replace("\"","");
            ImageLoader.with(viewRef.get()).load(url2).into(viewRef.get().picture1);
            this.viewRef.get().thumb2 = url2;
            viewRef.get().picture2.setVisibility(View.VISIBLE);

            String url3 = String.valueOf(contrac.get(2)).replace("\"","");
            ImageLoader.with(viewRef.get()).load(url3).into(viewRef.get().picture2);
            this.viewRef.get().thumb3 = url3;
            viewRef.get().picture3.setVisibility(View.VISIBLE);

            String url4 = String.valueOf(contrac.get(3)).replace("\"","");
            ImageLoader.with(viewRef.get()).load(url4).into(viewRef.get().picture3);
            this.viewRef.get().thumb4 = url4;
            viewRef.get().picture4.setVisibility(View.VISIBLE);

            String url5 = String.valueOf(contrac.get(4)).replace("\"","");
            ImageLoader.with(viewRef.get()).load(url5).into(viewRef.get().picture4);
            this.viewRef.get().thumb5 = url5;
            viewRef.get().picture5.setVisibility(View.VISIBLE);

            String url6 = String.valueOf(contrac.get(5)).replace("\"","");
            ImageLoader.with(viewRef.get()).load(url6).into(viewRef.get().picture5);
            this.viewRef.get().thumb6 = url6;
            viewRef.get().picture6.setVisibility(View.VISIBLE);

            String url7 = String.valueOf(contrac.get(6)).replace("\"","");
            ImageLoader.with(viewRef.get()).load(url7).into(viewRef.get().picture6);
            this.viewRef.get().thumb7 = url7;
            viewRef.get().picture7.setVisibility(View.VISIBLE);

            String url8 = String.valueOf(contrac.get(7)).replace("\"","");
            ImageLoader.with(viewRef.get()).load(url8).into(viewRef.get().picture7);
            this.viewRef.get().thumb8 = url8;
            viewRef.get().picture8.setVisibility(View.VISIBLE);

            String url9 = String.valueOf(contrac.get(8)).replace("\"","");
            ImageLoader.with(viewRef.get()).load(url9).into(viewRef.get().picture8);
            this.viewRef.get().thumb9 = url9;
            viewRef.get().picture9.setVisibility(View.VISIBLE);

            // The tenth entry fills picture9 and reveals nothing further, matching upload index 9.
            String url10 = String.valueOf(contrac.get(9)).replace("\"","");
            ImageLoader.with(viewRef.get()).load(url10).into(viewRef.get().picture9);
            this.viewRef.get().thumb10 = url10;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //选择相册
    public void openImagePicker() {
        // Below KitKat the generic content chooser is used; from KitKat on, ACTION_OPEN_DOCUMENT
        // with CATEGORY_OPENABLE offers only images that can be opened as streams. Both routes
        // return under request code 300.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            viewRef.get().startActivityForResult(intent, 300);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            viewRef.get().startActivityForResult(intent, 300);
        }
    }
}
