/*
 * Shows authentication records from api/v1/auth/authrecord in a RecyclerView bound to a
 * RecordTwoFragmentAdapter, with an empty-state container. initView finds the container, four text
 * views and the list, and takes the swipe refresh layout from the host activity. initData stores
 * the presenter's touch listener. loadData sends an empty parameter map once the inherited loaded
 * flag is set. onDataReceived reads the "data" array, toggles the empty view, parses
 * RecordOneFragmentBean items and updates the adapter by the inherited loading flag.
 */
package com.quabelia.app.ui.fragment;

import com.google.gson.reflect.TypeToken;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.bean.RecordOneFragmentBean;
import com.quabelia.app.ui.activity.RecordActivity;
import com.quabelia.app.ui.adapter.RecordTwoFragmentAdapter;
import com.test.RecordTwoPresenter;
import com.test.RecordTwoFragmentPullPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordTwoFragment extends BaseFragment {

    /**
     * UI控件
     */
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 布局管理器及适配器
     */
    public LinearLayoutManager layoutManager;
    public RecordTwoFragmentAdapter adapter;
    /**
     * 分页大小
     */
    public int pageSize = 10;
    public RecordTwoFragmentPullPresenter.RecordTwoPullListener touchListener;
    /**
     * The include_two container, made visible when the returned array is empty.
     */
    public LinearLayout emptyContainer;
    public TextView tabTextView1;
    public TextView tabTextView2;
    public TextView tabTextView3;
    public TextView tabTextView4;

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return createModelInstance();
    }

    @Override
    public int getLayoutId() {
        return R.layout.record_two;
    }

    @Override
    public void initView() {
        emptyContainer = (LinearLayout) rootView.findViewById(R.id.include_two);
        tabTextView1 = (TextView) rootView.findViewById(R.id.textview1);
        tabTextView2 = (TextView) rootView.findViewById(R.id.textview2);
        tabTextView3 = (TextView) rootView.findViewById(R.id.textview3);
        tabTextView4 = (TextView) rootView.findViewById(R.id.textview4);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_concern_rv);
        adapter = new RecordTwoFragmentAdapter(R.layout.item_record, null, this);
        // R.id.srl is found through the host activity, not rootView, so the host layout must
        // contain it by the time initView runs.
        swipeRefreshLayout = (SwipeRefreshLayout) getActivity().findViewById(R.id.srl);
        setupRefreshLayout(swipeRefreshLayout);
        adapter.a(new FragmentLoadMoreListener());
        adapter.d(1);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    protected RecordTwoFragmentPullPresenter makePresenter() {
        return new RecordTwoFragmentPullPresenter(this);
    }

    protected RecordTwoPresenter createModelInstance() {
        return new RecordTwoPresenter(this);
    }

    @Override
    public void initData() {
        touchListener = ((RecordTwoFragmentPullPresenter) presenter).bindTouchListener();
    }

    @Override
    public void loadData() {
        if (!loaded) {
            return;
        }
        ((RecordTwoPresenter) model).errorShown = 0;
        ((RecordActivity) Objects.requireNonNull(getActivity())).errorTipShown = 0;
        // No paging parameters are sent. errorShown on the model and errorTipShown on the
        // RecordActivity host are both reset to 0 first.
        HashMap<String, String> params = new HashMap<>();
        ((RecordTwoFragmentPullPresenter) presenter).requestData(params, "api/v1/auth/authrecord");
    }

    public void onDataReceived(JSONObject json) {
        JSONArray listData = json.optJSONArray("data");
        // String.valueOf on the JSONArray yields its JSON text, so an empty array compares equal
        // to "[]".
        if (String.valueOf(listData).equals("[]")) {
            emptyContainer.setVisibility(View.INVISIBLE);
            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            emptyContainer.setVisibility(View.INVISIBLE);
        }
        Log.i("accessibility----", String.valueOf(listData));
        // The anonymous TypeToken subclass keeps the ArrayList<RecordOneFragmentBean> type at
        // runtime for fromJson.
        Type type = new TypeToken<ArrayList<RecordOneFragmentBean>>() {
        }.getType();
        // Replaces a missing or non-array "data" with an empty array, so fromJson is always given
        // text and the list below is non-null in that case.
        if (listData == null) {
            listData = new JSONArray();
        }
        ArrayList<RecordOneFragmentBean> list = (ArrayList<RecordOneFragmentBean>) helper.fromJson(listData.toString(), type);
        // If loading is set, it is cleared and the list goes to adapter.b. Otherwise an empty list
        // passes null to adapter.a and calls d(), and a non-empty list goes to adapter.a with
        // notifyDataSetChanged. With pageSize 10, 9 records end in d() and 10 end in e().
        if (loading) {
            loading = false;
            adapter.b(list);
            if (list.size() < pageSize) {
                adapter.d();
            } else {
                adapter.e();
            }
        } else {
            if (list.size() == 0) {
                adapter.a((List) null);
                adapter.d();
            } else {
                adapter.a(list);
                adapter.notifyDataSetChanged();
                if (list.size() < pageSize) {
                    adapter.d();
                } else {
                    adapter.e();
                }
            }
        }
    }
}
