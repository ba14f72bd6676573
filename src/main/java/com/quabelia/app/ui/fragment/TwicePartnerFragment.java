/*
 * Shows one paged list of secondary-team members for the team whose id the hosting MyTeamActivity
 * exposes as teamId. initView wires the RecyclerView, adapter and refresh layout and reads that
 * id. loadData sends start, pagenum, id and type "2" through TwicePartnerPresenter to the
 * secondaryteam endpoint. showList takes a JSON reply and hands the parsed MyTeamBean page to the
 * adapter.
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
import com.quabelia.app.ui.adapter.TwicePartnerAdapter;
import com.test.SecondaryTeamPartnerCallback;
import com.test.ToastUtil;
import com.test.TwicePartnerPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class TwicePartnerFragment extends BaseFragment {

    public String userId;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayoutManager layoutManager;
    public TwicePartnerAdapter adapter;
    public TwicePartnerPresenter.DataModel touchListener;
    /**
     * Sent as "pagenum" and reused in showList as the threshold: a page shorter than this is
     * treated differently from a full one.
     */
    public int pageSize = 10;

    protected TwicePartnerPresenter newPresenter() {
        return new TwicePartnerPresenter(this);
    }

    protected SecondaryTeamPartnerCallback newModel() {
        return new SecondaryTeamPartnerCallback(this);
    }


    @Override
    public void initData() {
        touchListener = ((TwicePartnerPresenter) this.presenter).attachTouchListener();
    }


    @Override
    public int getLayoutId() {
        return R.layout.twice_partner;
    }


    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.id_recycler_view);
        adapter = new TwicePartnerAdapter(R.layout.item_twice_partner, null, this);
        adapter.c(pageSize);
        refreshLayout = rootView.findViewById(R.id.srl_bottom_home);
        setupRefreshLayout(refreshLayout);
        adapter.a(new FragmentLoadMoreListener());
        adapter.d(1);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Requires the host to be a MyTeamActivity: requireNonNull throws when detached, and the
        // cast throws under any other activity. A null teamId makes loadData skip the request.
        userId = ((MyTeamActivity) Objects.requireNonNull(getActivity())).teamId;
    }


    @Override
    public void loadData() {
        // While the base class's loaded flag is false, neither the error flags are reset nor a
        // request is sent.
        if (!loaded) {
            return;
        }
        ((SecondaryTeamPartnerCallback) model).errorShown = 0;
        //记录当前状态
        ((MyTeamActivity) Objects.requireNonNull(getActivity())).errorTipShown = 0;

        if (userId != null) {
            HashMap<String, String> map = new HashMap<>();

            // Java evaluates left to right, so page + 1 is summed before concatenation: page 2
            // gives "3", not "21".
            map.put("start", page + 1 + "");
            map.put("pagenum", pageSize + "");
            map.put("id", userId);
            map.put("type", "2");
            ((TwicePartnerPresenter) presenter).request(map, "api/v1/AppRecommend/secondaryteam");
        }
    }

    public void showList(JSONObject result) {
        JSONArray listArray = result.optJSONArray("list");
        // A reply with no "list" array is handled as an empty page.
        if (listArray == null) {
            listArray = new JSONArray();
        }
        if (listArray.length() == 0) {
            // The toast does not end the method; the empty array still goes through parsing and
            // the branches below.
            ToastUtil.showToastForDuration(MyApplication.instance, "暂无数据", 1000);
        }
        {
            // Parses the array's JSON text, with the TypeToken supplying the generic
            // ArrayList<MyTeamBean> type.
            ArrayList<MyTeamBean> list = helper.fromJson(listArray.toString(), new TypeToken<ArrayList<MyTeamBean>>() {
            }.getType());
            // The loading flag decides which adapter call receives the page, and it is cleared
            // here so the next reply takes the other branch.
            if (this.loading) {
                this.loading = false;
                adapter.b(list);
                // With pageSize 10, a 7-item page takes d() and a 10-item page takes e().
                if (list.size() < pageSize) {
                    adapter.d();
                } else {
                    adapter.e();
                }
            } else {
                // An empty page in this branch hands null to the adapter and returns before
                // notifyDataSetChanged runs.
                if (list.size() == 0) {
                    adapter.a((List) null);
                    adapter.d();
                    return;
                }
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

    @Override
    public Object createModel() {
        return newModel();
    }

    @Override
    public Object createPresenter() {
        return newPresenter();
    }

}
