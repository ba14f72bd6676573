/*
 * Drives the "my cars" list screen for two server paths. A publication_management response ends
 * the refresh gesture, updates the result-count label and passes the whole response to the
 * activity's onListLoaded. A del response reports success or failure, reloads the list and resets
 * the selection and the delete button. On success for any path, the loading dialog is dismissed
 * first. On failure for any path, it is dismissed and the error message is shown in a tip dialog.
 */
package com.test;

import android.view.View;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.InputMyCarsActivity;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class InputMyCarsCallback extends BasePresenter3<InputMyCarsActivity> {

    private final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");

    public InputMyCarsCallback(InputMyCarsActivity activity) {
        super(activity);
    }

    @Override
    public void onFinish() {

    }


    @Override
    public void onSuccess(String path, BaseCallBackBean baseCallBackBean) {
        try {
            viewRef.get().loadingDialog.dismiss();
            if ("api/v1/appinput/publication_management".equals(path)) {
                // Stopping the refresh spinner and resetting the touch listener is repeated in
                // onFailure, so both outcomes of a list request leave these two controls in the
                // same state.
                viewRef.get().refreshLayout.setRefreshing(false);
                viewRef.get().touchListener.reset();
                // For example, a count of 12 shows "已为您筛选出12条数据", and a count of 0 hides the
                // label.
                if (baseCallBackBean.count != 0) {
                    viewRef.get().countText.setVisibility(View.VISIBLE);
                    viewRef.get().countText.setText("已为您筛选出" + baseCallBackBean.count + "条数据");
                } else {
                    viewRef.get().countText.setVisibility(View.GONE);
                }
                // The whole bean is serialized here, not only its data field as in the other
                // callbacks.
                JSONObject dataObject = new JSONObject(JsonUtil.toJson(baseCallBackBean));
                viewRef.get(). onListLoaded(dataObject);
            } else if ("api/v1/appinput/del".equals(path)) {
                // Only a cscode of 0 counts as a successful delete.
                if (baseCallBackBean.cscode == 0) {
                    ToastUtil.showToastForDuration(viewRef.get(), "删除成功", 1000);
                    viewRef.get().  refreshList();
                    // The selection is cleared before it is counted, so the size is 0 and the
                    // button reads "删除(0)".
                    viewRef.get().selectedIds.clear();
                    String selectedCount = String.valueOf(  viewRef.get().selectedIds.size());
                    viewRef.get(). deleteButton.setText("删除(" + selectedCount + ")");
                } else {
                    ToastUtil.showToastForDuration(viewRef.get(), "删除失败", 1000);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable t, int errno, String url) {
        viewRef.get().loadingDialog.dismiss();
        TipDialogUtils.showNoCancelTip(viewRef.get(), t.getMessage());
        if ("api/v1/appinput/publication_management".equals(url)) {
            viewRef.get().refreshLayout.setRefreshing(false);
            viewRef.get().touchListener.reset();
        }
    }
}
