package com.quabelia.app.base.baseui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.activity.SplashActivity;
import com.test.ActivityInitializer;
import com.test.BasePresenter2;
import com.test.BasePresenter3;
import com.test.ConfirmDialog;
import com.test.DownloadHelper;
import com.test.ScreenUtil;
import com.test.StatusBarHelper;

/**
 * Base for screens with a presenter T and model H. Subclasses supply the layout and hooks; this
 * class fixes the creation order, keeps the paging state and releases both objects.
 */
public abstract class BaseActivity<T,H> extends AppCompatActivity
{
    public T presenter;
    public H model;
    public boolean loading;
    private SwipeRefreshLayout refreshLayout;
    public boolean useAdapterLoadMore = false;
    /**
     * Zero-based page index. Pull-to-refresh sets it to 0, and each load-more adds 1 before
     * loadData runs.
     */
    public int page = 0;
    public Gson helper = new Gson();
    private boolean layoutReady = false;

    /** Loads the next page, or lets the adapter stored as the refresh layout's tag handle it. */
    public class ActivityLoadMoreListener implements BaseQuickAdapter.e
    {

        @Override
        public void a()
        {
            // In adapter mode, setupRefreshLayout must already have run, because refreshLayout is
            // read here.
            if (!useAdapterLoadMore)
            {
                // The page advances and loading is raised before loadData, so loadData sees the
                // next page. The subclass must clear loading itself, or refresh stays blocked.
                page = page+1;
                loading = true;
                loadData();
            }
            else
            {
                Object tag = refreshLayout.getTag();
                if (tag != null)
                {
                    ((BaseQuickAdapter)tag).e();
                }
            }
        }
    }
    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        MyApplication.activities.add(this);
        // requestWindowFeature only works before content is set, so this must run ahead of
        // setContentView.
        setTranslucentStatus(true);
        super.onCreate(savedInstanceState);
        StatusBarHelper.applyStatusBarMode(this, true);
        ActivityInitializer.init(this);
        setContentView(getLayoutId());

        // Presenter and model exist before initView and initData, so both hooks may use them.
        presenter = createPresenter();
        model = createModel();

        initView();
        initListener();
        initData();
        addLayoutListener();
        // The update prompt is only considered when forceUpdatePrompt equals 1.
        if(MyApplication.forceUpdatePrompt==1) checkUpdate();
    }
    public void onResume(){
        super.onResume();
    }
    public void onPause(){
        super.onPause();
    }
    public void onDestroy() {
        // The presenter is released only if it is a BasePresenter2, and the model only if it is a
        // BasePresenter3. Other types are left as they are.
        MyApplication.activities.remove(this);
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
    /** The presenter; by default the one makePresenter makes. */
    protected T createPresenter() {
        return makePresenter();
    }
    /** The model; by default the one newModel (or buildModel, getModel, initModel) makes. */
    protected H createModel() {
        return newModel();
    }
    protected T makePresenter() {
        return null;
    }
    protected T initPresenter() {
        return null;
    }
    protected H newModel() {
        return buildModel();
    }
    protected H buildModel() {
        return getModel();
    }
    protected H getModel() {
        return initModel();
    }
    protected H initModel() {
        return null;
    }
    /** Sets up the screen's listeners, after initView. */
    protected void initListener() {
    }
    protected void initData() {
    }
    protected void loadData() {
    }
    protected abstract void initView();
    public void fixTitlePadding (View titleView) {
        if (titleView == null) return;
        // A zero top or bottom padding becomes 8dp, and the top then also gets statusBarHeight,
        // e.g. 0 becomes 8dp + statusBarHeight. Each call adds statusBarHeight again, so call it
        // once per view.
        int top = titleView.getPaddingTop() == 0 ? ScreenUtil.dpToPx(8.0) : titleView.getPaddingTop();
        int bottom = titleView.getPaddingBottom() == 0 ? ScreenUtil.dpToPx(8.0) : titleView.getPaddingBottom();
        int left = titleView.getPaddingLeft();
        int right = titleView.getPaddingRight();
        titleView.setPadding(left, top + MyApplication.statusBarHeight, right, bottom);
    }
    protected void setupRefreshLayout (SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // A swipe during a load is ignored. Otherwise the list restarts at page 0.
                if (!loading) {
                    page = 0;
                    loading = false;
                    loadData();
                }
            }
        });
    }
    public void addLayoutListener()
    {
        getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(() -> onFirstLayout());
    }
    // Loads data once, after the first layout pass with a real width.
    private void onFirstLayout()
    {
        // The listener stays attached. layoutReady limits loadData to once per instance, and width
        // 0 skips passes before the window is measured. SplashActivity gets no loadData here.
        if (getWindow().getDecorView().getWidth() == 0 || layoutReady) return;
        layoutReady = true;
        if (!(this instanceof SplashActivity)) loadData();
    }
    // Asks once whether to install the newer version.
    public void checkUpdate()
    {
        // Nothing is shown without a download location in updateUrl, while the prompt is already
        // up, or on the splash screen.
        if (MyApplication.updateUrl == null || MyApplication.updateUrl.equals("")) return;
        if (MyApplication.skipUpdatePrompt == 1) return;
        if (getClass() == SplashActivity.class) return;
        // Setting skipUpdatePrompt to 1 marks the prompt as shown, so other activities skip it
        // until a button resets it to 0.
        MyApplication.skipUpdatePrompt = 1;
        final ConfirmDialog confirmDialog = new ConfirmDialog(this, "提示",
                "检测到有新的版本，是否立即更新?", "立即更新", "稍后更新", false);
        // The dialog cannot be cancelled, so only its two buttons close it.
        confirmDialog.setCancelable(false);
        confirmDialog.setOnButtonClickListener(v -> onUpdateChoice(confirmDialog, v));
        confirmDialog.show();
    }
    private void onUpdateChoice(ConfirmDialog confirmDialog, int id)
    {
        switch (id)
        {
            case R.id.tv_out:
                MyApplication.skipUpdatePrompt = 0;
                confirmDialog.dismiss();
                Intent intent = new Intent(this, IndexActivity.class);
                intent.putExtra("exit", true);
                startActivity(intent);
                break;
            case R.id.tv_enter:
                confirmDialog.dismiss();
                // If IndexActivity.instance is null, the dialog closes but skipUpdatePrompt stays
                // 1, so the prompt does not come back.
                if (IndexActivity.instance != null)
                {
                    IndexActivity.instance.downloadUrl = MyApplication.updateUrl;
                    // The seconds timestamp appended to updateUrl gives each download request a
                    // distinct URL.
                    new DownloadHelper(MyApplication.updateUrl
                            +"?t="+System.currentTimeMillis()/1000
                            , "示例应用", IndexActivity.instance);
                    MyApplication.skipUpdatePrompt = 0;
                }
        }
    }
}
