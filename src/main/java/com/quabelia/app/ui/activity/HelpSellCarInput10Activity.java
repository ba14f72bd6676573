/*
 * Edit screen for a name: the field is pre-filled from the "name" extra, and every character
 * outside the U+4E00 to U+9FA5 range is removed as the user types. On save, the text is returned
 * under "name" with result code 1000. The back arrow finishes without a result. The TextWatcher
 * calls filterChinese on every change, so the saved value can only hold characters from that
 * range.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class HelpSellCarInput10Activity extends BaseActivity implements View.OnClickListener {


    public ImageView backView;
    public EditText inputEdit;
    public Button saveButton;
    /**
     * Refreshed from the field on every click; it starts empty, so a save on an untouched empty
     * field is rejected.
     */
    public String inputText = "";
    public String name;

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_sell_car_input10;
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
        fixTitlePadding(findViewById(R.id.tl_help_sell_car_input10));
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
         if (name != null) {
            inputEdit.setText(name);
        }
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Reads the whole field rather than only the changed span, so pasted text is
                // filtered in one pass. Example: typing "a" after "张三" gives "张三a", which filters
                // to "张三"; the two strings differ, so the field is reset. The setText call fires
                // this listener again, but the second pass finds no difference and stops, so there
                // is no loop.
                String editable= inputEdit.getText().toString();
                String str=filterChinese(editable);
                if(!editable.equals(str)){
                    inputEdit.setText(str);
                    //设置新的光标所在位置
                    inputEdit.setSelection(str.length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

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
        inputText = this.inputEdit.getText().toString();
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.save_input:
                // An empty field shows a toast and keeps the screen open; any non-empty filtered
                // text is returned.
                if(!inputText.equals("")){
                    Intent intent = new Intent();
                    intent.putExtra("name",inputText );
                    setResult(1000,intent);
                    finish();
                }else {
                    ToastUtil.showToastForDuration(this,"姓名不能为空",1000);

                }

                break;
        }
    }

    // 只保留汉字，去掉其余所有字符
    public  static String filterChinese(String str) throws PatternSyntaxException {
        // The class matches any single character outside U+4E00 to U+9FA5, and replaceAll deletes
        // each one, so "王 A1" becomes "王".
        String regEx="[^\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
}
