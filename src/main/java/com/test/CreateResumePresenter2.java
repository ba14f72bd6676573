/*
 * Presents the resume form. When the job_wanted post succeeds it closes the form and opens a
 * success screen. It also builds the job-type picker, whose choice is written back to the
 * activity.
 */
package com.test;

import android.content.Intent;
import android.view.View;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.CreatResumeActivity;
import com.quabelia.app.ui.activity.SuccessFindJobsActivity;

public class CreateResumePresenter2 extends BasePresenter3<CreatResumeActivity> {

    public CreateResumePresenter2(CreatResumeActivity view) {
        super(view);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean bean) {
        if ("api/v1/AppJobWanted/job_wanted".equals(url)) {
            activityRef.get().submitDialog.dismiss();
            // On success the dialog closes, a one-second toast appears, and the activity is
            // finished before the next one starts. finish only schedules the close, so post,
            // jobNature and workAddress are still readable for the extras.
            ToastUtil.showToastForDuration(activityRef.get(), "发布成功", 1000);
            activityRef.get().finish();
            Intent intent = new Intent(MyApplication.instance, SuccessFindJobsActivity.class);
            intent.putExtra("post", activityRef.get().post);
            intent.putExtra("job_nature", activityRef.get().jobNature);
            intent.putExtra("address", activityRef.get().workAddress);
            activityRef.get().startActivity(intent);
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String url) {
        if ("api/v1/AppJobWanted/job_wanted".equals(url)) {
            activityRef.get().submitDialog.dismiss();
            TipDialogUtils.showNoCancelTip(activityRef.get(), t.getMessage());
        }
    }

    /**
     * 弹出职业类型选择
     */
    public void showCategoryPicker() {
        // The picker is built and stored in jobTypePicker but not shown here. It starts at entry
        // 0, scrolls cyclically, and forwards the chosen rows to onCategorySelected.
        activityRef.get().jobTypePicker = new OptionPicker.OptionPickerBuilder(activityRef.get(),
                (option1, option2, option3, view) -> onCategorySelected(option1, option2, option3, view))
                .setSelection(0)
                .setCyclic(true)
                .setSubmitColor(activityRef.get().getResources().getColor(R.color.theme_color))
                .setCancelColor(activityRef.get().getResources().getColor(R.color.color_010101))
                .setBackgroundColor(activityRef.get().getResources().getColor(R.color.background_color))
                .setSubmitTextSize(15)
                .setTextSize(14)
                .setContentTextSize(17)
                .setTitleText("职业类型")
                .setTitleColor(activityRef.get().getResources().getColor(R.color.color_010101))
                .build();
    }

    /**
     * 选择职业类型
     */
    private void onCategorySelected(int option1, int option2, int option3, View view) {
        // option1 is the chosen row and indexes the jobTypes list held by the activity's
        // presenter, cast to CreateResumePresenter. The other two option levels are ignored.
        activityRef.get().sortTextView.setText(((CreateResumePresenter) activityRef.get().presenter).jobTypes.get(option1));
    }
}
