/*
 * Shows a shop's details with a paged goods list and a goods search. initView reads the shop id
 * and type from the Intent and sets up the RecyclerView adapter with a page size of 10,
 * pull-to-refresh and load-more. It also lets InsurerDetailsPresenter add a header. loadData sends
 * one id/page map to both the shop details and goods list endpoints through
 * DetailsOfInsurersPresenter. Goods arrive in onGoodsLoaded, which replaces or appends adapter
 * data depending on the inherited loading flag. The back button and the hardware back key both
 * return result code 100 with "fromdetail" set to "1".
 */
package com.quabelia.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.CheDaiShopDetailsBean;
import com.quabelia.app.ui.adapter.DetailsOfInsurersAdapter;
import com.test.ClickGuard;
import com.test.DetailsOfInsurersPresenter;
import com.test.InsurerDetailsPresenter;
import com.test.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 车贷品商家详情：详情、商品
 */

public class DetailsOfInsurersActivity extends BaseActivity implements View.OnClickListener{

    public SwipeRefreshLayout refreshLayout;//下拉刷新
    public String shopId,type,userId;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public DetailsOfInsurersAdapter adapter;
    public DetailsOfInsurersPresenter.OverscrollTouchListener touchListener;
    public Button contactShopButton,callButton;
    /**
     * Used both as the "pagenum" request size and as the threshold that detects the last page in
     * onGoodsLoaded.
     */
    public int pageSize = 10;// 每页多少条数据
    public String fansCount;
    public ImageView backButton, clearButton;// 返回，清除上一次搜索项
    public TextView searchText;// 查找
    public LinearLayout searchLayout;
    public EditText searchEdit;
    public String shopPhone;
    public LinearLayout leaseLayout;
    public RelativeLayout includeLease;

    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_details_of_insurers;
    }

    @Override
    public void loadData() {
        // Both requests share one map, so the shop details call also receives page and pagenum.
        HashMap<String, String> map = new HashMap<>();
        map.put("id",shopId);
        // page is counted from zero here and sent from one, so page 0 requests "1".
        map.put("page",page+1+"");
        map.put("pagenum",pageSize+"");
        ((DetailsOfInsurersPresenter) presenter).request(map, "api/v1/shop/details");
        ((DetailsOfInsurersPresenter) presenter).request(map,"api/v1/goods/goodslist");
    }

    protected DetailsOfInsurersPresenter newPresenter() {
        return new DetailsOfInsurersPresenter(this);
    }

    protected InsurerDetailsPresenter newModel() {
        return new InsurerDetailsPresenter(this);
    }



    @Override
    public void initView() {
        leaseLayout = findViewById(R.id.ll_lease);
        includeLease = findViewById(R.id.include_lease);
        backButton = findViewById(R.id.left_back);
        clearButton = findViewById(R.id.clean);
        searchText = findViewById(R.id.search);
        searchEdit = findViewById(R.id.et_input_search);
        contactShopButton = findViewById(R.id.btn1);
        callButton = findViewById(R.id.btn2);

        final Intent intent = getIntent();
        shopId = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
        fixTitlePadding(findViewById(R.id.ll_title));
        recyclerView = findViewById(R.id.id_recycler_view);
        // The adapter starts with no data; onGoodsLoaded fills it.
        adapter = new DetailsOfInsurersAdapter(R.layout.item_details_of_insurers_list,null,this);
        //设置每页多少条数据
        adapter.setPageSize(pageSize);
        refreshLayout = findViewById(R.id.srl_bottom_home);
        setupRefreshLayout(refreshLayout);
        adapter.setOnLoadMoreListener(new ActivityLoadMoreListener(), recyclerView);
        adapter.openLoadAnimation(1);
        //布局管理器，设置垂直方向布局
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        ((InsurerDetailsPresenter)model).loadHeader();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        searchText.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        touchListener = ((DetailsOfInsurersPresenter) presenter).setupTouchListener();
        contactShopButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_back:
                // Gives the same result as the back key in onKeyDown, so the caller sees code 100
                // however the screen is left.
                Intent intent = new Intent();
                intent.putExtra("fromdetail","1");
                setResult(100,intent);
                finish();
                break;
            case R.id.clean:
                // Each action below runs only when ClickGuard.canClick() allows it.
                if (ClickGuard.canClick()) {
                    searchEdit.setText("");
                    searchLayout.setVisibility(View.VISIBLE);
                    // Resetting page to 0 before loadData makes the reload fetch the first page
                    // again.
                    page = 0;
                    loadData();
                }
                break;
            case R.id.btn2:
                if (ClickGuard.canClick()){
                    // Sends style "22" with the shop id and userId to the appcall endpoint.
                    HashMap<String,String> map = new HashMap<>();
                    map.put("style","22");
                    map.put("id",shopId);
                    map.put("u_id",userId);
                    ((DetailsOfInsurersPresenter) presenter).request(map,"api/v1/managerOrder/appcall");
                }
                break;
            case R.id.btn1:
                if (ClickGuard.canClick()){
                    HashMap<String,String> map = new HashMap<>();
                    map.put("identification","1");
                    map.put("u_id",userId);
                    ((DetailsOfInsurersPresenter) presenter).request(map, "api/v1/appshops/contactme_shop");
                }
                break;
            case R.id.search:
                if (ClickGuard.canClick()) {
                    String keyword = searchEdit.getText().toString().trim();
                    // Search sends only id and goods_name, without page keys, and hides
                    // searchLayout once the request is made.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", shopId);
                    map.put("goods_name", keyword);
                    ((DetailsOfInsurersPresenter) presenter).request(map, "api/v1/goods/goodslist");
                    searchLayout.setVisibility(View.GONE);
                }
                break;
        }
    }
    /**
     * 设置商品内容
     * @param jsonArray
     */
    public void onGoodsLoaded(JSONArray jsonArray) {
        // An empty array shows a "no goods" toast but still runs the update below, so on a first
        // load the list is replaced with nothing.
        if (String.valueOf(jsonArray).equals("[]")){
            ToastUtil.showToastForDuration(DetailsOfInsurersActivity.this, "暂无商品", 1000);
        }
        // The array is parsed with helper into a list of CheDaiShopDetailsBean.
        ArrayList<CheDaiShopDetailsBean> details = helper.fromJson(
                jsonArray.toString(), new TypeToken<ArrayList<CheDaiShopDetailsBean>>() {
                }.getType());
        // When loading is set, the data replaces the list and the flag is cleared; otherwise it is
        // appended. Fewer than pageSize items ends load-more. Example: with pageSize 10, 7 items
        // end paging, while 10 items allow another page.
        if (loading) {
            loading = false;
            adapter.setNewData(details);
            if (details.size() < pageSize) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        } else {
            // An empty follow-up page adds nothing and ends load-more.
            if (details.size() == 0) {
                adapter.addData((List) null);
                adapter.loadMoreEnd();
            } else {
                adapter.addData(details);
                adapter.notifyDataSetChanged();
                if (details.size() < pageSize) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means only the first press of a held back key is handled; other keys
        // go to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {
            Intent intent = new Intent();
            intent.putExtra("fromdetail","1");
            setResult(100,intent);
            finish();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
