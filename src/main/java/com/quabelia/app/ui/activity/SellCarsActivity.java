/*
 * Lists cars for sale page by page and lets the user narrow them by sort order, brand, region and
 * search text. Filter state lives in the id, name and keyword fields. Each change, whether from
 * the sort panel, a child screen's result or a clear icon, resets page to 0 and calls
 * loadSellCars. That method builds the car_search request from those fields and hands it to the
 * SellCarsPullController held as presenter. onCarListLoaded parses the JSON reply and passes the
 * list to the adapter by one of two paths chosen by the shared loading flag. Child screens are
 * told apart by request codes 4 for brand, 123 for region and 44 for search.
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
import com.quabelia.app.bean.SellCarsBean;
import com.quabelia.app.ui.adapter.SellCarAdapter;
import com.test.SellCarsSearchCallback;
import com.test.PupListAdapter;
import com.test.StringJoinUtils;
import com.test.ClickGuard;
import com.test.ToastUtil;
import com.test.SortOption;
import com.test.FilterPanel;
import com.test.ScreenUtil;
import com.test.LoadingDialog;
import com.test.SellCarsPullController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SellCarsActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout sortLayout;
	private RelativeLayout typeLayout;
	private RelativeLayout filterLayout;
	private TextView sortText;
	private TextView typeText;
	public FilterPanel popupWindow;
	private PupListAdapter sortPopupAdapter;
	private View listItemView;
	private View popupView;
	public ImageView backIcon;
	public TextView publishText;
	public TextView filterText;
	public RelativeLayout searchLayout;
	public RecyclerView recyclerView;
	public SellCarAdapter adapter;
	public LinearLayoutManager layoutManager;
	public SwipeRefreshLayout refreshLayout;
	public int spanCount = 6;
	public SellCarsPullController.PullTouchListener touchListener;
	/**
	 * Holds the value the filter panel passes as title. loadSellCars adds an order parameter only
	 * when it equals 2, 3 or 5.
	 */
	public String sortOrder;
	/**
	 * A null keyword means no search. It is sent as name, and also as specific_model_name whenever
	 * an order is set.
	 */
	public String searchKeyword;
	public TextView searchText;
	public ImageView cleanIcon;
	/**
	 * Brand and region filters arrive from the BrandList and BuyAddActivity results. null means
	 * unfiltered, and the clear icons set them back to null.
	 */
	public String brandId;
	public String provinceId;
	public String cityId;
	public String areaId;
	public String provinceName;
	public String cityName;
	public String areaName;
	public LinearLayout moreLayout;
	public String brandName;
	public LinearLayout moreLayout2;
	public LinearLayout brandLayout;
	public TextView regionText;
	public TextView brandLabel;
	public ImageView filterClearIcon;
	public ImageView brandClearIcon;
	/**
	 * onCarListLoaded compares each batch's length with this page size.
	 */
	public int pageSize = 10;
	public String versionId;
	public String seriesId;
	public LoadingDialog loadingDialog;
	public LinearLayout popupLayout;
	public ImageView searchIcon;

	@Override
	public Object createPresenter() {
		return makePresenter();
	}

	@Override
	public Object createModel() {
		return newModel();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The sort panel is configured to read its items through the keys name and code.
		popupWindow = FilterPanel.create(this,
				new FilterPanel.FilterListener() {
			@Override
			public void onListShown(PupListAdapter adapter, View view) {
			}

			// Picking a sort entry stores it, goes back to the first page and reloads.
			@Override
			public void onItemSelected(String title, String id) {
				sortOrder = title;
				page = 0;
				loadSellCars();
			}
		});
		popupWindow.setTextColor(R.color.color_999);
		popupWindow.setCheckable(true);
		popupWindow.setNameKey("name");
		popupWindow.setCodeKey("code");
	}

	protected SellCarsPullController makePresenter() {
		return new SellCarsPullController(this);
	}

	protected SellCarsSearchCallback newModel() {
		return new SellCarsSearchCallback(this);
	}

	@Override
	public void initView() {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage("页面加载中...");
		fixTitlePadding(findViewById(R.id.ll_title));
		this.backIcon = (ImageView) findViewById(R.id.left_back);
		this.publishText = (TextView) findViewById(R.id.fabu);
		this.sortLayout = (RelativeLayout) findViewById(R.id.rl_sort);
		this.typeLayout = (RelativeLayout) findViewById(R.id.rl_type);
		this.filterLayout = (RelativeLayout) findViewById(R.id.rl_filter);
		this.sortText = (TextView) findViewById(R.id.tv_select_sort);
		this.typeText = (TextView) findViewById(R.id.tv_select_type);
		this.filterText = (TextView) findViewById(R.id.tv_select_filter);
		this.popupLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.pup_selectlist, null, false);
		this.searchLayout = (RelativeLayout) findViewById(R.id.rl_search);

		this.recyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
		this.adapter = new SellCarAdapter(R.layout.item_sell_cars, null, this);
		this.adapter.c(pageSize);
		this.refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
		setupRefreshLayout(refreshLayout);
		this.adapter.a(new ActivityLoadMoreListener(), this.recyclerView);
		this.adapter.d(1);
		this.layoutManager = new LinearLayoutManager(this);
		this.recyclerView.setLayoutManager(layoutManager);
		this.recyclerView.setAdapter(adapter);
		this.regionText = (TextView) findViewById(R.id.more_textview);
		this.brandLabel = (TextView) findViewById(R.id.more_textview2);
		this.moreLayout = (LinearLayout) findViewById(R.id.more_ll);
		this.filterClearIcon = (ImageView) findViewById(R.id.more_iv1);
		this.brandClearIcon = (ImageView) findViewById(R.id.more_iv2);
		this.moreLayout2 = (LinearLayout) findViewById(R.id.more_ll2);
		this.brandLayout = (LinearLayout) findViewById(R.id.more_ll3);
		this.searchText = (TextView) findViewById(R.id.et_search);
		this.cleanIcon = (ImageView) findViewById(R.id.clean);
		this.searchIcon = (ImageView) findViewById(R.id.iv_search);
		// This check sees whatever the filter fields hold before the resets that follow it.
		if (provinceId == null && versionId == null) {
			moreLayout.setVisibility(View.GONE);
		} else {
			moreLayout.setVisibility(View.VISIBLE);
			if (provinceId == null) {
				brandLayout.setVisibility(View.GONE);
			} else if (brandId == null) {
				moreLayout2.setVisibility(View.GONE);
			}
		}
		// Starts with no sort, keyword, brand or region on the first page, and hides the region
		// row and the brand row.
		sortOrder = null;
		page = 0;
		searchKeyword = null;
		brandId = null;
		provinceId = null;
		cityId = null;
		areaId = null;
		moreLayout2.setVisibility(View.GONE);
		brandLayout.setVisibility(View.GONE);
		searchText.setText("可搜索车型或品牌");

		// 排序选择窗口适配器
		sortPopupAdapter = new PupListAdapter(this);
		// Each option pairs a label with a code, and codes 2, 3 and 5 match the order branches in
		// loadSellCars.
		List<SortOption> sortOptions = new ArrayList();
		sortOptions.add(new SortOption("综合排序", "1"));
		sortOptions.add(new SortOption("价格最低", "2"));
		sortOptions.add(new SortOption("价格最高", "3"));
		sortOptions.add(new SortOption("时间最新", "5"));
		sortPopupAdapter.setItems(sortOptions);
		listItemView = getLayoutInflater()
				.inflate(R.layout.item_pup_listview, null, false);
		popupView = getLayoutInflater()
				.inflate(R.layout.pup_selectlist, null, false);

	}

	@Override
	public void initData() {
		backIcon.setOnClickListener(this);
		publishText.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		sortLayout.setOnClickListener(this);
		typeLayout.setOnClickListener(this);
		filterLayout.setOnClickListener(this);
		// The presenter hands back the touch listener kept in this field.
		this.touchListener = ((SellCarsPullController) presenter).bindTouchListener();
		filterClearIcon.setOnClickListener(this);
		brandClearIcon.setOnClickListener(this);
		cleanIcon.setOnClickListener(this);
		searchIcon.setOnClickListener(this);

	}

	@Override
	public void loadData() {
		loadSellCars();
	}

	private void loadSellCars() {
		HashMap<String, String> params = new HashMap<String, String>();
		// page counts from 0 while start counts from 1. The expression adds first and then makes
		// text, so page 0 sends "1" and page 2 sends "3".
		params.put("start", page + 1 + "");
		params.put("pagenum", pageSize + "");
		params.put("pagenum", "10");
		params.put("brand_id", brandId);
		params.put("version_id", versionId);
		params.put("province_id", provinceId);
		params.put("city_id", cityId);
		params.put("area_id", areaId);
		params.put("name", searchKeyword);
		// Code 2 orders by price ascending, 3 by price descending and 5 by create_time descending.
		// Any other value, including null, sends no order. These branches also send the keyword as
		// specific_model_name alongside name.
		if ("2".equals(sortOrder)) {
			params.put("order", "price,asc");
			params.put("brand_id", brandId);
			params.put("version_id", versionId);
			params.put("province_id", provinceId);
			params.put("city_id", cityId);
			params.put("area_id", areaId);
			params.put("specific_model_name", searchKeyword);
		} else if ("3".equals(sortOrder)) {
			params.put("order", "price,desc");
			params.put("brand_id", brandId);
			params.put("version_id", versionId);
			params.put("province_id", provinceId);
			params.put("city_id", cityId);
			params.put("area_id", areaId);
			params.put("specific_model_name", searchKeyword);
		} else if ("5".equals(sortOrder)) {
			params.put("order", "create_time,desc");
			params.put("brand_id", brandId);
			params.put("version_id", versionId);
			params.put("province_id", provinceId);
			params.put("city_id", cityId);
			params.put("area_id", areaId);
			params.put("specific_model_name", searchKeyword);
		}
		((SellCarsPullController) this.presenter).request(params, "api/v1/AppSellCar/car_search");
	}

	public void onCarListLoaded(JSONObject response) {
		// A missing data array is treated as an empty one, so it also leads to the no-data toast.
		JSONArray array = response.optJSONArray("data");
		if (array == null) {
			array = new JSONArray();
		}
		if (String.valueOf(array).equals("[]")) {
			ToastUtil.showToastForDuration(this, "暂无数据", 1000);
		}
		List<SellCarsBean> list = (ArrayList<SellCarsBean>) helper.fromJson(array.toString(), new TypeToken<ArrayList<SellCarsBean>>() {
		}.getType());
		// loading comes from the base class. When it is set, it is cleared and the whole batch
		// goes to adapter.b. Otherwise an empty batch goes to adapter.a as null and the method
		// returns early.
		if (loading) {
			loading = false;
			adapter.b(list);
			// A short batch, such as 7 items against a page size of 10, takes the d() path. A full
			// batch of 10 takes the e() path.
			if (list.size() < pageSize) {
				adapter.d();
			} else {
				adapter.e();
			}
		} else {
			if (list.size() == 0) {
				adapter.a((List) null);
				adapter.d();
				return;
			} else {
				this.adapter.a(list);
				adapter.notifyDataSetChanged();
			}
			if (list.size() < pageSize) {
				adapter.d();
			} else {
				adapter.e();

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_back:
			finish();
			break;
		case R.id.fabu:
			Intent topublish = new Intent(MyApplication.instance, HelpSellCarActivity.class);
			topublish.putExtra("car", "1");
			startActivity(topublish);
			break;
		case R.id.rl_sort:
			// ClickGuard throttles repeated taps on the sort bar before the panel is shown.
			if (!ClickGuard.isClickAllowed()) {
				return;
			}
			popupWindow.show(ScreenUtil.getScreenWidth(),
					ScreenUtil.getScreenHeight(), sortPopupAdapter,
					popupView, listItemView, sortLayout,
					sortText, "cyry.mzdm", true);
			break;
		case R.id.rl_type:
			// Brand picks come back under request code 4 and region picks under 123, both handled
			// in onActivityResult.
			startActivityForResult(new Intent(this, BrandList.class), 4);
			break;
		case R.id.rl_filter:
			startActivityForResult(new Intent(this, BuyAddActivity.class), 123);
			break;
		case R.id.rl_search:
			Intent intent = new Intent(MyApplication.instance, SearchOrderActivity.class);
			intent.putExtra("string", this.searchKeyword);
			startActivityForResult(intent, 44);
			// page is reset when the search screen opens. The reload waits for onActivityResult,
			// when that screen returns with code 44.
			page = 0;
			break;
		// Clearing the region nulls its ids and names, hides the region row and reloads from the
		// first page, with the list hidden behind the loading dialog.
		case R.id.more_iv1:
			provinceId = null;
			cityId = null;
			areaId = null;
			provinceName = null;
			cityName = null;
			areaName = null;
			moreLayout2.setVisibility(View.GONE);
			page = 0;
			recyclerView.setVisibility(View.INVISIBLE);
			loadingDialog.show();
			loadData();
			break;
		// Clearing the brand also nulls versionId and seriesId, and versionId is sent with every
		// search.
		case R.id.more_iv2:
			brandId = null;
			brandName = null;

			versionId = null;
			seriesId = null;
			brandLayout.setVisibility(View.GONE);
			page = 0;
			recyclerView.setVisibility(View.INVISIBLE);
			loadingDialog.show();
			loadData();
			break;
		case R.id.clean:
			// Resetting the search restores the placeholder text, shows the search icon and
			// reloads from the first page.
			if (!ClickGuard.isClickAllowed()) {
				return;
			}
			searchText.setText("可搜索车型或品牌");
			searchKeyword = null;
			searchIcon.setVisibility(View.VISIBLE);
			page = 0;
			recyclerView.setVisibility(View.INVISIBLE);
			loadingDialog.show();
			loadData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch needs both the request code and the result code to match.
		if (requestCode == 1 && resultCode == 2) {
			brandName = data.getStringExtra("brand_name");
			page = 0;
			recyclerView.setVisibility(View.INVISIBLE);
			loadingDialog.show();
			loadSellCars();
		} else if (requestCode == 44 && resultCode == 44) {
			// The returned keyword is shown in place of the placeholder, and the search icon is
			// hidden until the clean icon restores it.
			searchKeyword = data.getStringExtra("specific_model_name");
			searchText.setText(searchKeyword);
			searchIcon.setVisibility(View.GONE);
			page = 0;
			recyclerView.setVisibility(View.INVISIBLE);
			loadingDialog.show();
			loadSellCars();
		} else if (requestCode == 123 && resultCode == 123) {
			// After the region is stored, both rows are shown and then hidden again by which
			// filters are null. With neither set, the whole bar is hidden; with no region, the
			// region row is hidden; with no brand, the brand row is hidden.
			provinceId = data.getStringExtra("province_id");
			provinceName = data.getStringExtra("province_name");
			cityId = data.getStringExtra("city_id");
			cityName = data.getStringExtra("city_name");
			areaId = data.getStringExtra("area_id");
			areaName = data.getStringExtra("area_name");
			moreLayout.setVisibility(View.VISIBLE);
			moreLayout2.setVisibility(View.VISIBLE);
			// The three region names are joined into one label for the region row.
			regionText.setText(StringJoinUtils.joinWithDash(provinceName, cityName, areaName));
			if (provinceId == null && brandId == null) {
				moreLayout.setVisibility(View.GONE);
			} else {
				moreLayout.setVisibility(View.VISIBLE);
				if (provinceId == null) {
					moreLayout2.setVisibility(View.GONE);
				} else if (brandId == null) {
					brandLayout.setVisibility(View.GONE);
				}
			}
			page = 0;
			loadingDialog.show();
			recyclerView.setVisibility(View.INVISIBLE);
			loadSellCars();
		} else if (requestCode == 4 && resultCode == 4) {

			Log.i("data", data + "");
			// This uses the same visibility rules as the region branch. For example, with a brand
			// but no region, the bar and the brand row stay visible and the region row is hidden.
			brandId = data.getStringExtra("brand_id");
			brandName = data.getStringExtra("brand_name");
			moreLayout.setVisibility(View.VISIBLE);
			brandLayout.setVisibility(View.VISIBLE);
			brandLabel.setText(brandName);
			if (provinceId == null && brandId == null) {
				moreLayout.setVisibility(View.GONE);
			} else {
				moreLayout.setVisibility(View.VISIBLE);
				if (provinceId == null) {
					moreLayout2.setVisibility(View.GONE);
				} else if (brandId == null) {
					brandLayout.setVisibility(View.GONE);
				}
			}
			page = 0;
			loadingDialog.show();
			recyclerView.setVisibility(View.INVISIBLE);
			loadSellCars();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_sell_cars;
	}
}
