/*
 * Fragment that shows a paged list of cars for sale, which can be searched, sorted and filtered by
 * brand and region. The filter values live in fields. A filter change (a sort pick, a search or a
 * clear icon, or a result returned to onActivityResult) usually resets page to 0, hides the list
 * and calls loadData. loadData turns the fields into a query map and passes it to the presenter,
 * and the response is handed back through onListLoaded to the adapter. Flags on the hosting
 * IndexActivity are read and written here, so the fragment only runs inside that activity.
 */
package com.quabelia.app.ui.fragment;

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
import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.bean.BottomBuyCarBean;
import com.quabelia.app.ui.activity.BrandList;
import com.quabelia.app.ui.activity.BuyAddActivity;
import com.quabelia.app.ui.activity.HelpFindCarActivity;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.activity.SearchOrderActivity;
import com.quabelia.app.ui.adapter.BuyCarAdapter2;
import com.test.BottomBuyCarsPresenter;
import com.test.BuyCarsPresenter;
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
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class BottomBuyCarsFragment extends BaseFragment<BottomBuyCarsPresenter, BuyCarsPresenter> implements View.OnClickListener {

    private RelativeLayout sortLayout;
    private RelativeLayout typeLayout;
    private RelativeLayout filterLayout;
    private TextView sortTextView;


    /**
     * Built once in onCreate. Its listener is the only place sortOrder is set from the sort popup.
     */
    public FilterPanel filterPanel;


    /**
     * Page size sent as pagenum and also used in onListLoaded to decide which end-of-list adapter
     * call to make, so both must stay in step.
     */
    public int pageSize = 10;
    private PupListAdapter sortPopup;
    private View sortListView;
    private View sortPopupItemView;
    public ImageView backButton, clearButton, searchIcon;
    public TextView publishButton, searchTextView, regionTextView, brandTextView;
    public RecyclerView recyclerView;
    public BuyCarAdapter2 adapter;
    public BottomBuyCarsPresenter.BottomBuyCarsTouchListener touchListener;
    public LinearLayoutManager layoutManager;
    /**
     * Code of the chosen sort option, taken from the popup's value field. It is null until a pick
     * and after a reset, and then the request sends no order.
     */
    public String sortOrder;
    public LoadingDialog loadingDialog;
    public SwipeRefreshLayout refreshLayout;
    public RelativeLayout searchLayout;
    /**
     * Current search and filter state. The ids go into the request; the names are only used for
     * display. Each clear action nulls its own group of fields.
     */
    public String specificModelName, provinceName, provinceId, cityName, cityId, areaName, areaId, brandName, brandId, seriesName, seriesId;
    public LinearLayout moreLayout, regionRow, brandRow;
    public ImageView regionClearIcon, brandClearIcon;

    @Override
    public BottomBuyCarsPresenter createPresenter() {
        return new BottomBuyCarsPresenter(this);
    }

    @Override
    public BuyCarsPresenter createModel() {
        return new BuyCarsPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener captures the fragment, so onSelected touches views and the loading dialog
        // created later in initView. The popup must not be shown before initView has run.
        filterPanel = FilterPanel.create(getContext(), new FilterPanel.FilterListener() {
            @Override
            public void onSelected(String value, String label) {
                System.out.println("======" + value + "=========" + label);
                // Storing the code before resetting page and reloading makes the next request
                // carry the new order from the first page.
                sortOrder = value;
                page = 0;
                loadingDialog.show();
                recyclerView.setVisibility(View.INVISIBLE);
                loadData();
            }

            @Override
            public void onBindView(PupListAdapter popup, View view) {

            }
        });
        filterPanel.setColorRes(R.color.colorWhite);
        filterPanel.setShowSelected(Boolean.valueOf(true));
        // The label and value fields name the properties the panel reads from each item.
        filterPanel.setLabelField("name");
        filterPanel.setValueField("code");
        // Starts from the first page; loadData sends page + 1, so page 0 requests start = 1.
        page = 0;
    }

    @Override
    public void initView() {
        fixTitlePadding(rootView.findViewById(R.id.ll_title));
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage("页面加载中...");
        searchIcon = rootView.findViewById(R.id.iv_search);
        backButton = rootView.findViewById(R.id.left_back);
        backButton.setVisibility(View.GONE);
        publishButton = rootView.findViewById(R.id.fabu);
        sortLayout = rootView.findViewById(R.id.rl_sort);
        typeLayout = rootView.findViewById(R.id.rl_type);
        filterLayout = rootView.findViewById(R.id.rl_filter);
        sortTextView = rootView.findViewById(R.id.tv_select_sort);
        searchLayout = rootView.findViewById(R.id.rl_search);

        recyclerView = rootView.findViewById(R.id.id_recycler_view);
        // The adapter starts with no data; rows arrive through onListLoaded.
        adapter = new BuyCarAdapter2(R.layout.item_search_list, null, this);
        adapter.c(pageSize);
        refreshLayout = rootView.findViewById(R.id.srl_bottom_home);
        setupRefreshLayout(refreshLayout);
        adapter.a(new FragmentLoadMoreListener());
        adapter.d(1);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        clearButton = rootView.findViewById(R.id.clean);
        searchTextView = rootView.findViewById(R.id.et_search);
        regionTextView = rootView.findViewById(R.id.more_textview);
        brandTextView = rootView.findViewById(R.id.more_textview2);

        moreLayout = rootView.findViewById(R.id.more_ll);
        regionClearIcon = rootView.findViewById(R.id.more_iv1);
        brandClearIcon = rootView.findViewById(R.id.more_iv2);
        regionRow = rootView.findViewById(R.id.more_ll2);
        brandRow = rootView.findViewById(R.id.more_ll3);

        // The filter row is hidden until a province or a brand is set. Otherwise only one of the
        // two rows is hidden, depending on which ids are null.
        if (provinceId == null && brandId == null) {
            moreLayout.setVisibility(View.GONE);
        } else {
            moreLayout.setVisibility(View.VISIBLE);

            if (provinceId == null) {
                regionRow.setVisibility(View.GONE);
            } else if (brandId == null) {
                brandRow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs after initView, because every listener set here targets a view found there. All clicks
     * are routed to onClick.
     */
    @Override
    public void initData() {
        touchListener = presenter.attachTouchListener();
        backButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        regionClearIcon.setOnClickListener(this);
        brandClearIcon.setOnClickListener(this);
        // These three repeat the listeners set a few lines above on the same views. A View keeps a
        // single OnClickListener, so a tap is still handled once.
        rootView.findViewById(R.id.rl_sort).setOnClickListener(this);
        rootView.findViewById(R.id.rl_filter).setOnClickListener(this);
        rootView.findViewById(R.id.rl_type).setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Returns early while the inherited loaded flag is false, so calls made before then send
        // no request.
        if (!loaded) return;

        // the activity asks for all filters to be cleared
        if (((IndexActivity) Objects.requireNonNull(getActivity())).resetBuyFilter == 1) {
            sortTextView.setText("综合排序");
            sortOrder = null;
            page = 0;
            specificModelName = null;
            brandId = null;
            provinceId = null;
            cityId = null;
            areaId = null;
            regionRow.setVisibility(View.GONE);
            brandRow.setVisibility(View.GONE);
            searchTextView.setText("可搜索车型或品牌");
        }
        // Both the model's errorShown counter and the activity's buyPageRefresh flag are set to
        // zero before the new request goes out.
        model.errorShown = 0;
        ((IndexActivity) Objects.requireNonNull(getActivity())).buyPageRefresh = 0;
        // The sort popup adapter, its option list and both inflated views are rebuilt on every
        // load. The rl_sort click always shows the copies from the latest load, so the popup needs
        // at least one loadData call that gets past the loaded check.
        sortPopup = new PupListAdapter(getContext());
        List<SortOption> sortOptions = new ArrayList<SortOption>();
        // Option 1 has no branch below, so choosing it sends the same request as no sort at all.
        sortOptions.add(new SortOption("综合排序", "1"));
        sortOptions.add(new SortOption("价格最低", "2"));
        sortOptions.add(new SortOption("价格最高", "3"));
        sortOptions.add(new SortOption("使用小时", "4"));
        sortOptions.add(new SortOption("出厂年份", "5"));
        sortOptions.add(new SortOption("发布时间", "6"));
        sortPopup.setItems(sortOptions);


        sortPopupItemView = getLayoutInflater().inflate(R.layout.item_pup_listview, null, false);
        sortListView = getLayoutInflater().inflate(R.layout.pup_selectlist, null, false);

        // Nulls are allowed as HashMap values, so unset filters are still put as keys. With page 0
        // and pageSize 10 the map holds start=1 and pagenum=10.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("start", "" + (page + 1));
        map.put("pagenum", "" + pageSize);
        map.put("specific_model_name", specificModelName);
        map.put("brand_id", brandId);
        map.put("province_id", provinceId);
        map.put("city_id", cityId);
        map.put("area_id", areaId);
        // An order key is added only when one branch matches; when none does, the map has no order
        // key.
        if (sortOrder == "2") {
            map.put("order", "price,asc");
        } else if (sortOrder == "3") {
            map.put("order", "price,desc");
        } else if (sortOrder == "4") {
            map.put("order", "use_hours,asc");
        } else if (sortOrder == "5") {
            map.put("order", "factory_time,desc");
        } else if (sortOrder == "6") {
            map.put("order", "create_time,desc");
        }
        // The response is expected to come back through onListLoaded.
        presenter.request(map, "api/v1/BuyyCar/maiche");
    }

    /**
     * Reads data.list from the response. If data is missing, optJSONObject returns null and the
     * next line throws.
     */
    public void onListLoaded(JSONObject object) {
        JSONObject data = object.optJSONObject("data");
        JSONArray list = data.optJSONArray("list");
        //判断list是否为空
        if (String.valueOf(list).equals("[]")) {
            // The toast only informs; the empty array is still parsed and passed on, so the
            // adapter is updated even when nothing was found.
            ToastUtil.showToastForDuration(getActivity(), "暂无数据", 1000);
        }
        //对list进行操作并将返回的数据交给Adapter

        List<BottomBuyCarBean> beanList = (ArrayList<BottomBuyCarBean>) helper.fromJson(list.toString(), new TypeToken<ArrayList<BottomBuyCarBean>>() {
        }.getType());
        // The inherited loading flag picks the branch. When set, it is cleared and the rows go to
        // adapter.b; otherwise the rows are added through adapter.a. In both branches a short page
        // chooses d and a full page chooses e. With pageSize 10, 7 rows call d and 10 rows call e.
        if (loading) {
            loading = false;
            adapter.b(beanList);
            if (beanList.size() < pageSize) {
                //如果返回的list小于pageSize(滑到最底部)
                adapter.d();
            } else {
                adapter.e();
            }
        } else {
            // An empty page on the non-loading path calls adapter.a with null before d, and does
            // not call notifyDataSetChanged.
            if (beanList.size() == 0) {
                //滑到了底部
                adapter.a((List<BottomBuyCarBean>) null);
                adapter.d();
            } else {
                adapter.a(beanList);
                adapter.notifyDataSetChanged();
                if (beanList.size() < pageSize) {
                    //如果返回的list小于pageSize(滑到最底部)
                    adapter.d();
                } else {
                    adapter.e();
                }
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search:
                // The search screen gets the current model name so it can show it. The list
                // reloads at once with page 0, before any result returns, and this path does not
                // show the loading dialog. A result with code 44 reloads again.
                Intent intent = new Intent(MyApplication.instance, SearchOrderActivity.class);
                intent.putExtra("string", specificModelName);
                startActivityForResult(intent, 44);
                page = 0;
                recyclerView.setVisibility(View.INVISIBLE);
                loadData();
                break;
            case R.id.clean:
                searchTextView.setText("可搜索车型或品牌");
                specificModelName = null;
                searchIcon.setVisibility(View.VISIBLE);
                page = 0;
                loadingDialog.show();
                recyclerView.setVisibility(View.INVISIBLE);
                loadData();
                break;
            case R.id.fabu:
                // Publishing opens another screen without a result and does not change the list.
                startActivity(new Intent(MyApplication.instance, HelpFindCarActivity.class));
                break;
            case R.id.rl_sort:
                if (ClickGuard.isClickAllowed()) {
                    // The popup opens only when ClickGuard allows the tap.
                    filterPanel.showPopup(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight(), sortPopup, sortListView, sortPopupItemView, sortLayout, sortTextView, "cyry.mzdm", true);
                }
                break;
            case R.id.rl_type:
                // Request codes 4, 123 and 44 must match the branches in onActivityResult, which
                // also check for the same result code.
                startActivityForResult(new Intent(getContext(), BrandList.class), 4);
                break;
            case R.id.rl_filter:
                startActivityForResult(new Intent(getContext(), BuyAddActivity.class), 123);
                break;
            case R.id.more_iv1:
                // Clearing the region nulls all three levels together, so a city or area can never
                // be sent without its province.
                provinceId = null;
                cityId = null;
                areaId = null;
                provinceName = null;
                cityName = null;
                areaName = null;
                regionRow.setVisibility(View.GONE);
                page = 0;
                loadingDialog.show();
                recyclerView.setVisibility(View.INVISIBLE);
                loadData();
                break;
            case R.id.more_iv2:
                // Clearing the brand also drops the series fields. Only brandId among them is sent
                // in the request.
                brandId = null;
                brandName = null;
                seriesId = null;
                seriesName = null;
                brandRow.setVisibility(View.GONE);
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
        // Stores the returned detail on the activity and does not reload the list.
        if (requestCode == 1 && resultCode == 100) {
            ((IndexActivity) Objects.requireNonNull(getActivity())).bottomDetail = data.getStringExtra("bottomdetail");
        }
        if (requestCode == 123 && resultCode == 123) {
            provinceId = data.getStringExtra("province_id");
            provinceName = data.getStringExtra("province_name");
            cityId = data.getStringExtra("city_id");
            cityName = data.getStringExtra("city_name");
            areaId = data.getStringExtra("area_id");
            areaName = data.getStringExtra("area_name");
            // An empty city becomes null, and an empty area becomes null only when a city is
            // present. With city "" and area "", cityId is null but areaId stays "".
            if (cityId != null && !cityId.equals("")) {
                if (areaId == null || areaId.equals("")) {
                    areaId = null;
                }
            } else {
                cityId = null;
            }
            // Both the filter row and region row are first made visible and then corrected by the
            // shared rule below. A missing province_id extra hides the region row again while the
            // text is still set.
            moreLayout.setVisibility(View.VISIBLE);
            regionRow.setVisibility(View.VISIBLE);
            // The label joins the three names with dashes for display only; the request uses the
            // ids.
            String value = StringJoinUtils.joinWithDash(provinceName, cityName, areaName);
            regionTextView.setText(value);
            if (provinceId == null && brandId == null) {
                moreLayout.setVisibility(View.GONE);
            } else {
                moreLayout.setVisibility(View.VISIBLE);

                if (provinceId == null) {
                    regionRow.setVisibility(View.GONE);
                } else if (brandId == null) {
                    brandRow.setVisibility(View.GONE);
                }
            }
            page = 0;
            loadingDialog.show();
            recyclerView.setVisibility(View.INVISIBLE);
            loadData();

        } else if (requestCode == 44 && resultCode == 44) {
            // The returned name becomes both the displayed text and the specific_model_name query
            // value. The search icon is hidden until the clean button brings it back.
            specificModelName = data.getStringExtra("specific_model_name");
            searchTextView.setText(specificModelName);
            searchIcon.setVisibility(View.GONE);
            page = 0;
            loadingDialog.show();
            recyclerView.setVisibility(View.INVISIBLE);
            loadData();
        } else if (requestCode == 4 && resultCode == 4) {
            // The brand screen returns only brand id and name; series fields are not set by this
            // result.
            Log.i("data", String.valueOf(data));
            brandId = data.getStringExtra("brand_id");
            brandName = data.getStringExtra("brand_name");
            moreLayout.setVisibility(View.VISIBLE);
            brandRow.setVisibility(View.VISIBLE);
            brandTextView.setText(brandName);
            // Same visibility rule as initView and the region result.
            if (provinceId == null && brandId == null) {
                moreLayout.setVisibility(View.GONE);
            } else {
                moreLayout.setVisibility(View.VISIBLE);

                if (provinceId == null) {
                    regionRow.setVisibility(View.GONE);
                } else if (brandId == null) {
                    brandRow.setVisibility(View.GONE);
                }
            }
            page = 0;
            loadingDialog.show();
            recyclerView.setVisibility(View.INVISIBLE);
            loadData();
        }
    }

    @Override
    public int getLayoutId() {
        // The fragment's layout must contain every view id looked up in initView and onClick.
        return R.layout.activity_buy_cars;
    }
}
