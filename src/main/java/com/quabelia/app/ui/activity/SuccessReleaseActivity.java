/*
 * Shows the chosen machine's model details and price from the launching Intent. It then builds one
 * row per entry in MyApplication.instance.letList inside a LinearLayout, each row showing price,
 * thumbnail, name and location. loadData sends no request and depends on that shared list being
 * filled before this screen opens. Tapping a row opens LetDatail with that entry's id.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.SuccessReleaseCallback;
import com.test.ToastUtil;
import com.test.ImageLoader;
import com.test.SuccessReleasePresenter;

public class SuccessReleaseActivity extends BaseActivity implements View.OnClickListener{
    public TextView backButton,specific_model_text,model_text,brand_text,version_text,price_text;
    public int pageSize = 10;
    LinearLayout listContainer;

    public String specificModelId, modelId, brandId, versionId, price;
    public String specificModel, model, brand, version;

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    protected SuccessReleasePresenter makePresenter() {
        return new SuccessReleasePresenter(this);
    }

    protected SuccessReleaseCallback newModel() {
        return new SuccessReleaseCallback(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.let_list_activity;
    }
    @Override
    public void initView() {
        listContainer = (LinearLayout) findViewById(R.id.ll_content);
        backButton = (TextView) findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));
        specific_model_text = (TextView) findViewById(R.id.tv_specific);
        model_text = (TextView) findViewById(R.id.tv_model);
        brand_text = (TextView) findViewById(R.id.tv_brand);
        version_text = (TextView) findViewById(R.id.tv_version);
        price_text = (TextView) findViewById(R.id.tv_price);

        Intent intent = getIntent();
        specificModelId = intent.getStringExtra("specific_model_id");
        modelId = intent.getStringExtra("model_id");
        brandId = intent.getStringExtra("brand_id");
        versionId = intent.getStringExtra("version_id");
        price = intent.getStringExtra("price");
        specificModel = intent.getStringExtra("specific_model");
        model = intent.getStringExtra("model");
        brand = intent.getStringExtra("brand");
        version = intent.getStringExtra("version");

        specific_model_text.setText(specificModel);
        model_text.setText(model);
        brand_text.setText(brand);
        version_text.setText(version);
        // Requires the price extra to be present, since equals is called on it. "-999" shows 面议;
        // any other value gets the per-day suffix.
        if (price.equals("-999")) {
            price_text.setText("面议");
        }else {
            price_text.setText(price + "元/天");
        }
    }
    @Override
    public void initData() {
        backButton.setOnClickListener(this);
    }
    @Override
    public void loadData() {
        // All rows are inflated at once into listContainer. An empty shared list only shows a
        // no-match toast.
        if (MyApplication.instance.letList.size() > 0) {
            for (int i = 0; i < MyApplication.instance.letList.size(); i++) {
                View v = View.inflate(MyApplication.instance, R.layout.item_let, null);
                // String.valueOf turns the price field into text whatever its type. A value that
                // renders as "-999" becomes 面议, and any other value gets the per-day suffix; for
                // example, 250 becomes "250元/天".
                String jiage = String.valueOf(MyApplication.instance.letList.get(i).price);
                if (jiage == "-999" || jiage.equals("-999")) {
                    jiage = "面议";
                }else {
                    jiage = jiage + "元/天";
                }
                ((TextView)v.findViewById(R.id.machine_price)).setText(jiage);
                ImageView imageView = (ImageView)v.findViewById(R.id.im_machine);
                // Applies a corner radius of 3 pixels to the loaded thumbnail.
                RequestOptions options =RequestOptions.bitmapTransform(new RoundedCorners(3));
                ImageLoader.with(this).load(MyApplication.instance.letList.get(i).thum).apply(options).into(imageView);
                ((TextView)v.findViewById(R.id.tv_machine_name)).setText(MyApplication.instance.letList.get(i).machine_name);
                ((TextView)v.findViewById(R.id.machine_message1)).setText(MyApplication.instance.letList.get(i).province_name + " " + MyApplication.instance.letList.get(i).city_name + " ");

                // Captured per pass so each row's click opens its own entry.
                final String id = String.valueOf(MyApplication.instance.letList.get(i).id);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The Intent is built from the application context, while startActivity
                        // runs on this activity.
                        Intent intent=new Intent(MyApplication.instance,LetDatail.class);
                        intent.putExtra("id",id);
                        startActivity(intent);
                    }
                });
                // Rows are added in list order, so the screen keeps the order of letList.
                listContainer.addView(v);
            }
        } else {
            ToastUtil.showToastForDuration(this, "暂无匹配的数据", 1500);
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
