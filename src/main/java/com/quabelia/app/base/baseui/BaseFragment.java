/*
 * Abstract base for fragments that load data in pages, with a presenter of type T and a model of
 * type H. onCreate builds the presenter and model through an overridable chain that returns null
 * by default. onCreateView inflates getLayoutId() into rootView. onViewCreated runs initView,
 * initListener and initData, then hooks a layout listener whose first layout with a real width
 * calls loadData. The page and loading fields are shared by pull-to-refresh, which resets page to
 * 0, and by FragmentLoadMoreListener, which moves to the next page. onDestroy releases the
 * presenter and model when they are BasePresenter2 or BasePresenter3 instances.
 */
package com.quabelia.app.base.baseui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.quabelia.app.MyApplication;
import com.test.BasePresenter2;
import com.test.BasePresenter3;
import com.test.ScreenUtil;

public abstract class BaseFragment<T,H> extends Fragment
{
    public T presenter;
    public H model;
    /**
     * Set true by the load-more path; while it is true, pull-to-refresh does nothing, so loadData
     * implementations are where it can be cleared.
     */
    public boolean loading;
    private SwipeRefreshLayout refreshLayout;
    /**
     * When true, load-more hands off to the adapter in the refresh layout's tag instead of
     * advancing page.
     */
    public boolean useAdapterLoadMore = false;
    /**
     * Zero-based page index, e.g. a refresh followed by two load-more calls leaves it at 2 when
     * loadData runs.
     */
    public int page = 0;
    public Gson helper = new Gson();
    /**
     * One-shot guard for onFirstLayout; it is never reset, so the automatic loadData runs at most
     * once per instance.
     */
    private boolean layoutReady = false;
    /**
     * Kept so addLayoutListener and onFirstLayout can watch its layout.
     */
    public View rootView;
    public boolean loaded = false;

    /** Loads the next page, or lets the adapter stored as the refresh layout's tag handle it. */
    public class FragmentLoadMoreListener implements BaseQuickAdapter.e
    {

        @Override
        public void a()
        {
            if (!useAdapterLoadMore)
            {
                page = page+1;
                loading = true;
                loadData();
            }
            else
            {
                // refreshLayout is assigned only in setupRefreshLayout, so that call must come
                // first when useAdapterLoadMore is true.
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
        // Registered here and removed in onDestroy, the same pairing the activity bases use.
        MyApplication.activities.add(this);
        super.onCreate(savedInstanceState);
        // Built in onCreate, before onCreateView, so initView and initData in onViewCreated can
        // use them.
        presenter = createPresenter();
        model = createModel();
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

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the application context and no parent; rootView must be set here, because
        // addLayoutListener reads it.
        rootView = View.inflate(MyApplication.instance, getLayoutId(), null);
        return rootView;
    }
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initListener runs after initView and before initData, so listeners attach to views that
        // already exist.
        initView();
        initListener();
        initData();
        // Registered after the setup calls, so the first real layout, and its loadData, comes
        // after initData.
        addLayoutListener();
    }
    @Override
    public void onDestroy() {
        MyApplication.activities.remove(this);
        // Only a presenter that is a BasePresenter2 is released; any other type, or null, is
        // skipped.
        if (this.presenter instanceof BasePresenter2)
        {((BasePresenter2) this.presenter).release();}
        if (this.model instanceof BasePresenter3)
        {((BasePresenter3) this.model).release();}
        super.onDestroy();
        System.gc();
    }

    protected abstract void initView();
    protected abstract void initData();
    public void loadData() {
    }
    public void fixTitlePadding (View titleView) {
        if (titleView == null) return;
        // Zero top or bottom padding becomes 8dp, and the top also gets statusBarHeight, added
        // again on every call.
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
                // A refresh starts over at page 0, but only when no load is flagged as running.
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
        // The listener is never removed; after the first real layout, layoutReady makes every
        // later callback return at once.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> onFirstLayout());
    }
    // Loads data once, after the first layout pass with a real width.
    private void onFirstLayout()
    {
        if (rootView.getWidth() == 0 || layoutReady) return;
        layoutReady = true;
        loadData();
    }
}
