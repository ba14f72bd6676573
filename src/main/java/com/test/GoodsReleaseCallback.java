/*
 * Supports GoodsReleaseActivity's publishing flow. An image chosen through openImagePicker is
 * uploaded with "api/v1/appfile/Appupload", and the returned oss_url is kept in ossUrl and loaded
 * into logoImage with Glide. The "api/v1/goods/add_goods" reply picks a dialog by cscode: 0 opens
 * a confirm dialog whose buttons close the screen, 2 opens a buy dialog that can start
 * PackageIntroductionActivity, and any other code shows the message in a tip dialog. Both requests
 * dismiss the loading dialog on success and on failure.
 */
package com.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.bumptech.glide.Glide;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.GoodsReleaseActivity;
import com.quabelia.app.ui.activity.PackageIntroductionActivity;

import org.json.JSONObject;

public class GoodsReleaseCallback extends BasePresenter3<GoodsReleaseActivity> {

    /**
     * Holds the URL from the latest successful upload. It is an empty string until the first
     * upload succeeds.
     */
    public String ossUrl = "";

    public GoodsReleaseCallback(GoodsReleaseActivity goodsReleaseActivity) {
        super(goodsReleaseActivity);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {
        if ("api/v1/appfile/Appupload".equals(url)) {
            try {
                // The loading dialog is dismissed before parsing, so a parse or Glide failure
                // caught below still clears it and then reports the exception message.
                viewRef.get().loadingDialog.dismiss();
                JSONObject obj = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
                ossUrl = obj.optString("oss_url");
                Glide.with(viewRef.get()).load(ossUrl).into(viewRef.get().logoImage);
            } catch (Exception e) {
                e.printStackTrace();
                TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
            }
        } else if ("api/v1/goods/add_goods".equals(url)) {
            viewRef.get().loadingDialog.dismiss();

            // For example, cscode 0 calls showTipDialog, 2 calls showBuyDialog, and any other
            // value such as 1 shows a plain tip dialog with the server message.
            if (baseCallBackBean.cscode == 0) {
                showTipDialog(viewRef.get(), baseCallBackBean.msg);
            } else if (baseCallBackBean.cscode == 2) {
                showBuyDialog(viewRef.get(), baseCallBackBean.msg);
            } else
                TipDialogUtils.showNoCancelTip(viewRef.get(), baseCallBackBean.msg);
        }
    }


    @Override
    public void onError(Throwable th, int i, String str) {
        if ("api/v1/appfile/Appupload".equals(str)) {
            TipDialogUtils.showNoCancelTip(viewRef.get(), th.getMessage());
            viewRef.get().loadingDialog.dismiss();
        } else if ("api/v1/goods/add_goods".equals(str)) {
            viewRef.get().loadingDialog.dismiss();
            TipDialogUtils.showNoCancelTip(viewRef.get(),th.getMessage());
        }
    }

    public void openImagePicker() {
        Intent imgIntent;
        // Below API 19 the picker uses ACTION_GET_CONTENT. From API 19 on it uses
        // ACTION_OPEN_DOCUMENT, where CATEGORY_OPENABLE limits the choices to content that can be
        // opened as a stream. Both branches use request code 0x12c, so the result reaches the
        // activity's onActivityResult under that code.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            imgIntent = new Intent(Intent.ACTION_GET_CONTENT);
            imgIntent.setType("image/*");
            viewRef.get().startActivityForResult(imgIntent, 0x12c);
        } else {
            imgIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            imgIntent.addCategory(Intent.CATEGORY_OPENABLE);
            imgIntent.setType("image/*");
            viewRef.get().startActivityForResult(imgIntent, 0x12c);
        }
    }

    public void showTipDialog(final Activity activity, String content) {

        final ConfirmDialog dialog = new ConfirmDialog(activity, "\u6e29\u99a8\u63d0\u793a", content,
                "\u786e\u5b9a", "\u53d6\u6d88", false);

        dialog.setOnButtonClickListener(code -> onTipDialogClick(activity, dialog, code));
        dialog.show();
    }

    /**
     * A click on tv_enter or tv_out finishes the activity and then dismisses the dialog. Any other
     * id does nothing, so the dialog stays open.
     */
    private static void onTipDialogClick(Activity activity, ConfirmDialog dialog, int v) {
        switch (v) {
            case R.id.tv_enter:
            case R.id.tv_out:
                activity.finish();
                dialog.dismiss();
                break;
        }
    }

    public void showBuyDialog(final Activity presenter, String content) {

        final ConfirmDialog dialog = new ConfirmDialog(presenter, "\u6e29\u99a8\u63d0\u793a", content,
                "\u7acb\u5373\u8d2d\u4e70", "\u53d6\u6d88", false);

        dialog.setOnButtonClickListener(code -> onBuyDialogClick(presenter, dialog, code));
        dialog.show();
    }

    /**
     * On tv_enter, a null or empty shopType, or one other than "2", "3" or "4", returns early,
     * which leaves the dialog up and the activity open. Otherwise PackageIntroductionActivity
     * starts with the mapped type. Every path that gets past the switch, including any other
     * button id, finishes the activity and dismisses the dialog.
     */
    private void onBuyDialogClick(Activity presenter, ConfirmDialog dialog, int v) {
        switch (v) {
            case R.id.tv_enter:
                if (viewRef.get().shopType == null || viewRef.get().shopType.equals("")) {
                    return;
                }
                String type;

                // Maps the shop type to the package type shown on the introduction page
                switch (viewRef.get().shopType) {
                    // For example, shopType "2" sends type "3", "3" sends "5", and "4" sends "4"
                    // unchanged.
                    case "2":
                        type = "3";
                        break;
                    case "3":
                        type = "5";
                        break;
                    case "4":
                        type = "4";
                        break;
                    default:
                        return;
                }

                Intent intent = new Intent(viewRef.get(), PackageIntroductionActivity.class);
                intent.putExtra("type", type);
                viewRef.get().startActivity(intent);
                break;
            default:
                break;
        }
        presenter.finish();
        dialog.dismiss();
    }
}
