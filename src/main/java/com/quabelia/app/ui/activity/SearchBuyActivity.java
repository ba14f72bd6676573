/*
 * Shows paged search results for one of six listing categories, picked by the btn extra, from
 * buying cars through recruiting. initView sets the title and builds the adapter and
 * pull-to-refresh setup for that category only. loadData posts the page, page size, searched model
 * name and category to the home search endpoint through the SearchBuyPullController built in
 * createPresenter. Each category has a handle method that parses data.list into beans. It replaces
 * the adapter contents when the loading flag is set and appends otherwise, and it ends load-more
 * once a page comes back shorter than pageSize.
 */
package com.quabelia.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.BottomBuyCarBean;
import com.quabelia.app.bean.FindPeopleListBean;
import com.quabelia.app.bean.FindWorksListBean;
import com.quabelia.app.bean.LeaseCarBean;
import com.quabelia.app.bean.LetBean;
import com.quabelia.app.bean.SellCarsBean;
import com.quabelia.app.ui.adapter.SearchBuyAdapter;
import com.quabelia.app.ui.adapter.SearchFindPeopleAdapter;
import com.quabelia.app.ui.adapter.SearchFindWorksAdapter;
import com.quabelia.app.ui.adapter.SearchLeaseCarAdapter;
import com.quabelia.app.ui.adapter.SearchLetAdapter;
import com.quabelia.app.ui.adapter.SerachSellCarAdapter;
import com.test.LoadingDialog;
import com.test.SearchBuyPresenter;
import com.test.SearchBuyPullController;
import com.test.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchBuyActivity extends BaseActivity {

    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    /**
     * Adapter for category 1. Like the other five adapter fields, it stays null unless buttonType
     * selects it in initView.
     */
    public SearchBuyAdapter buyCarAdapter;
    private TextView backButton;
    private TextView titleText;
    public LinearLayoutManager layoutManager;
    //搜索结果的Model
    public String modelName;
    //从Intent获取到btn的值
    public String buttonType;
    public SerachSellCarAdapter sellCarAdapter;
    /**
     * Used both as the pagenum sent in loadData and as the cut-off in each handler: a page with
     * fewer than 10 items marks the end of results.
     */
    public int pageSize = 10;
    public SearchLetAdapter letAdapter;
    public SearchLeaseCarAdapter leaseCarAdapter;
    public SearchFindWorksAdapter findWorksAdapter;
    public SearchFindPeopleAdapter findPeopleAdapter;
    /**
     * Set in initData from the controller and not read anywhere else in this class.
     */
    public SearchBuyPullController.PullTouchListener touchListener;
    /**
     * 加载进度条
     */
    public LoadingDialog loadingDialog;

    @Override
    public Object createPresenter() {
        // initData and loadData cast presenter to SearchBuyPullController, the type built here.
        return makePresenter();
    }

    @Override
    public Object createModel() {
        // The model object supplied here is a SearchBuyPresenter bound to this activity.
        return newSearchBuyModel();
    }

    protected SearchBuyPullController makePresenter() {
        return new SearchBuyPullController(this);
    }

    protected SearchBuyPresenter newSearchBuyModel() {
        return new SearchBuyPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ord_search_home;
    }

    @Override
    public void initView() {
       titleText = (TextView) findViewById(R.id.my_message);
       fixTitlePadding(findViewById(R.id.rl_title));
        // The dialog goes up before the intent is read, and touches outside it do not close it;
        // handleBuyCarList dismisses it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("页面加载中...");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        Intent intent = getIntent();
        // Search text passed in by the caller; loadData sends it as specific_model_name unchanged.
        modelName = intent.getStringExtra("specific_model_name");
        // Category code "1" to "6" as a string. It must be present, because the branches below
        // call equals on it.
        buttonType = intent.getStringExtra("btn");
        backButton = (TextView) findViewById(R.id.left_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchBuyActivity.this.finish();
            }
        });
        recyclerView =(RecyclerView)findViewById(R.id.my_concern_rv);

        // Each branch runs the same setup with a different adapter, item layout and title: page
        // size, the shared refresh layout, a load-more listener, load mode 1, then a vertical
        // LinearLayoutManager. A value outside 1 to 6 matches no branch, so the list gets no
        // adapter or layout manager and swipeRefreshLayout stays null.
        if (buttonType.equals("1")){
            titleText.setText("我要买车");
            buyCarAdapter = new SearchBuyAdapter(R.layout.item_search_list, null, this);
            layoutManager = new LinearLayoutManager(this);
            buyCarAdapter.setPageSize(pageSize);
            swipeRefreshLayout =(SwipeRefreshLayout) findViewById(R.id.srl_concern);
            setupRefreshLayout(swipeRefreshLayout);
            buyCarAdapter.setOnLoadMoreListener(new ActivityLoadMoreListener());
            buyCarAdapter.setLoadMode(1);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(buyCarAdapter);
        }else if (buttonType.equals("2")){
            titleText.setText("我要卖车");
            sellCarAdapter = new SerachSellCarAdapter(R.layout.item_sell_cars, null, this);
            layoutManager = new LinearLayoutManager(this);
            sellCarAdapter.setPageSize(pageSize);
            swipeRefreshLayout =(SwipeRefreshLayout) findViewById(R.id.srl_concern);
            setupRefreshLayout(swipeRefreshLayout);
            sellCarAdapter.setOnLoadMoreListener(new ActivityLoadMoreListener());
            sellCarAdapter.setLoadMode(1);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(sellCarAdapter);
        }else if (buttonType.equals("3")){
            titleText.setText("我要租车");
            letAdapter = new SearchLetAdapter(R.layout.item_let, null, this);
            layoutManager = new LinearLayoutManager(this);
            letAdapter.setPageSize(pageSize);
            swipeRefreshLayout =(SwipeRefreshLayout) findViewById(R.id.srl_concern);
            setupRefreshLayout(swipeRefreshLayout);
            letAdapter.setOnLoadMoreListener(new ActivityLoadMoreListener());
            letAdapter.setLoadMode(1);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(letAdapter);
        }
        else if (buttonType.equals("4")){
            titleText.setText("我要出租");
            leaseCarAdapter = new SearchLeaseCarAdapter(R.layout.item_lease_car, null, this);
            layoutManager = new LinearLayoutManager(this);
            leaseCarAdapter.setPageSize(pageSize);
            swipeRefreshLayout =(SwipeRefreshLayout) findViewById(R.id.srl_concern);
            setupRefreshLayout(swipeRefreshLayout);
            leaseCarAdapter.setOnLoadMoreListener(new ActivityLoadMoreListener());
            leaseCarAdapter.setLoadMode(1);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(leaseCarAdapter);
        }
        else if (buttonType.equals("5")){
            titleText.setText("我要求职");
            findWorksAdapter = new SearchFindWorksAdapter(R.layout.item_work_list, null, this);
            layoutManager = new LinearLayoutManager(this);
            findWorksAdapter.setPageSize(pageSize);
            swipeRefreshLayout =(SwipeRefreshLayout) findViewById(R.id.srl_concern);
            setupRefreshLayout(swipeRefreshLayout);
            findWorksAdapter.setOnLoadMoreListener(new ActivityLoadMoreListener());
            findWorksAdapter.setLoadMode(1);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(findWorksAdapter);
        }
        else if (buttonType.equals("6")){
            titleText.setText("我要招聘");
            findPeopleAdapter = new SearchFindPeopleAdapter(R.layout.item_job_list, null, this);
            layoutManager = new LinearLayoutManager(this);
            findPeopleAdapter.setPageSize(pageSize);
            swipeRefreshLayout =(SwipeRefreshLayout) findViewById(R.id.srl_concern);
            setupRefreshLayout(swipeRefreshLayout);
            findPeopleAdapter.setOnLoadMoreListener(new ActivityLoadMoreListener());
            findPeopleAdapter.setLoadMode(1);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(findPeopleAdapter);
        }
    }

    @Override
    public void initData() {
        // Keeps the touch listener the controller creates; the cast matches the type
        // createPresenter returns.
        touchListener = ((SearchBuyPullController) presenter).bindTouchListener();
    }

    @Override
    public void loadData() {
        // All parameters are sent as strings. With page 0, start is "1" and pagenum is "10". model
        // carries buttonType, so the server gets the same category code that chose the adapter.
        HashMap map = new HashMap();
        map.put("start",""+( page + 1));
        map.put("pagenum",""+pageSize);
        map.put("specific_model_name",modelName);
        map.put("model",String.valueOf(buttonType));
        ((SearchBuyPullController) presenter).postRequest(map,"api/v1/homesearch/homesearch");
    }

    /**
     * 搜索出来的二手车数据
     */
    public void handleBuyCarList(JSONObject data){
        // Closes the dialog shown in initView once category 1 results arrive.
        loadingDialog.dismiss();
        // Expects a data object that holds a list array. If either one is missing, the calls below
        // fail on null.
        JSONArray listData = data.optJSONObject("data").optJSONArray("list");
        Log.i("accessibility----",String.valueOf(listData));
        // String.valueOf on a JSONArray gives its JSON text, so an empty list compares equal to
        // "[]". The notice appears only for the first page, not when a later page comes back
        // empty.
        if (page == 0 && String.valueOf(listData).equals("[]")){
            Toast.makeText(MyApplication.instance,"暂无数据",Toast.LENGTH_SHORT).show();
        }
        // helper.fromJson gets the list's JSON text and a TypeToken type for
        // ArrayList<BottomBuyCarBean>, so each element is built as that bean.
        ArrayList<BottomBuyCarBean> items = helper.fromJson(listData.toString(),new TypeToken<ArrayList<BottomBuyCarBean>>(){}.getType());
        // The loading flag marks a fresh load: the flag is cleared and this page replaces the
        // adapter contents. Without the flag, the page is appended.
        if (loading){
            loading = false;
            buyCarAdapter.setNewData(items);
            // A short page means nothing is left. For example, 7 items against pageSize 10 ends
            // load-more, while exactly 10 only completes this load so the next page can be asked
            // for.
            if (items.size() < pageSize){
                buyCarAdapter.loadMoreEnd();
            }else {
                buyCarAdapter.loadMoreComplete();
            }
        }else {
            // An empty follow-up page ends load-more. This happens, for example, when the first
            // page held exactly 10 items.
            if (items.size() == 0){
                buyCarAdapter.addData(null);
                buyCarAdapter.loadMoreEnd();
            }else {
                // Appends the page, then redraws the list before settling the load-more state the
                // same way as above.
                buyCarAdapter.addData(items);
                buyCarAdapter.notifyDataSetChanged();
                if (items.size() < pageSize){
                    buyCarAdapter.loadMoreEnd();
                }else {
                    buyCarAdapter.loadMoreComplete();
                }
            }
        }
    }
    /**
     * 搜索出来的二手车数据
     */
    public void handleSellCarList(JSONObject data){

        // Same parse, notice and replace-or-append flow as handleBuyCarList, for SellCarsBean
        // items on sellCarAdapter (category 2). The empty notice here goes through ToastUtil with
        // a 1000 ms duration.
        JSONArray  jsonArray = data.optJSONObject("data").optJSONArray("list");
        Log.i("jsonArray-------------",String.valueOf(jsonArray));

        if (String.valueOf(jsonArray).equals("[]") && page == 0){
            ToastUtil.showToastForDuration(MyApplication.instance,"暂无数据",1000);
        }
        ArrayList<SellCarsBean> items = helper.fromJson(jsonArray.toString(),new TypeToken<ArrayList<SellCarsBean>>(){}.getType());
        if (loading){
            loading = false;
            sellCarAdapter.setNewData(items);
            if (items.size() < pageSize){
                sellCarAdapter.loadMoreEnd();
            }else {
                sellCarAdapter.loadMoreComplete();
            }
        }else {
            if (items.size() == 0){
                sellCarAdapter.addData(null);
                sellCarAdapter.loadMoreEnd();
            }else {
                sellCarAdapter.addData(items);
                sellCarAdapter.notifyDataSetChanged();
                if (items.size() < pageSize){
                    sellCarAdapter.loadMoreEnd();
                }else {
                    sellCarAdapter.loadMoreComplete();
                }
            }
        }
    }

    /**
     * 搜索出来的出租车的数据
     * @param data
     */
    public void handleLeaseCarList(JSONObject data){
        // Same flow for LeaseCarBean items, with the empty toast limited to page 0.
        JSONArray listData = data.optJSONObject("data").optJSONArray("list");
        Log.i("listData",String.valueOf(listData));
        String array = String.valueOf(listData);
        Log.i("array------------",array);
        if (array.equals("[]") && page == 0){
            // Uses this activity as the toast context, where the other handlers pass
            // MyApplication.instance.
            ToastUtil.showToastForDuration(this,"暂无数据",1000);
        }
        ArrayList<LeaseCarBean> items = helper.fromJson(listData.toString(),new TypeToken<ArrayList<LeaseCarBean>>(){}.getType());
        if (loading){
            loading = false;
            leaseCarAdapter.setNewData(items);
            if (items.size() < pageSize){
                leaseCarAdapter.loadMoreEnd();
            }else {
                leaseCarAdapter.loadMoreComplete();
            }
        }else {
            if (items.size() == 0){
                leaseCarAdapter.addData(null);
                leaseCarAdapter.loadMoreEnd();
            }else {
                leaseCarAdapter.addData(items);
                leaseCarAdapter.notifyDataSetChanged();
                if (items.size() < pageSize){
                    leaseCarAdapter.loadMoreEnd();
                }else {
                    leaseCarAdapter.loadMoreComplete();
                }
            }
        }
    }

    /**
     * 搜索出来的租车数据
     * @param data
     */
    public void handleLetList(JSONObject data){
       // Category 3 version of the same flow, for LetBean items on letAdapter, with a short system
       // toast for an empty first page.
       JSONArray listData = data.optJSONObject("data").optJSONArray("list");
        String array = String.valueOf(listData);
        Log.i("listData",array);
        if (array.equals("[]")
                && page ==0){
            Toast.makeText(MyApplication.instance,"暂无数据",Toast.LENGTH_SHORT).show();
        }
        ArrayList<LetBean> items = helper.fromJson(listData.toString(), new TypeToken<ArrayList<LetBean>>() {
        }.getType());
        if (loading) {
            loading = false;
            letAdapter.setNewData(items);
            if (items.size() < pageSize) {
                letAdapter.loadMoreEnd();
            } else {
                letAdapter.loadMoreComplete();
            }
        } else {
            if (items.size() == 0) {
                letAdapter.addData(null);
                letAdapter.loadMoreEnd();
            } else {
                letAdapter.addData(items);
                letAdapter.notifyDataSetChanged();
                if (items.size() < pageSize) {
                    letAdapter.loadMoreEnd();
                } else {
                    letAdapter.loadMoreComplete();
                }
            }
        }
    }

    /**
     * 搜索求职的相关数据
     * @param data
     */
    public void handleFindWorksList(JSONObject data){
        // Parses before the empty check. The order does not change the outcome, since the toast
        // does not depend on items.
        JSONArray listData = data.optJSONObject("data").optJSONArray("list");
       ArrayList<FindWorksListBean> items =  helper.fromJson(listData.toString(), new TypeToken<ArrayList<FindWorksListBean>>(){}.getType());
        if (String.valueOf(listData).equals("[]") && page == 0){
            Toast.makeText(MyApplication.instance,"暂无数据",Toast.LENGTH_SHORT).show();
        }
        // From here the flow matches handleBuyCarList, on findWorksAdapter for category 5.
        if (loading) {
            loading = false;
            findWorksAdapter.setNewData(items);
            if (items.size() < pageSize) {
                findWorksAdapter.loadMoreEnd();
            } else {
                findWorksAdapter.loadMoreComplete();
            }
        } else {
            if (items.size() == 0) {
                findWorksAdapter.addData(null);
                findWorksAdapter.loadMoreEnd();
            } else {
                findWorksAdapter.addData(items);
                findWorksAdapter.notifyDataSetChanged();
                if (items.size() < pageSize) {
                    findWorksAdapter.loadMoreEnd();
                } else {
                    findWorksAdapter.loadMoreComplete();
                }
            }
        }
    }
    /**
     * 搜索招聘的相关数据
     * @param data
     */
    public void handleFindPeopleList(JSONObject data){
        // Category 6 version: it parses FindPeopleListBean items first, then shows the empty
        // notice for the first page, then replaces or appends on findPeopleAdapter.
        JSONArray listData = data.optJSONObject("data").optJSONArray("list");
       ArrayList<FindPeopleListBean> items =  helper.fromJson(listData.toString(), new TypeToken<ArrayList<FindPeopleListBean>>(){}.getType());
        if (String.valueOf(listData).equals("[]") && page == 0){
            Toast.makeText(MyApplication.instance,"暂无数据",Toast.LENGTH_SHORT).show();
        }
        if (loading) {
            loading = false;
            findPeopleAdapter.setNewData(items);
            if (items.size() < pageSize) {
                findPeopleAdapter.loadMoreEnd();
            } else {
                findPeopleAdapter.loadMoreComplete();
            }
        } else {
            if (items.size() == 0) {
                findPeopleAdapter.addData(null);
                findPeopleAdapter.loadMoreEnd();
            } else {
                findPeopleAdapter.addData(items);
                findPeopleAdapter.notifyDataSetChanged();
                if (items.size() < pageSize) {
                    findPeopleAdapter.loadMoreEnd();
                } else {
                    findPeopleAdapter.loadMoreComplete();
                }
            }
        }
    }

}
