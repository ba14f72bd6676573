/*
 * Shows used-car sale listings in a recycler view that the user can narrow by region, brand and
 * version, model-name search and sort order. Each filter action updates the filter fields, resets
 * page to 0, hides the list, shows the loading dialog and calls loadData. loadData turns those
 * fields into request parameters for the car_search endpoint and passes them to the presenter's
 * requestData. handleSellCarsList parses a JSON object's data array into SellCarsBean items for
 * the adapter. The more-filter bar follows provinceId and brandId: the region row belongs to
 * provinceId and the brand row to brandId.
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
import com.quabelia.app.bean.SellCarsBean;
import com.quabelia.app.ui.activity.BrandList;
import com.quabelia.app.ui.activity.BuyAddActivity;
import com.quabelia.app.ui.activity.HelpSellCarActivity;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.activity.SearchOrderActivity;
import com.quabelia.app.ui.adapter.SellCarAdapter2;
import com.test.ClickGuard;
import com.test.FilterPanel;
import com.test.LoadingDialog;
import com.test.PupListAdapter;
import com.test.ScreenUtil;
import com.test.SellCarsOverScrollController;
import com.test.SellCarsPresenter;
import com.test.SortOption;
import com.test.StringJoinUtils;
import com.test.ToastUtil;
import com.test.UserCacheManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class BottomSellCarsFragment extends BaseFragment implements View.OnClickListener {
	public RecyclerView recyclerView;
	public ImageView backIcon;
	public SwipeRefreshLayout refreshLayout;
	public TextView filterText;
	public LinearLayout popupLayout;
	public int columnCount = 6;
	public RelativeLayout searchLayout;
	public ImageView moreIcon1;
	public ImageView searchIcon;
	public ImageView cleanIcon;
	private RelativeLayout sortLayout;
	private RelativeLayout typeLayout;
	private RelativeLayout filterLayout;
	public TextView publishText;
	private TextView sortText;
	private TextView typeText;
	public TextView searchText;
	public SellCarAdapter2 adapter;
	public LinearLayoutManager layoutManager;
	/**
	 * Sent as pagenum and compared with each parsed result size to tell a short page from a full
	 * one.
	 */
	public int pageSize = 10;
	public SellCarsOverScrollController.SellCarsOverScrollListener touchListener;
	public LoadingDialog loadingDialog;
	public String versionId;
	public String versionName;
	public String brandId;
	public String brandName;
	public LinearLayout moreLayout;
	public LinearLayout moreLayout2;
	public LinearLayout moreLayout3;
	public TextView moreTextView;
	public TextView moreTextView2;
	/**
	 * Region and brand filter state; null means that filter is off, and loadData then puts a null
	 * value under its key.
	 */
	public String provinceId;
	public String provinceName;
	public String cityId;
	public String cityName;
	public String areaId;
	public String areaName;
	public String modelName;
	public ImageView moreIcon2;

	/**
	 * initData and loadData cast the presenter field to SellCarsOverScrollController, so
	 * makePresenter must keep returning that type.
	 */
	@Override
	public Object createPresenter() {
		return makePresenter();
	}

	/**
	 * loadData casts model to SellCarsPresenter to reset errorShown, so newSellCarsModel must keep
	 * returning that type.
	 */
	@Override
	public Object createModel() {
		return newSellCarsModel();
	}

	protected SellCarsOverScrollController makePresenter() {
		return new SellCarsOverScrollController(this);
	}

	protected SellCarsPresenter newSellCarsModel() {
		return new SellCarsPresenter(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.bottom_sell_cars;
	}

	@Override
	public void initView() {
		// The dialog is created here because every reload path in onClick and onActivityResult
		// calls loadingDialog.show().
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.setMessage("页面加载中...");
		backIcon = rootView.findViewById(R.id.left_back);

		backIcon.setVisibility(View.GONE);

		publishText = rootView.findViewById(R.id.fabu);
		View llTitle = rootView.findViewById(R.id.ll_title);
		fixTitlePadding(llTitle);

		sortLayout = rootView.findViewById(R.id.rl_sort);
		typeLayout = rootView.findViewById(R.id.rl_type);
		filterLayout = rootView.findViewById(R.id.rl_filter);
		sortText = rootView.findViewById(R.id.tv_select_sort);
		typeText = rootView.findViewById(R.id.tv_select_type);
		filterText = rootView.findViewById(R.id.tv_select_filter);
		popupLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.pup_selectlist, null, false);
		searchLayout = rootView.findViewById(R.id.rl_search);
		recyclerView = rootView.findViewById(R.id.id_recyclerview);
		// The adapter starts with null data; rows arrive later through handleSellCarsList.
		adapter = new SellCarAdapter2(R.layout.item_sell_cars, null,
				BottomSellCarsFragment.this);
		adapter.c(pageSize);

		refreshLayout = rootView.findViewById(R.id.srl);
		setupRefreshLayout(refreshLayout);
		adapter.a(new FragmentLoadMoreListener(), recyclerView);
		adapter.d(1);
		layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		moreTextView = rootView.findViewById(R.id.more_textview);
		moreTextView2 = rootView.findViewById(R.id.more_textview2);
		moreLayout = rootView.findViewById(R.id.more_ll);
		moreIcon1 = rootView.findViewById(R.id.more_iv1);
		moreIcon2 = rootView.findViewById(R.id.more_iv2);
		moreLayout2 = rootView.findViewById(R.id.more_ll2);
		moreLayout3 = rootView.findViewById(R.id.more_ll3);
		searchText = rootView.findViewById(R.id.et_search);
		cleanIcon = rootView.findViewById(R.id.clean);
		searchIcon = rootView.findViewById(R.id.iv_search);
		//设置更多筛选栏显示隐藏
		if (provinceId == null && brandId == null)
			moreLayout.setVisibility(View.GONE);
		else {
			// With provinceId set and brandId null, the bar shows and the brand row hides. With
			// brandId set and provinceId null, the region row hides. With both set, both rows keep
			// their current visibility.
			moreLayout.setVisibility(View.VISIBLE);
			if (provinceId == null)
				moreLayout2.setVisibility(View.GONE);
			else if (brandId == null)
				moreLayout3.setVisibility(View.GONE);
		}
	}

	@Override
	public void initData() {
		publishText.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		sortLayout.setOnClickListener(this);
		typeLayout.setOnClickListener(this);
		filterLayout.setOnClickListener(this);
		touchListener = ((SellCarsOverScrollController) presenter).attachTouchListener();
		moreIcon1.setOnClickListener(this);
		moreIcon2.setOnClickListener(this);
		cleanIcon.setOnClickListener(this);
		searchIcon.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		// No request is made while the base class's loaded flag is false.
		if (!loaded)
			return;
		//当在点击首页车辆筛选后，清空车类搜索的内容
		if (((IndexActivity) Objects.requireNonNull(getActivity())).fromHomeFilter == 1) {
			sortText.setText("综合排序");
			sortOrder = null;
			page = 0;
			modelName = null;
			brandId = null;
			provinceId = null;
			cityId = null;
			areaId = null;
			moreLayout2.setVisibility(View.GONE);
			moreLayout3.setVisibility(View.GONE);
			searchText.setText("可搜索车型或品牌");
		}

		((SellCarsPresenter) model).errorShown = 0;
		((IndexActivity) Objects.requireNonNull(getActivity())).sellCarsState = 0;
		// The sort popup adapter and its views are rebuilt on every call; the rl_sort click passes
		// these latest instances to sortHelper.
		sortPopup = new PupListAdapter(getContext());
		List<SortOption> list = new ArrayList<>();
		list.add(new SortOption("综合排序", "1"));
		list.add(new SortOption("价格最低", "2"));
		list.add(new SortOption("价格最高", "3"));
		list.add(new SortOption("时间最新", "5"));
		sortPopup.setItems(list);
		sortPopupView = getLayoutInflater().inflate(R.layout.item_pup_listview, null, false);
		sortListView = getLayoutInflater().inflate(R.layout.pup_selectlist, null, false);
		HashMap<String, String> params = new HashMap<>();
		// The server page index is one-based, so page 0 is requested as start=1.
		params.put("start", "" + (page + 1));
		params.put("pagenum", "" + pageSize);
		// This put replaces the one above, so the request always carries pagenum=10 whatever
		// pageSize holds.
		params.put("pagenum", "10");
		params.put("brand_id", brandId);
		params.put("version_id", versionId);
		params.put("province_id", provinceId);
		params.put("city_id", cityId);
		params.put("area_id", areaId);
		params.put("name", modelName);

		// Sort codes map to order values: 2 to price,asc, 3 to price,desc, 5 to create_time,desc.
		// These branches also send modelName as specific_model_name besides name. When no branch
		// is taken, for example with the 1 option or a null sortOrder, no order key is sent.
		if (sortOrder == "2") {
			params.put("order", "price,asc");
			params.put("brand_id", brandId);
			params.put("version_id", versionId);
			params.put("province_id", provinceId);
			params.put("city_id", cityId);
			params.put("area_id", areaId);
			params.put("specific_model_name", modelName);
		} else if (sortOrder == "3") {
			params.put("order", "price,desc");
			params.put("brand_id", brandId);
			params.put("version_id", versionId);
			params.put("province_id", provinceId);
			params.put("city_id", cityId);
			params.put("area_id", areaId);
			params.put("specific_model_name", modelName);
		} else if (sortOrder == "5") {
			params.put("order", "create_time,desc");
			params.put("brand_id", brandId);
			params.put("version_id", versionId);
			params.put("province_id", provinceId);
			params.put("city_id", cityId);
			params.put("area_id", areaId);
			params.put("specific_model_name", modelName);
		}

		((SellCarsOverScrollController) presenter).requestData(params, "api/v1/AppSellCar/car_search");
	}

	/**
	 * The empty-data toast does not stop the method; the empty list still goes through the adapter
	 * branches below.
	 */
	public void handleSellCarsList(JSONObject jsonObject) {

		JSONArray sellCarList = jsonObject.optJSONArray("data");

		// String.valueOf gives "[]" only for an empty array, which triggers the toast.
		if (String.valueOf(sellCarList).equals("[]")) {

			ToastUtil.showToastForDuration(getActivity(), "暂无数据", 1000);

		}
		ArrayList<SellCarsBean> list = (ArrayList<SellCarsBean>) helper.fromJson(sellCarList.toString(), (new TypeToken<ArrayList<SellCarsBean>>() {

		}).getType());

		// The loading flag selects adapter.b and clears the flag; otherwise adapter.a receives the
		// list. In both paths, with pageSize 10, a 7-item page leads to adapter.d() and a 10-item
		// page to adapter.e().
		if (loading) {
			loading = false;
			adapter.b(list);
			if (list.size() < pageSize) {
				adapter.d();
			} else {
				adapter.e();
			}
		} else {
			// An empty result hands adapter.a a null list instead of an empty one, then calls
			// adapter.d().
			if (list.size() == 0) {
				adapter.a((List<SellCarsBean>) null);
				adapter.d();
			} else {
				adapter.a(list);
				adapter.notifyDataSetChanged();
				if (list.size() < pageSize) {
					adapter.d();
				} else {
					adapter.e();
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
			// Opens search with the current model name under request code 44, which
			// onActivityResult matches. page is reset now, before the result returns.
			case R.id.rl_search://搜索栏
				intent = new Intent(MyApplication.instance, SearchOrderActivity.class);
				intent.putExtra("string", modelName);
				startActivityForResult(intent, 44);
				page = 0;
				break;
			case R.id.clean://清除搜索
				// ClickGuard.check gates the clear, so the reload below does not fire when the
				// guard refuses.
				if (ClickGuard.check()) {
					searchText.setText("可搜索车型或品牌");
					modelName = null;
					searchIcon.setVisibility(View.VISIBLE);
					page = 0;
					// Shared reload sequence: the list is hidden and the dialog shown before
					// loadData sends the new request.
					recyclerView.setVisibility(View.INVISIBLE);
					loadingDialog.show();
					loadData();
				}
				break;
			case R.id.fabu://发布二手车
				// Users of type 2 with is_auth 0 only get a toast. Anyone else opens
				// HelpSellCarActivity with car set to "1".
				if (UserCacheManager.getUserData().type == 2 && UserCacheManager.getUserData().is_auth == 0) {
					ToastUtil.showToastForDuration(getActivity(), "请先去个人中心认证", 1000);
					return;
				}
				intent = new Intent(MyApplication.instance, HelpSellCarActivity.class);
				intent.putExtra("car", "1");
				startActivity(intent);
				break;
			case R.id.rl_sort://排序
				// sortHelper shows the sort panel sized to the screen, using the popup adapter and
				// views built in loadData.
				if (ClickGuard.isAllowed()) {
					sortHelper.show(ScreenUtil.getScreenWidth(),
							ScreenUtil.getScreenHeight(),
							sortPopup, sortListView, sortPopupView, sortLayout, sortText, "cyry.mzdm",
							true);
				}
				break;

			// The brand picker result comes back under request code 4, and the region filter
			// screen under 123.
			case R.id.rl_type:
				intent = new Intent(getContext(), BrandList.class);
				startActivityForResult(intent, 4);
				break;
			case R.id.rl_filter:
				intent = new Intent(getContext(), BuyAddActivity.class);
				startActivityForResult(intent, 123);
				break;
			// Clears every region field and hides the region row, then reloads with the brand
			// filter left as it was.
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
			// Clears brand and version and hides the brand row, keeping the region filter.
			case R.id.more_iv2:
				brandId = null;
				brandName = null;
				versionId = null;
				versionName = null;
				moreLayout3.setVisibility(View.GONE);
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
		// Result 100 from request 1 only stores the bottomdetail extra on IndexActivity, without
		// reloading.
		if (requestCode == 1 && resultCode == 100) {
			((IndexActivity) Objects.requireNonNull(getActivity())).bottomDetail = data.getStringExtra("bottomdetail");
		}
		// Result 2 from request 1 changes only brandName, which loadData never sends, and then
		// reloads.
		if (requestCode == 1 && resultCode == 2) {
			brandName = data.getStringExtra("brand_name");
			page = 0;
			recyclerView.setVisibility(View.INVISIBLE);
			loadingDialog.show();
			loadData();
		} else if (requestCode == 44 && resultCode == 44) {//搜索
			modelName = data.getStringExtra("specific_model_name");
			searchText.setText(modelName);
			searchIcon.setVisibility(View.GONE);
			page = 0;
			recyclerView.setVisibility(View.INVISIBLE);
			loadingDialog.show();
			loadData();
		} else if (requestCode == 123 && resultCode == 123) {//筛选
			// Region filter result: the ids replace the current ones and the names are joined for
			// the bar label. Any extra the screen did not return becomes null.
			provinceId = data.getStringExtra("province_id");
			provinceName = data.getStringExtra("province_name");
			cityId = data.getStringExtra("city_id");
			cityName = data.getStringExtra("city_name");
			areaId = data.getStringExtra("area_id");
			areaName = data.getStringExtra("area_name");
			moreLayout.setVisibility(View.VISIBLE);
			moreLayout2.setVisibility(View.VISIBLE);

			String displayText = StringJoinUtils.joinWithDash(provinceName, cityName, areaName);
			moreTextView.setText(displayText);

			// Reapplies the visibility rule from initView after both rows were forced visible
			// above. For example, a null province_id extra hides the region row again.
			if (provinceId == null && brandId == null)
				moreLayout.setVisibility(View.GONE);
			else {
				moreLayout.setVisibility(View.VISIBLE);
				if (provinceId == null)
					moreLayout2.setVisibility(View.GONE);
				else if (brandId == null)
					moreLayout3.setVisibility(View.GONE);
			}
			page = 0;
			loadingDialog.show();
			recyclerView.setVisibility(View.INVISIBLE);
			loadData();
		} else if (requestCode == 4 && resultCode == 4) {

			Log.i("data", String.valueOf(data));
			// Brand picker result: only brand_id and brand_name are read, so versionId keeps any
			// earlier value.
			brandId = data.getStringExtra("brand_id");
			brandName = data.getStringExtra("brand_name");
			moreLayout.setVisibility(View.VISIBLE);
			moreLayout3.setVisibility(View.VISIBLE);
			moreTextView2.setText(brandName);
			if (provinceId == null && brandId == null)
				moreLayout.setVisibility(View.GONE);
			else {
				moreLayout.setVisibility(View.VISIBLE);
				if (provinceId == null)
					moreLayout2.setVisibility(View.GONE);
				else if (brandId == null)
					moreLayout3.setVisibility(View.GONE);
			}
			page = 0;
			loadingDialog.show();
			recyclerView.setVisibility(View.INVISIBLE);
			loadData();
		}
	}

	/**
	 * Holds the key from the sort panel's onSortChanged callback; loadData reads it to choose the
	 * order parameter.
	 */
	public String sortOrder;
	private PupListAdapter sortPopup;
	private View sortPopupView;
	private View sortListView;
	public FilterPanel sortHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sortHelper = FilterPanel.create(getContext(), new FilterPanel.FilterListener() {
			@Override
			public void onSortChanged(String key, String value) {
				sortOrder = key;
				System.out.println("======" + key + "=========" + value);
				page = 0;
				recyclerView.setVisibility(View.INVISIBLE);
				loadingDialog.show();
				loadData();
			}

			@Override
			public void onSortPopupShown(PupListAdapter sortPopup, View sortListView) {

			}
		});

		sortHelper.setTitleColor(R.color.colorWhite);
		sortHelper.setMultiSelect(Boolean.valueOf(true));
		sortHelper.setFirstKey("name");
		sortHelper.setSecondKey("code");
	}
}
