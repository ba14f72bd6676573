/*
 * Shows a list of brand names with letter headers and a touch index bar, and returns either a
 * picked brand or a set of chosen cities to the caller. onCreate settles selectedCities first,
 * from the "cities_list" intent extra or from a Gson-encoded list stored in preferences, and only
 * then lets the base class create the screen. Touches on the index bar look up a row in positions,
 * scroll the list there and show the letter in centerText. Tapping a brand row returns brand_id
 * and brand_name with result code 4. In multi-select mode the finish button's label counts
 * selectedCities, and pressing it returns the list.
 */
package com.quabelia.app.ui.activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.utils.cityUtils.view.TouchView;
import com.test.BrandListCallback;
import com.test.BrandListRef;
import com.test.CityAdapter;
import com.test.SpUtil;

import java.util.ArrayList;

public class BrandList extends BaseActivity
        implements View.OnClickListener {

    public ListView listView;
    public CityAdapter adapter;
    public ArrayList<String> brandIds;
    public ArrayList<String> brandNames;
    /**
     * Row index in listView for each index-bar slot, parallel to letters; a slot holding -1 is
     * skipped by the touch handler, so the list does not move for that letter.
     */
    public ArrayList<Integer> positions = new ArrayList<>();
    /**
     * Index 0 is the empty string and indices 1 to 26 are A to Z, so a TouchView position maps
     * straight to its letter; position 0 is never acted on.
     */
    public String[] letters = new String[]{"", "A", "B",
            "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z"
    };
    public TextView centerText;
    /**
     * When false the finish button is hidden and a city coming back from request 911 is returned
     * at once instead of being added to selectedCities.
     */
    public boolean multiSelect = false;
    public String defaultCity = "";
    public String preferenceKey = "";
    public ArrayList<String> selectedCities = new ArrayList<>();
    public TextView finishText;
    public RelativeLayout includeBuy;
    public TouchView touchView;
    /**
     * Non-null only when the caller passed "cities_list"; in that case the finish button returns
     * the list without writing it to preferences.
     */
    private ArrayList<String> citiesList;
    Gson jsonHelper = new Gson();
    public String[] cityArray = new String[0];
    public LinearLayout scrollView;

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newBrandListModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A list supplied in the intent takes priority over the stored one, and preferences are
        // not read at all.
        citiesList = (ArrayList<String>) getIntent().getSerializableExtra("cities_list");
        if (citiesList == null) {
            //从存储中取出已选城市，没有记录时加入默认城市
            String json = SpUtil.getString(MyApplication.INSTANCE, "selected_cities",
                    preferenceKey);
            // An empty stored string leaves selectedCities as the empty list from its field
            // initialiser.
            if (!json.equals("")) {
                selectedCities = (ArrayList<String>) jsonHelper.fromJson(json, new TypeToken<ArrayList<String>>() {
                }.getType());
            }
            // The default city is added only when nothing usable was stored and defaultCity is
            // non-empty, e.g. stored "[]" with defaultCity "X" gives ["X"].
            if (selectedCities.size() == 0 && !defaultCity.equals("")) {
                selectedCities.add(defaultCity);
            }
        } else {
            selectedCities = citiesList;
        }
        // selectedCities is already filled when the base class's creation runs.
        super.onCreate(savedInstanceState);
    }

    protected BrandListRef makePresenter() {
        return new BrandListRef(this);
    }

    protected BrandListCallback newBrandListModel() {
        return new BrandListCallback(this);
    }

    @Override
    public void initView() {
        scrollView = (LinearLayout) findViewById(R.id.scrollView);
        includeBuy = (RelativeLayout) findViewById(R.id.include_buy);

        listView = (ListView) findViewById(R.id.lv_brand);

        finishText = (TextView) findViewById(R.id.tv_finish_right);
        finishText.setOnClickListener(this);

        touchView = (TouchView) findViewById(R.id.touchview);

        // In multi-select mode the button shows the count at once, e.g. two restored cities give
        // 完成(2).
        if (!multiSelect) {
            finishText.setVisibility(View.GONE);
        } else {
            updateFinishButton();
        }

//        首字母放大显示
        centerText = (TextView) findViewById(R.id.tv_center);
        centerText.setBackgroundResource(R.drawable.shape_grayconner_whitefill_3conner);
    }

    @Override
    public void initData() {
        //返回
        findViewById(R.id.img_public_left).setOnClickListener(this);
        //右侧侧边栏触摸的动作处理
        touchView.setOnSelectedPositionListener(new TouchView
                .OnSelectedPositionListener() {
            @Override
            public void onPositionChanged(int position) {
                // Position 0 and any slot past the end of positions are dropped, which keeps
                // positions.get and letters inside their bounds.
                if (position > 0 && positions.size() > position) {
                    if (positions.get(position) != -1) {
                        // Scrolls so the letter's first row is at the top, then shows that letter
                        // in the enlarged centre label.
                        listView.setSelection(positions.get(position));
                        centerText.setText(letters[position]);
                    }
                } else {
                    return;
                }
            }

            @Override
            public void onTouchUp() {
                // The enlarged letter is visible only between a touch down and the following touch
                // up on the bar.
                centerText.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTouchDown() {
                centerText.setVisibility(View.VISIBLE);
            }
        });
//具体品牌返回
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!brandIds.get(position).equals(-1)) {
                    Intent intent = new Intent();
                    intent.putExtra("brand_id", brandIds.get(position));
                    intent.putExtra("brand_name", brandNames.get(position));
                    // Names that are exactly one capital letter from A to Z are section header
                    // rows; tapping one leaves the screen open and sets no result.
                    if (brandNames.get(position).equals("A") || brandNames.get(position).equals("B") ||
                            brandNames.get(position).equals("C") || brandNames.get(position).equals("D")|| brandNames.get(position).equals("E") ||
                            brandNames.get(position).equals("F") || brandNames.get(position).equals("G") ||
                            brandNames.get(position).equals("H") || brandNames.get(position).equals("I") ||
                            brandNames.get(position).equals("J") || brandNames.get(position).equals("K") ||
                            brandNames.get(position).equals("L") || brandNames.get(position).equals("M") ||
                            brandNames.get(position).equals("N")|| brandNames.get(position).equals("O") ||
                            brandNames.get(position).equals("P") || brandNames.get(position).equals("Q") ||
                            brandNames.get(position).equals("R") || brandNames.get(position).equals("S") ||
                            brandNames.get(position).equals("T") || brandNames.get(position).equals("U") ||
                            brandNames.get(position).equals("V")|| brandNames.get(position).equals("W")|| brandNames.get(position).equals("X") ||
                            brandNames.get(position).equals("Y") ||brandNames.get(position).equals("Z")){
                    }else {
                        // Result code 4 carries brand_id and brand_name from the same list
                        // position back to the caller.
                        setResult(4, intent);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Rendering the brand list is left to the model, which was built with this activity; it is
     * called with null.
     */
    @Override
    public void loadData() {
        ((BrandListCallback) model).renderBrandList(null);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_public_left:
                finish();
                break;
            case R.id.tv_finish_right:
                // The list is always encoded, but it is saved under preferenceKey only when it did
                // not come from the intent, so the next opening restores it from storage.
                String json = jsonHelper.toJson(selectedCities);
                if (citiesList == null) {
                    SpUtil.putString(MyApplication.INSTANCE, "selected_cities", preferenceKey, json);
                }
                returnCities(selectedCities);
                break;
            default:
                break;
        }
    }

    /**
     * Single-select path: one city goes back as the "city" string extra with RESULT_OK, and the
     * screen closes.
     */
    public void returnCity(String cityName) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("city", cityName);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Multi-select path: the whole list goes back as the serialisable "cities" extra with
     * RESULT_OK.
     */
    public void returnCities(ArrayList<String> cities) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("cities", cities);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Adds the city name to selectedCities and refreshes the count on the finish button.
     */
    public void onCitySelected(String city) {
        // Duplicates are not checked, so adding the same city twice counts it twice in the finish
        // label.
        selectedCities.add(city);
        updateFinishButton();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                // Answer to request 911 carrying "city". In multi-select mode it adds the city and
                // updates the count; otherwise the city is returned at once.
                case 911:
                    String cityName = data.getExtras()
                            .getString("city");
                    if (multiSelect) {
                        onCitySelected(cityName);
                    } else {
                        returnCity(cityName);
                    }
                default:
                    break;
            }
        }
    }

    public void updateFinishButton() {
        // With one or more cities the label shows the count, e.g. 完成(3), and is enabled in dark
        // text; with none it reads 完成, is disabled and uses a lighter grey.
        if (selectedCities.size() > 0) {
            finishText.setText("完成(" + selectedCities.size() + ")");
            finishText.setEnabled(true);
            finishText.setTextColor(0xFF333333);
        } else {
            finishText.setText("完成");
            finishText.setEnabled(false);
            finishText.setTextColor(0xFF666666);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 200:
                // The grant is checked again through ContextCompat; grantResults is not read.
                boolean locationGranted = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED;
                //定位权限已授予时通知首页
                if (locationGranted) {
                    // Location is started on the index screen through its static instance field.
                    IndexActivity.instance.startLocation();
                }
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.brand_list;
    }
}
