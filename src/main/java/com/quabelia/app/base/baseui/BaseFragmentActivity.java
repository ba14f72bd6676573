/*
 * Abstract base for screens built on FragmentActivity, with a presenter of type T and a model of
 * type H. onCreate registers the activity in MyApplication.activities, makes the status bar
 * translucent, applies StatusBarHelper's mode and inflates getLayoutId(). It then builds the
 * presenter and model through abstract factories and runs initView and initData. Last, it hooks a
 * layout listener that calls onLayoutReady once. onDestroy unregisters the activity and releases
 * the presenter and model when they are BasePresenter2 or BasePresenter3 instances.
 */
package com.quabelia.app.base.baseui;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.quabelia.app.MyApplication;
import com.test.ActivityInitializer;
import com.test.BasePresenter2;
import com.test.BasePresenter3;
import com.test.ScreenUtil;
import com.test.StatusBarHelper;

public abstract class BaseFragmentActivity<T,H> extends FragmentActivity
{
    public T presenter;
    public H model;
    public Gson helper = new Gson();
    /**
     * One-shot guard for onGlobalLayout; it is never reset, so onLayoutReady runs at most once per
     * instance.
     */
    private boolean layoutReady = false;

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        MyApplication.activities.add(this);
        // requestWindowFeature must run before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        setTranslucentStatus(true);
        super.onCreate(savedInstanceState);
        // The status bar mode is applied after super.onCreate and before the layout is inflated.
        StatusBarHelper.applyStatusBarMode(this, true);
        ActivityInitializer.init(this);
        setContentView(getLayoutId());

        // The presenter and model exist before initView and initData run, so both can use them.
        presenter = createPresenter();
        model = createModel();

        initView();
        initData();
        // Registered last, so onLayoutReady follows initView and initData.
        addLayoutListener();
    }
    public void onResume(){
        super.onResume();
    }
    public void onPause(){
        super.onPause();
    }
    public void onDestroy() {
        MyApplication.activities.remove(this);
        // Only a BasePresenter2 presenter or a BasePresenter3 model is released; a null or other
        // value is skipped.
        if (this.presenter instanceof BasePresenter2)
        {((BasePresenter2) this.presenter).release();}
        if (this.model instanceof BasePresenter3)
        {((BasePresenter3) this.model).release();}
        super.onDestroy();
        System.gc();
    }
    protected void setTranslucentStatus(boolean on) {
        if (on && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    public abstract int getLayoutId ();
    protected abstract T createPresenter();
    protected abstract H createModel();
    protected abstract void initView();
    protected abstract void initData();
    protected abstract void onLayoutReady();

    public void fixTitlePadding (View titleView) {
        if (titleView == null) return;
        // Zero vertical padding becomes 8dp, and the top gains statusBarHeight each call, so apply
        // once per view.
        int top = titleView.getPaddingTop() == 0 ? ScreenUtil.dpToPx(8.0) : titleView.getPaddingTop();
        int bottom = titleView.getPaddingBottom() == 0 ? ScreenUtil.dpToPx(8.0) : titleView.getPaddingBottom();
        int left = titleView.getPaddingLeft();
        int right = titleView.getPaddingRight();
        titleView.setPadding(left, top + MyApplication.statusBarHeight, right, bottom);
    }
    public void addLayoutListener()
    {
        // The listener is never removed; once layoutReady is set, each later layout pass returns
        // at once.
        getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(() -> onGlobalLayout());
    }
    // Runs once, after the first layout pass with a real width.
    private void onGlobalLayout()
    {
        if (getWindow().getDecorView().getWidth() == 0 || layoutReady) return;
        layoutReady = true;
        onLayoutReady();
    }

}
