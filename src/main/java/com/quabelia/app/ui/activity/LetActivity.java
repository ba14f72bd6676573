/*
 * Shows a paged list of rental listings and lets the user narrow it by sort order, search text,
 * region and brand. Most filter changes follow one path: they update fields such as sortOrder,
 * searchName, provinceId or brandId, set page back to 0, hide the list behind the loading dialog
 * and call loadData. loadData builds the query map from those fields and sends it through the
 * LetRequest presenter. The response comes back in handleListResponse, which parses the rows and
 * hands them to LetAdapter. Choices made on other screens return through onActivityResult, keyed
 * by the request codes given to startActivityForResult.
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
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.LetBean;
import com.quabelia.app.ui.adapter.LetAdapter;
import com.test.LetPresenter;
import com.test.PupListAdapter;
import com.test.StringJoinUtils;
import com.test.ClickGuard;
import com.test.SortOption;
import com.test.FilterPanel;
import com.test.ScreenUtil;
import com.test.LoadingDialog;
import com.test.LetRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 租赁
 */
public class LetActivity extends BaseActivity implements View.OnClickListener {

    public RecyclerView recyclerView;
    /**
     * Rows requested per page, sent as pagenum; a response with fewer rows than this is treated as
     * the last page in handleListResponse.
     */
    public int pageSize = 10;
    public LetAdapter adapter;
    public LinearLayoutManager layoutManager;
    public TextView releaseText;
    public LetRequest.DataCallback touchListener;
    private ImageView iv_search, clean;
    private TextView et_search;
    /**
     * Model or brand text returned by the search screen under request code 44; null means no name
     * filter, and it is sent as the name parameter.
     */
    private String searchName;
    public TextView areaText, brandText;
    public LinearLayout moreLayout, areaLayout, brandLayout;
    public ImageView clearAreaImage, clearBrandImage;
    /**
     * Current region and brand filters, where null means the filter is off; every loadData sends
     * the ids, and whether they are null decides which criteria rows inside moreLayout are
     * visible.
     */
    public String provinceId, provinceName, cityId, cityName, areaId, areaName, brandName, versionId, versionName, brandId;
    public FilterPanel filterPopup;//筛选弹出窗
    public RelativeLayout sortLayout;//排序
    public PupListAdapter sortAdapter;//数据适配器
    public View popupItemView;
    public View popupSelectView;
    public LinearLayout popupListLayout;
    /**
     * Code of the chosen sort option; loadData maps 2, 3 and 5 to an order parameter, and the
     * default 1 sends no order at all.
     */
    public String sortOrder = "1";//默认排序方式 1 综合排序
    public LoadingDialog progressDialog;
    public TextView backText;
    public RelativeLayout typeLayout;
    public TextView sortText;
    public TextView typeText;
    public RelativeLayout filterLayout;
    public TextView filterText;
    public SwipeRefreshLayout refreshLayout;


    @Override
    public Object createPresenter() {
        // loadData and initData cast this.presenter to LetRequest, so makePresenter supplies that
        // type here.
        return makePresenter();
    }

    @Override
    public Object createModel() {
        // loadData casts this.model to LetPresenter, which makeModel supplies here.
        return makeModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The popup's callbacks use progressDialog, recyclerView and the page counter, so initView
        // must have assigned those views before the user picks an option.
        filterPopup = FilterPanel.create(this, new FilterPanel.FilterListener() {

            @Override
            public void onItemSelected(String key, String value) {
                // A picked option stores its code, for example 2 for lowest price, then the
                // listing restarts from the first page.
                sortOrder = key;
                System.out.println("======" + key + "=========" + value);
                recyclerView.setVisibility(View.INVISIBLE);//隐藏数据集合
                progressDialog.show();
                page = 0;
                loadData();
            }

            @Override
            public void onFilter(PupListAdapter adapter, View view) {//筛选数据请求
                // Reloads with the fields as they stand, without resetting the page or showing the
                // dialog.
                loadData();
            }

        });
        filterPopup.setTextColor(R.color.colorWhite);//选项字体颜色
        filterPopup.setCheckable(true);
        filterPopup.setNameKey("name");
        filterPopup.setCodeKey("code");//筛选条件
    }

    protected LetRequest makePresenter() {
        return new LetRequest(this);
    }

    protected LetPresenter makeModel() {
        return new LetPresenter(this);
    }

    @Override
    public void initView() {
        this.clean = (ImageView) this.findViewById(R.id.clean);
        this.iv_search = (ImageView) this.findViewById(R.id.iv_search);
        this.et_search = (TextView) this.findViewById(R.id.et_search);
        this.backText = (TextView) this.findViewById(R.id.left_back);

        // Adjusts the title bar padding through the shared BaseActivity helper.
        fixTitlePadding(findViewById(R.id.rl_title22));

        // One dialog serves every reload in this screen; tapping outside it does not cancel it.
        this.progressDialog = new LoadingDialog(this);
        this.progressDialog.setMessage("页面加载中...");
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.sortLayout = (RelativeLayout) this.findViewById(R.id.rl_sort);
        this.typeLayout = (RelativeLayout) this.findViewById(R.id.rl_type);
        this.filterLayout = (RelativeLayout) this.findViewById(R.id.rl_filter);

        this.sortText = (TextView) this.findViewById(R.id.tv_select_sort);
        this.typeText = (TextView) this.findViewById(R.id.tv_select_type);
        this.filterText = (TextView) this.findViewById(R.id.tv_select_filter);

        this.popupListLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.pup_selectlist, null, false);//弹出选择布局

        this.recyclerView = this.findViewById(R.id.let_rv);
        // The adapter starts with no rows; rows arrive only through handleListResponse.
        this.adapter = new LetAdapter(R.layout.item_let, null, this);
        this.layoutManager = new LinearLayoutManager(this);
        this.adapter.c(this.pageSize);
        this.refreshLayout = this.findViewById(R.id.srl_let);
        this.setupRefreshLayout(this.refreshLayout);
        this.adapter.a(new BaseActivity.ActivityLoadMoreListener(), this.recyclerView);
        this.adapter.d(1);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        this.releaseText = (TextView) this.findViewById(R.id.let_release);

        //查询条件列表布局
        this.areaText = (TextView) this.findViewById(R.id.more_textview);
        this.brandText = (TextView) this.findViewById(R.id.more_textview2);
        this.moreLayout = (LinearLayout) this.findViewById(R.id.more_ll);
        this.clearAreaImage = (ImageView) this.findViewById(R.id.more_iv1);
        this.clearBrandImage = (ImageView) this.findViewById(R.id.more_iv2);
        this.areaLayout = (LinearLayout) this.findViewById(R.id.more_ll2);
        this.brandLayout = (LinearLayout) this.findViewById(R.id.more_ll3);
        // The criteria row appears only when a region or version filter is already set; with
        // neither set, the whole row is hidden.
        if (this.provinceId == null && this.versionId == null) {
            this.moreLayout.setVisibility(View.GONE);
        } else {
            this.moreLayout.setVisibility(View.VISIBLE);
            if (this.provinceId == null) {
                this.brandLayout.setVisibility(View.GONE);
            } else if (this.brandId == null) {
                this.areaLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initData() {
        this.backText.setOnClickListener(this);
        this.sortLayout.setOnClickListener(this);
        this.typeLayout.setOnClickListener(this);
        this.filterLayout.setOnClickListener(this);
        this.releaseText.setOnClickListener(this);
        // The back, sort, type, filter, release, clear and search views all route to onClick's
        // switch.
        this.touchListener = ((LetRequest) this.presenter).attachTouchListener();
        this.clearAreaImage.setOnClickListener(this);
        this.clearBrandImage.setOnClickListener(this);
        this.et_search.setOnClickListener(this);  //搜索
        this.clean.setOnClickListener(this);
    }

    /**
     * Clears the model's errorShown counter, then builds the query from the current filter fields
     * and posts it to api/v1/AppRent/apprent; callers that change filters reset page first so the
     * query starts over.
     */
    @Override
    public void loadData() {
        ((LetPresenter) this.model).errorShown = 0;
        // The sort adapter and both popup views are rebuilt on every load; the option codes 1, 2,
        // 3 and 5 match the branches below.
        this.sortAdapter = new PupListAdapter(this);
        List<SortOption> sortOptionsArrayList = new ArrayList();
        sortOptionsArrayList.add(new SortOption("综合排序", "1"));
        sortOptionsArrayList.add(new SortOption("价格最低", "2"));
        sortOptionsArrayList.add(new SortOption("价格最高", "3"));
        sortOptionsArrayList.add(new SortOption("时间最新 ", "5"));
        sortAdapter.setItems(sortOptionsArrayList);

        popupItemView = getLayoutInflater().inflate(R.layout.item_pup_listview, null, false);//筛选列表布局
        popupSelectView = getLayoutInflater().inflate(R.layout.pup_selectlist, null, false);//弹出选择布局
        HashMap<String, String> params = new HashMap();
        // Code 2 sends order price,asc, code 3 price,desc and code 5 create_time,desc; code 1
        // falls through all branches and adds no order key.
        if (sortOrder == "2") {
            params.put("order", "price,asc");
            params.put("brand_id", this.brandId);
            params.put("version_id", this.versionId);
            params.put("province_id", this.provinceId);
            params.put("city_id", this.cityId);
            params.put("area_id", this.areaId);

        } else if (sortOrder == "3") {
            params.put("order", "price,desc");
            params.put("brand_id", this.brandId);
            params.put("version_id", this.versionId);
            params.put("province_id", this.provinceId);
            params.put("city_id", this.cityId);
            params.put("area_id", this.areaId);

        } else if (sortOrder == "5") {
            params.put("brand_id", this.brandId);
            params.put("version_id", this.versionId);
            params.put("province_id", this.provinceId);
            params.put("city_id", this.cityId);
            params.put("area_id", this.areaId);
            params.put("order", "create_time,desc");
        }

        // The filter ids are put again after the branches, so every request carries them whatever
        // the sort; unset filters go in as null values, which HashMap accepts.
        params.put("brand_id", this.brandId);
        params.put("version_id", this.versionId);
        params.put("province_id", this.provinceId);
        params.put("city_id", this.cityId);
        params.put("area_id", this.areaId);

        // start is one more than page, so a fresh load with page 0 sends start=1; with page 2 and
        // pageSize 10 it sends start=3 and pagenum=10.
        params.put("start", "" + (page + 1));
        params.put("pagenum", "" + pageSize);
        params.put("name", this.searchName);
        ((LetRequest) this.presenter).request(params, "api/v1/AppRent/apprent");
    }


    //列表数据响应
    public void handleListResponse(JSONObject jsonObject) {
        // The rows sit under data.list in the response object.
        JSONObject data = jsonObject.optJSONObject("data");//先获取第一层的json
        JSONArray listArray = data.optJSONArray("list");
        String listText = String.valueOf(listArray);
        Log.i("listData", listText);
        // An empty JSONArray prints as [], so an empty page shows the no-data toast, and parsing
        // still goes on.
        if (listText.equals("[]")) {
            Toast.makeText(MyApplication.instance, "暂无数据", Toast.LENGTH_SHORT).show();
        }
        // The TypeToken gives fromJson ArrayList<LetBean> as its target type, keeping the element
        // type that a plain class literal would lose.
        ArrayList list = (ArrayList) helper.fromJson(listArray.toString(), new TypeToken<ArrayList<LetBean>>() {
        }.getType());//解析数据
        // The loading flag picks the path: when set, it is cleared and the rows go to adapter.b;
        // otherwise they go to adapter.a followed by notifyDataSetChanged. A short batch ends
        // either path early; for example, 7 rows with pageSize 10 calls adapter.d() and returns
        // before adapter.e().
        if (loading) {
            loading = false;
            adapter.b(list);
            if (list.size() < pageSize) {
                adapter.d();
                return;
            }
        } else {
            // An empty batch on the second path passes null to adapter.a before adapter.d().
            if (list.size() == 0) {
                adapter.a((List) null);
                adapter.d();
                return;
            }
            adapter.a(list);
            adapter.notifyDataSetChanged();
            if (list.size() < pageSize) {
                adapter.d();
                return;
            }
        }
        // Reached only when a full batch of pageSize rows came back.
        adapter.e();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            // Opens the search screen under request code 44 and also reloads at once with the
            // current searchName; the chosen name arrives later in onActivityResult, which reloads
            // again.
            case R.id.et_search://车系
                Intent intent9 = new Intent(MyApplication.instance, SearchOrderActivity.class);
                intent9.putExtra("string", this.searchName);
                this.startActivityForResult(intent9, 44);
                page = 0;
                recyclerView.setVisibility(View.INVISIBLE);//隐藏数据集合
                this.loadData();
                break;
            case R.id.clean://清空搜索条件
                // Puts the hint text back and clears searchName, so the next query sends no name
                // filter.
                this.et_search.setText("可搜索车型或品牌");
                this.searchName = null;
                this.iv_search.setVisibility(View.VISIBLE);
                page = 0;
                progressDialog.show();
                recyclerView.setVisibility(View.INVISIBLE);//隐藏数据集合
                this.loadData();
                break;

            case R.id.rl_sort://排序筛选
                // The popup opens only when ClickGuard.canClick() allows it, so repeated taps
                // inside its window do nothing.
                if (ClickGuard.canClick()) {
                    // Uses the sort adapter and the two views inflated in loadData, so loadData
                    // must have run before the popup opens.
                    this.filterPopup.showPopup(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight(), this.sortAdapter, this.popupSelectView, this.popupItemView, sortLayout, sortText, "cyry.mzdm", true);
                }
                break;
            case R.id.rl_type:
                // Brand picker; its choice is applied in onActivityResult only when both request
                // and result codes are 4.
                Intent intent = new Intent(this, BrandList.class);
                this.startActivityForResult(intent, 4);
                break;
            case R.id.rl_filter:
                // Region picker; its choice is applied only when both request and result codes are
                // 123.
                Intent intent2 = new Intent(this, BuyAddActivity.class);
                this.startActivityForResult(intent2, 123);
                break;
            case R.id.more_iv1://清除城市全部数据
                // Clearing the region nulls every province, city and area field together, so no
                // partial region is sent on the reload.
                this.provinceId = null;
                this.cityId = null;
                this.areaId = null;
                this.provinceName = null;
                this.cityName = null;
                this.areaName = null;
                this.areaLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.INVISIBLE);//隐藏数据集合
                progressDialog.show();
                page = 0;
                this.loadData();
                break;
            case R.id.more_iv2://清除品牌全部数据
                // Clearing the brand also drops the version, since both belong to the brand
                // criterion.
                this.brandId = null;
                this.brandName = null;
                this.versionId = null;
                this.versionName = null;
                this.brandLayout.setVisibility(View.GONE);
                page = 0;
                progressDialog.show();
                recyclerView.setVisibility(View.INVISIBLE);//隐藏数据集合
                progressDialog.show();
                this.loadData();
                break;
            case R.id.let_release://跳到租赁发布页面
                startActivity(new Intent(this, LetRelease.class));
                break;
        }
    }

    //排序,品牌，车型回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String text;
        if (requestCode == 1 && resultCode == 2) {
            this.brandId = data.getStringExtra("id");
            text = data.getStringExtra("name");
            this.typeText.setText(text);
            recyclerView.setVisibility(View.INVISIBLE);//隐藏数据集合
            page = 0;
            progressDialog.show();
            this.loadData();
        } else if (requestCode == 123 && resultCode == 123) {
            this.provinceId = data.getStringExtra("province_id");
            this.provinceName = data.getStringExtra("province_name");
            this.cityId = data.getStringExtra("city_id");
            this.cityName = data.getStringExtra("city_name");
            this.areaId = data.getStringExtra("area_id");
            this.areaName = data.getStringExtra("area_name");
            //查询条件
            this.moreLayout.setVisibility(View.VISIBLE);
            this.areaLayout.setVisibility(View.VISIBLE);
            this.areaText.setVisibility(View.VISIBLE);
            // Province, city and area names are joined into one label for the region row.
            text = StringJoinUtils.joinWithDash(this.provinceName, this.cityName, this.areaName);
            this.areaText.setText(text);
            // Rows are recomputed after the change: the whole row hides when provinceId and
            // brandId are both null; otherwise a null provinceId hides the area row, or else a
            // null brandId hides the brand row.
            if (this.provinceId == null && this.brandId == null) {
                this.moreLayout.setVisibility(View.GONE);
            } else {
                this.moreLayout.setVisibility(View.VISIBLE);
                if (this.provinceId == null) {
                    this.areaLayout.setVisibility(View.GONE);
                } else if (this.brandId == null) {
                    this.brandLayout.setVisibility(View.GONE);
                }
            }
            recyclerView.setVisibility(View.INVISIBLE);//隐藏数据集合
            page = 0;
            progressDialog.show();
            this.loadData();
        } else if (requestCode == 4 && resultCode == 4) {
            Log.i("data", String.valueOf(data));
            //品牌
            this.brandId = data.getStringExtra("brand_id");
            this.brandName = data.getStringExtra("brand_name");
            this.moreLayout.setVisibility(View.VISIBLE);
            this.brandLayout.setVisibility(View.VISIBLE);
            this.brandText.setText(this.brandName);
            // Same visibility rule as the region branch, now with the new brandId.
            if (this.provinceId == null && this.brandId == null) {
                this.moreLayout.setVisibility(View.GONE);
            } else {
                this.moreLayout.setVisibility(View.VISIBLE);
                if (this.provinceId == null) {
                    this.areaLayout.setVisibility(View.GONE);
                } else if (this.brandId == null) {
                    this.brandLayout.setVisibility(View.GONE);
                }
            }
            recyclerView.setVisibility(View.INVISIBLE);//隐藏数据集合
            progressDialog.show();
            page = 0;
            this.loadData();
        } else if (requestCode == 44 && resultCode == 44) {
            //机器型号
            this.searchName = data.getStringExtra("specific_model_name");
            // The chosen name replaces the hint, and the search icon stays hidden until the clean
            // button restores it.
            this.et_search.setText(this.searchName);
            this.iv_search.setVisibility(View.GONE);
            page = 0;
            progressDialog.show();
            recyclerView.setVisibility(View.INVISIBLE);//隐藏数据集合
            this.loadData();
        }
    }

    @Override
    public int getLayoutId() {
        // Layout inflated for this screen; every findViewById id above must exist in it.
        return R.layout.activity_let;
    }

}
