/*
 * Engine number edit screen: the field is pre-filled from the "engine_number" extra. On save, the
 * text is returned as "input" with result code 200, with no check, so an empty string is returned
 * too. The back arrow finishes without a result.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;

public class HelpSellCarInput2Activity extends BaseActivity implements View.OnClickListener {


   public ImageView backView;
   public EditText inputEdit;
   public Button saveButton;


   @Override
   public int getLayoutId() {
      return R.layout.activity_help_sell_car_input2;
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

         fixTitlePadding(findViewById(R.id.tl_help_sell_car_input2));
         Intent intent = getIntent();
         intent.getStringExtra("engine_number");
        // The extra is read again for each use; when it is absent, the field keeps its layout
        // default.
        if(intent.getStringExtra("engine_number")!=null){
           inputEdit.setText(intent.getStringExtra("engine_number"));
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
         // Read before the switch on every click, though only the save branch uses it.
         String input = this.inputEdit.getText().toString();

         switch (v.getId()) {
            case R.id.left_back:
               finish();
               break;
            case R.id.save_input:

               Intent intent = new Intent();
               intent.putExtra("input", input);
               setResult(200,intent);
               finish();
               break;
         }
   }
}
