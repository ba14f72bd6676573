/*
 * Abstract base for full-screen screens built on the plain Activity class, with a presenter of
 * type T and a model of type H. onCreate registers the activity in MyApplication.activities, makes
 * the status bar translucent and inflates getLayoutId(). It then gets the presenter and model from
 * the subclass factories and runs initView and initData. Last, it hooks a layout listener that
 * calls onLayoutReady once. onDestroy unregisters the activity and releases the presenter and
 * model when they are BasePresenter2 or BasePresenter3 instances.
 */
package com.quabelia.app.base.baseui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.quabelia.app.MyApplication;
import com.test.ActivityInitializer;
import com.test.BasePresenter2;
import com.test.BasePresenter3;
import com.test.ScreenUtil;

public abstract class BaseActivityFullScreen<T,H> extends Activity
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
    protected void onCreate (Bundle savedInstanceState)
    {
        // Paired with the removal in onDestroy, so MyApplication.activities holds the activity
        // only while it is alive.
        MyApplication.activities.add(this);
        // requestWindowFeature must come before any content is set, so this runs ahead of
        // setContentView.
        setTranslucentStatus(true);
        super.onCreate(savedInstanceState);
        ActivityInitializer.init(this);
        setContentView(getLayoutId());
        // The presenter and model are built after the layout is inflated and before initView, so
        // initView and initData can use both.
        presenter = createPresenter();
        model = createModel();
        initView();
        initData();
        // Registered last, after initView and initData have filled the views.
        addLayoutListener();
    }
    @Override protected void onResume()
    {super.onResume();}
    @Override protected void onPause()
    {super.onPause();}

    @Override
    protected void onDestroy() {
        MyApplication.activities.remove(this);
        // Only a presenter that is a BasePresenter2 is released; any other type, or null, is left
        // alone.
        if (this.presenter instanceof BasePresenter2)
        {
            ((BasePresenter2) this.presenter).release();
        }
        if (this.model instanceof BasePresenter3)
        {
            ((BasePresenter3) this.model).release();
        }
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
        // Zero vertical padding becomes 8dp, and statusBarHeight is added to the top on every call.
        int top = titleView.getPaddingTop() == 0 ? ScreenUtil.dpToPx(8.0) : titleView.getPaddingTop();
        int bottom = titleView.getPaddingBottom() == 0 ? ScreenUtil.dpToPx(8.0) : titleView.getPaddingBottom();
        int left = titleView.getPaddingLeft();
        int right = titleView.getPaddingRight();
        titleView.setPadding(left, top + MyApplication.statusBarHeight, right, bottom);
    }
    public void addLayoutListener()
    {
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
