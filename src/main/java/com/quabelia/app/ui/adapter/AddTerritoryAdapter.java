/*
 * Keeps an editable list of territory rows, each holding a province, city and area chosen through
 * cascading pickers. Region lists are read from UserCacheManager and RegionCache when the adapter
 * is built; a row's province id keys the city maps and its city id keys the area maps. Picking a
 * different province clears city and area, and picking a different city clears the area, so a row
 * does not keep a child of an earlier parent. The plus and minus icons appear only on the last
 * row, and getValidItems returns the rows that have both province and city set.
 */
package com.quabelia.app.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.R;
import com.quabelia.app.bean.AddTerritoryBean;
import com.quabelia.app.utils.InitData.bean.AreaBean;
import com.quabelia.app.utils.InitData.bean.CityBean;
import com.quabelia.app.utils.InitData.bean.ProvinceBean;
import com.test.OptionPicker;
import com.test.RegionCache;
import com.test.ToastUtil;
import com.test.UserCacheManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddTerritoryAdapter extends BaseQuickAdapter<AddTerritoryBean, BaseViewHolder> {
    /**
     * provinces and provinceNames are used as parallel lists: the picker shows provinceNames and
     * onProvinceSelected reads provinces at the same index.
     */
    private final List<ProvinceBean> provinces = UserCacheManager.getProvinceCache().provinceList;
    private final List<String> provinceNames = UserCacheManager.getProvinceCache().provinceNames;
    /**
     * City lists are keyed by the province id as a string and area lists by the city id as a
     * string; each name map is expected to share its object map's keys and order, since a picked
     * name index is read back from the object list.
     */
    private final HashMap<String, ArrayList<CityBean>> cityMap = RegionCache.getCitiesByProvince();
    private final HashMap<String, ArrayList<String>> cityNameMap = RegionCache.getCityNamesByProvince();
    private final HashMap<String, ArrayList<AreaBean>> areaMap = RegionCache.getAreasByCity();
    private final HashMap<String, ArrayList<String>> areaNameMap = RegionCache.getAreaNamesByCity();

    public AddTerritoryAdapter(@Nullable List<AddTerritoryBean> data) {
        super(R.layout.item_add_territory, data);
    }

    /**
     * Shows the picker prompt in place of any empty name, sets the icons by position, and rebinds
     * every click handler with this row's item and position i.
     */
    @Override
    protected void a(BaseViewHolder h, AddTerritoryBean item, int i) {

        Context context = h.itemView.getContext();
        ((TextView)h.a(R.id.tv_province)).setText(item.province_name.isEmpty() ? "选择省份" : item.province_name);
        ((TextView)h.a(R.id.tv_city)).setText(item.city_name.isEmpty() ? "选择城市" : item.city_name);
        ((TextView)h.a(R.id.tv_area)).setText(item.area_name.isEmpty() ? "选择城区" : item.area_name);

        View iv_add = h.a(R.id.iv_add);
        View iv_mi = h.a(R.id.iv_mi);

        // A lone row gets plus only, the last of several rows gets both icons, and every other row
        // gets neither. With three rows, rows 0 and 1 hide both icons and row 2 shows both.
        if (i == 0 && f().size() == 1) {
            iv_add.setVisibility(View.VISIBLE);
            iv_mi.setVisibility(View.GONE);
        } else if (i == f().size() - 1) {
            iv_add.setVisibility(View.VISIBLE);
            iv_mi.setVisibility(View.VISIBLE);
        } else {
            iv_add.setVisibility(View.GONE);
            iv_mi.setVisibility(View.GONE);
        }

        iv_add.setOnClickListener(this::addItem);
        iv_mi.setOnClickListener(v -> removeItem(i, v));
        h.a(R.id.ll_province).setOnClickListener(v -> showProvincePicker(h, item, i, v));
        h.a(R.id.ll_city).setOnClickListener(v -> showCityPicker(item, context, h, i, v));
        h.a(R.id.ll_area).setOnClickListener(v -> showAreaPicker(item, context, h, i, v));
    }

    /**
     * Appends an empty row, then refreshes the previous last row so it drops its icons. From one
     * row the size becomes 2, index 1 is reported as inserted, and row 0 is redrawn without plus.
     */
    private void addItem(View v) {
        List<AddTerritoryBean> data = f();
        data.add(new AddTerritoryBean());
        notifyItemRangeInserted(data.size() - 1, 1);
        int previousLast = data.size() - 2;
        if (previousLast >= 0) {
            notifyItemChanged(data.size() - 2);
        }
    }

    /**
     * Removing row 2 of three leaves two rows and redraws row 1 with plus and minus; going down to
     * one row redraws row 0 with plus only. The newLast check skips the refresh when the list ends
     * up empty.
     */
    private void removeItem(int position, View v) {
        List<AddTerritoryBean> data = f();
        data.remove(position);
        notifyItemRemoved(position);
        int newLast = data.size() - 1;
        if (newLast >= 0) {
            notifyItemChanged(data.size() - 1);
        }
    }

    private void showProvincePicker(BaseViewHolder h, AddTerritoryBean item, int position, View view) {
        OptionPicker picker = new OptionPicker.OptionPickerBuilder(h.itemView.getContext(), (v1, v2, v3, e) -> onProvinceSelected(item, position, v1, v2, v3, e)).build();
        picker.setPicker(provinceNames,  null,  null);
        picker.show();
    }

    /**
     * The bound check rejects an index past the province list. Ids are compared as strings, so
     * choosing the same province again keeps city and area, while a different one resets them to
     * empty names and id 0, which getValidItems treats as unset.
     */
    private void onProvinceSelected(AddTerritoryBean item,int position, int v1, int v2, int v3, View e) {
        if (v1 < provinces.size()) {
            ProvinceBean province = provinces.get(v1);
            if (!String.valueOf(province.province_id).equals(String.valueOf(item.province_id))) {
                item.city_name = "";
                item.city_id = 0;
                item.area_name = "";
                item.area_id = 0;
            }
            item.province_name = province.province_name;
            item.province_id = province.province_id;
            notifyItemChanged(position);
        }

    }

    /**
     * When the city list or name list for the province id is missing or empty, a toast is shown
     * instead of a picker.
     */
    private void showCityPicker(AddTerritoryBean item, Context context, BaseViewHolder h, int position, View view) {
        ArrayList cities = (ArrayList)cityMap.get(String.valueOf(item.province_id));
        ArrayList<String> names = cityNameMap.get(String.valueOf(item.province_id));
        if (cities != null && names != null && !cities.isEmpty() && !names.isEmpty()) {
            OptionPicker picker = new OptionPicker.OptionPickerBuilder(h.itemView.getContext(), (v1, v2, v3, e) -> onCitySelected(cities, item, position, v1, v2, v3, e)).build();
            picker.setPicker(names,  null,  null);
            picker.show();
        } else {
            ToastUtil.showToastAndLogDuration(context, "当前省份没有城市", 0);
        }

    }


    /**
     * A different city_id clears the area, since areas are keyed by city; choosing the same city
     * again keeps it.
     */
    private void onCitySelected(ArrayList cities, AddTerritoryBean item, int position, int v1, int v2, int v3, View e) {
        if (v1 < cities.size()) {
            CityBean region = (CityBean)cities.get(v1);
            if (region.city_id != item.city_id) {
                item.area_name = "";
                item.area_id = 0;
            }
            item.city_name = region.city_name;
            item.city_id = region.city_id;
            notifyItemChanged(position);
        }

    }

    /**
     * Uses the same lookup as showCityPicker, but keyed by the row's city id, which is 0 right
     * after a province change.
     */
    private void showAreaPicker(AddTerritoryBean item, Context context, BaseViewHolder h, int position, View view) {
        ArrayList areas = (ArrayList)areaMap.get(String.valueOf(item.city_id));
        ArrayList<String> names = areaNameMap.get(String.valueOf(item.city_id));
        if (areas != null && names != null && !areas.isEmpty() && !names.isEmpty()) {
            OptionPicker picker = new OptionPicker.OptionPickerBuilder(h.itemView.getContext(), (v1, v2, v3, e) -> onAreaSelected(areas, item, position, v1, v2, v3, e)).build();
            picker.setPicker(names,  null,  null);
            picker.show();
        } else {
            ToastUtil.showToastAndLogDuration(context, "当前城市没有城区", 0);
        }
    }

    /**
     * Area is the last level, so nothing else is cleared here.
     */
    private void onAreaSelected(ArrayList areas, AddTerritoryBean item, int position, int v1, int v2, int v3, View e) {
        if (v1 < areas.size()) {
            AreaBean region = (AreaBean)areas.get(v1);
            item.area_name = region.area_name;
            item.area_id  = region.area_id;
            notifyItemChanged(position);
        }

    }

    /**
     * Keeps items whose province and city ids are non-zero; the area may be unset. Of the rows
     * (province 1, city 0) and (province 1, city 2, area 0), only the second is kept. The result
     * holds the same objects as f(), not copies.
     */
    public List<AddTerritoryBean> getValidItems() {
        List<AddTerritoryBean> result = new ArrayList();
        List<AddTerritoryBean> items = f();

        for (int i = 0; i < items.size(); i++) {
            AddTerritoryBean item = items.get(i);
            if (item != null && item.province_id != 0 && item.city_id != 0) {
                result.add(item);
            }
        }

        return result;
    }

}
