/*
 * Entry screen for the vehicle identification code: the field is pre-filled from the
 * "vehicle_code" extra. On save, non-empty text is returned as "key" with result code 100; empty
 * input shows a toast and keeps the screen open. The back arrow and the hardware back key both
 * just finish without a result.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;

public class HelpSellCarInput1Activity extends BaseActivity
      implements View.OnClickListener {

    public ImageView backView;
    public EditText inputEdit;
    public Button saveButton;





    @Override
    public int getLayoutId() {
        return R.layout.activity_help_sell_car_input1;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public Object createModel() {
        return null;
    }
    /**
     * Left empty, so the default back handling does not close the screen; the back key is handled
     * in onKeyDown instead.
     */
    @Override
    public void onBackPressed() {

    }
    @Override
    public void initView() {

        this.backView = findViewById(R.id.left_back);
        this.inputEdit = findViewById(R.id.input_text);
        this.saveButton = findViewById(R.id.save_input);
        fixTitlePadding(findViewById(R.id.tl_help_sell_car_input1));
        Intent intent = getIntent();
        if(intent.getStringExtra("vehicle_code") != null)
            inputEdit.setText(intent.getStringExtra("vehicle_code"));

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
        String input = this.inputEdit.getText().toString();
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.save_input:
              // Only the exact empty string is rejected; whitespace-only text is returned as is.
              if(input.equals("")){
                    Toast.makeText(MyApplication.instance, "请输入车辆识别代号", Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("key",input );
                    setResult(100,intent);
                    finish();
                }
                break;
        }
    }
     //按下键盘上返回按钮
     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
         // Only the first press (repeat count 0) finishes the screen and is consumed; held-key
         // repeats and all other keys go to the superclass.
         if (keyCode == KeyEvent.KEYCODE_BACK
                 && event.getRepeatCount() == 0) {
              finish();
              return true;
         }
         return super.onKeyDown(keyCode, event);
     }

}
