/*
 * Search screen with six category tabs, one of which is always selected, plus a keyword box, a tag
 * area and a paged result list. initView finds the views, binds HomeSearchTwoAdapter to the
 * RecyclerView with no initial rows and selects tab 1. initListener routes every clickable view to
 * onClick and asks the presenter for the hot-search and search endpoints. handleResults turns a
 * reply's data.list into HomeSearchBean rows and either replaces or appends them depending on the
 * loading flag, ending paging when a page comes back short. Tapping the search text opens
 * SearchBuyActivity with the trimmed keyword and the selected tab number held in mclick.
 */
package com.quabelia.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.HomeSearchBean;
import com.quabelia.app.ui.adapter.HomeSearchTwoAdapter;
import com.quabelia.app.utils.FlowLayout;
import com.test.HomeSearchTwoPresenter;
import com.test.HomeSearchTwoPresenter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeSearchTwo extends BaseActivity implements View.OnClickListener {

    /**
     * Short-page threshold for handleResults: a page with fewer rows than this ends load-more.
     */
    public int pageSize = 10;
    public HomeSearchTwoAdapter adapter;
    public String initialName = "";
    public ImageView cancelOrderButton;
    public ImageView cancelSearchView;
    public RecyclerView recyclerView;
    public LinearLayoutManager mLinearLayoutManager;
    public LinearLayout firstLayout;
    public LinearLayout secondLayout;
    public TextView mSearch;
    public EditText mEditText;
    private Button btn1, btn2, btn3, btn4, btn5, btn6;
    private LinearLayout history;

    //标签
    public int displayType;
    public ImageView deleteTagsButton;
    public FlowLayout mFlipper;
    public LayoutInflater inflater;
    public LinearLayout searchHistoryLayout;
    /**
     * Number of the selected tab, 1 to 6. It starts at 0 so that the first selectTab(1) is not
     * stopped by its early return, and openSearch forwards it as the btn extra.
     */
    private int mclick = 0;
    public String keyword;

    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    protected HomeSearchTwoPresenter2 newPresenter() {
        return new HomeSearchTwoPresenter2(this);
    }

    protected HomeSearchTwoPresenter newModel() {
        return new HomeSearchTwoPresenter(this);
    }

    @Override
    public void initView() {

        history = findViewById(R.id.history);
        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        btn3 = findViewById(R.id.btn3);
        btn4 = findViewById(R.id.btn4);
        btn5 = findViewById(R.id.btn5);
        btn6 = findViewById(R.id.btn6);

        fixTitlePadding(findViewById(R.id.ll_sousuo));

        cancelSearchView = (ImageView) findViewById(R.id.tv_cancel_search_order_ac);
        cancelOrderButton = (ImageView) findViewById(R.id.iv_cancel_order_btn);
        firstLayout = findViewById(R.id.ll_one);
        mSearch = (TextView) findViewById(R.id.textview);
        mEditText = (EditText) findViewById(R.id.et_input_search);
        recyclerView = (RecyclerView) findViewById(R.id.ls_rv);
        // The adapter starts with no data list; rows are set later by handleResults.
        adapter = new HomeSearchTwoAdapter(R.layout.item_homesearch, null, this);
        mLinearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(adapter);

        Intent intent = getIntent();
        initialName = intent.getStringExtra("name");

        deleteTagsButton = (ImageView) findViewById(R.id.iv_delete_search_tags);
        mFlipper = findViewById(R.id.search_history_fl);
        searchHistoryLayout = findViewById(R.id.search_history_layout);
        //初始化Inflater对象
        inflater = LayoutInflater.from(this);

        secondLayout = findViewById(R.id.ll_two);

        // Must run after all six buttons are found, because selectTab restyles each of them.
        selectTab(1);

    }

    @Override
    public void initListener() {
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        mSearch.setOnClickListener(this);
        cancelOrderButton.setOnClickListener(this);
        cancelSearchView.setOnClickListener(this);
        deleteTagsButton.setOnClickListener(this);

        // One empty parameter map serves both requests.
        HashMap<String, String> params = new HashMap<>();
        ((HomeSearchTwoPresenter2) presenter).request(params, "api/v1/homesearch/hotsearch");

        ((HomeSearchTwoPresenter2) presenter).request(params, "api/v1/homesearch/search");

    }

    @Override
    public void initData() {
    }

    public void handleResults(JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        JSONArray content = data.optJSONArray("list");

        // The list's JSON text is compared with "[]", so the no-data toast appears only for an
        // empty list while page is 0.
        Log.i("adapter2", String.valueOf(content));
        //  搜索结果为空的情况
        if (String.valueOf(content).equals("[]") && page == 0) {
            Toast.makeText(MyApplication.instance, "暂无数据", Toast.LENGTH_SHORT).show();
        }
        // A Gson TypeToken keeps the element type ArrayList<HomeSearchBean> despite erasure when
        // the list text is parsed.
        List<HomeSearchBean> dataList = helper.fromJson(content.toString(), new TypeToken<ArrayList<HomeSearchBean>>() {
        }.getType());

        // A true loading flag marks a fresh query: the flag is cleared and the rows replace the
        // adapter data. For example, 7 rows with pageSize 10 replace the list and end load-more at
        // once.
        if (loading) {
            loading = false;
            {
                adapter.setNewData(dataList);
            }
            if (dataList.size() < pageSize) {
                adapter.loadMoreEnd();
            }
        } else {
            // 在此处对请求完毕的网络请求数据进行处理
            // 没有获取到更多数据，设置为FooterView加载完毕
            if (dataList.size() == 0) {
                // An empty follow-up page appends nothing, ends load-more and returns before the
                // notify call.
                adapter.addData((List<HomeSearchBean>) null);
                adapter.loadMoreEnd();
                return;
            }
            adapter.addData(dataList);
            adapter.notifyDataSetChanged();
            // Appended pages use the same threshold: 10 rows call loadMoreComplete so another page
            // can be asked for, while 4 rows end paging.
            if (dataList.size() < pageSize) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }

    }

    public int page = 0;

    @Override
    public void onClick(View view) {


        // All six tab buttons go through selectTab, which ignores a tap on the tab already
        // selected.
        switch (view.getId()) {

            case R.id.btn1:
                selectTab(1);
                break;
            case R.id.btn2:
                selectTab(2);
                break;
            case R.id.btn3:
                selectTab(3);
                break;

            case R.id.btn4:
                selectTab(4);
                break;

            case R.id.btn5:
                selectTab(5);
                break;
            case R.id.btn6:
                selectTab(6);
                break;

            case R.id.textview:
                openSearch();
                break;
            //点击取消按钮
            case R.id.tv_cancel_search_order_ac:
                finish();
                break;

            //点击取消按钮 显示tag
            case R.id.iv_cancel_order_btn:
                // The box loses focus and is emptied before the hot-search endpoint is requested
                // again.
                mEditText.clearFocus();
                mEditText.setText("");
                HashMap<String, String> params = new HashMap<>();
                ((HomeSearchTwoPresenter2) presenter).request(params, "api/v1/homesearch/hotsearch");
                break;

//                删除搜索标签
            case R.id.iv_delete_search_tags:
                // Sends the cleanup request with an empty parameter map.
                HashMap<String, String> params2 = new HashMap<>();
                ((HomeSearchTwoPresenter2) presenter).request(params2, "api/v1/homesearch/cleanup");
                break;
        }
    }


    /**
     * Same request the clear button sends; it reloads the hot-search tags, replacing the rows.
     */
    public void refreshHotSearch() {
        // Setting loading before the request makes handleResults take its replacing branch when
        // the reply reaches it.
        loading = true;
        HashMap<String, String> params2 = new HashMap<>();
        ((HomeSearchTwoPresenter2) presenter).request(params2, "api/v1/homesearch/hotsearch");
    }

    public void openSearch() {
        // The trimmed text may be empty; it is passed on as is.
        String key = mEditText.getText().toString().trim();
        Intent it = new Intent(MyApplication.instance, SearchBuyActivity.class);
        it.putExtra("specific_model_name", key);
        // The tab number travels as a string, e.g. "3" after btn3 was tapped.
        it.putExtra("btn", String.valueOf(mclick));
        startActivity(it);
    }

    private void selectTab(int tabIndex) {
        // Repeat taps on the selected tab do nothing. An index outside 1 to 6 leaves all tabs
        // unselected and mclick unchanged.
        if (mclick == tabIndex) {
            return;
        }

        // All six are reset first so that only the chosen tab ends up highlighted.
        setTabStyle(btn1, false);
        setTabStyle(btn2, false);
        setTabStyle(btn3, false);
        setTabStyle(btn4, false);
        setTabStyle(btn5, false);
        setTabStyle(btn6, false);

        switch (tabIndex) {
            case 1:
                setTabStyle(btn1, true);
                mclick = 1;
                break;
            case 2:
                setTabStyle(btn2, true);
                mclick = 2;
                break;
            case 3:
                setTabStyle(btn3, true);
                mclick = 3;
                break;
            case 4:
                setTabStyle(btn4, true);
                mclick = 4;
                break;
            case 5:
                setTabStyle(btn5, true);
                mclick = 5;
                break;
            case 6:
                setTabStyle(btn6, true);
                mclick = 6;
                break;
        }
    }

    /**
     * A selected tab gets the filled background with white text; the others get the bordered
     * background with the dark font color.
     */
    private void setTabStyle(Button button, boolean selected) {
        if (selected) {
            button.setBackgroundResource(R.drawable.shape_switch_btn_bg_open);
            button.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
        } else {
            button.setBackgroundResource(R.drawable.shape_switch_open_border);
            button.setTextColor(ContextCompat.getColor(this, R.color.colorBlackfont));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_search_two;
    }
}
