/*
 * Stand-in for the list adapter library's BaseQuickAdapter (not served by any registry): a
 * RecyclerView adapter over a List<T> with one layout per row, an optional header row (the added
 * header views stacked in one LinearLayout), a footer row and load-more. The project calls it by
 * obfuscated names (a, b, c, d, e, f) and by readable ones; both are kept, as aliases.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.test.LoadState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** Asked for the next page once the last data row is bound. */
    public interface e {
        void a();
    }

    private static final int HEADER_TYPE = 0x10000111;
    private static final int FOOTER_TYPE = 0x10000222;

    protected Context mContext;
    protected Context i;
    /** Last row: bottom padding is stretched by the pull-up presenters; shows the load-more text. */
    public View footerView;
    /** Load-more state (see LoadState); footerState is the same object. */
    public LoadState loadState = new LoadState();
    public LoadState footerState = loadState;

    private final int layoutResId;
    private List<T> data;
    private LinearLayout headerLayout;
    private TextView footerText;
    private e loadMoreListener;
    private RecyclerView recyclerView;
    private int pageSize;
    private int animationType;

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data != null ? data : new ArrayList<T>();
    }

    /** Binds one data row; position counts data rows only. */
    protected abstract void a(K helper, T item, int position);

    /** Row factory for data rows; inflates layoutResId. */
    @SuppressWarnings("unchecked")
    public K a(ViewGroup parent, int viewType) {
        return (K) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    // ---- load more

    public void a(e listener) {
        loadMoreListener = listener;
    }

    public void a(e listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        this.recyclerView = recyclerView;
    }

    public void setOnLoadMoreListener(e listener) { a(listener); }

    public void setOnLoadMoreListener(e listener, RecyclerView recyclerView) { a(listener, recyclerView); }

    public void setLoadMoreListener(e listener) { a(listener); }

    public void setLoadMoreListener(e listener, RecyclerView recyclerView) { a(listener, recyclerView); }

    /** The callers' page size; load-more is asked from the last data row whatever its value. */
    public void c(int pageSize) { this.pageSize = pageSize; }

    public void setPageSize(int pageSize) { c(pageSize); }

    public void setPreloadCount(int pageSize) { c(pageSize); }

    /** No more data: load-more stays off until new data is set with a(List). */
    public void d() { setLoadState(LoadState.END); }

    /** The requested page has come: load-more may be asked again. */
    public void e() { setLoadState(LoadState.IDLE); }

    public void loadMoreEnd() { d(); }

    public void loadMoreComplete() { e(); }

    /** Row animation type (1 = alpha in); kept, rows are shown without animation. */
    public void d(int type) { animationType = type; }

    public void openLoadAnimation(int type) { d(type); }

    public void setLoadMode(int type) { d(type); }

    public void setMode(int type) { d(type); }

    public void setAnimationType(int type) { d(type); }

    public void setLoadAnimation(int type) { d(type); }

    public void setType(int type) { d(type); }

    private void setLoadState(int state) {
        loadState.setState(state);
        showLoadState();
    }

    private void showLoadState() {
        if (footerText == null) return;
        int state = loadState.getState();
        boolean show = loadMoreListener != null && !data.isEmpty() && state != LoadState.IDLE;
        footerText.setText(state == LoadState.LOADING ? "正在加载..." : "没有更多数据了");
        footerText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void requestLoadMore() {
        if (loadMoreListener == null || loadState.getState() != LoadState.IDLE || recyclerView == null) return;
        setLoadState(LoadState.LOADING);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (loadState.getState() == LoadState.LOADING && loadMoreListener != null) loadMoreListener.a();
            }
        });
    }

    // ---- data

    /** Replaces the data (null = empty) and re-arms load-more. */
    public void a(List<T> list) {
        data = list != null ? list : new ArrayList<T>();
        loadState.setState(LoadState.IDLE);
        showLoadState();
        notifyDataSetChanged();
    }

    /** The app's screens pass their load-more pages here: appends like b. */
    public void setNewData(List<T> list) { b(list); }

    public void setData(List<T> list) { a(list); }

    /** Appends a page (null = nothing). */
    public void b(List<T> list) {
        if (list == null || list.isEmpty()) return;
        int start = getHeaderCount() + data.size();
        data.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /** The app's screens pass their refreshes here: replaces like a (null = empty). */
    public void addData(Collection<? extends T> list) {
        a(list == null ? null : new ArrayList<T>(list));
    }

    public void setData(int index, T item) {
        data.set(index, item);
        notifyItemChanged(index + getHeaderCount());
    }

    public void updateItem(int index, T item) { setData(index, item); }

    public List<T> f() { return data; }

    public List<T> getData() { return data; }

    public List<T> getItems() { return data; }

    public List<T> getDataList() { return data; }

    // ---- header

    /** Adds a view to the header row shown above the data rows. */
    public void b(View view) {
        boolean first = headerLayout == null || headerLayout.getChildCount() == 0;
        if (headerLayout == null) {
            headerLayout = new LinearLayout(view.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(view);
        if (first) notifyItemInserted(0);
    }

    public void addHeaderView(View view) { b(view); }

    public void addHeader(View view) { b(view); }

    private int getHeaderCount() {
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    // ---- RecyclerView.Adapter

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (this.recyclerView == null) this.recyclerView = recyclerView;
        setContext(recyclerView.getContext());
        if (footerView == null) {
            FrameLayout footer = new FrameLayout(mContext);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footerText = new TextView(mContext);
            footerText.setGravity(android.view.Gravity.CENTER);
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            footerText.setPadding(0, pad, 0, pad);
            footer.addView(footerText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footerView = footer;
            showLoadState();
        }
    }

    private void setContext(Context context) {
        if (mContext == null) {
            mContext = context;
            i = context;
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + data.size() + (footerView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int header = getHeaderCount();
        if (position < header) return HEADER_TYPE;
        if (position >= header + data.size()) return FOOTER_TYPE;
        return super.getItemViewType(position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        setContext(parent.getContext());
        if (viewType == HEADER_TYPE || viewType == FOOTER_TYPE) {
            View view = viewType == HEADER_TYPE ? headerLayout : footerView;
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            return (K) new BaseViewHolder(view);
        }
        return a(parent, viewType);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == HEADER_TYPE || type == FOOTER_TYPE) return;
        int dataPosition = position - getHeaderCount();
        a(holder, data.get(dataPosition), dataPosition);
        if (dataPosition == data.size() - 1) requestLoadMore();
    }
}
