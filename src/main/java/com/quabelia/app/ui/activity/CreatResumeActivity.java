/*
 * Builds a job-seeking resume form and posts it to the job_wanted endpoint. initView wires the
 * text watchers. The name field strips anything that is not a CJK ideograph, and the introduction
 * field shows how many of 1000 characters remain. It also prepares the category picker through
 * CreateResumePresenter2. A radio group switches between two modes: checking radioButton hides the
 * salary inputs and sets priceFlag to "-999", while any other button shows them and clears the
 * flag. On confirm the required fields are checked in order, the category text is mapped to
 * job_nature, and one of two parameter maps is sent through CreateResumePresenter depending on
 * priceFlag.
 */
package com.quabelia.app.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.CreateResumePresenter;
import com.test.CreateResumePresenter2;
import com.test.EditTextUtils;
import com.test.LoadingDialog;
import com.test.OptionPicker;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 创建个人简历
 */

public class CreatResumeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;// 返回
    /**
     * wordCountText shows the remaining introduction length; sortTextView holds the chosen
     * category, which confirm reads as the work nature.
     */
    public TextView wordCountText, sortTextView;// 字数显示，职位分类显示
    private EditText nameEdit, postEdit, workplaceEdit, selfIntroEdit, phoneEdit, minSalaryEdit,
            maxSalaryEdit;
    private Button confirmButton;// 确认
    public OptionPicker jobTypePicker;
    public LoadingDialog submitDialog;
    private TextView salaryLabel;
    private RelativeLayout salaryLayout;

    /**
     * Filled from the form on confirm; jobNature is "0" or "1", derived from workNature.
     */
    public String post,workNature,workAddress,jobNature;

    /**
     * Holds "-999" while radioButton is checked and "" otherwise, and decides which request map
     * confirm builds; starting as "" means salary mode applies until the radio group changes.
     */
    private String priceFlag = "";
    private String extraFlag = "";
    private int mode = 0;

    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    protected CreateResumePresenter newPresenter() {
        return new CreateResumePresenter(this);
    }

    protected CreateResumePresenter2 newModel() {
        return new CreateResumePresenter2(this);
    }

    @Override
    public void initView() {
        submitDialog = new LoadingDialog(this);
        submitDialog.setMessage("提交中...");
        submitDialog.setCancelable(false);
        submitDialog.setCanceledOnTouchOutside(false);
        salaryLabel = findViewById(R.id.tv_1);
        salaryLayout = findViewById(R.id.rl_1);
        minSalaryEdit = findViewById(R.id.ed_min);
        maxSalaryEdit = findViewById(R.id.ed_max);
        wordCountText = findViewById(R.id.tv_et);
        sortTextView = findViewById(R.id.tv_select_sort);

        ((CreateResumePresenter2) model).showCategoryPicker();

        nameEdit = findViewById(R.id.name);
        // The name is capped at 15 characters and the post at 10 through EditTextUtils.
        EditTextUtils.setMaxLength(nameEdit, 15);
        postEdit = findViewById(R.id.post);
        EditTextUtils.setMaxLength(postEdit, 10);
        workplaceEdit = findViewById(R.id.workplace);
        selfIntroEdit = findViewById(R.id.self_introduction);
        selfIntroEdit.addTextChangedListener(new TextWatcher() {
            private final int maxLength = 1000;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows 1000 minus the current length; for example, 12 typed characters give
                // "剩余字数：988".
                wordCountText.setText("剩余字数：" + (maxLength - s.length()));

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phoneEdit = findViewById(R.id.phone);
        confirmButton = findViewById(R.id.confirm);

        backButton = findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));
        minSalaryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        maxSalaryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        nameEdit.addTextChangedListener(new TextWatcher() {
            String temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than s and rewrites it only when filtering changed
                // something. The setText call fires this callback again, which then finds the text
                // unchanged and stops, so the equality check prevents endless re-entry. Example:
                // typing "张a三" becomes "张三" with the cursor moved to the end.
                String text = nameEdit.getText().toString();
                temp = filterChinese(text);
                if (!text.equals(temp)) {
                    nameEdit.setText(temp);
                    nameEdit.setSelection(temp.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void initData() {
        findViewById(R.id.rl_select_job_type_parent).setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        ((RadioGroup)findViewById(R.id.radioGroup)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                ((RadioButton)CreatResumeActivity.this.findViewById(id)).getText().toString().trim();
                // radioButton hides the salary row and sets the "-999" mode; any other button
                // shows the row and clears the flag.
                if (id == R.id.radioButton){
                    salaryLabel.setVisibility(View.GONE);
                    salaryLayout.setVisibility(View.GONE);
                    priceFlag = "-999";
                }else {
                    salaryLabel.setVisibility(View.VISIBLE);
                    salaryLayout.setVisibility(View.VISIBLE);
                    priceFlag = "";
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_creat_resume;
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
            case R.id.rl_select_job_type_parent:
                // Reloads the presenter's jobTypes into the picker on every tap, so jobTypePicker
                // must already be assigned before this view is clicked.
                jobTypePicker.setPicker(((CreateResumePresenter) presenter).jobTypes);
                jobTypePicker.show();
                break;
            case R.id.confirm:
                // Every field is trimmed before checking, so whitespace-only input counts as
                // empty.
                final String name = nameEdit.getText().toString().trim();
                post = postEdit.getText().toString().trim();
                workNature = sortTextView.getText().toString().trim();
                workAddress = workplaceEdit.getText().toString().trim();
                String selfIntro = selfIntroEdit.getText().toString().trim();
                String tel = phoneEdit.getText().toString().trim();
                // Checks stop at the first empty field, in the order name, post, category,
                // address, phone, introduction, each with its own toast.
                if (name.equals("")) {
                    Toast.makeText(MyApplication.instance, "姓名不能为空", Toast.LENGTH_LONG).show();
                    return;
                } else if (post.equals("")) {
                    Toast.makeText(MyApplication.instance, "应聘岗位不能为空", Toast.LENGTH_LONG).show();
                    return;
                } else if (workNature.equals("")) {
                    Toast.makeText(MyApplication.instance, "工作性质不能为空", Toast.LENGTH_LONG).show();
                    return;
                } else if (workAddress.equals("")) {
                    Toast.makeText(MyApplication.instance, "工作地点不能为空", Toast.LENGTH_LONG).show();
                    return;
                } else if (tel.equals("")) {
                    Toast.makeText(MyApplication.instance, "联系方式不能为空", Toast.LENGTH_LONG).show();
                    return;
                } else if (selfIntro.equals("")) {
                    Toast.makeText(MyApplication.instance, "介绍自己不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // Only the exact text "兼职" maps to "0"; every other category text maps to "1".
                if (workNature.equals("兼职")){
                    jobNature = "0";
                }else {
                    jobNature = "1";
                }
                // In "-999" mode the flag itself is sent as price, and no min or max keys are
                // included.
                if (priceFlag.equals("-999")) {
                    submitDialog.show();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("name", name);
                    map.put("post", post);
                    map.put("job_nature", jobNature);
                    map.put("price", priceFlag);
                    map.put("address", workAddress);
                    map.put("self_evaluation", selfIntro);
                    map.put("phone", tel);
                    ((CreateResumePresenter) presenter).request(map, "api/v1/AppJobWanted/job_wanted");


                } else {
                    String minSalary = minSalaryEdit.getText().toString();
                    String maxSalary = maxSalaryEdit.getText().toString();
                    // Salary rules: both empty is rejected, and if only one is filled the other is
                    // sent as an empty string. When both are filled, min must be below max.
                    // Example: 5000 and 3000 is rejected, 5000 and 5000 also, while 3000 and 5000
                    // is sent.
                    if (minSalary == null || minSalary.equals("")) {
                        if (maxSalary == null || maxSalary.equals("")) {
                            Toast.makeText(MyApplication.instance, "请输入期望薪资", Toast.LENGTH_SHORT).show();
                            // break leaves the switch, which ends the method just as the returns
                            // above do.
                            break;
                        }
                    } else {
                        if (maxSalary == null || maxSalary.equals("")) {

                        } else {
                            if (Integer.valueOf(minSalaryEdit.getText().toString()) >= Integer.valueOf(maxSalaryEdit.getText().toString())) {
                                Toast.makeText(MyApplication.instance, "期望薪资最大值必须大于最小值", Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                    }
                    submitDialog.show();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("name", name);
                    map.put("post", post);
                    map.put("job_nature", jobNature);
                    // Salary mode always sends price "-1" together with the raw min and max text.
                    map.put("price", "-1");
                    map.put("min", minSalary);
                    map.put("max", maxSalary);
                    map.put("address", workAddress);
                    map.put("self_evaluation", selfIntro);
                    map.put("phone", tel);
                    ((CreateResumePresenter) presenter).request(map, "api/v1/AppJobWanted/job_wanted");
                }
                break;
        }
    }
    // 输入框只能为中文
    public static String filterChinese(String str) throws PatternSyntaxException {
        Pattern p = Pattern.compile("[^\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

}
