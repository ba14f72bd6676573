/*
 * Runs a paged keyword search and switches between a history panel of eight tag views and a
 * results panel. On start, initData sends parameterless requests to the hotsearch and search
 * endpoints. Tapping a tag or the search button switches to the results panel and sends the
 * trimmed input text as specific_model_name to the homesearch endpoint. The clear button empties
 * the input and repeats the startup requests. When launched with the name extra "1", the search
 * button returns the typed text with result code 44 instead of searching. onSearchResult and
 * onHomeSearchResult turn the response's data.list array into beans for their adapters and share
 * the inherited loading flag.
 */
package com.quabelia.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.BottomBuyCarBean;
import com.quabelia.app.bean.HomeSearchBean;
import com.quabelia.app.ui.adapter.BuyCarAdapter;
import com.quabelia.app.ui.adapter.HomeSearchAdapter;
import com.test.HomeSearchPresenter;
import com.test.HomeSearchPresenter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeSearch extends BaseActivity implements View.OnClickListener {

    public SwipeRefreshLayout refreshLayout;
    /**
     * Sent as pagenum in every homesearch request and used as the short-page threshold in both
     * result handlers.
     */
    public int pageSize = 10;
    public RecyclerView bottomList;
    public LinearLayoutManager buyCarLayoutManager;
    public BuyCarAdapter buyCarAdapter;
    public HomeSearchPresenter2.OverscrollPaddingListener touchListener;
    public RecyclerView homeSearchList;
    public LinearLayoutManager homeSearchLayoutManager;
    public HomeSearchAdapter homeSearchAdapter;
    public TextView searchButton;
    public EditText searchInput;
    public TextView tagView1,tagView2,tagView3,tagView4,tagView5,tagView6,tagView7,tagView8;
    public TextView textView;
    public ImageView cancelSearchButton,clearInputButton,deleteTagsButton;
    public LinearLayout historyLayout,resultLayout,tagsLayout;
    /**
     * Overwritten in initView by the name extra; the value "1" makes the search button hand its
     * text back instead of searching.
     */
    public String keyword="";
    public String searchText;
    /**
     * Set to 1 when onClick sends a typed search.
     */
    public int searchState=0;
    @Override
    public int getLayoutId() {
        return R.layout.home_search;
    }

    @Override
    public void loadData() {
        // Reads the input when called, which is why tag clicks set the text before calling this.
        // The start value is page + 1, so page 0 sends start=1, pagenum=10 and the trimmed text.
        String content = searchInput.getText().toString().trim();
        HashMap<String, String> map = new HashMap<>();
        map.put("start", (page + 1) + "");
        map.put("pagenum", pageSize + "");
        map.put("specific_model_name", content);
        ((HomeSearchPresenter2) presenter).requestData(map, "api/v1/homesearch/homesearch");

    }

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return createSearchModel();
    }

    protected HomeSearchPresenter2 makePresenter() {
        return new HomeSearchPresenter2(this);
    }

    protected HomeSearchPresenter createSearchModel() {
        return new HomeSearchPresenter(this);
    }

    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.ll_sousuo));
        cancelSearchButton = (ImageView) findViewById(R.id.tv_cancel_search_order_ac);
        // The results panel starts hidden, and the history panel shows until a search switches
        // them.
        resultLayout=findViewById(R.id.ll_rv);
        resultLayout.setVisibility(View.GONE);
        clearInputButton=findViewById(R.id.iv_cancel_order_btn);
        historyLayout=findViewById(R.id.history);

        bottomList=findViewById(R.id.let_rv);
        // Both lists start with no data. buyCarAdapter gets c(pageSize), a load-more listener and
        // d(1), while homeSearchAdapter gets none of these.
        buyCarAdapter = new BuyCarAdapter(R.layout.item_search_list, null, this);
        buyCarLayoutManager = new LinearLayoutManager(this);
        buyCarAdapter.c(pageSize);
        refreshLayout= findViewById(R.id.srl_let);
        setupRefreshLayout(refreshLayout);
        buyCarAdapter.a(new ActivityLoadMoreListener());
        buyCarAdapter.d(1);
        bottomList.setLayoutManager(buyCarLayoutManager);
        bottomList.setAdapter(buyCarAdapter);

        searchButton=findViewById(R.id.textview);
        searchInput=findViewById(R.id.et_input_search);

        homeSearchList=findViewById(R.id.ls_rv);
        homeSearchAdapter=new HomeSearchAdapter(R.layout.item_homesearch,null,this);
        homeSearchLayoutManager=new LinearLayoutManager(this);
        homeSearchList.setLayoutManager(homeSearchLayoutManager);
        homeSearchList.setAdapter(homeSearchAdapter);

        tagView1=findViewById(R.id.tv1);
        tagView2=findViewById(R.id.tv2);
        tagView3=findViewById(R.id.tv3);
        tagView4=findViewById(R.id.tv4);
        tagView5=findViewById(R.id.tv5);
        tagView6=findViewById(R.id.tv6);
        tagView7=findViewById(R.id.tv7);
        tagView8=findViewById(R.id.tv8);
        // Read once here; this value decides the search button's behaviour for the life of the
        // screen.
        keyword=getIntent().getStringExtra("name");
        deleteTagsButton=findViewById(R.id.iv_delete_search_tags);

    }

    @Override
    public void initData() {
        // The cast depends on makePresenter returning HomeSearchPresenter2, which every request in
        // this class also assumes.
        touchListener = ((HomeSearchPresenter2) presenter).attachTouchListener();
        searchButton.setOnClickListener(this);
        clearInputButton.setOnClickListener(this);
        cancelSearchButton.setOnClickListener(this);
        tagView1.setOnClickListener(this);
        tagView2.setOnClickListener(this);
        tagView3.setOnClickListener(this);
        tagView4.setOnClickListener(this);
        tagView5.setOnClickListener(this);
        tagView6.setOnClickListener(this);
        tagView7.setOnClickListener(this);
        tagView8.setOnClickListener(this);
        deleteTagsButton.setOnClickListener(this);
        // One empty map serves both startup requests, because neither sends parameters.
        HashMap<String,String> map=new HashMap<>();
        ((HomeSearchPresenter2) presenter).requestData(map,"api/v1/homesearch/hotsearch");
        ((HomeSearchPresenter2) presenter).requestData(map,"api/v1/homesearch/search");



    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Each tag case copies its own trimmed text into the input before calling loadData,
            // because loadData takes the search term from the input, not from the tag.
            // applyTagSearch repeats the panel switch and the loadData call without copying any
            // text.
            case R.id.tv1:
                searchInput.setText(tagView1.getText().toString().trim());
                historyLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                loadData();
                break;
            case R.id.tv2:
                searchInput.setText(tagView2.getText().toString().trim());
                historyLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                loadData();

                break;
            case R.id.tv3:
                searchInput.setText(tagView3.getText().toString().trim());
                historyLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                loadData();
                break;
            case R.id.tv4:
                searchInput.setText(tagView4.getText().toString().trim());
                historyLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                loadData();
                break;
            case R.id.tv5:
                searchInput.setText(tagView5.getText().toString().trim());
                historyLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                loadData();
                break;
            case R.id.tv6:
                searchInput.setText(tagView6.getText().toString().trim());
                historyLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                loadData();
                break;
            case R.id.tv7:
                searchInput.setText(tagView7.getText().toString().trim());
                historyLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                loadData();
                break;
            case R.id.tv8:
                searchInput.setText(tagView8.getText().toString().trim());
                historyLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                loadData();
                break;
            // Only sends the cleanup request; neither panel is changed and the tags are not
            // requested again here.
            case R.id.iv_delete_search_tags:
                HashMap<String,String> map=new HashMap<>();
                ((HomeSearchPresenter2) presenter).requestData(map,"api/v1/homesearch/cleanup");
                break;
            case R.id.textview:
                // Blank or spaces-only input shows a toast and keeps the current panel; for
                // example "  " trims to "" and is rejected.
                String content = searchInput.getText().toString().trim();
                if(content.equals("")){
                    Toast.makeText(MyApplication.instance,"搜索内容不能为空",Toast.LENGTH_SHORT).show();
                }else{
                    historyLayout.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                    // Opened to pick a keyword: hand it back instead of searching
                    if(keyword.equals("1")){
                        // The trimmed text goes back under the same key, name, that the caller
                        // used to select this mode.
                        Intent intent=new Intent();
                        intent.putExtra("name",content);
                        setResult(44,intent);
                        finish();
                    }else{
                        HashMap<String,String> map1=new HashMap<>();
                        // start is page+1, the same value loadData sends.
                        map1.put("start",(page+1)+"");
                        map1.put("pagenum",pageSize+"");
                        map1.put("specific_model_name",content);
                        searchState=1;
                        ((HomeSearchPresenter2) presenter).requestData(map1,"api/v1/homesearch/homesearch");
                    }
                }
                break;
            case R.id.iv_cancel_order_btn:
                // Returns to the history panel, clears the input and repeats the two startup
                // requests with one empty map. resetSearch does the same but keeps the input text.
                resultLayout.setVisibility(View.GONE);
                historyLayout.setVisibility(View.VISIBLE);
                searchInput.setText("");

                HashMap<String,String> map2=new HashMap<>();
                ((HomeSearchPresenter2) presenter).requestData(map2,"api/v1/homesearch/hotsearch");
                ((HomeSearchPresenter2) presenter).requestData(map2,"api/v1/homesearch/search");
                break;
            case R.id.tv_cancel_search_order_ac:
                finish();
                break;
        }
    }

    /**
     * Performs the tag-click sequence minus the text copy, so it searches for whatever the input
     * already holds.
     */
    public void applyTagSearch() {
        this.historyLayout.setVisibility(View.GONE);
        this.resultLayout.setVisibility(View.VISIBLE);
        loadData();
    }

    /**
     * Mirrors the clear button except that the input text is left unchanged.
     */
    public void resetSearch() {
        this.resultLayout.setVisibility(View.GONE);
        this.historyLayout.setVisibility(View.VISIBLE);
        HashMap<String, String> map = new HashMap();
        ((HomeSearchPresenter2) this.presenter).requestData(map, "api/v1/homesearch/hotsearch");
        ((HomeSearchPresenter2) this.presenter).requestData(map, "api/v1/homesearch/search");
    }

    /**
     * Hides each tag view whose trimmed text is empty and shows the rest. For example, tv3 holding
     * " " becomes GONE and takes no layout space, while tv1 holding text becomes VISIBLE.
     */
    public void updateTagVisibility() {
        String tag1 = this.tagView1.getText().toString().trim();
        String tag2 = this.tagView2.getText().toString().trim();
        String tag3 = this.tagView3.getText().toString().trim();
        String tag4 = this.tagView4.getText().toString().trim();
        String tag5 = this.tagView5.getText().toString().trim();
        String tag6 = this.tagView6.getText().toString().trim();
        String tag7 = this.tagView7.getText().toString().trim();
        String tag8 = this.tagView8.getText().toString().trim();
        if (tag1.equals("")) {
            this.tagView1.setVisibility(View.GONE);
        } else {
            this.tagView1.setVisibility(View.VISIBLE);
        }
        if (tag2.equals("")) {
            this.tagView2.setVisibility(View.GONE);
        } else {
            this.tagView2.setVisibility(View.VISIBLE);
        }
        if (tag3.equals("")) {
            this.tagView3.setVisibility(View.GONE);
        } else {
            this.tagView3.setVisibility(View.VISIBLE);
        }
        if (tag4.equals("")) {
            this.tagView4.setVisibility(View.GONE);
        } else {
            this.tagView4.setVisibility(View.VISIBLE);
        }
        if (tag5.equals("")) {
            this.tagView5.setVisibility(View.GONE);
        } else {
            this.tagView5.setVisibility(View.VISIBLE);
        }
        if (tag6.equals("")) {
            this.tagView6.setVisibility(View.GONE);
        } else {
            this.tagView6.setVisibility(View.VISIBLE);
        }
        if (tag7.equals("")) {
            this.tagView7.setVisibility(View.GONE);
        } else {
            this.tagView7.setVisibility(View.VISIBLE);
        }
        if (tag8.equals("")) {
            this.tagView8.setVisibility(View.GONE);
        } else {
            this.tagView8.setVisibility(View.VISIBLE);
        }
    }
    public void onSearchResult(JSONObject data) {
        // Expects the response in the shape data.list; the array is logged and its string form is
        // compared with "[]".
        JSONArray array =data.optJSONObject("data").optJSONArray("list");
        Log.i("accessibility----", String.valueOf(array));
        String s=String.valueOf(array);
        // An empty list shows a toast but does not return. It still parses to an empty list and
        // reaches the adapter logic below.
        if(s.equals("[]")){
            Toast.makeText(MyApplication.instance,"暂无数据",Toast.LENGTH_SHORT).show();
        }
        ArrayList<BottomBuyCarBean> list = (ArrayList<BottomBuyCarBean>) helper.fromJson(array.toString(), new TypeToken<ArrayList<BottomBuyCarBean>>() {
        }.getType());
        // While the inherited loading flag is set, the list goes to b() and the flag is cleared;
        // with pageSize 10, 4 items then call d() and 10 items call e(). The flag is shared with
        // onHomeSearchResult, so whichever handler runs first while it is set takes this branch.
        if (this.loading) {
            this.loading = false;
            this.buyCarAdapter.b(list);
            if (list.size() < this.pageSize) {
                this.buyCarAdapter.d();
                return;
            } else {
                this.buyCarAdapter.e();
                return;
            }
        }
        // With the flag clear, an empty list calls a(null) and then d(), and a non-empty one goes
        // to a() with a full redraw under the same short-page rule.
        if (list.size() == 0) {
            this.buyCarAdapter.a((List) null);
            this.buyCarAdapter.d();
            return;
        }
        this.buyCarAdapter.a(list);
        this.buyCarAdapter.notifyDataSetChanged();
        if (list.size() < this.pageSize) {
            this.buyCarAdapter.d();
        } else {
            this.buyCarAdapter.e();
        }
    }

    public void onHomeSearchResult(JSONObject data) {
      // Parses data.list the same way as onSearchResult, but into HomeSearchBean items for
      // homeSearchAdapter.
      JSONArray array =data.optJSONObject("data").optJSONArray("list");
        Log.i("adapter2", String.valueOf(array));
        String.valueOf(array).equals("[]");
        ArrayList<HomeSearchBean> list = (ArrayList<HomeSearchBean>) helper.fromJson(array.toString(), new TypeToken<ArrayList<HomeSearchBean>>() {
        }.getType());
        // Unlike onSearchResult, a full page in this branch calls nothing more; only a short page
        // calls d().
        if (this.loading) {
            this.loading = false;
            this.homeSearchAdapter.b(list);
            if (list.size() < this.pageSize) {
                this.homeSearchAdapter.d();
            }
            return;
        }
        // Outside the loading branch it follows the same rules as onSearchResult: empty gives
        // a(null) and d(), and otherwise a(), a redraw, then d() or e().
        if (list.size() == 0) {
            this.homeSearchAdapter.a((List) null);
            this.homeSearchAdapter.d();
            return;
        }
        this.homeSearchAdapter.a(list);
        this.homeSearchAdapter.notifyDataSetChanged();
        if (list.size() < this.pageSize) {
            this.homeSearchAdapter.d();
        } else {
            this.homeSearchAdapter.e();
        }
    }
}
