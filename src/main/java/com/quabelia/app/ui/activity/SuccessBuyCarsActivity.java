/*
 * Lists the buy-car offers that match a search passed in through the Intent. initView copies the
 * Intent extras into fields, shows the chosen model, brand, version and price, and sets up an
 * empty list adapter. loadData sends the ids, price and paging values to the matching endpoint
 * through the presenter. onDataLoaded then parses the returned list into beans and gives it to the
 * adapter, choosing the adapter calls by the base class's loading flag and by whether the page
 * came back full.
 */
package com.quabelia.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.BottomBuyCarBean;
import com.quabelia.app.ui.adapter.SuccessBuyCarAdapter;
import com.test.SuccessBuyCarsCallback;
import com.test.SuccessBuyCarsPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 求购
 */
public class SuccessBuyCarsActivity extends BaseActivity<SuccessBuyCarsPresenter, SuccessBuyCarsCallback> implements View.OnClickListener {

    public TextView backView;//返回
    public TextView specificModelText;
    public TextView modelText;
    public TextView brandText;
    public TextView versionText;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public SuccessBuyCarAdapter adapter;

    public String specificModelId;
    public String modelId;
    public String brandId;
    public String versionId;
    public String itemId;
    public TextView priceText;
    public String priceValue;
    public String specificModelName;
    public String modelName;
    public String brandName;
    public String versionName;
    public SuccessBuyCarsPresenter.SuccessBuyCarsBounceListener touchListener;
    /**
     * Used both as the request's pagenum and as the threshold in onDataLoaded that tells a full
     * page from a short one.
     */
    public int pageSize = 10;


    @Override
    public SuccessBuyCarsPresenter makePresenter() {
        return new SuccessBuyCarsPresenter(this);
    }

    @Override
    public SuccessBuyCarsCallback buildModel() {
        return new SuccessBuyCarsCallback(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_success_buycars;
    }

    @Override
    public void initView() {
        backView = (TextView) findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));
        specificModelText = (TextView) findViewById(R.id.tv_specific);
        modelText = (TextView) findViewById(R.id.tv_model);
        brandText = (TextView) findViewById(R.id.tv_brand);
        versionText = (TextView) findViewById(R.id.tv_version);
        priceText = (TextView) findViewById(R.id.tv_price);
        // All of these extras come from the caller; the ids are sent unchanged in loadData, and
        // the names are only displayed.
        Intent intent = getIntent();
        specificModelId = intent.getStringExtra("specific_model_id");
        modelId = intent.getStringExtra("model_id");
        brandId = intent.getStringExtra("brand_id");
        versionId = intent.getStringExtra("version_id");
        priceValue =intent.getStringExtra("price");
        specificModelName=intent.getStringExtra("specific_model");
        modelName=intent.getStringExtra("model");
        brandName=intent.getStringExtra("brand");
        versionName=intent.getStringExtra("version");
        itemId=intent.getStringExtra("id");
        specificModelText.setText(specificModelName);
        modelText.setText(modelName);
        brandText.setText(brandName);
        versionText.setText(versionName);
        // The price extra is required: if it is missing, priceValue is null and equals throws
        // NullPointerException. "-999" shows the negotiable label instead of an amount; any other
        // value gets 元 appended, e.g. "5000" shows "5000元".
        if(priceValue.equals("-999")){
            priceText.setText("面议");
        }else{
            priceText.setText(priceValue+"元");
        }
        recyclerView = (RecyclerView) findViewById(R.id.id_recycler_view);
        // The adapter starts with no data; onDataLoaded supplies the rows.
        adapter = new SuccessBuyCarAdapter(R.layout.item_search_list, null, this);
        adapter.c(pageSize);
        adapter.d(1);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        backView.setOnClickListener(this);
        // The presenter creates the touch listener; this class only stores it.
        touchListener = presenter.attachTouchListener();
    }

    @Override
    public void loadData() {
        Log.i("id",itemId+"----");
        HashMap<String, String> params = new HashMap<>();
        params.put("specific_model_id", specificModelId);
        params.put("id",itemId);
        params.put("model_id", modelId);
        params.put("brand_id", brandId);
        params.put("version_id", versionId);
        params.put("price", priceValue);
        // page comes from the base class and the server gets it plus one, e.g. page 0 sends start
        // "1".
        params.put("start", page + 1+"");
        params.put("pagenum", pageSize + "");
        presenter.request(params, "api/v1/BuyyCar/matching");
    }

    /**
     * Expects a response with a "data" object; if that is absent, optJSONObject returns null and
     * the next lookup throws NullPointerException. A missing "list" is parsed as "[]", giving an
     * empty bean list. When loading is set, the flag is cleared and the list goes to adapter.b.
     * Otherwise an empty list calls a(null) then d(), and a non-empty one calls a(list) and
     * refreshes. In both non-empty paths fewer than pageSize items (e.g. 7 of 10) calls d(), and a
     * full page calls e().
     */
    public void onDataLoaded(JSONObject jsonObject) {
        jsonObject = jsonObject.optJSONObject("data");
        Log.i("jsonObject```````++++", String.valueOf(jsonObject));
        JSONArray listArray = jsonObject.optJSONArray("list");
        Log.i("JSONArray-------++++++", String.valueOf(listArray));
        // String.valueOf(null) gives "null", so this toast shows only for a list that is present
        // but empty, not for a missing one.
        if (String.valueOf(listArray).equals("[]")) {
            Toast.makeText(MyApplication.instance, "暂无数据", Toast.LENGTH_LONG).show();
        }
        ArrayList<BottomBuyCarBean> list = helper.fromJson(listArray == null ? "[]" : listArray.toString(), new TypeToken<ArrayList<BottomBuyCarBean>>() {
        }.getType());
        if (loading) {
            loading = false;
            adapter.b(list);
            if (list.size() < pageSize) {
                adapter.d();
            } else {
                adapter.e();
            }
        } else {
            if (list.size() == 0) {
                adapter.a((List) null);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
        }
    }

}
