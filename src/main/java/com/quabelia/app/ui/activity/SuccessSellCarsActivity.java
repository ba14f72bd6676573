/*
 * Shows the model, brand, version and sale price of the machine passed in the launching Intent. It
 * sends those details, plus location, hours, factory time, photo and the sale's id, to the
 * AppSellCar matching endpoint. The matches are listed as SellCarsBean rows in a RecyclerView.
 * initView reads every extra before loadData builds the request from them. handleResponse stops
 * early when the reply has no data object and otherwise pages the rows. Leaving through the back
 * button sets result code 100.
 */
package com.quabelia.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.SellCarsBean;
import com.quabelia.app.ui.adapter.SuccessSellCarAdapter;
import com.test.SuccessSellCarsCallback;
import com.test.ToastUtil;
import com.test.SuccessSellCarsPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuccessSellCarsActivity extends BaseActivity implements View.OnClickListener {
    public TextView backButton,specific_model_text,model_text,brand_text,version_text,price_text;
    public RecyclerView mRecyclerView;
    public LinearLayoutManager mLayoutManager;
    public SuccessSellCarAdapter mAdapter;
    /**
     * Read only by handleResponse to decide when paging ends. Unlike the two other paged screens
     * here, this size is never given to the adapter.
     */
    public int pageSize = 10;

    /**
     * Raw Intent extras that are both displayed and forwarded to the server unchanged; any extra
     * the launcher left out is null.
     */
    public String specificModelId, modelId, brandId, versionId, price,specificModel, model, brand, version,provinceId,cityId,areaId,useHours,factoryTime,photo;
    public String sellCarId;

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    protected SuccessSellCarsPresenter makePresenter() {
        return new SuccessSellCarsPresenter(this);
    }

    protected SuccessSellCarsCallback newModel() {
        return new SuccessSellCarsCallback(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_success_buycars;
    }
    @Override
    public void initView() {
        backButton = (TextView) findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));
        specific_model_text = (TextView) findViewById(R.id.tv_specific);
        model_text = (TextView) findViewById(R.id.tv_model);
        brand_text = (TextView) findViewById(R.id.tv_brand);
        version_text = (TextView) findViewById(R.id.tv_version);
        price_text = (TextView) findViewById(R.id.tv_price);

        Intent intent = getIntent();
        // The sale's own id arrives under the extra key "id" and is sent to the server as
        // sellcar_id.
        sellCarId = intent.getStringExtra("id");
        specificModelId = intent.getStringExtra("specific_model_id");
        modelId = intent.getStringExtra("model_id");
        brandId = intent.getStringExtra("brand_id");
        versionId = intent.getStringExtra("version_id");
        price = intent.getStringExtra("price");
        specificModel = intent.getStringExtra("specific_model");
        model = intent.getStringExtra("model");
        brand = intent.getStringExtra("brand");
        version = intent.getStringExtra("version");

        provinceId = intent.getStringExtra("province_id");
        cityId = intent.getStringExtra("city_id");
        areaId = intent.getStringExtra("area_id");
        useHours = intent.getStringExtra("use_hours");
        factoryTime = intent.getStringExtra("factory_time");
        photo = intent.getStringExtra("photo");
        // Logs each forwarded extra. The "" prefix turns a missing value into the text "null"
        // instead of passing null to Log.
        Log.i("256+++++++++",""+specificModelId);
        Log.i("256+++++++++",""+modelId);
        Log.i("256+++++++++",""+brandId);
        Log.i("256+++++++++",""+versionId);
        Log.i("256+++++++++",""+price);
        Log.i("256+++++++++",""+provinceId);
        Log.i("256+++++++++",""+cityId);
        Log.i("256+++++++++",""+areaId);
        Log.i("256+++++++++",""+useHours);
        Log.i("256+++++++++",""+factoryTime);
        Log.i("256+++++++++",""+photo);

        specific_model_text.setText(specificModel);
        model_text.setText(model);
        brand_text.setText(brand);
        version_text.setText(version);
        // Requires the price extra to be present, since equals is called on it. Prices here carry
        // no per-day suffix: "-999" shows 面议, and "120000" shows "120000元".
        if (price.equals("-999")) {
            price_text.setText("面议");
        }else {
            price_text.setText(price + "元");
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.id_recycler_view);
        // Starts empty, with no page size set on the adapter; handleResponse supplies the rows.
        mAdapter = new SuccessSellCarAdapter(R.layout.item_sell_cars, null, this);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Keys are the server's field names, and each value is the matching field filled in
        // initView.
        HashMap<String, String> args = new HashMap<>();
        args.put("specific_model_id",specificModelId);
        args.put("model_id",modelId);
        args.put("brand_id",brandId);
        args.put("version_id",versionId);
        args.put("price",price);
        args.put("sellcar_id",sellCarId);

        args.put("province_id",provinceId);
        args.put("city_id",cityId);
        args.put("area_id",areaId);
        args.put("use_hours",useHours);
        args.put("factory_time",factoryTime);
        args.put("photo",photo);
        ((SuccessSellCarsPresenter) presenter).request(args,"api/v1/AppSellCar/sellcarmate");
    }

    public void handleResponse(JSONObject response) {
        JSONObject jsonObject = response.optJSONObject("data");
        // A missing data object ends handling after a toast, leaving the adapter and the loading
        // flag unchanged.
        if (jsonObject == null) {
            ToastUtil.showToastForDuration(this, "暂无匹配的数据", 1000);
            return;
        }
        Log.i("jsonObject```````++++",String.valueOf(jsonObject));
        JSONArray jsonArray = jsonObject.optJSONArray("list");
        Log.i("JSONArray-------++++++",String.valueOf(jsonArray));
        // A missing list is treated as empty, so parsing receives "[]".
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }
        // An empty list only shows a notice. The code below still runs and closes paging.
        if (String.valueOf(jsonArray).equals("[]")) {
            ToastUtil.showToastForDuration(this, "暂无匹配的数据", 1000);
        }
        // The anonymous TypeToken subclass keeps the element type, so the elements are built as
        // SellCarsBean objects.
        ArrayList<SellCarsBean> dataList = (ArrayList<SellCarsBean>) helper.fromJson(jsonArray.toString(), new TypeToken<ArrayList<SellCarsBean>>() {
        }.getType());
        // The first page replaces the list and clears the loading flag. With pageSize 10, a reply
        // of 4 rows calls loadMoreEnd and a reply of 10 rows calls loadMoreComplete.
        if (loading == true) {
            loading = false;
            mAdapter.setNewData(dataList);
            if (dataList.size() < pageSize) {
                mAdapter.loadMoreEnd();
            } else {
                mAdapter.loadMoreComplete();
            }
        } else {
            // A later page is appended to the existing rows, and an empty page ends paging.
            if (dataList.size() == 0) {
                mAdapter.addData((List) null);
                mAdapter.loadMoreEnd();
            } else {
                mAdapter.addData(dataList);
                mAdapter.notifyDataSetChanged();
                if (dataList.size() < pageSize) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreComplete();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                // Sets result code 100 with an empty Intent before finish, so the result is in
                // place when the screen closes.
                setResult(100,new Intent());
                finish();
                break;
        }
    }
}
