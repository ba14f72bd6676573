/*
 * Lets the user set two checkboxes and edit a free-text field, optionally pre-filled from the
 * launching Intent, and returns all three to the caller. initView registers listeners that copy
 * each box's state into oilValue or hammerValue as "1" or "0". It then restores the boxes and the
 * text when the id extra is "1". Save returns the two strings plus the typed text with result code
 * 900, and back finishes with no result set.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;

public class HelpSellCarInput9Activity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public EditText inputText;
    public Button saveButton;
    public String otherText;
    public CheckBox oilCheckBox,hammerCheckBox;
    public String inputMode;
    /**
     * Starts at "0" so that an untouched box still returns "0".
     */
    public String oilValue="0";
    public String hammerValue="0";
    public int oilFlag,hammerFlag;
    @Override
    public int getLayoutId() {
        return R.layout.activity_help_sell_car_input9;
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
        fixTitlePadding(findViewById(R.id.tl_help_sell_car_input9));
        oilCheckBox=findViewById(R.id.checkbox1);
        hammerCheckBox=findViewById(R.id.checkbox2);
        // Registered before the restore below, so setChecked(true) there fires the listener and
        // the saved value matches what the box shows.
        oilCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(oilCheckBox.isChecked()){
                    oilValue="1";
                }else{
                    oilValue="0";
                }
            }
        });
        hammerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(hammerCheckBox.isChecked()){
                    hammerValue="1";
                }else{
                    hammerValue="0";
                }
            }
        });
        // Edit mode (id "1") parses the oil and hammer extras as integers and takes the other
        // extra as text. In any other mode the flags stay 0 and otherText stays null, so the input
        // is not filled.
        Intent it =getIntent();
        inputMode=it.getStringExtra("id");
        if(inputMode .equals("1")){
            oilFlag=Integer.parseInt(it.getStringExtra("oil"));
            hammerFlag=Integer.parseInt(it.getStringExtra("hammer"));
            otherText=it.getStringExtra("other");
        }
        if(otherText!=null){
            inputText.setText(otherText);
        }
        // Only a flag of exactly 1 checks a box; for example oil="2" leaves it unchecked and
        // oilValue at "0".
        if(oilFlag==1){
            oilCheckBox.setChecked(true);
        }else{
            oilCheckBox.setChecked(false);
        }
        if(hammerFlag==1){
            hammerCheckBox.setChecked(true);
        }else{
            hammerCheckBox.setChecked(false);
        }

    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_back:
                finish();
                break;
            case R.id.save_input:
                // The text is read at save time, so whatever the field holds then, including an
                // edited prefill or an empty string, goes back under key3.
                String text= inputText.getText().toString();
                Intent intent=new Intent();
                intent.putExtra("key1",oilValue);
                intent.putExtra("key2",hammerValue);
                intent.putExtra("key3",text);
                setResult(900,intent);
                finish();
                break;
        }
    }
}
