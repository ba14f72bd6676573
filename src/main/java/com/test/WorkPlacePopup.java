/*
 * Full-screen picker over LeaseReleaseActivity that turns province and city spinner choices into a
 * list of WorkPlaceBean. The main row's spinners read lists the activity already holds. Each row
 * added with the plus icon gets its own province and city spinners. Picking a province sets
 * activity.cityLoadSlot and asks the activity's presenter to load cities, and setCityList then
 * refills an added row's list. Confirm checks the picks for repeats and hands the list to the
 * activity. setupSpinners must run after the activity's name and id lists are filled.
 */
package com.test;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.WorkPlaceBean;
import com.quabelia.app.ui.activity.LeaseReleaseActivity;
import com.quabelia.app.utils.InitData.bean.CityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen popup for picking one or more work places. The main row's pick always sits at index
 * 0 of workPlaceBeans. Each added row in ll_content_ll at child index n owns workPlaceBeans[n +
 * 1], rowCityNames[n] and rowCityIds[n].
 */
public class WorkPlacePopup extends PopupWindow implements View.OnClickListener {


    /**
     * Root of the inflated pop_work_screen layout; the spinners, icons and row container are all
     * found inside it.
     */
    private View view;
    private ImageView leftback_iv;
    private TextView confirm_tv;
    public Spinner provinceSpinner, citySpinner;
    public ArrayAdapter<String> provinceAdapter, cityAdapter;
    private LinearLayout ll_content_ll;
    private ImageView iv_add_img;
    private ImageView iv_mi_img;
    private List<WorkPlaceBean> workPlaceBeans = new ArrayList<>();
    /**
     * Per-row city names and ids, parallel by index. Each added row's city adapter wraps its own
     * inner list object, so these lists must be changed in place and never swapped for new ones.
     */
    private List<List<String>> rowCityNames = new ArrayList<>();
    private List<List<String>> rowCityIds = new ArrayList<>();
    /**
     * Supplies the spinner data lists and the presenter, and receives the confirmed places.
     */
    private LeaseReleaseActivity activity;

    public WorkPlacePopup(LeaseReleaseActivity context) {
        super(context);
        activity = context;
        // initView must run first, since initPopupWindow hands the inflated view to
        // setContentView.
        initView(activity);
        initPopupWindow();
    }

    private void initView(LeaseReleaseActivity context) {
        view = LayoutInflater.from(context).inflate(R.layout.pop_work_screen, null);
        View rl_title=view.findViewById(R.id.rl_title);
        ensurePadding(rl_title);

        ll_content_ll = view.findViewById(R.id.ll_content);
        leftback_iv = view.findViewById(R.id.left_back);
        confirm_tv = view.findViewById(R.id.confirm);
        provinceSpinner = view.findViewById(R.id.spin_province);
        citySpinner = view.findViewById(R.id.spin_city);
        iv_add_img = view.findViewById(R.id.iv_add);
        iv_mi_img = view.findViewById(R.id.iv_mi);
        // Only these three views get this listener, and onClick tells them apart by id.
        leftback_iv.setOnClickListener(this);
        confirm_tv.setOnClickListener(this);
        iv_add_img.setOnClickListener(this);
    }

    @SuppressLint("InlinedApi")
    private void initPopupWindow() {
        this.setContentView(view);
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        //设置PopupWindow不可获得焦点
        this.setFocusable(false);
        //设置弹窗的动画
        this.setAnimationStyle(R.style.animationBottomFade);
        //设置弹窗背景色 透明色
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setTouchable(true);
        // With outside touches off, the back arrow and confirm are the ways this class dismisses
        // the popup.
        this.setOutsideTouchable(false);

    }

    /**
     * Both main adapters wrap the activity's lists directly, so later changes to those lists show
     * after a notify on the adapter. Calling this again rebuilds the adapters and removes the
     * added row views.
     */
    public void setupSpinners() {
        //设置默认显示的数据
        provinceAdapter = new ArrayAdapter<String>(activity, R.layout.tt_tt, activity.workPlaceNames);
        //设置下拉列表框的下拉选项样式
        provinceAdapter.setDropDownViewResource(R.layout.ll_ll2);
        //为下拉列表框绑定数据源
        provinceSpinner.setAdapter(provinceAdapter);
        //为下拉列表框绑定选中事件
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i picks the name from workPlaceNames and the id from workPlaceCodes, so
                // the two lists must be parallel.
                String str = activity.workPlaceNames.get(i);
                // Choosing "全国" hides the city spinner and the add icon, drops every added row
                // with its lists, and leaves one bean with province 0 and city 0.
                if (str.equals("全国")) {
                    citySpinner.setVisibility(View.GONE);
                    iv_add_img.setVisibility(View.GONE);
                    workPlaceBeans.clear();
                    // 移除具体地址的布局
                    ll_content_ll.removeAllViews();
                    rowCityIds.clear();
                    rowCityNames.clear();
                    WorkPlaceBean workPlaceBean = new WorkPlaceBean();
                    workPlaceBean.province_id = 0;
                    workPlaceBean.city_id = 0;
                    workPlaceBeans.add(workPlaceBean);
                } else {
                    citySpinner.setVisibility(View.VISIBLE);
                    iv_add_img.setVisibility(View.VISIBLE);
                    String id = activity.workPlaceCodes.get(i);
                    //构造城市参数
                    WorkPlaceBean workPlaceBean = new WorkPlaceBean();
                    // A non-numeric code throws NumberFormatException here.
                    workPlaceBean.province_id = Integer.valueOf(id);
                    workPlaceBean.city_id = 0;
                    // Slot 0 is replaced rather than appended, so added rows keep their slots. The
                    // city starts at 0 until the city spinner reports a pick.
                    if (workPlaceBeans.size() > 0) {
                        // 选择完放到默认第一个位置
                        workPlaceBeans.set(0, workPlaceBean);
                    } else {
                        workPlaceBeans.add(workPlaceBean);
                    }
                    // cityLoadSlot is set to this row's slot in workPlaceBeans (0 for the main row)
                    // before the city load starts.
                    activity.cityLoadSlot = 0;
                    ((LeaseReleasePresenter) activity.model).loadCities(id);
                    adapterView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //设置默认显示的数据
        cityAdapter = new ArrayAdapter<String>(activity, R.layout.tt_tt, activity.mainCityNames);
        //设置下拉列表框的下拉选项样式
        cityAdapter.setDropDownViewResource(R.layout.ll_ll2);
        //为下拉列表框绑定数据源
        citySpinner.setAdapter(cityAdapter);
        //为下拉列表框绑定选中事件
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // 点击了具体选择
                String str = activity.mainCityNames.get(i);
                // A city pick is ignored until a province pick has created slot 0. The "全市" entry
                // maps to city 0; any other index reads its id from mainCityIds at the same
                // position.
                if (workPlaceBeans.size() > 0) {
                    if (str.equals("全市")) {
                        workPlaceBeans.get(0).city_id = 0;
                    } else {
                        String id = activity.mainCityIds.get(i);
                        workPlaceBeans.get(0).city_id = Integer.valueOf(id);
                        adapterView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // 清掉所有的具体地址选择
        ll_content_ll.removeAllViews();
    }

    /**
     * position is the row's slot in workPlaceBeans, so added row n arrives as n + 1. Passing 0
     * makes rowCityNames.get(-1) throw IndexOutOfBoundsException.
     */
    public void setCityList(ArrayList<CityBean> rows, int position) {
        List<String> cityNames = rowCityNames.get(position - 1);
        List<String> cityIds = rowCityIds.get(position - 1);
        // The lists are cleared and refilled in place, with "全市" and "0" first. For example, two
        // loaded cities give names ["全市", a, b] and ids ["0", idA, idB].
        cityNames.clear();
        cityIds.clear();
        cityNames.add("全市");
        cityIds.add("0");
        for (int i = 0; i < rows.size(); i++) {
            cityNames.add(rows.get(i).city_name);
            cityIds.add(String.valueOf(rows.get(i).city_id));
        }
        // Added row n is child n of ll_content_ll, so slot position maps to child position - 1.
        Spinner rowCitySpinner = ll_content_ll.getChildAt(position - 1).findViewById(R.id.spin_city);
        ArrayAdapter arrayAdapte = (ArrayAdapter) rowCitySpinner.getAdapter();
        // The adapter wraps cityNames itself, so a notify is enough. setSelection(0) then resets
        // the row to "全市".
        arrayAdapte.notifyDataSetChanged();
        rowCitySpinner.setSelection(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                dismiss();
                break;
            case R.id.confirm:
                // Confirm does nothing until at least one place is picked.
                if (workPlaceBeans.size() <= 0) {
                    return;
                }
                // Every ordered pair of picks is compared. When the provinces match, pick i fails
                // if its city is 0 or equals pick j's city. So (5,0) with (5,7) is rejected
                // because city 0 is the "全市" pick, (5,7) with (5,7) is rejected, and (5,7) with
                // (5,8) passes.
                for (int i = 0; i < workPlaceBeans.size(); i++) {
                    WorkPlaceBean workPlaceBean = workPlaceBeans.get(i);
                    for (int j = 0; j < workPlaceBeans.size(); j++) {
                        if (i == j) {
                            continue;
                        } else {
                            // 判断包含全省的情况
                            if (workPlaceBean.province_id == workPlaceBeans.get(j).province_id) {
                                if (workPlaceBean.city_id == 0 || workPlaceBean.city_id == workPlaceBeans.get(j).city_id) {
                                    ToastUtil.showToastForDuration(MyApplication.instance, "不能选择相同的城市或已经选择全市", 1000);
                                    return;
                                }
                            }
                        }
                    }
                }
                // The activity receives this same list object, so later changes made by the popup
                // also show in activity.workPlaces.
                activity.workPlaces = workPlaceBeans;
                activity.workAddressText.setText("已选择");
                dismiss();
                break;
            case R.id.iv_add:
                // A row can only be added once slot 0 exists, which keeps the added rows' slots
                // starting at 1.
                if (workPlaceBeans.size() <= 0) {
                    return;
                }
                // Each added row is its own work_address layout with a province spinner, a city
                // spinner and a remove icon.
                View view = View.inflate(activity, R.layout.work_address, null);
                Spinner province = view.findViewById(R.id.spin_province);
                Spinner city = view.findViewById(R.id.spin_city);
                ImageView iv_mi_iv = view.findViewById(R.id.iv_mi);
                // Added rows use rowProvinceNames for labels and rowProvinceIds for ids, read at
                // the same index.
                ArrayAdapter rowProvinceAdapter = new ArrayAdapter<String>(activity, R.layout.tt_tt, activity.rowProvinceNames);
                //设置下拉列表框的下拉选项样式
                rowProvinceAdapter.setDropDownViewResource(R.layout.ll_ll2);
                //为下拉列表框绑定数据源
                province.setAdapter(rowProvinceAdapter);
                //为下拉列表框绑定选中事件
                province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view2, int i2, long l) {
                        String str = activity.rowProvinceNames.get(i2);
                        String id = activity.rowProvinceIds.get(i2);
                        //构造城市参数
                        WorkPlaceBean workPlaceBean = new WorkPlaceBean();
                        workPlaceBean.province_id = Integer.valueOf(id);
                        workPlaceBean.city_id = 0;
                        // The row's index is read from its parent at event time, so it stays
                        // correct after earlier rows are removed; the row must still be attached.
                        int index = ((ViewGroup) view.getParent()).indexOfChild(view);
                        // An existing slot is overwritten; otherwise the bean is appended to the
                        // end of the list.
                        if (workPlaceBeans.size() > (index + 1)) {
                            workPlaceBeans.set(index + 1, workPlaceBean);
                        } else {
                            workPlaceBeans.add(workPlaceBean);
                        }
                        activity.cityLoadSlot = index + 1;
                        ((LeaseReleasePresenter) activity.model).loadCities(id);
                        adapterView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                ArrayList<String> cityNames = new ArrayList<>();
                ArrayList<String> cityIds = new ArrayList<>();
                // These lists are appended in the same call that appends the row view to the end
                // of ll_content_ll, so row n's lists sit at index n.
                rowCityNames.add(cityNames);
                rowCityIds.add(cityIds);
                // This adapter wraps cityNames directly, so setCityList can refill it in place.
                ArrayAdapter rowCityAdapter = new ArrayAdapter<String>(activity, R.layout.tt_tt, cityNames);
                rowCityAdapter.setDropDownViewResource(R.layout.ll_ll2);
                city.setAdapter(rowCityAdapter);
                city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view2, int i, long l) {
                        int index = ((ViewGroup) view.getParent()).indexOfChild(view);
                        // Reads the city name and id from this row's own lists, at the row's
                        // current index.
                        String str = rowCityNames.get(index).get(i);
                        // A pick made before the row's province has filled its slot is ignored.
                        if (workPlaceBeans.size() > (index + 1)) {
                            if (str.equals("全市")) {
                                workPlaceBeans.get(index + 1).city_id = 0;
                            } else {
                                String id = rowCityIds.get(index).get(i);
                                workPlaceBeans.get(index + 1).city_id = Integer.valueOf(id);
                                adapterView.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                // 移除具体地址的布局
                iv_mi_iv.setOnClickListener((view2) -> {
                    // The view, slot index + 1 and the row's two city lists are removed together,
                    // so the index mapping stays aligned for the rows that follow.
                    int index = ((ViewGroup) view.getParent()).indexOfChild(view);
                    // 让之前的布局消失
                    ll_content_ll.removeView(view);
                    workPlaceBeans.remove(index + 1);
                    rowCityIds.remove(index);
                    rowCityNames.remove(index);
                });
                ll_content_ll.addView(view);
                break;
        }
    }

    /**
     * Replaces a zero top or bottom padding with 8dp in pixels and keeps left, right and any
     * non-zero value: top 0 with bottom 12 gives top 8dp and bottom 12. A null view is ignored.
     */
    public void ensurePadding(View rl_title) {
        if (rl_title == null) {
            return;
        }
        int top = rl_title.getPaddingTop();
        int bottom = rl_title.getPaddingBottom();
        if (top == 0) {
            top = ScreenUtil.dpToPx(8.0);
        }
        if (bottom == 0) {
            bottom = ScreenUtil.dpToPx(8.0);
        }
        rl_title.setPadding(rl_title.getPaddingLeft(), top,
                rl_title.getPaddingRight(), bottom);
    }
}
