/*
 * Lists rental vehicles in a paged RecyclerView and lets the user narrow the list by sort order,
 * brand, region and a search keyword. Each filter is kept in a field, set by the sort popup
 * callback, by results from the brand, filter and search screens in onActivityResult, or cleared
 * by the chip x buttons. Every change resets page to 0, hides the list, shows loadingDialog and
 * calls loadData, which builds one request map from all the current fields and sends it to the
 * presenter. handleListResponse parses the returned list and either replaces the adapter data or
 * appends it, using pageSize to decide whether more pages can be loaded.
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
import com.quabelia.app.bean.LeaseCarBean;
import com.quabelia.app.ui.adapter.LeaseCarAdapter;
import com.test.ClickGuard;
import com.test.FilterPanel;
import com.test.LeaseCarsPresenter;
import com.test.LeaseCarsPresenter2;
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
 * 租车列表
 */
public class LeaseCarsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * pageSize is sent as "pagenum" and also given to the adapter. A response shorter than this
     * value ends load-more; for example, 7 items against 10 means there is no further page.
     */
    public int pageSize = 10;
    public TextView titleView;
    public TextView titleTextView;
    public ImageView backIcon;
    public RecyclerView recyclerView;
    private RelativeLayout sortLayout;   //排序布局
    private RelativeLayout typeLayout;   //全部型号布局
    private RelativeLayout filterLayout;   //筛选布局
    private TextView sortText;   //排序
    private TextView typeText;   //全部型号
    private TextView filterText;   //筛选
    private LinearLayout popupView;  //弹出布局
    private View sortPopupView;   //排序弹出itemView
    public SwipeRefreshLayout refreshLayout;
    public LeaseCarAdapter adapter;   //适配器
    public LinearLayoutManager layoutManager;
    public LoadingDialog loadingDialog;
    private PupListAdapter sortAdapter;  //排序适配器
    private View sortListView;   //排序弹出布局
    public FilterPanel popupHelper;  //排序弹出类
    private TextView searchText;  //搜索栏
    private ImageView searchIcon, clearIcon;   //搜索图标
    private String searchName;  //搜索关键字
    /**
     * sortType holds the id of the chosen sort option. "1" is the default, and loadData adds no
     * order entry for it.
     */
    public String sortType = "1";   //综合排序
    public LeaseCarsPresenter2.OverscrollPaddingListener touchListener;
    public String brandName;   //品牌名称
    public String provinceName, provinceId, cityName, cityId;
    public String areaName, areaId, brandId;
    public String versionName;
    public String versionId;
    public LinearLayout moreLayout, provinceLayout, brandLayout;  //省范围,品牌范围
    public ImageView moreIcon1, moreIcon2; //清除省范围,品牌范围
    public TextView moreText1, moreText2;  //已选省范围,品牌范围
    public String filterType = "0";
    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return  makeModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //排序弹出面板
        popupHelper = FilterPanel.create(this, new FilterPanel.FilterListener() {
            @Override
            public void onItemSelected(String id, String title) {
                // Choosing a sort option restarts paging from page 0 and hides the list until the
                // new data arrives.
                sortType = id;
                System.out.println("======" + id + "=========" + title);
                loadingDialog.show();
                recyclerView.setVisibility(View.INVISIBLE);
                page = 0;

                loadData();
            }

            @Override
            public void onAdapterReady(PupListAdapter loanTypeAdapter, View loanTypeFilterListView) {
                // Once the panel's adapter is ready, the list is loaded again.
                loadData();
            }
        });
        popupHelper.setColor(R.color.colorWhite);
        popupHelper.setEnabled(true);

        // These keys tell the panel which fields of an option to read as its display name and its
        // code.
        popupHelper.setNameKey("name");
        popupHelper.setCodeKey("code");
    }


    protected LeaseCarsPresenter2 makePresenter(){
        return new LeaseCarsPresenter2(this);
    }

    protected  LeaseCarsPresenter makeModel(){
        return  new LeaseCarsPresenter(this);
    }


    @Override
    public void initView() {
        //搜索框点击X按钮
        clearIcon = findViewById(R.id.clean);
        searchIcon = findViewById(R.id.iv_search);
        //搜索框
        searchText = findViewById(R.id.et_search);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("页面加载中...");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        backIcon = findViewById(R.id.left_img);
        //适配沉浸式状态栏
        fixTitlePadding(findViewById(R.id.rl_title));
        //租车标题
        titleView = findViewById(R.id.text_lease_cars);
        //具体排序布局
        sortLayout = findViewById(R.id.rl_sort);
        //去品牌列表
        typeLayout = findViewById(R.id.rl_type);
        //筛选布局
        filterLayout = findViewById(R.id.rl_filter);
        //排序
        sortText = findViewById(R.id.tv_select_sort);
        //品牌
        typeText = findViewById(R.id.tv_select_type);
        //筛选
        filterText = findViewById(R.id.tv_select_filter);

        //Pop-弹出布局
        popupView = (LinearLayout) getLayoutInflater().inflate(R.layout.pup_selectlist, null, false);
        recyclerView = findViewById(R.id.lease_car_rv);

        //设置适配器
        adapter = new LeaseCarAdapter(R.layout.item_lease_car, null,this);
        adapter.setPageSize(pageSize);

        refreshLayout = findViewById(R.id.srl_lease_car);
        setupRefreshLayout(refreshLayout);
        // The load-more listener is bound to recyclerView, so scrolling to the end triggers the
        // next page.
        adapter.setOnLoadMoreListener(new ActivityLoadMoreListener(), recyclerView);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        //租车标题
        titleTextView = findViewById(R.id.text_lease_cars);
        //地区标题
        moreText1 = findViewById(R.id.more_textview);
        //品牌标题
        moreText2 = findViewById(R.id.more_textview2);
        //最外层线性布局
        moreLayout = findViewById(R.id.more_ll);
        //省范围x按钮
        moreIcon1 = findViewById(R.id.more_iv1);
        //品牌x按钮
        moreIcon2 = findViewById(R.id.more_iv2);
        //已选省范围
        provinceLayout = findViewById(R.id.more_ll2);
        //已选品牌
        brandLayout = findViewById(R.id.more_ll3);

        //根据已选条件显示或隐藏
        if(provinceId ==null&& versionId ==null) {
            moreLayout.setVisibility(View.GONE);
        }else {
            moreLayout.setVisibility(View.VISIBLE);
            //判断省范围是否空
            if (provinceId ==null){
                brandLayout.setVisibility(View.GONE);
            //判断品牌是否为空
            }else if (brandId ==null){
                provinceLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initData() {
        // touchListener is obtained from the presenter only after createPresenter has built it.
        touchListener = ((LeaseCarsPresenter2) presenter).attachTouchListener();
        //返回
        backIcon.setOnClickListener(this);
        //跳转发布租车页面
        titleView.setOnClickListener(this);
        //排序布局
        sortLayout.setOnClickListener(this);
        //品牌布局
        typeLayout.setOnClickListener(this);
        //筛选布局
        filterLayout.setOnClickListener(this);
        //租车标题
        titleTextView.setOnClickListener(this);
        //省范围x按钮
        moreIcon1.setOnClickListener(this);
        //品牌x按钮
        moreIcon2.setOnClickListener(this);
        //搜索框
        searchText.setOnClickListener(this);
        //搜索框清除x按钮
        clearIcon.setOnClickListener(this);
    }

    @Override
    public void loadData() {

        ((LeaseCarsPresenter) model).errorShown = 0;

        // Every call rebuilds the sort option list (ids 1, 2, 3 and 5) and inflates new popup
        // views, so the rl_sort popup always uses the latest adapter.
        sortAdapter = new PupListAdapter(this);

        List<SortOption> sort = new ArrayList<>();

        sort.add(new SortOption("综合排序","1"));
        sort.add(new SortOption("价格最低","2"));
        sort.add(new SortOption("价格最高","3"));
        sort.add(new SortOption("时间最新 ","5"));
        sortAdapter.setItems(sort);
        sortPopupView = getLayoutInflater().inflate(R.layout.item_pup_listview, null, false);
        sortListView = getLayoutInflater().inflate(R.layout.pup_selectlist, null, false);

        HashMap<String,String> map = new HashMap<>();
        //默认设置
        if (sortType == "2"){
            map.put("brand_id",brandId);   //品牌id
            map.put("version_id",versionId);  //型号id
            map.put("province_id",provinceId);  //省范围
            map.put("city_id",cityId);  //市范围
            map.put("area_id",areaId);  //区范围
            map.put("order","price,asc");   //指定排序
        }else if (sortType == "3"){
            map.put("brand_id",brandId);   //品牌id
            map.put("version_id",versionId);  //型号id
            map.put("province_id",provinceId);  //省范围
            map.put("city_id",cityId);  //市范围
            map.put("area_id",areaId);  //区范围
            map.put("order","price,desc");   //指定排序
        }else if (sortType == "5"){
            map.put("brand_id",brandId);   //品牌id
            map.put("version_id",versionId);  //型号id
            map.put("province_id",provinceId);  //省范围
            map.put("city_id",cityId);  //市范围
            map.put("area_id",areaId);  //区范围
            map.put("order","create_time,desc");   //指定排序
        }
        // 默认全部
        map.put("brand_id",brandId);   //品牌id
        map.put("version_id",versionId);  //型号id
        map.put("province_id",provinceId);  //省范围
        map.put("city_id",cityId);  //市范围
        map.put("area_id",areaId);  //区范围
        // The server page number is one-based while page is zero-based, so page 0 is sent as "1".
        map.put("start",page + 1 + "");   //起始第几页
        map.put("pagenum",pageSize + "");  //每页数据个数
        map.put("name",searchName);   //搜索关键字
        //获取租车列表
        ((LeaseCarsPresenter2) presenter).request(map,"api/v1/AppRelease/leaselist");

    }

    //请求成功处理方法
    public void handleListResponse(JSONObject result) {
        // Expects a "data" object holding a "list" array.
        JSONObject resultData = result.optJSONObject("data");
        JSONArray listData = resultData.optJSONArray("list");
        Log.i("listData", String.valueOf(listData));
        // An empty array shows a one-second "no data" toast, but parsing and adapter updates still
        // run.
        if (String.valueOf(listData).equals("[]")){
            ToastUtil.showToastForDuration(this,"暂无数据",1000);
        }
        ArrayList<LeaseCarBean> list = (ArrayList<LeaseCarBean>) helper.fromJson(listData.toString(), new TypeToken<ArrayList<LeaseCarBean>>() {
        }.getType());

        // When loading is true the response is a fresh first page: it replaces the adapter data
        // and clears the flag. Otherwise the response is a further page and is appended.
        if (loading) {
            loading = false;
            adapter.setNewData(list);
            if (list.size() < pageSize) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();

            }
        } else {
            // An empty page passes null to addData and marks loading as finished.
            if (list.size() == 0) {
                adapter.addData(null);
                adapter.loadMoreEnd();
            } else {
                adapter.addData(list);
                adapter.notifyDataSetChanged();
                if (list.size() < pageSize) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lease_cars;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            //进入租车设备发布页面
            case R.id.text_lease_cars:
                startActivity(new Intent(this, LeaseReleaseActivity.class));
                break;
            case R.id.rl_sort:
                // The popup is opened at full screen size and anchored to the sort layout and its
                // label, and only when ClickGuard allows the click.
                if (ClickGuard.canClick()) {
                    popupHelper.showPopup(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight(),
                            sortAdapter, sortListView, sortPopupView, sortLayout, sortText, "cyry.mzdm", true);

                }
                break;
            case R.id.rl_type:
                Intent intent = new Intent(this, BrandList.class);
                // Request code 4 pairs with the branch in onActivityResult that reads "brand_id"
                // and "brand_name".
                startActivityForResult(intent, 4);
                break;
            //筛选
            case R.id.rl_filter:
                Intent intent2 = new Intent(this, BuyAddActivity.class);
                // Request codes 123 pair with the region branch in onActivityResult, which expects
                // the same result code.
                startActivityForResult(intent2, 123);
                break;
            //省范围删除
            case R.id.more_iv1:
                // Clears the province, city and area ids and names together, so the next request
                // drops the whole region filter.
                provinceId = null;
                cityId = null;
                areaId = null;
                provinceName = null;
                cityName = null;
                areaName = null;
                provinceLayout.setVisibility(View.GONE);
                loadingDialog.show();
                recyclerView.setVisibility(View.INVISIBLE);
                page = 0;
                loadData();
                break;
            //品牌范围删除
            case R.id.more_iv2:
                // Clears the brand and the version, because loadData sends both brand_id and
                // version_id.
                brandId = null;
                brandName = null;
                versionId = null;
                versionName = null;
                brandLayout.setVisibility(View.GONE);
                loadingDialog.show();
                recyclerView.setVisibility(View.INVISIBLE);
                page = 0;
                loadData();
                break;
            //输入框
            case R.id.et_search:
                // Opens the search screen with the current keyword. The list is reloaded right
                // away with the old keyword, and the new keyword only applies when result code 44
                // arrives.
                Intent intent1 = new Intent(MyApplication.instance, SearchOrderActivity.class);
                intent1.putExtra("string", searchName);
                startActivityForResult(intent1, 44);
                page = 0;
                recyclerView.setVisibility(View.INVISIBLE);
                loadData();
                break;
            //清空图标
            case R.id.clean:
                // Resets the search box to its hint text and removes the keyword, so "name" is
                // sent as null.
                searchText.setText("可搜索车型或品牌");
                searchName = null;

                searchIcon.setVisibility(View.VISIBLE);

                page = 0;
                loadingDialog.show();
                recyclerView.setVisibility(View.INVISIBLE);
                loadData();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //品牌
        if (requestCode == 1 && resultCode == 2) {
            loadingDialog.show();
            //获取品牌名称
            brandName = data.getStringExtra("name");
            typeText.setText(data.getStringExtra("name"));
            page = 0;
            loadingDialog.show();
            recyclerView.setVisibility(View.INVISIBLE);
            loadData();
            //筛选（地区）
        } else if (requestCode == 123 && resultCode == 123) {
            loadingDialog.show();
            //地区
            provinceId = data.getStringExtra("province_id");
            provinceName = data.getStringExtra("province_name");
            cityId = data.getStringExtra("city_id");
            cityName = data.getStringExtra("city_name");
            areaId = data.getStringExtra("area_id");
            areaName = data.getStringExtra("area_name");

            moreLayout.setVisibility(View.VISIBLE);
            provinceLayout.setVisibility(View.VISIBLE);
            moreText1.setVisibility(View.VISIBLE);

            // Joins the province, city and area names with dashes into the region chip label.
            String address = StringJoinUtils.joinWithDash(provinceName, cityName, areaName);
            moreText1.setText(address);

            //判空处理，若为空则隐藏布局
            if (provinceId ==null && brandId ==null) {
                moreLayout.setVisibility(View.GONE);
            }else {
                moreLayout.setVisibility(View.VISIBLE);
                //判断省范围是否为空
                if (provinceId ==null) {
                    provinceLayout.setVisibility(View.GONE);
                //判断品牌是否为空
                }else if (brandId ==null) {
                    brandLayout.setVisibility(View.GONE);
                }
            }
            loadingDialog.show();
            recyclerView.setVisibility(View.INVISIBLE);
            page = 0;
            loadData();
            //品牌
        } else if (requestCode == 4 && resultCode == 4) {
            loadingDialog.show();
            Log.i("data", String.valueOf(data));
            // Only the brand is set here; versionId keeps its previous value.
            brandId = data.getStringExtra("brand_id");
            brandName = data.getStringExtra("brand_name");

            moreLayout.setVisibility(View.VISIBLE);
            brandLayout.setVisibility(View.VISIBLE);
            moreText2.setText(brandName);
            //判空处理，若为空则隐藏布局
            if (provinceId ==null && brandId ==null) {
                moreLayout.setVisibility(View.GONE);
            }else {
                moreLayout.setVisibility(View.VISIBLE);
                //判断省范围是否为空
                if (provinceId ==null) {
                    provinceLayout.setVisibility(View.GONE);
                //判断品牌是否为空
                }else if (brandId ==null) {
                    brandLayout.setVisibility(View.GONE);
                }
            }
            recyclerView.setVisibility(View.INVISIBLE);
            page = 0;
            loadData();
            //搜索框
        } else if (requestCode == 44 && resultCode == 44) {
            loadingDialog.show();
            // The keyword is read from the "specific_model_name" extra. It is shown in the search
            // box, and the search icon is hidden while a keyword is set.
            searchName = data.getStringExtra("specific_model_name");
            searchText.setText(searchName);
            searchIcon.setVisibility(View.GONE);
            page = 0;
            recyclerView.setVisibility(View.INVISIBLE);
            loadData();
        }
    }

}
