/*
 * Shows a package's description and lets the user buy it or view packages already bought. The
 * package type comes from the "type" extra, and loadData requests "api/v1/AppSetmeal/getSetMeal"
 * with it only when it is non-empty. The confirm button reads price and packageName from the model
 * and opens MoneyToPayActivity with them and the type. It does so only when all three are non-null
 * and non-empty, so a tap while any of them is unset does nothing. The already-bought text opens
 * AlreadyBoughtActivity.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.PackageIntroductionCallback;
import com.test.PackageIntroductionPresenter;

import java.util.HashMap;

/**
 * 套餐介绍页面
 */
public class PackageIntroductionActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImage;
    public TextView contentText;
    public TextView introduceText;
    public TextView alreadyBoughtText;
    private Button confirmButton;
    private String packageType;

    @Override
    public Object createPresenter() {
        return makePresenter();
    }


    @Override
    public Object createModel() {
        return createPackageIntroductionModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_package_introduction;
    }

    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.rl_title));
        backImage = (ImageView) findViewById(R.id.left_back);
        contentText = (TextView) findViewById(R.id.content);
        introduceText = (TextView) findViewById(R.id.introduce);
        alreadyBoughtText = (TextView) findViewById(R.id.already_bought);
        confirmButton = (Button) findViewById(R.id.confirm_success);
        // The content text starts empty; nothing in this class fills it.
        contentText.setText("");
        try {
            // A missing extra leaves packageType null. loadData and the confirm check both treat
            // null as no package.
            packageType = getIntent().getStringExtra("type");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        backImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        alreadyBoughtText.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Without a type, no request is sent and the texts stay as laid out.
        if (packageType == null || packageType.equals("")) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("type", packageType);
        ((PackageIntroductionPresenter) presenter).request(params, "api/v1/AppSetmeal/getSetMeal");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;

            case R.id.confirm_success:
                // Each value is tested for null before equals is called on it, so no call is made
                // on a null string. For example, a price of "" returns here without opening the
                // payment page.
                if (packageType == null || ((PackageIntroductionCallback) model).price == null
                        || ((PackageIntroductionCallback) model).packageName == null || packageType.equals("")
                        || ((PackageIntroductionCallback) model).price.equals("")
                        || ((PackageIntroductionCallback) model).packageName.equals("")) {
                    return;
                }
                Intent intent = new Intent(PackageIntroductionActivity.this, MoneyToPayActivity.class);
                // The payment page receives the type as "good_type", the price as "price", and the
                // package name as "cost_type".
                intent.putExtra("good_type", packageType);
                intent.putExtra("price", ((PackageIntroductionCallback) model).price);
                intent.putExtra("cost_type", ((PackageIntroductionCallback) model).packageName);
                startActivity(intent);
                break;


            case R.id.already_bought:
                // Opens the list of bought packages with no extras.
                Intent intent2 = new Intent(PackageIntroductionActivity.this, AlreadyBoughtActivity.class);
                startActivity(intent2);
                break;

        }
    }

    /**
     * Factory hooks behind createPresenter and createModel. The casts to
     * PackageIntroductionPresenter and PackageIntroductionCallback depend on these types.
     */
    protected PackageIntroductionPresenter makePresenter() {
        return new PackageIntroductionPresenter(this);
    }

    protected PackageIntroductionCallback createPackageIntroductionModel() {return new PackageIntroductionCallback(this);
    }
}
