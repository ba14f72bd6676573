/*
 * Lists second-level companies for one team as a paged RecyclerView. initView wires the adapter,
 * the refresh layout and the load-more listener, and copies the team id from the host
 * MyTeamActivity into parentId. initData takes a touch listener from the
 * TwiceCompanyOverscrollPresenter. loadData posts start, pagenum, id and type 1 to
 * api/v1/AppRecommend/secondaryteam. handleListResponse parses the list into MyTeamBean rows,
 * replacing the adapter data while the inherited loading flag is set and appending them otherwise.
 */
package com.quabelia.app.ui.fragment;

import com.google.gson.reflect.TypeToken;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.bean.MyTeamBean;
import com.quabelia.app.ui.activity.MyTeamActivity;
import com.quabelia.app.ui.adapter.TwiceCompanyAdapter;
import com.test.SecondaryTeamCompanyCallback;
import com.test.ToastUtil;
import com.test.TwiceCompanyOverscrollPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 二级别企业
 */

public class TwiceCompanyFragment extends BaseFragment {


    @Override
    public int getLayoutId() {
        return R.layout.twice_company;
    }

    @Override
    public Object createPresenter() {
        // Delegates to makePresenter so a subclass can supply its own
        // TwiceCompanyOverscrollPresenter; initData and loadData cast the presenter to that type.
        return this.makePresenter();
    }

    @Override
    public Object createModel() {
        return this.makeModel();
    }

    protected TwiceCompanyOverscrollPresenter makePresenter() {
        return new TwiceCompanyOverscrollPresenter(this);
    }

    protected SecondaryTeamCompanyCallback makeModel() {
        return new SecondaryTeamCompanyCallback(this);
    }

    public RecyclerView recyclerView;
    public TwiceCompanyAdapter adapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayoutManager layoutManager;
    public TwiceCompanyOverscrollPresenter.TwiceCompanyTouchListener touchListener;
    /**
     * Sets the number of rows per page, sent as pagenum, and the size a response is compared with
     * to decide whether more pages remain.
     */
    public int pageSize = 10;

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.id_recycler_view);
        // The adapter starts with no data; rows only arrive through handleListResponse.
        adapter = new TwiceCompanyAdapter(R.layout.item_twice_companye, null,this);
        adapter.setPageSize(pageSize);
        swipeRefreshLayout = rootView.findViewById(R.id.srl_bottom_home);
        this.setupRefreshLayout(swipeRefreshLayout);
        //上拉加载
        adapter.setOnLoadMoreListener(new FragmentLoadMoreListener());
        adapter.setMode(1);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // parentId is copied only here, so a later change to the activity's teamId is not seen,
        // and a null teamId means loadData never sends a request.
        parentId = ((MyTeamActivity)Objects.requireNonNull(getActivity())).teamId;
    }

    @Override
    public void initData() {
        touchListener = ((TwiceCompanyOverscrollPresenter) presenter).attachTouchListener();
    }

    public String parentId;

    @Override
    public void loadData() {
        // No request is sent until the inherited loaded flag is set.
        if (!loaded) {
            return;
        }
        ((SecondaryTeamCompanyCallback) model).errorShown = 0;
        ((MyTeamActivity)Objects.requireNonNull(getActivity())).errorTipShown = 0;
        // Without a team id no request is made, though both error counters above are still reset.
        if (parentId != null) {
            HashMap<String, String> params = new HashMap<>();
            // For example, page 0 with pageSize 10 sends start=1 and pagenum=10.
            params.put("start", String.valueOf(page + 1));
            params.put("pagenum", String.valueOf(pageSize));
            params.put("id", parentId);
            // type is 1 here, while TwiceAdvFragment sends 4 to the same path with the same other
            // fields.
            params.put("type", "1");
            ((TwiceCompanyOverscrollPresenter) presenter).request(params, "api/v1/AppRecommend/secondaryteam");
        }
    }

    public void handleListResponse(JSONObject responseObj) {
        JSONArray list = responseObj.optJSONArray("list");
        // A missing list is treated as empty, so the toast is shown and the parse below gets an
        // empty array.
        if (list == null) {
            list = new JSONArray();
        }
        if (list.length() == 0) {
            ToastUtil.showToastForDuration(MyApplication.instance, "暂无数据", 1000);
        }
        {
            final List<MyTeamBean> items = (List<MyTeamBean>) helper.fromJson(list.toString(), new TypeToken<ArrayList<MyTeamBean>>() {
            }.getType());
            // On this path the rows replace all adapter data and the loading flag is cleared; e.g.
            // 9 items against pageSize 10 calls loadMoreEnd, and 10 items calls loadMoreComplete.
            if (loading) {
                loading = false;
                adapter.setNewData(items);
                if (items.size() < pageSize) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            } else {
                // When appending, an empty page ends load-more and returns before any rows are
                // added.
                if (items.size() == 0) {
                    adapter.addData((List) null);
                    adapter.loadMoreEnd();
                    return;
                }
                adapter.addData(items);
                adapter.notifyDataSetChanged();
                // A partly filled page, e.g. 2 of 10, ends load-more after its rows are added.
                if (items.size() < pageSize) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        }
    }

}
