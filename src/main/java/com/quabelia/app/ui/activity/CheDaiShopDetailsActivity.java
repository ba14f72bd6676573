/*
 * Shows a loan or insurance shop: its header details and a paged list of its products, both
 * requested from the server through the inherited presenter cast to CheDaiShopDetailsPullHelper,
 * while showShopList turns a list response into adapter rows. The shop id and type come from the
 * launching intent. The user can search the shop's products, clear the search to reload the first
 * page, follow or unfollow with the fan count changed on screen before the request goes out,
 * switch between two summary layouts, and send contact or call requests. Leaving by the back arrow
 * or back key returns result code 100.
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.CheDaiShopDetailsBean;
import com.quabelia.app.ui.adapter.CheDaiShopDetailsAdapter;
import com.test.ClickGuard;
import com.test.ToastUtil;
import com.test.CheDaiShopDetailsPullHelper;
import com.test.CheDaiShopDetailsPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheDaiShopDetailsActivity extends BaseActivity implements View.OnClickListener {


    public LinearLayout mLlLease;
    public RelativeLayout mIncludeLease;
    public TextView mTvPoints;
    public TextView mDescribe2;
    public RadioButton mIvConcern2;
    public RadioButton mIvConcern;
    public SwipeRefreshLayout refreshLayout;
    public ImageView mLeftBack;
    public ImageView mShopLogo;
    public TextView mShopName;
    public TextView mFensi;
    public TextView mShopsName;
    public TextView mShopsSytle;
    public TextView mShopArea;
    public TextView mShopTel;
    public TextView mDescribe;
    public ImageView mClean;
    public TextView mConcernTv;
    public TextView mSearch;
    public EditText mEtInputSearch;
    public LinearLayout mLlTop;
    public LinearLayout mLlCenter;
    public RecyclerView mIdRecyclerView;
    public Button mBtn1;
    public Button mBtn2;
    /**
     * Follow state as a string: "0" until the follow button is tapped, "1" after it, and back to
     * "0" on unfollow.
     */
    public String follow_state = "0";//关注状态，默认为未关注。
    public String fansCount;
    public LinearLayoutManager mLayoutManager;
    /**
     * Shop id from the "id" extra; sent with details, list, search and follow requests.
     */
    public String shop_id;//用于获取数据、点击关注、取消关注。
    public CheDaiShopDetailsPullHelper.PullTouchListener touchListener;
    public CheDaiShopDetailsAdapter shopDetailsAdapter;//适配器
    /**
     * Items requested per page; also the threshold showShopList uses to decide whether more pages
     * may exist.
     */
    public int pageSize = 10;
    public String shop_type;
    /**
     * Sent as u_id by the contact and call requests.
     */
    public String userId;
    public String shopDescribe;
    public String shopPhone;

    @Override
    public Object makePresenter() {
        return createHelper();
    }

    @Override
    public Object getModel() {
        return createShopModel();
    }

    /**
     * makePresenter supplies the pull helper and getModel this presenter, each through a protected
     * factory a subclass may override.
     */
    protected CheDaiShopDetailsPresenter createShopModel() {
        return new CheDaiShopDetailsPresenter(this);
    }

    protected CheDaiShopDetailsPullHelper createHelper() {
        return new CheDaiShopDetailsPullHelper(this);
    }

    @Override
    public void initView() {
        mLastLayout = findViewById(R.id.ll_last);
        mFirstLayout = findViewById(R.id.ll_first);//首层
        mTvPoints = findViewById(R.id.tv_points);
        mDescribe2 = findViewById(R.id.describe12);
        mLlLease = findViewById(R.id.ll_lease);
        mIncludeLease = findViewById(R.id.include_lease);
        mIvConcern2 = findViewById(R.id.iv_concern2);//取消关注
        mIvConcern = findViewById(R.id.iv_concern);
        // Both follow buttons start hidden; the click handlers swap which one is visible.
        mIvConcern.setVisibility(View.GONE);
        mIvConcern2.setVisibility(View.GONE);
        mLeftBack = (ImageView)findViewById(R.id.left_back);//返回
        mShopLogo = (ImageView)findViewById(R.id.shop_logo);
        mShopName = (TextView)findViewById(R.id.shop_name);
        mFensi = (TextView)findViewById(R.id.fensi);
        mShopsName = (TextView)findViewById(R.id.shops_name);
        mShopsSytle = (TextView)findViewById(R.id.shop_sytle);
        mShopArea = (TextView)findViewById(R.id.shop_area);
        mShopTel = (TextView)findViewById(R.id.shop_tel);
        mDescribe = (TextView)findViewById(R.id.describe);
        mClean = (ImageView)findViewById(R.id.clean);
        mConcernTv = (TextView)findViewById(R.id.concern_tv);
        mSearch = (TextView)findViewById(R.id.search);
        mEtInputSearch = (EditText)findViewById(R.id.et_input_search);
        mLlTop = (LinearLayout)findViewById(R.id.ll_top);
        mLlCenter = (LinearLayout)findViewById(R.id.ll_center);
        mBtn1 = (Button)findViewById(R.id.btn1);
        mBtn2 = (Button)findViewById(R.id.btn2);
        /*从传达数据的intent中得到数据。*/
        Intent intent = getIntent();
        shop_id = intent.getStringExtra("id");
        shop_type = intent.getStringExtra("type");
        // The "type" extra picks the shop-kind label: "1" shows loan institution, "2" insurance
        // institution, and any other value leaves the layout's text.
        if (shop_type.equals("1")) {
            mShopsSytle.setText("贷款机构");
        } else if (shop_type.equals("2")) {
            mShopsSytle.setText("保险机构");

        }
        fixTitlePadding(findViewById(R.id.ll_title));
        mIdRecyclerView = findViewById(R.id.id_recycler_view);
        /*添加适配器。*/
        shopDetailsAdapter = new CheDaiShopDetailsAdapter(R.layout.item_chedai_details_list, null, this);
        shopDetailsAdapter.setPageSize(pageSize);
        refreshLayout = findViewById(R.id.srl_bottom_home);
        // Pull-to-refresh is set up by the base class and load-more uses its
        // ActivityLoadMoreListener; the adapter is given pageSize before any data arrives.
        setupRefreshLayout(refreshLayout);
        shopDetailsAdapter.setLoadMoreListener(new BaseActivity.ActivityLoadMoreListener());
        shopDetailsAdapter.setMode(1);
        mLayoutManager = new LinearLayoutManager(this);
        mIdRecyclerView.setLayoutManager(mLayoutManager);
        mIdRecyclerView.setAdapter(shopDetailsAdapter);
    }

    @Override
    public void initData() {
        mIvConcern.setOnClickListener(this);
        mIvConcern2.setOnClickListener(this);
        mLeftBack.setOnClickListener(this);
        mSearch.setOnClickListener(this);
        mEtInputSearch.setOnClickListener(this);
        mClean.setOnClickListener(this);
        touchListener = ((CheDaiShopDetailsPullHelper) presenter).attachTouchListener();
        mBtn1.setOnClickListener(this);
        mBtn2.setOnClickListener(this);
        mFirstLayout.setOnClickListener(this);
        mDescribe.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // One map serves both requests, so the details and list calls carry the same id, start and
        // pagenum. start is page + 1, so with page 0 the first page is requested as start 1 with
        // 10 items.
        Map<String, String> map = new HashMap<>();
        map.put("id", shop_id);
        map.put("start", "" + (page + 1));
        map.put("pagenum", "" + pageSize);
        /*加载头部信息，shopdetail*/
        ((CheDaiShopDetailsPullHelper) presenter).request(map, "api/v1/shop/details");
        /*加载列表信息。*/
        ((CheDaiShopDetailsPullHelper) presenter).request(map, "api/v1/goods/goodslist");
    }

    /**
     * 显示产品列表
     *
     * @param jsonObject
     */
    public void showShopList(JSONObject jsonObject) {
        // Reads data.list from the response; an empty array shows a one-second "no data" toast but
        // still runs through the paging logic below.
        JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONArray("list");
        if (String.valueOf(jsonArray).equals("[]")) {
            ToastUtil.showToastForDuration(this, "暂无数据", 1000);
        }
        // The JSON array is turned into CheDaiShopDetailsBean objects with the inherited helper's
        // fromJson and a TypeToken for the generic list type.
        ArrayList<CheDaiShopDetailsBean> mlist = (ArrayList<CheDaiShopDetailsBean>) helper.fromJson(jsonArray.toString(),
                new TypeToken<ArrayList<CheDaiShopDetailsBean>>() {
                }.getType());
        // When loading is set, the page replaces the current rows and the flag is cleared;
        // otherwise it is appended. Either way a short page ends load-more: with pageSize 10, 7
        // items call loadMoreEnd, while exactly 10 call loadMoreComplete so another page can be
        // requested.
        if (loading) {
            loading = false;
            shopDetailsAdapter.setNewData(mlist);
            if (mlist.size() < pageSize) {
                shopDetailsAdapter.loadMoreEnd();
            } else {
                shopDetailsAdapter.loadMoreComplete();
            }
        } else {
            if (mlist.size() != 0) {
                shopDetailsAdapter.addData(mlist);
                shopDetailsAdapter.notifyDataSetChanged();
                if (mlist.size() < pageSize) {
                    shopDetailsAdapter.loadMoreEnd();
                } else {
                    shopDetailsAdapter.loadMoreComplete();
                }
            } else {
                // An empty appended page adds nothing from the list and ends load-more.
                shopDetailsAdapter.addData(null);
                shopDetailsAdapter.loadMoreEnd();
            }
        }
    }

    /**
     * First and last summary layouts: tapping the first hides it and shows the last, and tapping
     * the description reverses that. Both are assigned at the start of initView.
     */
    public LinearLayout mFirstLayout;//首层
    public LinearLayout mLastLayout;

    //========================================点击事件====================================

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                // Same result as the back key handler: code 100 with "fromdetail" set to "1".
                Intent intent = new Intent();
                intent.putExtra("fromdetail", "1");
                setResult(100, intent);
                finish();
                break;
            case R.id.clean://清除搜索
                if (ClickGuard.isClickAllowed()) {
                    mEtInputSearch.setText("");
                    mLlTop.setVisibility(View.VISIBLE);
                    mLlCenter.setVisibility(View.VISIBLE);
                    // Clearing restores the header sections the search hid, resets to page 0 and
                    // reloads both the shop details and the first product page.
                    page = 0;
                    loadData();
                }
                break;
            case R.id.search://搜索
                if (ClickGuard.isClickAllowed()) {
                    // Searches send only the shop id and trimmed name, without start or pagenum,
                    // to the same list endpoint; an empty name is sent as is.
                    final String content = mEtInputSearch.getText().toString().trim();
                    Map<String, String> map = new HashMap<>();
                    map.put("id", shop_id);
                    map.put("goods_name", content);
                    ((CheDaiShopDetailsPullHelper) presenter).request(map, "api/v1/goods/goodslist");
                    mLlTop.setVisibility(View.GONE);
                    mLlCenter.setVisibility(View.GONE);
                }

                break;
            case R.id.iv_concern://关注
                if (ClickGuard.isClickAllowed()) {
                    // Updates the screen before the request: the fan label is parsed as an integer
                    // and incremented, so "12" becomes "13". The label must hold a plain integer,
                    // since parseInt throws on anything else.
                    String fansText = mFensi.getText().toString().trim();
                    int num = Integer.parseInt(fansText);
                    num++;
                    fansText = String.valueOf(num);//更新粉丝数
                    //=====================更新视图===================================
                    mFensi.setText(fansText);
                    follow_state = "1";//关注状态
                    mConcernTv.setText("已关注");
                    mIvConcern2.setVisibility(View.VISIBLE);
                    mIvConcern.setVisibility(View.GONE);
                    //=======================提交网络请求===========================
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("shop_id", shop_id);
                    // Follow requests carry model "2" alongside the shop id.
                    map.put("model", "2");
                    ((CheDaiShopDetailsPullHelper) presenter).request(map, "api/v1/AppFollow/appfollow");
                }
                break;
            case R.id.iv_concern2://取消关注
                if (ClickGuard.isClickAllowed()) {
                    // Mirror of follow: decrements the displayed count, so "13" becomes "12",
                    // shows the follow button again, then asks the server to cancel.
                    String fansText = mFensi.getText().toString().trim();
                    int num = Integer.parseInt(fansText);
                    num--;
                    fansText = String.valueOf(num);//更新粉丝数
                    //=====================更新视图===================================
                    mFensi.setText(fansText);
                    follow_state = "0";//关注状态设置为未关注。
                    mConcernTv.setText("加关注");
                    mIvConcern.setVisibility(View.VISIBLE);
                    mIvConcern2.setVisibility(View.GONE);
                    //=======================提交网络请求===================================
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("shop_id", shop_id);
                    ((CheDaiShopDetailsPullHelper) presenter).request(map, "api/v1/AppFollow/cancel");
                }
                break;
            case R.id.ll_first:
                mFirstLayout.setVisibility(View.GONE);
                mLastLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.describe:
                mFirstLayout.setVisibility(View.VISIBLE);
                mLastLayout.setVisibility(View.GONE);
                break;
            case R.id.btn1:
                if (ClickGuard.isClickAllowed()) {
                    Map<String, String> hashMap = new HashMap<>();
                    // Contact request: identification "1" with the stored userId.
                    hashMap.put("identification", "1");
                    hashMap.put("u_id", userId);
                    ((CheDaiShopDetailsPullHelper) presenter).request(hashMap, "api/v1/appshops/contactme_shop");
                }
                break;
            case R.id.btn2:
                if (ClickGuard.isClickAllowed()) {
                    Map<String, String> hashMap = new HashMap<>();
                    // Call request: style "3" with the same userId.
                    hashMap.put("style", "3");
                    hashMap.put("u_id", userId);
                    ((CheDaiShopDetailsPullHelper) presenter).request(hashMap, "api/v1/ManagerOrder/call");
                }
                break;
            default:
                break;
        }
    }

    //=========================点击事件终止==============================
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event (repeat count 0) is handled here, returning the same
        // result as the back arrow; held-key repeats and other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            Intent intent = new Intent();
            intent.putExtra("fromdetail", "1");
            setResult(100, intent);
            finish();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_chedai_shop_details;
    }
}
