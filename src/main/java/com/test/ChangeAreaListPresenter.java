/*
 * Handles the transfer-list reply for a list screen. On success and on error alike, it stops the
 * refresh indicator, calls animateBack on the touch listener and dismisses the loading dialog.
 * Then it either hands the decoded JSON to the activity or shows the error message. Replies for
 * other URLs are ignored.
 */
package com.test;

import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.ChangeAreaListActivity;

import org.json.JSONObject;

public class ChangeAreaListPresenter extends BasePresenter<ChangeAreaListActivity> {

    public ChangeAreaListPresenter(ChangeAreaListActivity view) {
        super(view);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onResponse(String url, BaseCallBackBean baseCallBack) {
        try {
            if (url.equals("api/v1/AppTransfer/transferlist")) {
                view.get().refreshLayout.setRefreshing(false);
                view.get().touchListener.animateBack();
                view.get().loadingDialog.dismiss();
                // decodeBean works from the whole reply bean rather than only its data field, and
                // handleListData receives the resulting object.
                view.get().handleListData(new JSONObject(JsonUtil.decodeBean(baseCallBack)));
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The refresh and loading state were already reset above, so a parse failure here only
            // adds a long toast.
            Toast.makeText(MyApplication.instance,"数据解析失败", Toast.LENGTH_LONG).show();

        }

    }

    @Override
    public void onError(Throwable error, int cscode, String url) {
        if (url.equals("api/v1/AppTransfer/transferlist")) {
            view.get().refreshLayout.setRefreshing(false);
            view.get().touchListener.animateBack();
            view.get().loadingDialog.dismiss();
            TipDialogUtils.showNoCancelTip(view.get(), error.getMessage());
        }
    }


}
