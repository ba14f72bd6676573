/*
 * Four-option checklist screen: each CheckBox keeps a matching "0" or "1" string field in step
 * through its change listener. The starting state can be restored from intent extras. On save, the
 * four strings are returned as "key1" to "key4" with result code 700; the back arrow finishes
 * without a result. Listeners are attached before the starting state is applied, so restoring a
 * checked box also sets its string.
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

public class HelpSellCarInput7Activity extends BaseActivity implements View.OnClickListener {


       public ImageView backView;
       public EditText inputEdit;
       public Button saveButton;

       public CheckBox earthworkCheck;
       public CheckBox stoneworkCheck;
       public CheckBox overhaulCheck;
       public CheckBox oilLeakCheck;
       /**
        * Strings sent on save: "1" means checked and "0" unchecked, and they match the boxes once
        * initView ends.
        */
       public String earthworkValue = "0";
       public String stoneworkValue = "0";
       public String overhaulValue = "0" ;
       public String oilLeakValue = "0";
       /**
        * Parsed starting flags; they stay 0 unless entryId is "1", so a fresh entry starts with
        * every box unchecked.
        */
       public int earthwork ,
               stonework ,
               overhaul , oilLeak;
       public String entryId ; // 标志位，entryId为1时用传入的数值设置勾选状态
       @Override
       public int getLayoutId() {
              return R.layout.activity_help_sell_car_input7;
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
              this.backView = findViewById(R.id.left_back);
              this.inputEdit = findViewById(R.id.input_text);
              this.saveButton = findViewById(R.id.save_input);
              fixTitlePadding(findViewById(R.id.tl_help_sell_car_input7));

              earthworkCheck = (CheckBox) findViewById(R.id.checkbox1);
              stoneworkCheck = (CheckBox) findViewById(R.id.checkbox2);
              overhaulCheck = (CheckBox) findViewById(R.id.checkbox3);
              oilLeakCheck = (CheckBox) findViewById(R.id.checkbox4);
              earthworkCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                     @Override
                     public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Reads the box itself rather than isChecked; both agree, because
                            // CompoundButton updates its state before calling the listener.
                            if (earthworkCheck.isChecked()){

                                  earthworkValue = "1"; }
                            else {
                                   earthworkValue = "0" ;
                     }
              }
              });
              stoneworkCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                     @Override
                     public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (stoneworkCheck.isChecked()){
                                 stoneworkValue = "1";}
                            else
                                   stoneworkValue = "0" ;
              }
              });
              overhaulCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                     @Override
                     public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (overhaulCheck.isChecked()){
                                   overhaulValue ="1";}
                            else
                                   overhaulValue = "0" ;
              }
              });
              oilLeakCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                     @Override
                     public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (oilLeakCheck.isChecked()){
                                   oilLeakValue ="1";}
                            else
                                   oilLeakValue = "0" ;
              }
              });
              Intent intent = getIntent();
              // The caller must pass an "id" extra. When it is "1", the caller must also pass the
              // four flags as numeric strings, since Integer.parseInt throws on a missing or
              // non-numeric value.
              entryId= intent.getStringExtra("id");
              if(entryId.equals("1")){
              earthwork = Integer.parseInt(intent.getStringExtra("earthwork")); // 0为不选中，1为选中
              stonework = Integer.parseInt(intent.getStringExtra("stonework"));
              overhaul = Integer.parseInt(intent.getStringExtra("overhaul"));
              oilLeak = Integer.parseInt(intent.getStringExtra("oil_leak"));}
              // Only exactly 1 checks a box; 0 or any other number, such as 2, leaves it
              // unchecked. Example: earthwork "1" leads to setChecked(true), and the listener sets
              // earthworkValue to "1". Calling setChecked(false) on an already unchecked box fires
              // no listener, but the string already holds its default "0".
              if(earthwork==1){
                     earthworkCheck.setChecked(true);
              }else {
                     earthworkCheck.setChecked(false);
              }
              if(stonework==1){
                     stoneworkCheck.setChecked(true);
              }else {
                     stoneworkCheck.setChecked(false);
              }
              if(overhaul==1){
                     overhaulCheck.setChecked(true);
              }else {
                     overhaulCheck.setChecked(false);
              }
              if(oilLeak==1){
                     oilLeakCheck.setChecked(true);
              }else {
                     oilLeakCheck.setChecked(false);
              }


    }
       @Override
       public void initData() {
              this.backView.setOnClickListener(this);
              this.saveButton.setOnClickListener(this);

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
                     case R.id.save_input:
                            // The values reflect any toggles made after the restore, since the
                            // listeners update them on each change.
                            Intent intent = new Intent();
                            // Keys follow checkbox order: key1 earthwork, key2 stonework, key3
                            // overhaul, key4 oil leak. The values sent are the strings, not the
                            // ints read on entry.
                            intent.putExtra("key1", earthworkValue);
                            intent.putExtra("key2", stoneworkValue);
                            intent.putExtra("key3", overhaulValue);
                            intent.putExtra("key4", oilLeakValue);

                            setResult(700,intent);
                            finish();
                            break;
              }
       }



}
