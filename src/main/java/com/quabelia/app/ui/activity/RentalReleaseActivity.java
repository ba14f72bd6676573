/*
 * Collects a rental request (vehicle model, brand, model number, price range and contact) and
 * posts it to api/v1/AppLease/apprentcar through the RentalReleaseActivityPresenter. Model, brand,
 * model number and contact are edited on separate input screens: each row starts its screen with
 * the label's current text as backinput, and onActivityResult copies the returned extra back into
 * the label, chosen by result code 2000, 2002, 2003 or 2005. Prices are typed straight into two
 * EditTexts. The submit button checks the fields in a fixed order, toasts the first failure, and
 * sends the map only when every check passes.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.RentalReleaseActivityPresenter;
import com.test.RentalReleasePresenter;

import java.util.HashMap;

public class RentalReleaseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The TextViews hold the values that are shown and later submitted; the LinearLayouts are the
     * tappable rows around them.
     */
    public android.widget.ImageView backIcon;
    public android.widget.TextView modelText;
    public android.widget.TextView brandText;
    public android.widget.TextView modelNumberText;
    public android.widget.EditText minPriceEdit;
    public android.widget.EditText maxPriceEdit;
    public android.widget.TextView contactText;
    public android.widget.Button submitButton;
    public android.widget.LinearLayout modelLayout;
    public android.widget.LinearLayout brandLayout;
    public android.widget.LinearLayout modelNumberLayout;
    public android.widget.LinearLayout contactLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rental_release;
    }

    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    protected RentalReleaseActivityPresenter newPresenter() {
        return new RentalReleaseActivityPresenter(this);
    }

    protected RentalReleasePresenter newModel() {
        return new RentalReleasePresenter(this);
    }

    @Override
    public void initView() {
        backIcon = (ImageView) findViewById(R.id.left_back);
        submitButton = (Button) findViewById(R.id.button);
        modelText = (TextView) findViewById(R.id.tv_01);
        brandText = (TextView) findViewById(R.id.tv_02);
        modelNumberText = (TextView) findViewById(R.id.tv_03);
        contactText = (TextView) findViewById(R.id.tv_05);
        minPriceEdit = (EditText) findViewById(R.id.min);
        maxPriceEdit = (EditText) findViewById(R.id.max);
        modelLayout = (LinearLayout) findViewById(R.id.input_1);
        brandLayout = (LinearLayout) findViewById(R.id.input_2);
        modelNumberLayout = (LinearLayout) findViewById(R.id.input_3);
        contactLayout = (LinearLayout) findViewById(R.id.input_5);

        fixTitlePadding(findViewById(R.id.rl_title));
    }

    @Override
    public void initData() {
        // Each label and its row are both registered, so a tap on either one opens the same input
        // screen.
        backIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        modelText.setOnClickListener(this);
        brandText.setOnClickListener(this);
        modelNumberText.setOnClickListener(this);
        contactText.setOnClickListener(this);
        minPriceEdit.setOnClickListener(this);
        maxPriceEdit.setOnClickListener(this);
        modelLayout.setOnClickListener(this);
        brandLayout.setOnClickListener(this);
        modelNumberLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);

    }

    /**
     * True when either price fails Integer.parseInt or min is greater than max; equal prices pass.
     * For example "100" and "50" give true, "50" and "50" give false, and "1.5" or a number beyond
     * Integer.MAX_VALUE throws NumberFormatException and gives true.
     */
    private static boolean isPriceRangeInvalid(String min, String max) {
        try {
            return Integer.parseInt(min) > Integer.parseInt(max);
        } catch (NumberFormatException e) {
            return true;
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.tv_01:
            case R.id.input_1:
                // Each row passes its current text as backinput so the input screen opens
                // prefilled; onActivityResult ignores these request codes and checks only the
                // result codes.
                Intent intent1 = new Intent(RentalReleaseActivity.this, RentalReleaseInput1Activity.class);
                intent1.putExtra("backinput", modelText.getText().toString());
                startActivityForResult(intent1, 1000);
                break;
            case R.id.tv_02:
            case R.id.input_2:
                Intent intent2 = new Intent(RentalReleaseActivity.this, RentalReleaseInput2Activity.class);
                intent2.putExtra("backinput", brandText.getText().toString());
                startActivityForResult(intent2, 1002);
                break;
            case R.id.tv_03:
            case R.id.input_3:
                Intent intent3 = new Intent(RentalReleaseActivity.this, RentalReleaseInput3Activity.class);
                intent3.putExtra("backinput", modelNumberText.getText().toString());
                startActivityForResult(intent3, 1003);
                break;
            case R.id.tv_05:
            case R.id.input_5:
                Intent intent5 = new Intent(RentalReleaseActivity.this, RentalReleaseInput5Activity.class);
                intent5.putExtra("backinput", contactText.getText().toString());
                startActivityForResult(intent5, 1005);
                break;

            case R.id.button:       //提交事接到的内容
                // Values are trimmed, so input made only of spaces counts as empty.
                String mModelText = modelText.getText().toString().trim();
                String mBrandText = brandText.getText().toString().trim();
                String mModelNumberText = modelNumberText.getText().toString().trim();
                String mPriceMinText = minPriceEdit.getText().toString().trim();
                String mPriceMaxText = maxPriceEdit.getText().toString().trim();
                String mContactEditText = contactText.getText().toString().trim();

                // Only the first failing check shows a toast, in this order: model, brand, model
                // number, minimum price, maximum price, price range, then contact; the toasts use
                // the application instance as context.
                if (mModelText.equals("")) {
                    Toast.makeText(MyApplication.instance, "车辆机型不能为空", Toast.LENGTH_LONG).show();
                } else if (mBrandText.equals("")) {
                    Toast.makeText(MyApplication.instance, "车辆品牌不能为空", Toast.LENGTH_LONG).show();
                } else if (mModelNumberText.equals("")) {
                    Toast.makeText(MyApplication.instance, "车辆型号不能为空", Toast.LENGTH_LONG).show();
                } else if (mPriceMinText.equals("")) {
                    Toast.makeText(MyApplication.instance, "价格不能为空", Toast.LENGTH_LONG).show();
                } else if (mPriceMaxText.equals("")) {
                    Toast.makeText(MyApplication.instance, "价格不能为空", Toast.LENGTH_LONG).show();
                }else if (isPriceRangeInvalid(mPriceMinText, mPriceMaxText)){
                    Toast.makeText(MyApplication.instance, "价格输入错误", Toast.LENGTH_LONG).show();
                } else if (mContactEditText.equals("")) {
                    Toast.makeText(MyApplication.instance, "联系方式不能为空", Toast.LENGTH_LONG).show();
                } else {



                    // The prices go out as the trimmed strings, not as parsed numbers.
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("model", mModelText);            //车型
                    params.put("brand", mBrandText);            //品牌
                    params.put("model_str", mModelNumberText);  //型号
                    params.put("min", mPriceMinText);           //最低价格
                    params.put("max", mPriceMaxText);           //最高价格
                    params.put("phone", mContactEditText);      //联系方式

                    ((RentalReleaseActivityPresenter) presenter).postRequest(params, "api/v1/AppLease/apprentcar");
                }

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code alone picks which label is updated, and data must be non-null; a
        // cancelled input screen returns neither, so the label keeps its text.
        if (resultCode == 2000 && data != null) {
            modelText.setText(data.getStringExtra("input1"));
        } else if (resultCode == 2002 && data != null) {
            brandText.setText(data.getStringExtra("input2"));
        } else if (resultCode == 2003 && data != null) {
            modelNumberText.setText(data.getStringExtra("input3"));
        } else if (resultCode == 2005 && data != null) {
            contactText.setText(data.getStringExtra("input5"));
        }


    }
}
