/*
 * Shows the introduction to the invitation campaign and fetches its time period when the screen
 * loads. initView builds a loading dialog that cannot be dismissed by touching outside it.
 * loadData then shows that dialog and sends an empty parameter map to the activity-time endpoint,
 * so initView must run before loadData. This class never dismisses the dialog or writes tv_time or
 * ll_huodong. Those fields are public, and the activity is handed to both the presenter and the
 * model constructors.
 */
package com.quabelia.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.IntroduceCallback;
import com.test.IntroducePresenter;
import com.test.LoadingDialog;

import java.util.HashMap;

public class IntroduceActivity extends BaseActivity<IntroducePresenter,IntroduceCallback> {
    ImageView left_back;
    public LinearLayout ll_huodong ;  //活动
    public TextView tv_time;  // 时间
    public LoadingDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_introduce;
    }

    @Override
    public void initView() {
        ll_huodong = (LinearLayout) findViewById(R.id.ll_huodong);
        tv_time = (TextView) findViewById(R.id.tv_time);

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingText("加载中...");
        // Only touches outside the dialog are blocked; the back key still behaves as the Dialog
        // default.
        loadingDialog.setCanceledOnTouchOutside(false);
        fixTitlePadding(findViewById(R.id.linearlayout2)); // 顶部状态栏
        //左上角返回键
        left_back = (ImageView) findViewById(R.id.left_back);
        left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntroduceActivity.this.finish();

            }
        });
    }

    /**
     * Nothing to wire here, because the back button's listener is already set in initView.
     */
    @Override
    public void initData() {

    }

    @Override
    public void loadData() {
        //时间
        loadingDialog.show();
        // The endpoint is called with no parameters, so the map stays empty.
        HashMap<String, String> map = new HashMap<>();
        presenter.request(map,"api/v1/invitationcode/activitytime");

    }

    @Override
    public IntroducePresenter createPresenter() {
        return makePresenter();
    }

    @Override
    public IntroduceCallback createModel() {
        return createIntroduceModel();
    }

    protected IntroducePresenter makePresenter() {
        return new IntroducePresenter(this);
    }

    protected IntroduceCallback createIntroduceModel() {
        return new IntroduceCallback(this);
    }

}
