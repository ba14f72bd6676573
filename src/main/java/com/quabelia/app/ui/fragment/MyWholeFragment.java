/*
 * Shows the combined team list from api/v1/AppRecommend/team on a MyRecommendationActivity tab
 * using MyWholeAdapter. initView also creates a loading dialog that cannot be cancelled and shows
 * it at once, before any request is sent. initData stores the presenter's touch listener. loadData
 * waits for the inherited loaded flag, resets the error counters on the WholeFragmentCallback
 * model and on the host activity, and requests the next page. onDataReceived converts the "list"
 * array to MyTeamBean objects and sends them to the adapter by the inherited loading flag, with
 * pageSize deciding between adapter.d() and adapter.e().
 */
package com.quabelia.app.ui.fragment;

import com.google.gson.reflect.TypeToken;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.bean.MyTeamBean;
import com.quabelia.app.ui.activity.MyRecommendationActivity;
import com.quabelia.app.ui.adapter.MyWholeAdapter;
import com.test.WholeFragmentCallback;
import com.test.ToastUtil;
import com.test.LoadingDialog;
import com.test.MyWholeFragmentPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全部
 */
public class MyWholeFragment extends BaseFragment {
    /**
     * UI控件
     */
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 布局管理器及适配器
     */
    public LinearLayoutManager layoutManager;
    public MyWholeAdapter adapter;
    /**
     * 分页大小
     */
    public int pageSize = 10;
    public MyWholeFragmentPresenter.MyWholePullListener touchListener;
    /**
     * Shown in initView with the page-loading text. Nothing in this class dismisses it.
     */
    public LoadingDialog progressDialog;

    @Override
    public Object createModel() {
        return createModelInstance();
    }

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    protected MyWholeFragmentPresenter makePresenter() {
        return new MyWholeFragmentPresenter(this);
    }

    protected WholeFragmentCallback createModelInstance() {
        return new WholeFragmentCallback(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_whole;
    }


    @Override
    public void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.id_recycler_view);
        adapter = new MyWholeAdapter(R.layout.item_my_whole, null, this);
        // Passes pageSize by value, so the adapter keeps 10 even if the field changes later.
        adapter.c(pageSize);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_bottom_home);
        setupRefreshLayout(swipeRefreshLayout);
        adapter.a(new FragmentLoadMoreListener());
        adapter.d(1);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        progressDialog = new LoadingDialog(getActivity());
        progressDialog.setLoadingText("页面加载中...");
        // With setCancelable(false) the back key cannot close the dialog, and
        // setCanceledOnTouchOutside(false) stops taps outside it from closing it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    public void initData() {
        touchListener = ((MyWholeFragmentPresenter) presenter).bindTouchListener();
    }

    @Override
    public void loadData() {
        if (!loaded) {
            return;
        }
        // model must be a WholeFragmentCallback; its errorShown goes back to 0 on every load.
        ((WholeFragmentCallback) model).errorShown = 0;
        // Loading needs an attached MyRecommendationActivity host. A null activity makes
        // requireNonNull throw, and any other activity type makes the cast throw.
        MyRecommendationActivity activity = (MyRecommendationActivity) Objects.requireNonNull(getActivity());
        activity.errorTipShown = 0;
        HashMap<String, String> params = new HashMap<>();
        // Unlike the sibling tabs, no type is sent. page 0 sends start "1" with pagenum "10".
        params.put("start", String.format("%s", page + 1));
        params.put("pagenum", String.format("%s", pageSize));
        ((MyWholeFragmentPresenter) presenter).requestData(params, "api/v1/AppRecommend/team");
    }

    public void onDataReceived(JSONObject json) {
        // optJSONArray returns null when "list" is missing or not an array; that is taken as an
        // empty list.
        JSONArray listData = json.optJSONArray("list");
        if (listData == null) {
            listData = new JSONArray();
        }
        Log.i("listData", String.valueOf(listData));
        // The empty-data toast is informational only, and execution continues to the adapter with
        // an empty list.
        if (listData.length() == 0) {
            ToastUtil.showToastForDuration(MyApplication.instance, "暂无数据", 1000);
        }
        {
            // The anonymous subclass lets TypeToken hold ArrayList<MyTeamBean> as a runtime Type
            // for the helper's fromJson call.
            Type type = new TypeToken<ArrayList<MyTeamBean>>() {
            }.getType();
            ArrayList<MyTeamBean> list = (ArrayList<MyTeamBean>) helper.fromJson(listData.toString(), type);
            // If loading is set, it is cleared and the list goes to adapter.b. Otherwise an empty
            // list sends null to adapter.a, and a non-empty list goes to adapter.a with
            // notifyDataSetChanged. Example with pageSize 10: 3 items end with d(), 12 items end
            // with e().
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
}
