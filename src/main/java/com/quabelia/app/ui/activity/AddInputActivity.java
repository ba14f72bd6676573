/*
 * Collects four model fields (model, specific model, brand, version) and submits them through
 * AddInputPresenter to the addmodel path. Some fields can be filled in advance from the launching
 * intent, based on its "key" mode. initView finds the views, builds the loading dialog and applies
 * that prefill. initData then wires the back and save taps to onClick. On save, onClick trims
 * every field and stops at the first empty one with a toast; otherwise it shows the dialog and
 * hands the presenter a map of the four values.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.AddInputPresenter;
import com.test.AddModelCallback;
import com.test.LoadingDialog;
import com.test.ToastUtil;

import java.util.HashMap;

public class AddInputActivity extends BaseActivity implements View.OnClickListener {
    private TextView left_back;
    private Button save_input;
    private EditText model_name, specific_model_name, brand_name, version_name;
    public String model_name1, specific_model_name1, brand_name1, version_name1, mode;
    public LoadingDialog loadingDialog;

    /**
     * The object built here is cast to AddInputPresenter in onClick, so makePresenter must keep
     * returning that type.
     */
    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return makeModel();
    }

    protected AddInputPresenter makePresenter() {
        return new AddInputPresenter(this);
    }

    /**
     * Builds the model as an AddModelCallback that holds this activity.
     */
    protected AddModelCallback makeModel() {
        return new AddModelCallback(this);
    }


    @Override
    public void initView() {
        left_back = findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));
        model_name = findViewById(R.id.model_name);
        specific_model_name = findViewById(R.id.specific_model_name);
        brand_name = findViewById(R.id.brand_name);
        version_name = findViewById(R.id.version_name);
        save_input = findViewById(R.id.save_input);
        // The dialog is built once here and shown only on a save that passes every check;
        // setCancelable(false) and setCanceledOnTouchOutside(false) stop back presses and outside
        // taps from dismissing it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("提交中");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        // Any exception during prefill is swallowed and the form keeps whatever was set before it,
        // for example a missing "key" extra leaving mode null so mode.equals throws.
        try {
            Intent intent = getIntent();
            mode = intent.getStringExtra("key");
            // Mode "1" leaves the form blank. "2" fills the model. "3" also fills the specific
            // model from the "specific_name" extra. "4" reads "specific_model_name" instead and
            // fills the brand too. No mode prefills the version.
            if (mode.equals("1")) {

                //什么都不做
            } else if (mode.equals("2")) {
                model_name1 = intent.getStringExtra("model_name");
                model_name.setText(model_name1);
                // Moves the caret to the end of the prefilled text.
                model_name.setSelection(model_name.length());
            } else if (mode.equals("3")) {
                model_name1 = intent.getStringExtra("model_name");
                model_name.setText(model_name1);
                model_name.setSelection(model_name.length());
                specific_model_name1 = intent.getStringExtra("specific_name");
                specific_model_name.setText(specific_model_name1);
            } else if (mode.equals("4")) {
                model_name1 = intent.getStringExtra("model_name");
                specific_model_name1 = intent.getStringExtra("specific_model_name");
                brand_name1 = intent.getStringExtra("brand_name");
                model_name.setText(model_name1);
                // The caret position comes from the extra string itself, so a null model_name
                // extra throws here and the catch skips the specific-model and brand setText calls
                // below.
                model_name.setSelection(model_name1.length());
                specific_model_name.setText(specific_model_name1);
                brand_name.setText(brand_name1);
            }
        } catch (Exception e) {
            //什么都不做
        }
    }

    @Override
    public void initData() {
        // Both listeners lead to onClick below.
        left_back.setOnClickListener(this);
        save_input.setOnClickListener(this);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.save_input:
                // Each tap re-reads and trims all four inputs, replacing any values copied from
                // the intent, so a field of only spaces counts as empty.
                model_name1 = model_name.getText().toString().trim();
                specific_model_name1 = specific_model_name.getText().toString().trim();
                brand_name1 = brand_name.getText().toString().trim();
                version_name1 = version_name.getText().toString().trim();
                // getText().toString() does not return null, so the empty-string half is what
                // decides each check; checks run in field order and the first failure toasts and
                // returns without submitting.
                if (model_name1 == null || model_name1.equals("")) {
                    ToastUtil.showToastForDuration(MyApplication.instance, "输入机型不能为空", 1000);
                    return;
                }
                if (specific_model_name1 == null || specific_model_name1.equals("")) {
                    ToastUtil.showToastForDuration(MyApplication.instance, "输入具体机型不能为空", 1000);
                    return;
                }
                if (brand_name1 == null || brand_name1.equals("")) {
                    ToastUtil.showToastForDuration(MyApplication.instance, "输入品牌不能为空", 1000);
                    return;
                }
                if (version_name1 == null || version_name1.equals("")) {
                    ToastUtil.showToastForDuration(MyApplication.instance, "输入型号不能为空", 1000);
                    return;
                }
                // Reached only when all four trimmed fields are non-empty; the map keys are the
                // request parameter names sent with the relative path.
                loadingDialog.show();
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("model_name", model_name1);
                hashMap.put("specific_model_name", specific_model_name1);
                hashMap.put("brand_name", brand_name1);
                hashMap.put("version_name", version_name1);
                ((AddInputPresenter) presenter).submitData(hashMap, "api/v1/province/addmodel");

                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.add_input;
    }
}
