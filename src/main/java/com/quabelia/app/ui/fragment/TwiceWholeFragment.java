/*
 * Lists every secondary-team member of the MyTeamActivity's team a page at a time, sending no
 * "type" key to the secondaryteam endpoint. initView builds the list, reads the team id and shows
 * a blocking loading dialog; loadData builds the paging request for TwiceWholePresenter; showList
 * parses a JSON reply into MyTeamBean items for the adapter. The presenter and
 * SecondaryTeamWholeCallback model both receive this fragment.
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
import com.quabelia.app.ui.adapter.TwiceWholeAdapter;
import com.test.LoadingDialog;
import com.test.SecondaryTeamWholeCallback;
import com.test.ToastUtil;
import com.test.TwiceWholePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class TwiceWholeFragment extends BaseFragment {

    public String userId;
    /**
     * Created and shown at the end of initView; this class never dismisses it.
     */
    public LoadingDialog loadingDialog;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayoutManager layoutManager;
    public TwiceWholeAdapter adapter;
    public TwiceWholePresenter.DataModel touchListener;
    /**
     * Page length requested as "pagenum", and the size below which showList treats a page as
     * short.
     */
    public int pageSize = 10;

    protected TwiceWholePresenter newPresenter() {
        return new TwiceWholePresenter(this);
    }

    protected SecondaryTeamWholeCallback newModel() {
        return new SecondaryTeamWholeCallback(this);
    }


    @Override
    public void initData() {
        touchListener = ((TwiceWholePresenter) this.presenter).attachTouchListener();
    }


    @Override
    public int getLayoutId() {
        return R.layout.twice_whole;
    }


    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.id_recycler_view);
        adapter = new TwiceWholeAdapter(R.layout.item_twice_whole, null, this);
        adapter.c(pageSize);
        refreshLayout = rootView.findViewById(R.id.srl_bottom_home);
        setupRefreshLayout(refreshLayout);
        adapter.a(new FragmentLoadMoreListener());
        adapter.d(1);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Throws when detached or hosted by anything but MyTeamActivity; with a null teamId,
        // loadData sends nothing.
        userId = ((MyTeamActivity) Objects.requireNonNull(getActivity())).teamId;

        //页面加载对话框
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage("页面加载中...");
        // 设置返回键和外部点击不能关闭
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        // Shown as soon as the view is set up, before any loadData call.
        loadingDialog.show();
    }


    @Override
    public void loadData() {
        // Returns before touching the error flags while the base class's loaded flag is false.
        if (!loaded) {
            return;
        }
        ((SecondaryTeamWholeCallback) model).errorShown = 0;
        //记录当前状态
        ((MyTeamActivity) Objects.requireNonNull(getActivity())).errorTipShown = 0;

        if (userId != null) {
            HashMap<String, String> map = new HashMap<>();
            // Integer addition happens before concatenation, so page 5 sends "6".
            map.put("start", page + 1 + "");
            map.put("pagenum", pageSize + "");
            // Unlike the partner ("2") and personage ("0") lists, no "type" key is put, so the
            // server gets only start, pagenum and id.
            map.put("id", userId);
            ((TwiceWholePresenter) presenter).request(map, "api/v1/AppRecommend/secondaryteam");
        }
    }

    public void showList(JSONObject result) {
        JSONArray listArray = result.optJSONArray("list");
        if (listArray == null) {
            // Missing "list" falls back to an empty array, so parsing below never receives null.
            listArray = new JSONArray();
        }
        if (listArray.length() == 0) {
            // The toast appears for any empty reply, but the method keeps going.
            ToastUtil.showToastForDuration(MyApplication.instance, "暂无数据", 1000);
        }
        {
            ArrayList<MyTeamBean> list = helper.fromJson(listArray.toString(), new TypeToken<ArrayList<MyTeamBean>>() {
            }.getType());
            // The base class's loading flag routes the page to b(), otherwise to a(), and is set
            // back to false here.
            if (this.loading) {
                this.loading = false;
                adapter.b(list);
                if (list.size() < pageSize) {
                    adapter.d();
                } else {
                    adapter.e();
                }
            } else {
                // For an empty non-loading page the adapter gets null and the method returns
                // without calling notifyDataSetChanged.
                if (list.size() == 0) {
                    adapter.a((List) null);
                    adapter.d();
                    return;
                }
                adapter.a(list);
                adapter.notifyDataSetChanged();
                // With pageSize 10, nine items choose d() and ten choose e().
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
