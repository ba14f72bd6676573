/*
 * Shows a paged team list of MyTeamBean rows in a RecyclerView, requesting the AppRecommend/team
 * endpoint with type 4. initView wires the adapter and refresh layout, and initData keeps the
 * touch listener from MyAdvertisersOverscrollPresenter. loadData sends start, pagenum and type
 * through that presenter, and handleListResponse turns the list array into beans for the adapter.
 * loadData casts model to MyAdvertisersPresenter and the host to MyRecommendationActivity, so
 * createModel and the hosting activity must match those types.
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
import com.quabelia.app.ui.activity.MyRecommendationActivity;
import com.quabelia.app.ui.adapter.MyAdvAdapter;
import com.test.MyAdvertisersOverscrollPresenter;
import com.test.MyAdvertisersPresenter;
import com.test.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyAdvertisersFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    //页面请求长度
    public int pageSize = 10;
    public MyAdvAdapter advAdapter;
    public MyAdvertisersOverscrollPresenter.OverscrollTouchListener touchListener;
    public SwipeRefreshLayout refreshLayout;

    @Override
    public Object makePresenter() {
        return createPresenter();
    }

    @Override
    public Object newModel() {
        return createModel();
    }

    protected MyAdvertisersOverscrollPresenter createPresenter() {
        // initData and loadData cast the presenter field to MyAdvertisersOverscrollPresenter, so
        // this factory's override must return that type.
        return new MyAdvertisersOverscrollPresenter(this);
    }

    protected MyAdvertisersPresenter createModel() {
        return new MyAdvertisersPresenter(this);
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.id_recycler_view);
        advAdapter = new MyAdvAdapter(R.layout.item_my_adv, null, this);
        // pageSize goes to the adapter before the first page. The same value is sent as pagenum
        // and splits full pages from short ones.
        advAdapter.c(pageSize);

        // 初始化下拉刷新控件
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_bottom_home);
        // 注册刷新控件
        setupRefreshLayout(refreshLayout);

        //自定义的底部加载
        advAdapter.a(new FragmentLoadMoreListener());
        advAdapter.d(1);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(advAdapter);
    }

    @Override
    public void initData() {
        //初始化监听回调
        touchListener = ((MyAdvertisersOverscrollPresenter) presenter).attachTouchListener();
    }

    @Override
    public void loadData() {
        // The request waits until the base fragment's loaded flag is true.
        if (!loaded) return;
        ((MyAdvertisersPresenter) model).errorShown = 0;
        // This throws if the fragment is detached or hosted by something other than
        // MyRecommendationActivity. Both error counters restart at 0.
        MyRecommendationActivity activity = (MyRecommendationActivity) Objects.requireNonNull(getActivity());
        activity.errorTipShown = 0;

        HashMap<String, String> params = new HashMap<>();
        // start = page + 1, so page 0 sends start=1. type is fixed at 4 for this list.
        params.put("start", String.valueOf(page + 1));
        params.put("pagenum", String.valueOf(pageSize));
        params.put("type", String.valueOf(4));
        ((MyAdvertisersOverscrollPresenter) presenter).sendRequest(params, "api/v1/AppRecommend/team");
    }

    public void handleListResponse(JSONObject jsonObject) {
        JSONArray array = jsonObject.optJSONArray("list");
        // A reply lacking list is handled as an empty page, which shows the no-data toast through
        // ToastUtil with a 1000 duration.
        if (array == null) array = new JSONArray();
        if(array.length() == 0){
            ToastUtil.showToastForDuration(MyApplication.instance, "暂无数据", 1000);
        }
        // fromJson builds an ArrayList of MyTeamBean from the array text via the TypeToken type,
        // and the code below expects it non-null.
        List<MyTeamBean> list = (ArrayList<MyTeamBean>) helper.fromJson(array.toString(), new TypeToken<ArrayList<MyTeamBean>>() {
        }.getType());
        // With loading set, the flag is cleared and the page goes to b(). With pageSize 10, 2 rows
        // call d() and 10 rows call e().
        if(loading) {
            loading = false;
            advAdapter.b(list);
            if (list.size() < pageSize) advAdapter.d();
            else advAdapter.e();
        }else{
            // Without loading, an empty page calls a(null) then d(). Otherwise a(list) and
            // notifyDataSetChanged run before the same pageSize comparison.
            if (list.size() == 0) {
                advAdapter.a((List) null);
                advAdapter.d();
            }else{
                advAdapter.a(list);
                advAdapter.notifyDataSetChanged();
                if (list.size() < pageSize) advAdapter.d();
                else advAdapter.e();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_developing_advertisers;
    }
}
