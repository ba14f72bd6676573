/*
 * Shows a shop's goods in a paged, searchable list and returns result code 100 to its caller on
 * exit. initView reads the shop id and type from the intent, builds the adapter with a load-more
 * listener, and attaches it to the RecyclerView. loadData sends one parameter map to both the
 * goods-list and shop-details endpoints. renderList turns each JSON page into ShopParetsBean
 * items, and the `loading` flag chooses whether a page goes to adapter.b or adapter.a. The search
 * tap requests a filtered list, and the clean tap clears the query, resets `page` and reloads.
 */
package com.quabelia.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.ShopParetsBean;
import com.quabelia.app.ui.adapter.ShopParetsAdapter;
import com.test.ClickGuard;
import com.test.ShopDetailCallback;
import com.test.ShopParetsDeleteOverscroll;
import com.test.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

//店铺配件列表
public class ShopParetsDelete extends BaseActivity<ShopParetsDeleteOverscroll,ShopDetailCallback> implements View.OnClickListener {
    public LinearLayout ll_lease;
    public RelativeLayout include_lease;
    public TextView money,submit1;
    public ImageView clean,left_back;

    public SwipeRefreshLayout srl_bottom;
    public RecyclerView mRecyclerView;
    public LinearLayoutManager mLayoutManager;
    public ShopParetsAdapter adapter;
    public String describeStr;
    public TextView search;
    public EditText et_input_search;
    public ShopParetsDeleteOverscroll.OverscrollTouchListener touchListener;

    public String shopId;
    public String shopType;
    /**
     * Sent as "pagenum" and compared with each page's size in renderList. With 10, a page of 4
     * items leads to adapter.d() and a page of 10 leads to adapter.e().
     */
    public int pageSize=10;
    public LinearLayout ll_result;
    /**
     * Set to the size of the most recently parsed page in renderList.
     */
    public int count;
    public String uId;
    public String shopName;
    public String shopPhone;
    public String shopLogo;

    @Override
    protected ShopParetsDeleteOverscroll makePresenter() {
        return new ShopParetsDeleteOverscroll(this);
    }

    @Override
    protected ShopDetailCallback buildModel() {
        return new ShopDetailCallback(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_parets_delete;
    }


    @SuppressLint("WrongViewCast")
    @Override
    public void initView() {
        ll_lease=findViewById(R.id.ll_lease);
        include_lease=findViewById(R.id.include_lease);
        left_back=findViewById(R.id.left_back);
        clean=findViewById(R.id.clean);
        search=findViewById(R.id.search);
        et_input_search=findViewById(R.id.et_input_search);
        money=findViewById(R.id.money);
        submit1=findViewById(R.id.submit1);

        Intent intent = getIntent();
        // getStringExtra returns null when the "id" extra is absent, and that null is then sent as
        // the "id" value of every request.
        shopId = intent.getStringExtra("id");
        shopType = intent.getStringExtra("type");


        fixTitlePadding(findViewById(R.id.ll_title));

        //配件列表
        mRecyclerView = findViewById(R.id.id_recycler_view);
        // The adapter starts with a null data list; renderList supplies the items later.
        adapter = new ShopParetsAdapter(R.layout.item_peijian_details_list, null,ShopParetsDelete.this);
        adapter.c(pageSize);
        srl_bottom = findViewById(R.id.srl_bottom_home);
        setupRefreshLayout(srl_bottom);

        // The load-more listener is bound to the RecyclerView before the layout manager and
        // adapter are set on it.
        adapter.a(new ActivityLoadMoreListener(), mRecyclerView);
        adapter.d(1);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        model.addHeaderView();
        mRecyclerView.setAdapter(adapter);

    }

    @Override
    public void initData() {
        // The presenter builds the touch listener; the activity only keeps the reference.
        touchListener = presenter.bindTouchListener();

        submit1.setOnClickListener(this);
        search.setOnClickListener(this);
        et_input_search.setOnClickListener(this);
        clean.setOnClickListener(this);
        left_back.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        HashMap<String, String> getParetsDetail = new HashMap<>();
        getParetsDetail.put("id",shopId); //shopId
        // The server receives `page` plus one, so with `page` 0 the request asks for "1".
        getParetsDetail.put("page", (page + 1) + "");
        getParetsDetail.put("pagenum", pageSize + "");
        // Both requests share the same map, so the details request also carries "page" and
        // "pagenum".
        presenter.request(getParetsDetail,"api/v1/goods/goodslist");
        presenter.request(getParetsDetail,"api/v1/shop/details");
    }


    /**
     * Two paths: while loading is set, the page goes to adapter.b and the flag is cleared, so
     * the next response takes the other path. Otherwise an empty page passes null to adapter.a and
     * a non-empty one goes to adapter.a followed by a full refresh.
     */
    public void renderList(JSONArray data){
        // Only the text form "[]" triggers the toast, and parsing still continues, so an empty
        // page still reaches the adapter branches below.
        if (String.valueOf(data).equals("[]")) {
            ToastUtil.showToastForDuration(ShopParetsDelete.this, "暂无数据", 1000);
        }
        // The TypeToken keeps the element type ShopParetsBean for the parse.
        ArrayList<ShopParetsBean> tjModels = (ArrayList<ShopParetsBean>) helper.fromJson(data.toString(), new TypeToken<ArrayList<ShopParetsBean>>() {
        }.getType());
        count=tjModels.size();
        if (loading) {
            loading = false;
            adapter.b(tjModels);
            // This size test also runs in the non-loading branch, so both paths treat a short page
            // the same way.
            if (tjModels.size() < pageSize) {
                adapter.d();
            }else {
                adapter.e();
            }
        } else {
            if (tjModels.size() == 0) {
                adapter.a((List) null);
                adapter.d();
            } else {
                adapter.a(tjModels);
                adapter.notifyDataSetChanged();
                if (tjModels.size() < pageSize) {
                    adapter.d();
                }else {
                    adapter.e();
                }
            }
        }
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.search:
                // When ClickGuard.canClick() returns false, the tap is dropped before any request
                // is built.
                if (!ClickGuard.canClick()){
                    return;
                }
                // The trimmed text is sent even when it is empty.
                String s = et_input_search.getText().toString().trim();
                HashMap<String, String> searchParets = new HashMap<>();
                searchParets.put("id",shopId);
                searchParets.put("goods_name",s);
                // Unlike loadData, the search request sends no "page" or "pagenum".
                presenter.request(searchParets,"api/v1/goods/goodslist");
                ll_result.setVisibility(View.GONE);
                break;
            case R.id.clean:
                if (!ClickGuard.canClick()){
                    return;
                }
                et_input_search.setText("");
                ll_result.setVisibility(View.VISIBLE);
                // With `page` reset to 0, the following loadData asks for page "1" again.
                page=0;
                loadData();
                break;

            case R.id.left_back:

                // The back arrow and the hardware back key build the same result, so the caller
                // sees code 100 with "fromdetail" = "1" either way.
                Intent data = new Intent();
                data.putExtra("fromdetail", "1");
                setResult(100, data);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled (repeat count 0); repeats from a held key go to
        // super. Returning true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Intent data = new Intent();
            data.putExtra("fromdetail", "1");
            setResult(100, data);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
