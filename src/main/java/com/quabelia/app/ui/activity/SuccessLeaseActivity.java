/*
 * Shows the chosen machine's model, brand, version and price from the launching Intent. It then
 * lists lease offers held in MyApplication.instance.leaseCarList as rows inflated into a
 * LinearLayout. loadData makes no request and reads only that shared list, so the list must be
 * filled before this screen opens. Each row opens LeaseCarDetails with that entry's id and photo.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.utils.sunUi.circularImage.CircularImage;
import com.test.SuccessLeaseCallback;
import com.test.ToastUtil;
import com.test.ImageLoader;
import com.test.SuccessLeasePresenter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SuccessLeaseActivity extends BaseActivity implements View.OnClickListener{
    public TextView backButton,specific_model_text,model_text,brand_text,version_text,price_text;
    LinearLayout listContainer;

    public String specificModelId, modelId, brandId, versionId, price;
    public String specificModel, model, brand, version;
    /**
     * Formats each row's date as year-month-day; one instance is reused for every row.
     */
    private final SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");


    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    protected SuccessLeasePresenter makePresenter() {
        return new SuccessLeasePresenter(this);
    }

    protected SuccessLeaseCallback newModel() {
        return new SuccessLeaseCallback(this);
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
        // Requires the price extra to be present, since equals is called on it. The value "-999"
        // shows 面议 in place of an amount; for example, "300" becomes "300元/天".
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
        // Every entry of the shared list is built at once as a row in listContainer rather than
        // through a recycling adapter. An empty list only shows a no-match toast.
        if (MyApplication.instance.leaseCarList.size() > 0) {
            for (int i = 0; i < MyApplication.instance.leaseCarList.size(); i++) {
                // Inflated with the application context and no parent; layout parameters come from
                // addView below.
                View v = View.inflate(MyApplication.instance, R.layout.item_lease_car, null);
                // A failure while filling this row is printed and the remaining fields are
                // skipped. The row is still added below, because addView sits outside the try
                // block.
                try {
                    ((TextView) v.findViewById(R.id.lease_name)).setText(MyApplication.instance.leaseCarList.get(i).username);
                    CircularImage imageView = (CircularImage)v.findViewById(R.id.lease_iv);
                    // Applies a corner radius of 3 pixels to the loaded head photo.
                    RequestOptions options =RequestOptions.bitmapTransform(new RoundedCorners(3));
                    ImageLoader.with(this).load(MyApplication.instance.leaseCarList.get(i).head_photo).apply(options).into(imageView);
                    ((TextView)v.findViewById(R.id.lease_xinghao)).setText(MyApplication.instance.leaseCarList.get(i).machine_name);
                    ((TextView)v.findViewById(R.id.lease_add)).setText(MyApplication.instance.leaseCarList.get(i).province_name+" "+MyApplication.instance.leaseCarList.get(i).city_name+" "+MyApplication.instance.leaseCarList.get(i).area_name);
                    TextView jiage = (TextView)v.findViewById(R.id.lease_money);
                    // List prices are compared against the two-decimal form "-999.00" to choose
                    // the 面议 label; any other value gets the per-day suffix.
                    if(MyApplication.instance.leaseCarList.get(i).price .equals("-999.00")){
                        jiage.setText("面议");
                    }else {
                        jiage.setText(MyApplication.instance.leaseCarList.get(i).price+"元/天");
                    }
                    ((TextView)v.findViewById(R.id.lease_time)).setText(sf.format(new Date(MyApplication.instance.leaseCarList.get(i).create_time*1000L)));

                    // Copied into final locals on each pass so every row's listener opens its own
                    // entry instead of reading the list later by index.
                    final String id = String.valueOf(MyApplication.instance.leaseCarList.get(i).id);
                    final String photo = MyApplication.instance.leaseCarList.get(i).head_photo;
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The Intent is built with the application context, but startActivity
                            // is called on this activity.
                            Intent intent = new Intent(MyApplication.instance, LeaseCarDetails.class);
                            intent.putExtra("id",id);
                            intent.putExtra("photo",photo);
                            startActivity(intent);
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
                listContainer.addView(v);
            }
        }else {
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
