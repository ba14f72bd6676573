/*
 * Handles the job-posting screen: it builds the occupation-type picker and, after a post request,
 * moves on to a success screen. Picking an occupation uses the chosen index to look up the
 * employment types held by the activity's presenter, and writes that text into the activity's sort
 * field. The post response copies the activity's post, job nature and workplace values into the
 * intent for the next screen.
 */
package com.test;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.PostRelaseActivity;
import com.quabelia.app.ui.activity.SuccessFindWorkersActivity;

public class ReleaseJobPresenter extends BasePresenter2<PostRelaseActivity> {


    public ReleaseJobPresenter(PostRelaseActivity postRelaseActivity) {
        super(postRelaseActivity);
    }

    @Override
    public void onDetach() {

    }

    /**
     * 请求回调处理
     */
    @Override
    public void onSuccess(String method, BaseCallBackBean bean) {
        // Any successful callback for this path counts as published, because cscode is not
        // checked. finish is called before the dialog is dismissed and the next screen starts; the
        // activity fields stay readable because finish only schedules the activity's destruction.
        if ("api/v1/AppRecruit/pick".equals(method)) {///招聘 发布
            activityRef.get().finish();
            activityRef.get().loadingDialog.dismiss();
            ToastUtil.showToastForDuration(activityRef.get(), "发布成功", 800);
            Intent intent = new Intent(MyApplication.instance, SuccessFindWorkersActivity.class);
            // Copies the activity's post, jobNature and workplace fields into the extras "post",
            // "job_nature" and "address".
            intent.putExtra("post", activityRef.get().post);
            intent.putExtra("job_nature", activityRef.get().jobNature);
            intent.putExtra("address", activityRef.get().workplace);
            activityRef.get().startActivity(intent);


        }
    }

    /**
     * 错误信息处理
     */
    @Override
    public void onError(Throwable e, int code, String method) {
        if ("api/v1/AppRecruit/pick".equals(method)) {
            activityRef.get().loadingDialog.dismiss();
            // After the loading dialog is dismissed, the exception message is shown in a long
            // toast.
            Toast.makeText(MyApplication.instance, e.getMessage(), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * 职业类型选择
     */
    public void showOccupationPicker() {
        // Only builds the picker and stores it on the activity; nothing here sets its items or
        // shows it. It starts at index 0, scrolls cyclically and takes its colors from resources,
        // and the lambda passes the three option indexes on to onOccupationSelected.
        activityRef.get().jobTypePicker = new OptionPicker.OptionPickerBuilder(activityRef.get(), (options1, option2, option3, v) ->
                onOccupationSelected(options1, option2, option3, v)
        )
                .setSelectedIndex(0)
                .setCyclic(true)
                .setSubmitColor(activityRef.get().getResources().getColor(R.color.theme_color))
                .setCancelColor(activityRef.get().getResources().getColor(R.color.color_010101))
                .setBgColor(activityRef.get().getResources().getColor(R.color.background_color))
                .setContentTextSize(15)
                .setSubmitTextSize(14)
                .setCancelTextSize(17)
                .setTitleText("职业类型")
                .setTitleColor(activityRef.get().getResources().getColor(R.color.color_010101))
                .build();

    }

    private void onOccupationSelected(int options1, int option2, int option3, View v) {
        // options1 indexes the employmentTypes list of the activity's presenter.
        activityRef.get().sortText.setText(activityRef.get().presenter.employmentTypes.get(options1));
    }


}
