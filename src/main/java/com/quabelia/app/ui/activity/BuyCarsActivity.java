/*
 * Lists machines for sale page by page and lets the user narrow the list by keyword, brand and
 * region, and reorder it through a sort popup. Each filter or sort change writes into the
 * activity's filter fields, resets page to 0, hides the list behind the loading dialog and calls
 * loadData. loadData turns those fields into request parameters for the
 * BuyCarsOverScrollController presenter. handleListResponse takes the returned JSON list and
 * either replaces or appends adapter data, using pageSize to decide when load-more stops. Brand,
 * region and keyword choices come back through onActivityResult from child screens opened with
 * request codes 4, 123 and 44.
 */
package com.quabelia.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.NewUpdateExcavatorBean;
import com.quabelia.app.ui.adapter.BuyCarAdapterA;
import com.test.BuyCarsCallback;
import com.test.BuyCarsOverScrollController;
import com.test.ClickGuard;
import com.test.FilterPanel;
import com.test.LoadingDialog;
import com.test.PupListAdapter;
import com.test.ScreenUtil;
import com.test.SortOption;
import com.test.StringJoinUtils;
import com.test.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 觅车市场
 */
public class BuyCarsActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * Created in initView; most filter-driven reloads show it before calling loadData.
     */
    public LoadingDialog loadingDialog;
    public LinearLayoutManager layoutManager;
    public BuyCarAdapterA adapter;
    public BuyCarsOverScrollController.BuyCarsOverScrollListener touchListener;
    /**
     * Page size is shared by the adapter, the pagenum request parameter and the end check in
     * handleListResponse; a page shorter than this is treated as the last one.
     */
    public int pageSize = 10;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public ImageView leftBackIcon;
    public ImageView cleanButton;
    public RelativeLayout searchLayout;
    public ImageView searchIcon;
    public TextView searchEditText;
    public TextView regionText;
    public TextView brandText;
    public LinearLayout moreLayout;
    public ImageView moreIcon1;
    public ImageView moreIcon2;
    public LinearLayout provinceLayout;
    public LinearLayout brandLayout;
    public TextView publishText;
    private RelativeLayout sortLayout;
    private RelativeLayout typeLayout;
    private RelativeLayout filterLayout;
    private TextView sortText;
    private PupListAdapter sortAdapter;
    public FilterPanel popupHelper;
    private View sortPopupView;
    private View sortListView;
    /**
     * Holds the sort value picked in the popup; loadData compares it with the codes "2" to "6",
     * and null or any other value sends no order parameter.
     */
    public String sortOrder;
    /**
     * Keyword returned by the search screen; null means no keyword filter.
     */
    public String specificModelName;
    /**
     * brandId goes to the request as brand_id, while carModelId only takes part in the tag
     * visibility check in initView and is cleared together with the brand by more_iv2.
     */
    public String brandId;
    public String carModelId;
    public String provinceName;
    public String cityName;
    public String areaName;
    public String brandName;
    public String carModelName;
    /**
     * Region ids and names are set together from the region screen result and cleared together by
     * more_iv1; only the ids go into the request, and the names only build the region label.
     */
    public String provinceId;
    public String cityId;
    public String areaId;

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return makeModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sort popup callback: stores the selected value as sortOrder and restarts from page 0 so
        // the reordered list replaces the current one instead of being appended to it.
        popupHelper = FilterPanel.create(this, new FilterPanel.FilterListener() {
            @Override
            public void onItemSelected(String text, String list) {
                System.out.println("======" + text + "=========" + list);
                sortOrder = text;
                page = 0;
                loadingDialog.show();
                recyclerView.setVisibility(View.INVISIBLE);
                loadData();
            }

            @Override
            public void onPopupView(PupListAdapter pupListAdapter, View view) {

            }
        });

        popupHelper.setBackgroundColorRes(R.color.colorWhite);
        popupHelper.setCentered(true);
        popupHelper.setNameKey("name");
        popupHelper.setCodeKey("code");
        // Start at the first page; loadData sends page + 1, so this becomes start=1.
        page = 0;
    }

    protected BuyCarsOverScrollController makePresenter() {
        return new BuyCarsOverScrollController(this);
    }

    protected BuyCarsCallback makeModel() {
        return new BuyCarsCallback(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_cars;
    }

    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.ll_title));


        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("页面加载中...");

        searchIcon = (ImageView) findViewById(R.id.iv_search);
        leftBackIcon = (ImageView) findViewById(R.id.left_back);
        publishText = (TextView) findViewById(R.id.fabu);
        sortLayout = (RelativeLayout) findViewById(R.id.rl_sort);
        typeLayout = (RelativeLayout) findViewById(R.id.rl_type);
        filterLayout = (RelativeLayout) findViewById(R.id.rl_filter);
        sortText = (TextView) findViewById(R.id.tv_select_sort);
        searchLayout = (RelativeLayout) findViewById(R.id.rl_search);

        //添加刷新控件
        recyclerView = (RecyclerView) findViewById(R.id.id_recycler_view);
        // The adapter starts with a null data list and is given the same pageSize used for the
        // request and the end check.
        adapter = new BuyCarAdapterA(R.layout.item_new_update_excavator, null, this);
        adapter.setPageSize(pageSize);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_bottom_home);


        setupRefreshLayout(refreshLayout);
        // 设置下拉加载刷新
        adapter.setOnLoadMoreListener(new ActivityLoadMoreListener(), recyclerView);
        adapter.setAnimationType(1);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


        cleanButton = (ImageView) findViewById(R.id.clean);
        searchEditText = (TextView) findViewById(R.id.et_search);
        regionText = (TextView) findViewById(R.id.more_textview);
        brandText = (TextView) findViewById(R.id.more_textview2);
        moreLayout = (LinearLayout) findViewById(R.id.more_ll);
        moreIcon1 = (ImageView) findViewById(R.id.more_iv1);
        moreIcon2 = (ImageView) findViewById(R.id.more_iv2);
        provinceLayout = (LinearLayout) findViewById(R.id.more_ll2);
        brandLayout = (LinearLayout) findViewById(R.id.more_ll3);

        //标签控制
        if (provinceId == null && carModelId == null) {
            moreLayout.setVisibility(View.GONE);
        } else {
            moreLayout.setVisibility(View.VISIBLE);

            if (provinceId == null) {
                brandLayout.setVisibility(View.GONE);
            } else if (brandId == null) {
                provinceLayout.setVisibility(View.GONE);
            }

        }

        // The default label together with a null sortOrder means the first load sends no order
        // parameter.
        sortText.setText("综合排序");
        sortOrder = null;


        //条件初始化
        page = 0;
        specificModelName = null;
        brandId = null;
        provinceId = null;
        cityId = null;
        areaId = null;
        provinceLayout.setVisibility(View.GONE);
        brandLayout.setVisibility(View.GONE);
        searchEditText.setText("可搜索车型或品牌");

        //排序
        sortAdapter = new PupListAdapter(this);
        // Each option pairs a label with a code from "1" to "6"; loadData turns codes 2 to 6 into
        // order strings, and the default code 1 adds none.
        List<SortOption> sortAdapterList = new ArrayList<>();
        sortAdapterList.add(new SortOption("综合排序", "1"));
        sortAdapterList.add(new SortOption("价格最低", "2"));
        sortAdapterList.add(new SortOption("价格最高", "3"));
        sortAdapterList.add(new SortOption("使用小时", "4"));
        sortAdapterList.add(new SortOption("出厂年份", "5"));
        sortAdapterList.add(new SortOption("发布时间", "6"));
        sortAdapter.setItems(sortAdapterList);


        // Both inflated views are passed to popupHelper.showPopup each time the sort row is
        // tapped.
        sortPopupView = getLayoutInflater().inflate(R.layout.item_pup_listview, null, false);
        sortListView = getLayoutInflater().inflate(R.layout.pup_selectlist, null, false);
    }

    @Override
    public void initData() {
        touchListener = ((BuyCarsOverScrollController) presenter).attachTouchListener();
        leftBackIcon.setOnClickListener(this);
        publishText.setOnClickListener(this);
        searchLayout.setOnClickListener(this);

        sortLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        moreIcon1.setOnClickListener(this);
        moreIcon2.setOnClickListener(this);

        findViewById(R.id.rl_sort).setOnClickListener(this);
        findViewById(R.id.rl_filter).setOnClickListener(this);
        findViewById(R.id.rl_type).setOnClickListener(this);


        cleanButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {


        //发起网络请求，获取数据，显示到界面上
        HashMap<String, String> params = new HashMap<String, String>();

        // The server index is one-based while page is zero-based: page 0 sends start=1, and page 2
        // sends start=3.
        params.put("start", (page + 1) + "");
        params.put("pagenum", pageSize + "");
        // Unset filters stay null and are still put into the map; HashMap accepts null values.
        params.put("specific_model_name", specificModelName);
        params.put("brand_id", brandId);
        params.put("province_id", provinceId);
        params.put("city_id", cityId);
        params.put("area_id", areaId);
        // Maps the sort code to an order string: 2 is price ascending, 3 price descending, 4 use
        // hours ascending, 5 factory time descending and 6 create time descending; any other
        // value, including 1 and null, leaves order out.
        if ("2".equals(sortOrder)) {
            params.put("order", "price,asc");
        } else if ("3".equals(sortOrder)) {
            params.put("order", "price,desc");
        } else if ("4".equals(sortOrder)) {
            params.put("order", "use_hours,asc");
        } else if ("5".equals(sortOrder)) {
            params.put("order", "factory_time,desc");
        } else if ("6".equals(sortOrder)) {
            params.put("order", "create_time,desc");
        }

        ((BuyCarsOverScrollController) presenter).request(params, "api/v1/BuyyCar/maiche");
    }

    /**
     * Handles a list response. The loading flag chooses between replacing and appending data, and
     * comparing the item count with pageSize decides whether the adapter may ask for another page.
     */
    public void handleListResponse(JSONObject response) {
        JSONArray list = response.optJSONObject("data").optJSONArray("list");
        // An empty JSONArray prints as "[]", so this shows a toast when the page has no items;
        // processing continues so the adapter still receives the empty list.
        if (String.valueOf(list).equals("[]")) {
            ToastUtil.showToastForDuration(this, "暂无数据", 1000);
        }
        // helper parses the array into beans, and Gson's TypeToken supplies the generic list type.
        List<NewUpdateExcavatorBean> filesBeanList = helper.fromJson(list.toString(), new TypeToken<ArrayList<NewUpdateExcavatorBean>>() {
        }.getType());

        //判断是否是刷新还是加载更多
        if (loading) {
            loading = false;
            adapter.setNewData(filesBeanList);
            if (filesBeanList.size() < pageSize) {
                //判断一下数据是否为pagesize条,如果小于，就不再加载更多
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        } else {
            // Append branch with no items: load-more ends and the method returns before
            // notifyDataSetChanged.
            if (filesBeanList.size() == 0) {
                adapter.addData((List<NewUpdateExcavatorBean>) null);
                adapter.loadMoreEnd();
                return;
            }
            adapter.addData(filesBeanList);
            //请求后数据设置
            adapter.notifyDataSetChanged();
            // Same end check as the replace branch; for example, a later page holding 4 of 10
            // items stops paging.
            if (filesBeanList.size() < pageSize) {
                adapter.loadMoreEnd();
            } else {
                //这个表示设置可加载更多的状态
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.left_back:
                finish();
                break;
            //搜索页
            case R.id.rl_search:
                // Opens the search screen with the current keyword under request code 44, and the
                // chosen keyword comes back in onActivityResult. This branch also reloads page 0
                // at once with the current keyword, without showing the loading dialog.
                Intent searchRentOrder = new Intent(MyApplication.instance, SearchOrderActivity.class);
                searchRentOrder.putExtra("string", specificModelName);
                startActivityForResult(searchRentOrder, 44);
                page = 0;
                recyclerView.setVisibility(View.INVISIBLE);
                loadData();
                break;
            case R.id.clean:
                // Clearing the search puts back the placeholder text and the search icon, then
                // reloads without a keyword filter.
                searchEditText.setText("可搜索车型或品牌");
                specificModelName = null;
                searchIcon.setVisibility(View.VISIBLE);
                page = 0;
                loadingDialog.show();
                recyclerView.setVisibility(View.INVISIBLE);
                loadData();
                break;
            //发起求购信息
            case R.id.fabu:
                startActivity(new Intent(MyApplication.instance, HelpFindCarActivity.class));
                break;
            //排序
            case R.id.rl_sort:
                // ClickGuard keeps quick repeated taps from opening the sort popup more than
                // once.
                if (ClickGuard.canClick()) {
                    popupHelper.showPopup(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight(), sortAdapter, sortListView, sortPopupView, sortLayout, sortText, "cyry.mzdm", true);
                }
                break;
            //品牌
            case R.id.rl_type:
                // Brand picker; its choice is handled only when the result comes back with code 4.
                Intent mIntent = new Intent(BuyCarsActivity.this, BrandList.class);
                startActivityForResult(mIntent, 4);//跳转
                break;
            //地区
            case R.id.rl_filter:
                // Region picker; its choice is handled only when the result comes back with code
                // 123.
                Intent mIntent2 = new Intent(BuyCarsActivity.this, BuyAddActivity.class);
                startActivityForResult(mIntent2, 123);//跳转
                break;
            case R.id.more_iv1:
                // Clears only the region filter and hides its tag, then reloads from page 0; the
                // brand and keyword filters stay as they are.
                provinceId = null;
                cityId = null;
                areaId = null;
                provinceName = null;
                cityName = null;
                areaName = null;
                provinceLayout.setVisibility(View.GONE);
                page = 0;
                loadingDialog.show();
                recyclerView.setVisibility(View.INVISIBLE);
                loadData();
                break;
            case R.id.more_iv2:
                // Clears the brand and the car model together, hides the brand tag and reloads
                // from page 0.
                brandId = null;
                brandName = null;
                carModelId = null;
                carModelName = null;
                brandLayout.setVisibility(View.GONE);
                page = 0;
                loadingDialog.show();
                recyclerView.setVisibility(View.INVISIBLE);
                loadData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch runs only when the result code equals the request code, so a child screen
        // closed with any other result changes nothing.
        if (requestCode == 123 && resultCode == 123) {
            provinceId = data.getStringExtra("province_id");
            provinceName = data.getStringExtra("province_name");
            cityId = data.getStringExtra("city_id");
            cityName = data.getStringExtra("city_name");
            areaId = data.getStringExtra("area_id");
            areaName = data.getStringExtra("area_name");
            // Turns empty strings into null: an empty city id becomes null, and an empty area id
            // becomes null when a city id is present.
            if (cityId != null && !cityId.equals("")) {
                if (areaId == null || areaId.equals("")) {
                    areaId = null;
                }
            } else {
                cityId = null;
            }

            // Both rows are shown first. The check below then hides the whole container when
            // neither province nor brand is set, or hides the row whose id is null.
            moreLayout.setVisibility(View.VISIBLE);
            provinceLayout.setVisibility(View.VISIBLE);
            // Builds the tag label from the province, city and area names with
            // StringJoinUtils.joinWithDash.
            String regionName = StringJoinUtils.joinWithDash(provinceName, cityName, areaName);
            regionText.setText(regionName);
            if (provinceId == null && brandId == null) {
                moreLayout.setVisibility(View.GONE);
            } else {
                moreLayout.setVisibility(View.VISIBLE);

                if (provinceId == null) {
                    provinceLayout.setVisibility(View.GONE);
                } else if (brandId == null) {
                    brandLayout.setVisibility(View.GONE);
                }

            }

            page = 0;
            loadingDialog.show();
            recyclerView.setVisibility(View.INVISIBLE);
            loadData();

        } else if (requestCode == 44 && resultCode == 44) {
            // The returned keyword replaces the search hint, and the search icon stays hidden
            // until the clean button restores it.
            specificModelName = data.getStringExtra("specific_model_name");
            searchEditText.setText(specificModelName);
            searchIcon.setVisibility(View.GONE);
            page = 0;
            loadingDialog.show();
            recyclerView.setVisibility(View.INVISIBLE);
            loadData();
        } else if (requestCode == 4 && resultCode == 4) {
            Log.i("data", String.valueOf(data));

            // The brand screen returns brand_id and brand_name; the same visibility rule as in the
            // region branch follows before a reload from page 0.
            brandId = data.getStringExtra("brand_id");
            brandName = data.getStringExtra("brand_name");

            moreLayout.setVisibility(View.VISIBLE);
            brandLayout.setVisibility(View.VISIBLE);
            brandText.setText(brandName);

            if (provinceId == null && brandId == null) {
                moreLayout.setVisibility(View.GONE);
            } else {
                moreLayout.setVisibility(View.VISIBLE);

                if (provinceId == null) {
                    provinceLayout.setVisibility(View.GONE);
                } else if (brandId == null) {
                    brandLayout.setVisibility(View.GONE);
                }

            }

            page = 0;
            loadingDialog.show();
            recyclerView.setVisibility(View.INVISIBLE);
            loadData();
        }
    }

}
