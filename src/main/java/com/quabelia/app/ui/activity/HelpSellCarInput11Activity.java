/*
 * Phone number edit screen: the field takes digits only and is pre-filled from the "phone" extra.
 * On save, the trimmed text is returned as "phone" with result code 1000, but only when
 * isValidPhone accepts it; otherwise a toast shows and the screen stays open. The back arrow
 * finishes without a result.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;

public class HelpSellCarInput11Activity extends BaseActivity implements View.OnClickListener {


  public ImageView backView;
  public EditText inputEdit;
  public Button saveButton;
  public String trimmed;

  @Override
  public int getLayoutId() {
     return R.layout.activity_help_sell_car_input11;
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
     fixTitlePadding(findViewById(R.id.tl_title));
     inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);


     Intent intent = getIntent();
     phone = intent.getStringExtra("phone");
     if(phone!=null){
        inputEdit.setText(phone);
     }
  }
  /**
   * Accepts exactly eleven digits whose first digit is 1 and second digit is 3 to 9. Example:
   * "13812345678" passes, "12812345678" fails on the second digit, and "1381234567" fails on
   * length. Null or empty input returns false before the regex runs.
   */
  private boolean isValidPhone(String s){

     if(TextUtils.isEmpty(s)){
        return false;
     }
     return s.matches("^1[3-9]\\d{9}$");
  }

  @Override
  public void initData() {

     this.backView.setOnClickListener(this);
     this.saveButton.setOnClickListener(this);
  }
   public String phone;
  @Override
  public void loadData() {

  }

  @Override
  public void onClick(View v) {
     // Computed on every click; the save branch validates the same trimmed text, so the value
     // returned is the one that was checked.
     trimmed = this.inputEdit.getText().toString().trim();
     switch (v.getId()) {
        case R.id.left_back:
           finish();
           break;
        case R.id.save_input:

           if(isValidPhone(this.inputEdit.getText().toString().trim())){

              Intent intent = new Intent();
              intent.putExtra("phone", trimmed);
              setResult(1000,intent);
              finish();
           }else {
              Toast.makeText(MyApplication.instance, "手机格式不正确", Toast.LENGTH_SHORT).show();
           }

           break;
     }
  }
}
