/*
 * Shows five checkboxes, pre-checks them from the launching Intent, and hands their states back to
 * the caller as "0"/"1" strings. initView binds the views and gives each checkbox a change
 * listener that copies its state into a matching String field. It then reads the Intent and sets
 * each box from an int flag. initData wires the back and save buttons to onClick: save returns the
 * five strings under key1 to key5 with result code 800 and closes, and back closes without setting
 * a result.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;

public class HelpSellCarInput8Activity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public EditText inputText;
    public Button saveButton;
    /**
     * Bound to checkbox1 through checkbox5 in this order, which is also the order of the result
     * keys: checkbox1 goes back as key1 and checkbox5 as key5.
     */
    public CheckBox renovationCheckBox,fireCheckBox,blisterCheckBox,invoiceCheckBox,certificateCheckBox;
    /**
     * Values sent back on save, "1" for a checked box and "0" otherwise; starting at "0" means a
     * box that is never toggled still returns "0".
     */
    public String renovationValue="0",fireValue="0",blisterValue="0",invoiceValue="0",certificateValue="0";
    /**
     * Initial states taken from the Intent; only the value 1 checks a box. They stay 0 unless the
     * id extra is "1".
     */
    public int renovationFlag,fireFlag,blisterFlag,invoiceFlag,certificateFlag;
    public String inputMode;
    @Override
    public int getLayoutId() {
        return R.layout.activity_help_sell_car_input8;
    }

    @Override
    public void loadData() {

    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public Object createModel() {
        return null;
    }

    @Override
    public void initView() {
        backButton=findViewById(R.id.left_back);
        inputText=findViewById(R.id.input_text);
        saveButton=findViewById(R.id.save_input);
        fixTitlePadding(findViewById(R.id.tl_help_sell_car_input8));
        renovationCheckBox=findViewById(R.id.checkbox1);
        fireCheckBox=findViewById(R.id.checkbox2);
        blisterCheckBox=findViewById(R.id.checkbox3);
        invoiceCheckBox=findViewById(R.id.checkbox4);
        certificateCheckBox=findViewById(R.id.checkbox5);




        // The listeners are registered before the restore further down, so a setChecked(true)
        // there fires them and turns the String to "1". If the restore ran first, a box could show
        // as checked while still saving "0".
        renovationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(renovationCheckBox.isChecked()){
                    renovationValue="1";
                }else{
                    renovationValue="0";
                }
            }
        });
        fireCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(fireCheckBox.isChecked()){
                    fireValue="1";
                }else{
                    fireValue="0";
                }
            }
        });
        blisterCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(blisterCheckBox.isChecked()){
                    blisterValue="1";
                }else{
                    blisterValue="0";
                }
            }
        });
        invoiceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(invoiceCheckBox.isChecked()){
                    invoiceValue="1";
                }else{
                    invoiceValue="0";
                }
            }
        });
        certificateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(certificateCheckBox.isChecked()){
                    certificateValue="1";
                }else{
                    certificateValue="0";
                }
            }
        });
        // Only when the id extra equals "1" are the five flags parsed with Integer.parseInt, so
        // each of those extras must then hold integer text. In any other mode all flags stay 0 and
        // every box starts unchecked.
        Intent it =getIntent();
        inputMode=it.getStringExtra("id");
        if(inputMode.equals("1")){
            renovationFlag=Integer.parseInt(it.getStringExtra("no_renovation"));
            fireFlag=Integer.parseInt(it.getStringExtra("no_fire"));
            blisterFlag=Integer.parseInt(it.getStringExtra("no_blister"));
            invoiceFlag=Integer.parseInt(it.getStringExtra("invoice"));
            certificateFlag=Integer.parseInt(it.getStringExtra("certificate"));
            Log.i("aaaaaaaaa",String .valueOf(renovationFlag+fireFlag+blisterFlag+invoiceFlag+certificateFlag));
        }else {
            Log.i("aaaaaaaaa",String .valueOf(renovationFlag+fireFlag+blisterFlag+invoiceFlag+certificateFlag));
        }
        // Example: no_fire="1" and the rest "0" checks only fireCheckBox, whose listener sets
        // fireValue to "1". setChecked(false) on a box that is already unchecked does not fire its
        // listener, but that value is already "0".
        if (renovationFlag==1){
            renovationCheckBox.setChecked(true);
        }else {
            renovationCheckBox.setChecked(false);
        }
        if (fireFlag==1){
            fireCheckBox.setChecked(true);
        }else {
            fireCheckBox.setChecked(false);
        }
        if (blisterFlag==1){
            blisterCheckBox.setChecked(true);
        }else {
            blisterCheckBox.setChecked(false);
        }
        if (invoiceFlag==1){
            invoiceCheckBox.setChecked(true);
        }else {
            invoiceCheckBox.setChecked(false);
        }
        if (certificateFlag==1){
            certificateCheckBox.setChecked(true);
        }else {
            certificateCheckBox.setChecked(false);
        }

    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.save_input:
                Intent intent = new Intent();
                intent.putExtra("key1", renovationValue);
                intent.putExtra("key2", fireValue);
                intent.putExtra("key3", blisterValue);
                intent.putExtra("key4", invoiceValue);
                intent.putExtra("key5", certificateValue);
                // A back press finishes without calling setResult, so the caller gets
                // RESULT_CANCELED and no extras instead of code 800.
                setResult(800, intent);
                finish();
                break;
        }
    }
}
