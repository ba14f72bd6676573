/*
 * Shows upgrade records from api/v1/upgrade/upgraderecord in a RecyclerView, with an empty-state
 * container toggled by the result. initView shows a loading dialog, binds a
 * RecordOneFragmentAdapter, and looks up the swipe refresh layout in the host activity rather than
 * in the fragment's own view. initData stores the presenter's touch listener. loadData waits for
 * the inherited loaded flag and then requests. onDataReceived reads the "data" array, sets the
 * empty view, parses RecordOneFragmentBean items and passes them to the adapter by the inherited
 * loading flag.
 */
package com.quabelia.app.ui.fragment;

import com.google.gson.reflect.TypeToken;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.bean.RecordOneFragmentBean;
import com.quabelia.app.ui.activity.RecordActivity;
import com.quabelia.app.ui.adapter.RecordOneFragmentAdapter;
import com.test.RecordOnePresenter;
import com.test.LoadingDialog;
import com.test.RecordOneFragmentPullPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordOneFragment extends BaseFragment {
    /**
     * UI控件
     */
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 布局管理器及适配器
     */
    public LinearLayoutManager layoutManager;
    public RecordOneFragmentAdapter adapter;
    /**
     * 分页大小
     */
    public int pageSize = 10;
    public RecordOneFragmentPullPresenter.RecordOnePullListener touchListener;
    /**
     * The layout's include container, shown when the response has no records.
     */
    public LinearLayout emptyContainer;
    public LoadingDialog loadingDialog;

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
        return R.layout.record_one;
    }

    @Override
    public void initView() {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setLoadingText("页面加载中...");
        // Only outside taps are blocked; setCancelable is not called, so the dialog keeps the
        // default behavior for the back key.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        emptyContainer = (LinearLayout) rootView.findViewById(R.id.include);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_concern_rv);
        adapter = new RecordOneFragmentAdapter(R.layout.item_record, null, this);
        adapter.c(pageSize);
        // srl_concern is looked up through getActivity(), so that view must exist in the host
        // activity's layout when initView runs.
        swipeRefreshLayout = (SwipeRefreshLayout) getActivity().findViewById(R.id.srl_concern);
        setupRefreshLayout(swipeRefreshLayout);
        adapter.a(new FragmentLoadMoreListener());
        adapter.d(1);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    protected RecordOneFragmentPullPresenter makePresenter() {
        return new RecordOneFragmentPullPresenter(this);
    }

    protected RecordOnePresenter createModelInstance() {
        return new RecordOnePresenter(this);
    }

    @Override
    public void initData() {
        touchListener = ((RecordOneFragmentPullPresenter) presenter).bindTouchListener();
    }

    @Override
    public void loadData() {
        if (!loaded) {
            return;
        }
        ((RecordOnePresenter) model).errorShown = 0;
        ((RecordActivity) Objects.requireNonNull(getActivity())).errorTipShown = 0;
        // No paging parameters are sent. errorShown on the model and errorTipShown on the
        // RecordActivity host are both reset to 0 first.
        HashMap<String, String> params = new HashMap<>();
        ((RecordOneFragmentPullPresenter) presenter).requestData(params, "api/v1/upgrade/upgraderecord");
    }

    public void onDataReceived(JSONObject json) {
        JSONArray listData = json.optJSONArray("data");
        if (listData == null) {
            listData = new JSONArray();
        }
        // A missing or non-array value is taken as an empty array, so an array that serializes
        // exactly to "[]" shows the empty view.
        if (String.valueOf(listData).equals("[]")) {
            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the container but keeps its space in the layout, unlike GONE.
            emptyContainer.setVisibility(View.INVISIBLE);
        }
        Log.i("accessibility----", String.valueOf(listData));
        // The anonymous subclass makes TypeToken keep the generic ArrayList<RecordOneFragmentBean>
        // type for the helper's fromJson.
        Type type = new TypeToken<ArrayList<RecordOneFragmentBean>>() {
        }.getType();
        ArrayList<RecordOneFragmentBean> list = (ArrayList<RecordOneFragmentBean>) helper.fromJson(listData.toString(), type);
        // With loading set, the flag is cleared and the list goes to adapter.b. Otherwise 0
        // records pass null to adapter.a and call d(), and any records go to adapter.a with
        // notifyDataSetChanged. For pageSize 10, 6 records end in d() and 10 or more end in e().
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
