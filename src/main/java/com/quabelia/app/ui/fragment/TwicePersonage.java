/*
 * Pages through secondary-team members of the MyTeamActivity's team, asking the secondaryteam
 * endpoint with type "0". initView builds the list views and reads the team id; loadData builds
 * the paging request for TwicePersonagePresenter; showList turns a JSON reply into a MyTeamBean
 * page for the adapter. Layouts are shared with the partner list, and the presenter and
 * SecondaryTeamPersonageCallback model are both created around this fragment.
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
import com.quabelia.app.ui.adapter.TwicePersonageAdapter;
import com.test.SecondaryTeamPersonageCallback;
import com.test.ToastUtil;
import com.test.TwicePersonagePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class TwicePersonage extends BaseFragment {

    public String userId;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayoutManager layoutManager;
    public TwicePersonageAdapter adapter;
    public TwicePersonagePresenter.DataModel touchListener;
    /**
     * Both the requested page length and the cutoff that showList compares each returned page
     * against.
     */
    public int pageSize = 10;

    protected TwicePersonagePresenter newPresenter() {
        return new TwicePersonagePresenter(this);
    }

    protected SecondaryTeamPersonageCallback newModel() {
        return new SecondaryTeamPersonageCallback(this);
    }


    @Override
    public void initData() {
        touchListener = ((TwicePersonagePresenter) this.presenter).attachTouchListener();
    }


    @Override
    public int getLayoutId() {
        // Reuses the partner list's layout, as initView also reuses item_twice_partner for rows.
        return R.layout.twice_partner;
    }


    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.id_recycler_view);
        adapter = new TwicePersonageAdapter(R.layout.item_twice_partner, null, this);
        adapter.c(pageSize);
        refreshLayout = rootView.findViewById(R.id.srl_bottom_home);
        setupRefreshLayout(refreshLayout);
        adapter.a(new FragmentLoadMoreListener());
        adapter.d(1);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Throws if the fragment is detached or the host is not a MyTeamActivity; a null teamId
        // stops loadData from requesting anything.
        userId = ((MyTeamActivity) Objects.requireNonNull(getActivity())).teamId;
    }


    @Override
    public void loadData() {
        // Nothing is reset or requested until the base class marks the fragment as loaded.
        if (!loaded) {
            return;
        }
        ((SecondaryTeamPersonageCallback) model).errorShown = 0;
        //记录当前状态
        ((MyTeamActivity) Objects.requireNonNull(getActivity())).errorTipShown = 0;

        if (userId != null) {
            HashMap<String, String> map = new HashMap<>();

            // page + 1 is added first, then turned to text, so page 0 sends "1".
            map.put("start", page + 1 + "");
            map.put("pagenum", pageSize + "");
            map.put("id", userId);
            // "0" is the type that separates this list's request from the partner list's "2" on
            // the same endpoint.
            map.put("type", "0");
            ((TwicePersonagePresenter) presenter).request(map, "api/v1/AppRecommend/secondaryteam");
        }
    }

    public void showList(JSONObject result) {
        JSONArray listArray = result.optJSONArray("list");
        if (listArray == null) {
            listArray = new JSONArray();
        }
        // An empty or missing list only adds a toast; processing continues with an empty page.
        if (listArray.length() == 0) {
            ToastUtil.showToastForDuration(MyApplication.instance, "暂无数据", 1000);
        }
        {
            ArrayList<MyTeamBean> list = helper.fromJson(listArray.toString(), new TypeToken<ArrayList<MyTeamBean>>() {
            }.getType());
            // A reply arriving while loading is set goes to b(), any other reply to a(), and
            // loading is cleared on the way through.
            if (this.loading) {
                this.loading = false;
                adapter.b(list);
                if (list.size() < pageSize) {
                    adapter.d();
                } else {
                    adapter.e();
                }
            } else {
                if (list.size() == 0) {
                    // An empty non-loading page passes null to the adapter and returns early,
                    // skipping notifyDataSetChanged.
                    adapter.a((List) null);
                    adapter.d();
                    return;
                }
                adapter.a(list);
                adapter.notifyDataSetChanged();
                // A page shorter than pageSize, e.g. 4 of 10, takes d(); a page of pageSize or
                // more takes e().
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
