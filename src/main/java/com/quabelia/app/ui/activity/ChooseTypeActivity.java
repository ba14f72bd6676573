/*
 * Lets the user pick a city from an indexed list, either returning one city straight away or, when
 * the "isSelectCities" extra is true, collecting up to five cities before returning them. onCreate
 * reads the launch extras and the stored selection. initView and createHeaderView then build the
 * list and its header. initListener wires the letter index, list rows and hot-city grid. Every way
 * of choosing a city (list rows, hot cities, recent cities, search result) ends in selectCity for
 * multi-select or returnCityResult for single choice. The recent-city list and the saved selection
 * are stored as Gson JSON through SpUtil under the "selected_cities" group.
 */
package com.quabelia.app.ui.activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.HotCityBean;
import com.quabelia.app.utils.cityUtils.view.TouchView;
import com.test.ChooseTypeAdapter;
import com.test.ChooseTypeBasePresenter;
import com.test.ChooseTypePresenter;
import com.test.HotCityAdapter;
import com.test.RegionCache;
import com.test.SpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseTypeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The list handed in through the "cities_list" extra. When it is non-null it becomes the
     * initial selection, and the finish button does not save the selection to the cache.
     */
    private ArrayList<String> passedCities;
    public EditText searchInput;
    public ListView cityListView;
    public TextView finishButton;
    public ArrayList<String> cityNames;
    public ChooseTypeAdapter cityAdapter;

    /**
     * Its reported positions index into letterPositions and letters, which both hold 23 entries.
     */
    public TouchView touchView;//右侧的字母索引

    public View headerView;  //给listview添加头部
    public View hotCitiesLayout;
    public View hotCitiesBottomLine;  //分割线
    public TextView centerLetterText;
    public ArrayList<String> selectedCities = new ArrayList<>();//已选的城市列表
    public boolean isSelectCities = false;   //是否需要多选城市
    /**
     * Read from the "cities_sp_tag"-style extra "cities_save_tag". It names the stored entry that
     * holds this screen's saved selection.
     */
    public String cacheKey = "";       //缓存使用的key
    Gson jsonParser = new Gson();
    public TextView currentCityText;

    public LinearLayout selectedCityLine1;
    public LinearLayout selectedCityLine2;

    public RelativeLayout selectedCityLayout1, selectedCityLayout2, selectedCityLayout3, selectedCityLayout4, selectedCityLayout5;
    public TextView selectedCityName1, selectedCityName2, selectedCityName3, selectedCityName4, selectedCityName5;

    public LinearLayout nearCityLine1, nearCityLine2;
    public TextView nearCityText1, nearCityText2, nearCityText3, nearCityText4, nearCityText5;
    /**
     * Set by updateNearCity to the highest slot filled in the current pass. updateNearCitiesView
     * reads it to know which trailing slots to blank, then resets it to 0.
     */
    public int lastNearCityIndex;

    /**
     * Kept most-recent-first. selectCity trims it to five entries and saves it as JSON under
     * "near_select_cities".
     */
    public ArrayList<String> nearCities = new ArrayList<>();//最近选择的城市列表（最多五个）
    public HotCityAdapter hotCityAdapter;
    public GridView hotCityGrid;
    @Override
    public int getLayoutId() {
        return R.layout.choose_buy_type;
    }

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    protected ChooseTypeBasePresenter makePresenter() {
        return new ChooseTypeBasePresenter(this);
    }

    protected ChooseTypePresenter newModel() {
        return new ChooseTypePresenter(this);
    }

    //字母索引对应的列表位置
    public int[] letterPositions = {0, 1, 12, 33, 50, 65, 69, 77, 89, 125, 148, 156, 185, 192,
            205, 214, 229, 232, 263, 281, 297, 321, 347};

    public String[] letters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N",
            "P", "Q", "R", "S", "T", "W", "X", "Y", "Z",};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Everything here runs before super.onCreate, because initView and createHeaderView read
        // isSelectCities, selectedCities and nearCities.
        Intent intent = getIntent();
        isSelectCities = intent.getBooleanExtra("isSelectCities", false);
        cacheKey = intent.getStringExtra("cities_save_tag");
        passedCities = (ArrayList<String>) intent.getSerializableExtra("cities_list");
        //如果有缓存已选的城市列表，则取出本地缓存数据
        if (isSelectCities) {
            // The caller's list wins over the cached one. The cached JSON is only parsed when no
            // list was passed and the stored string is non-empty.
            if (passedCities == null) {
                String saved = SpUtil.getString(MyApplication.instance, "selected_cities", cacheKey);
                if (!saved.equals("")) {
                    Type type = new TypeToken<ArrayList<String>>() {
                    }.getType();
                    selectedCities = (ArrayList) jsonParser.fromJson(saved, type);
                }
            } else {
                selectedCities = passedCities;
            }

            //最近选择的城市列表（最多五个）
            String near = SpUtil.getString(MyApplication.instance, "selected_cities", "near_select_cities");
            if (!near.equals("")) {
                Type nearType = new TypeToken<ArrayList<String>>() {
                }.getType();
                nearCities = (ArrayList) jsonParser.fromJson(near, nearType);
            }
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        searchInput = (EditText) findViewById(R.id.input_search_query);
        // The field is not focusable, so a tap never opens the keyboard. It only reaches onClick,
        // which opens the separate search screen.
        searchInput.setFocusable(false);
        searchInput.setOnClickListener(this);

        cityListView = (ListView) findViewById(R.id.lv_city);
        finishButton = (TextView) findViewById(R.id.tv_finish_right);
        finishButton.setOnClickListener(this);

        // The names come from the key set of RegionCache.getCityIndex(), in that map's iteration
        // order. The hard-coded letterPositions assume a fixed order and length of this list.
        cityNames = new ArrayList<String>(RegionCache.getCityIndex().keySet());
        // The header must be added before setAdapter. It also creates hotCityAdapter, which
        // initListener needs, so initView has to run before initListener.
        headerView = createHeaderView();
        cityListView.addHeaderView(headerView);
        cityAdapter = new ChooseTypeAdapter(this, cityNames);
        cityListView.setAdapter(cityAdapter);

        touchView = (TouchView) findViewById(R.id.touchview);
        //如果不是多选城市模式就隐藏完成按钮
        if (!isSelectCities) {
            finishButton.setVisibility(View.GONE);
        } else {
            updateFinishButton();
        }

        centerLetterText = (TextView) findViewById(R.id.tv_center);
        centerLetterText.setBackgroundResource(R.drawable.shape_grayconner_whitefill_3conner);
    }

    @Override
    public void initListener() {
        findViewById(R.id.img_public_left).setOnClickListener(this);

        touchView.setOnSelectedPositionListener(new TouchView.OnSelectedPositionListener() {
            @Override
            public void onPositionChanged(int position) {
                Log.e("positionAA", " position  " + position);
                // Out-of-range touch indices are clamped into 0..22 before use. For example, 25
                // becomes 22, which scrolls to row 347 and shows "Z", and -1 becomes 0.
                if (position > (letterPositions.length - 1)) {
                    position = letterPositions.length - 1;
                }
                if (position < 0) {
                    position = 0;
                }

                cityListView.setSelection(letterPositions[position]);
                centerLetterText.setText(letters[position]);
            }

            @Override
            public void onTouchUp() {
                centerLetterText.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTouchDown() {
                centerLetterText.setVisibility(View.VISIBLE);
            }
        });

        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view, so list positions are shifted by one. Tapping
                // position 5 reads cityNames.get(4).
                if (position == 0) {
                    return;
                }
                String city = cityNames.get(position - 1);
                if (isSelectCities) {
                    // Entries whose text is exactly one character long are ignored in both modes.
                    if (city.length() != 1) {
                        selectCity(city);
                        //高亮
                        View childView = cityListView.getChildAt(position - cityListView.getFirstVisiblePosition());
                        // The check on selectedCities means the text turns theme-coloured only if
                        // selectCity actually accepted the city. A duplicate, a sixth city or a
                        // "全国" conflict leaves the row unchanged.
                        if (childView != null && selectedCities.contains(city)) {
                            TextView tv = (TextView) childView.findViewById(R.id.cityName);
                            if (tv != null) {
                                tv.setTextColor(getResources().getColor(R.color.theme_color));
                            }
                        }
                    }
                } else {
                    if (city.length() != 1) {
                        returnCityResult(city);
                    }
                }
            }
        });

        hotCityAdapter.setOnItemClickListener(new HotCityAdapter.HotCityClickListener() {
            @Override
            public void onItemClick(int position) {
                List<HotCityBean> cityList = hotCityAdapter.getHotCities();
                if (cityList != null) {
                    String city = cityList.get(position).city;
                    if (isSelectCities) {
                        selectCity(city);
                    } else {
                        returnCityResult(city);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        ((ChooseTypeBasePresenter) presenter).requestData(new HashMap<String, String>(), "api/v1/province/get_address");
    }

    public View createHeaderView() {
        // The header is inflated without a parent. Its sub-views are found here once and kept in
        // fields, which the update methods later rewrite.
        View view = View.inflate(this, R.layout.buy_type_layout, null);

        selectedCityLine1 = view.findViewById(R.id.ll_select_city_line1);
        selectedCityLine2 = view.findViewById(R.id.ll_select_city_line2);
        currentCityText = view.findViewById(R.id.tv_current_city_name);

        hotCitiesLayout = view.findViewById(R.id.ll_hot_cities);
        hotCitiesBottomLine = view.findViewById(R.id.hot_cities_bottom_line);
        // The hot-city block and its divider start out hidden.
        hotCitiesLayout.setVisibility(View.GONE);
        hotCitiesBottomLine.setVisibility(View.GONE);

        hotCityAdapter = new HotCityAdapter(this);
        hotCityGrid = view.findViewById(R.id.gv);
        hotCityGrid.setAdapter(hotCityAdapter);

        selectedCityLayout1 = view.findViewById(R.id.rl_select_city1);
        selectedCityLayout2 = view.findViewById(R.id.rl_select_city2);
        selectedCityLayout3 = view.findViewById(R.id.rl_select_city3);
        selectedCityLayout4 = view.findViewById(R.id.rl_select_city4);
        selectedCityLayout5 = view.findViewById(R.id.rl_select_city5);
        selectedCityName1 = view.findViewById(R.id.tv_city_name1);
        selectedCityName2 = view.findViewById(R.id.tv_city_name2);
        selectedCityName3 = view.findViewById(R.id.tv_city_name3);
        selectedCityName4 = view.findViewById(R.id.tv_city_name4);
        selectedCityName5 = view.findViewById(R.id.tv_city_name5);
        selectedCityLayout1.setOnClickListener(this);
        selectedCityLayout2.setOnClickListener(this);
        selectedCityLayout3.setOnClickListener(this);
        selectedCityLayout4.setOnClickListener(this);
        selectedCityLayout5.setOnClickListener(this);

        nearCityLine1 = view.findViewById(R.id.ll_near_select_city_line1);
        nearCityLine2 = view.findViewById(R.id.ll_near_select_city_line2);
        nearCityText1 = view.findViewById(R.id.tv_near_select_city1);
        nearCityText2 = view.findViewById(R.id.tv_near_select_city2);
        nearCityText3 = view.findViewById(R.id.tv_near_select_city3);
        nearCityText4 = view.findViewById(R.id.tv_near_select_city4);
        nearCityText5 = view.findViewById(R.id.tv_near_select_city5);
        nearCityText1.setOnClickListener(this);
        nearCityText2.setOnClickListener(this);
        nearCityText3.setOnClickListener(this);
        nearCityText4.setOnClickListener(this);
        nearCityText5.setOnClickListener(this);


        //初始化已选城市列表界面
        if (isSelectCities) {
            updateSelectedCitiesView();
            updateNearCitiesView();
        } else {
            view.findViewById(R.id.ll_select_cities).setVisibility(View.GONE);

            view.findViewById(R.id.ll_near_select_city_parent).setVisibility(View.GONE);
        }
        return view;
    }


    @Override
    public void onClick(View v) {
        // Stays null unless a case below reads a city name. Cases that break rather than return
        // fall through to the selectCity or returnCityResult call at the end.
        String city = null;
        switch (v.getId()) {
            case R.id.img_public_left:
                finish();
                break;
            case R.id.input_search_query:
                // Request code 911 ties this launch to the branch in onActivityResult that takes
                // the "city" extra.
                startActivityForResult(new Intent(this, SelectedBuyTypeActivity.class), 911);
                return;
            case R.id.tv_finish_right:
                String json = jsonParser.toJson(selectedCities);
                // The selection is saved under cacheKey only when no list came in through the
                // intent. It is then returned to the caller.
                if (passedCities == null) {
                    SpUtil.putString(MyApplication.instance, "selected_cities", cacheKey, json);
                }
                returnCitiesResult(selectedCities);
                return;
            case R.id.ll_click_location_city:
                if (currentCityText != null) {
                    city = currentCityText.getText().toString();
                }
                break;
            case R.id.tv_near_select_city1:
                city = nearCityText1.getText().toString();
                break;
            case R.id.tv_near_select_city2:
                city = nearCityText2.getText().toString();
                break;
            case R.id.tv_near_select_city3:
                city = nearCityText3.getText().toString();
                break;
            case R.id.tv_near_select_city4:
                city = nearCityText4.getText().toString();
                break;
            case R.id.tv_near_select_city5:
                city = nearCityText5.getText().toString();
                break;
            case R.id.rl_select_city1:
                // Each selected-slot tap removes the city at that slot's index. It first resets
                // that city's colour in the list, then redraws the slots and the finish button. A
                // tap on a slot with no city throws IndexOutOfBoundsException, which is caught and
                // printed.
                try {
                    highlightCity(selectedCities.get(0));
                    selectedCities.remove(0);
                    updateSelectedCitiesView();
                    updateFinishButton();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_select_city2:
                try {
                    highlightCity(selectedCities.get(1));
                    selectedCities.remove(1);
                    updateSelectedCitiesView();
                    updateFinishButton();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_select_city3:
                try {
                    highlightCity(selectedCities.get(2));
                    selectedCities.remove(2);
                    updateSelectedCitiesView();
                    updateFinishButton();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_select_city4:
                try {
                    highlightCity(selectedCities.get(3));
                    selectedCities.remove(3);
                    updateSelectedCitiesView();
                    updateFinishButton();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_select_city5:
                try {
                    highlightCity(selectedCities.get(4));
                    selectedCities.remove(4);
                    updateSelectedCitiesView();
                    updateFinishButton();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        // After a slot removal city is still null, so in multi-select mode selectCity returns at
        // its null check.
        if (isSelectCities) {
            selectCity(city);
        } else {
            returnCityResult(city);
        }
    }

    /**
     * 返回城市结果
     *
     * @param city 城市名
     */
    public void returnCityResult(String city) {
        // The city goes back to the caller under the "city" key with RESULT_OK.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("city", city);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 返回多选的城市列表
     *
     * @param cities 所选城市列表
     */
    public void returnCitiesResult(ArrayList<String> cities) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The list is put in the bundle as a Serializable under "cities".
        bundle.putSerializable("cities", cities);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 添加选中的城市到已选城市上
     *
     * @param city 待添加的城市
     */
    public void selectCity(String city) {
        // The checks run in order: empty or null, duplicate, five-city limit, then the "全国" rule.
        // Only the first failing check shows its toast.
        if (city == null || city.equals("")) {
            return;
        }
        //避免重复选择城市
        if (selectedCities.contains(city)) {
            Toast.makeText(MyApplication.instance, "不能重复选择同一城市", Toast.LENGTH_SHORT).show();
            return;
        }
        //最多只能选择五个城市
        if (selectedCities.size() >= 5) {
            Toast.makeText(MyApplication.instance, "最多只能选择五个城市", Toast.LENGTH_SHORT).show();
            return;
        }
        //选择全国只可单选
        if ((city.equals("全国") && selectedCities.size() > 0) || selectedCities.contains("全国")) {
            Toast.makeText(MyApplication.instance, "选择全国只可单选", Toast.LENGTH_SHORT).show();
            return;
        }

        //添加到已选城市
        selectedCities.add(city);
        updateSelectedCitiesView();
        //将城市添加到最近选择的列表的第一位
        nearCities.remove(city);
        nearCities.add(0, city);
        if (nearCities.size() > 5) {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                list.add(nearCities.get(i));
            }
            nearCities = list;
        }
        //存入本地缓存
        String json = jsonParser.toJson(nearCities);
        SpUtil.putString(MyApplication.instance, "selected_cities", "near_select_cities", json);
        updateNearCitiesView();

        updateFinishButton();
    }

    /**
     * 将列表中该城市的文字恢复为灰色
     *
     * @param city 城市
     */
    public void highlightCity(String city) {
        //改变城市颜色为灰色
        for (int i = 0; i < cityListView.getChildCount(); i++) {
            View childView = cityListView.getChildAt(i);
            // The cast assumes every child has a cityName view that is a TextView. The header
            // lacks one, so its lookup returns null and is skipped.
            TextView cityName = (TextView) childView.findViewById(R.id.cityName);
            if (cityName != null) {
                if (cityName.getText().toString().equals(city)) {
                    cityName.setTextColor(getResources().getColor(R.color.colorGrey));
                }
            }
        }
    }

    /**
     * 更新已选城市列表界面
     */
    public void updateSelectedCitiesView() {
        if (selectedCities.size() == 0) {
            selectedCityLine1.setVisibility(View.GONE);
            selectedCityLine2.setVisibility(View.GONE);
            return;
        } else if (selectedCities.size() > 0 && selectedCities.size() <= 3) {
            selectedCityLine1.setVisibility(View.VISIBLE);
            selectedCityLine2.setVisibility(View.GONE);
        } else {
            selectedCityLine1.setVisibility(View.VISIBLE);
            selectedCityLine2.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < selectedCities.size(); i++) {
            switch (i) {
                case 0:
                    selectedCityName1.setVisibility(View.VISIBLE);
                    selectedCityName1.setText(selectedCities.get(i));
                    break;
                case 1:
                    selectedCityLayout2.setVisibility(View.VISIBLE);
                    selectedCityName2.setText(selectedCities.get(i));
                    break;
                case 2:
                    selectedCityLayout3.setVisibility(View.VISIBLE);
                    selectedCityName3.setText(selectedCities.get(i));
                    break;
                case 3:
                    selectedCityLayout4.setVisibility(View.VISIBLE);
                    selectedCityName4.setText(selectedCities.get(i));
                    break;
                case 4:
                    selectedCityLayout5.setVisibility(View.VISIBLE);
                    selectedCityName5.setText(selectedCities.get(i));
                    break;
            }
        }
        // This counts down from slot index 4 to the current size and hides the unused slots with
        // INVISIBLE, so they keep their space. For example, size 2 hides slots 3, 4 and 5.
        for (int i = 4; i >= selectedCities.size(); i--) {
            switch (i) {
                case 0:
                    selectedCityLayout1.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    selectedCityLayout2.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    selectedCityLayout3.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    selectedCityLayout4.setVisibility(View.INVISIBLE);
                    break;
                case 4:
                    selectedCityLayout5.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    public void updateNearCitiesView() {
        if (nearCities.size() == 0) {
            nearCityLine1.setVisibility(View.GONE);
            nearCityLine2.setVisibility(View.GONE);
        } else if (nearCities.size() <= 3) {
            nearCityLine1.setVisibility(View.VISIBLE);
            nearCityLine2.setVisibility(View.GONE);
            for (int i = 0; i < nearCities.size(); i++) {
                updateNearCity(i, false);
            }
        } else {
            nearCityLine1.setVisibility(View.VISIBLE);
            nearCityLine2.setVisibility(View.VISIBLE);
            for (int i = 0; i < nearCities.size(); i++) {
                updateNearCity(i, false);
            }
        }

        //清空最后一个已填位置之后的文字
        if (lastNearCityIndex < 4) {
            for (int i = 4; i > lastNearCityIndex; i--) {
                updateNearCity(i, true);
            }
        }
        // The reset to 0 ensures that the next call starts from a clean index.
        lastNearCityIndex = 0;
    }

    /**
     * Only indices 0 to 4 map to a slot, and others do nothing. An empty call clears the text and
     * leaves lastNearCityIndex unchanged.
     */
    public void updateNearCity(int i, boolean empty) {
        if (!empty) {
            lastNearCityIndex = i;
        }
        switch (i) {
            case 0:
                if (empty) {
                    nearCityText1.setText("");
                } else {
                    nearCityText1.setText(nearCities.get(i));
                }
                break;
            case 1:
                if (empty) {
                    nearCityText2.setText("");
                } else {
                    nearCityText2.setText(nearCities.get(i));
                }
                break;
            case 2:
                if (empty) {
                    nearCityText3.setText("");
                } else {
                    nearCityText3.setText(nearCities.get(i));
                }
                break;
            case 3:
                if (empty) {
                    nearCityText4.setText("");
                } else {
                    nearCityText4.setText(nearCities.get(i));
                }
                break;
            case 4:
                if (empty) {
                    nearCityText5.setText("");
                } else {
                    nearCityText5.setText(nearCities.get(i));
                }
                break;
        }
    }

    /**
     * 更新“完成”按钮文字
     */
    public void updateFinishButton() {
        // The count is shown in the label, so three cities give "完成(3)". With none, the button is
        // disabled and drawn in the lighter opaque grey 0xff666666 instead of 0xff333333.
        if (selectedCities.size() > 0) {
            finishButton.setText("完成(" + selectedCities.size() + ")");
            finishButton.setEnabled(true);
            finishButton.setTextColor(0xff333333);
        } else {
            finishButton.setText("完成");
            finishButton.setEnabled(false);
            finishButton.setTextColor(0xff666666);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the search screen's result, request 911, is handled. Its "city" extra follows the
        // same multi-select or single-return split as the other choice paths.
        if (data != null && requestCode == 911) {
            Bundle extras = data.getExtras();
            String city = extras.getString("city");
            if (isSelectCities) {
                selectCity(city);
            } else {
                returnCityResult(city);
            }
        }
    }
}
