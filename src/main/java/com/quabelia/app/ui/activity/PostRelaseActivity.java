/*
 * Screen for filling in and submitting a recruitment posting. initView binds the form and sets up
 * a loading dialog that cannot be dismissed, and it removes non-Chinese characters from the name
 * as they are typed. initData wires the clicks, the radio group that shows or hides the salary
 * fields, the keyboard-height spacer and the remaining-character counter. On confirm, onClick
 * reads and trims every field, stops with a toast at the first empty required one, works out
 * jobNature, and passes a map of values to presenter.submit. The map takes one of two shapes, and
 * the price field, set by the radio group, decides which one is sent.
 */
package com.quabelia.app.ui.activity;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.EditTextUtils;
import com.test.KeyboardHeightObserver;
import com.test.LoadingDialog;
import com.test.OptionPicker;
import com.test.PostReleasePresenter;
import com.test.ReleaseJobPresenter;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 *@description: 发布招聘
 */
public class PostRelaseActivity extends BaseActivity<PostReleasePresenter,ReleaseJobPresenter> implements View.OnClickListener {
//控件绑定

    private EditText nameEdit,workNumEdit;

    /**
     * Its trimmed text becomes workType at confirm, so an empty value stops submission with the
     * work-type toast.
     */
    public  TextView sortText;

    private TextView salaryTitle;//选择薪资
    
    private RelativeLayout salaryLayout;

    private EditText minSalaryEdit,maxSalaryEdit,postEdit;//最小、大薪资

    /**
     * When the job-type row is tapped, it is loaded with presenter.employmentTypes and shown.
     */
    public OptionPicker jobTypePicker;//职位分类

    private ImageView backButton;//退出

    private EditText workplaceEdit,requirementsEdit,phoneEdit;

    private Button confirmButton;//确定

    private TextView suggestCountText;


    public LoadingDialog loadingDialog;

    //存储信息
    public String post; //岗位
    public String workType;  //工作性质
    public String workplace; //工作地点
    public String requirements;  //工作要求
    public String phone;//电话
    /**
     * Derived at confirm: the work type text "兼职" gives "0", and any other non-empty text gives
     * "1".
     */
    public String jobNature; //1是全职，0是兼职
    /**
     * Set by the radio group to "-999" when the salary views are hidden and back to "" when they
     * are shown. At confirm, "-999" skips the salary checks and is sent as the price.
     */
    private String price = "";//工资
    private String emptyValue = "";



    //提交信息
    public String name;//姓名
    public String demandNumber;//需求人数

    public ScrollView scrollView;
    private InputMethodManager inputMethodManager;
    public View bottomView;
    /**
     * Read once in initView. The keyboard listener then changes its height to the keyboard height
     * and back to 0, and reapplies it to bottomView.
     */
    public ViewGroup.LayoutParams bottomLayoutParams;

    /**
     * Supplies the presenter that holds employmentTypes for the picker and receives submit calls.
     * createModel supplies the ReleaseJobPresenter used as model.
     */
    @Override
    public PostReleasePresenter createPresenter() {
        return new PostReleasePresenter(this);
    }

    @Override
    public ReleaseJobPresenter createModel() {
        return new ReleaseJobPresenter(this);
    }




    @Override
    public int getLayoutId() {
        return R.layout.activity_post_relase;
    }

    @Override
    public void initView() {
        nameEdit = (EditText) findViewById(R.id.name_et);  //姓名
        workNumEdit = (EditText) findViewById(R.id.work_num);  //需求人数
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingText("提交中...");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        salaryTitle = (TextView) findViewById(R.id.tv_1);
        salaryLayout = (RelativeLayout)findViewById(R.id.rl_1);
        minSalaryEdit = (EditText) findViewById(R.id.ed_min);
        maxSalaryEdit = (EditText) findViewById(R.id.ed_max);

        sortText = (TextView) findViewById(R.id.tv_select_sort);
        model.showOccupationPicker();

        postEdit = (EditText) findViewById(R.id.post);
        EditTextUtils.setMaxLength(postEdit,20);
        workplaceEdit = (EditText) findViewById(R.id.workplace);
        requirementsEdit = (EditText) findViewById(R.id.requirements);
        phoneEdit = (EditText) findViewById(R.id.phone);
        confirmButton = (Button) findViewById(R.id.confirm);
        backButton = (ImageView) findViewById(R.id.left_back);
        suggestCountText = (TextView)findViewById(R.id.tv_suggest_content_count);
        bottomView = findViewById(R.id.bottom_view);
        scrollView = (ScrollView)findViewById(R.id.sv_parent);
        // bottomView must already be bound here, because the keyboard callbacks reuse this same
        // params object.
        bottomLayoutParams = bottomView.getLayoutParams();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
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
                if( minSalaryEdit.getText().toString().equals("")){
                    return;
                }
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

                if( maxSalaryEdit.getText().toString().equals("")){
                    return;
                }
            }

        });
        //姓名只保留汉字
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters the whole current text rather than just the inserted part, then writes
                // it back only if something was removed. setText fires onTextChanged again, and
                // the equality check ends that second pass. Example: typing "张a" gives "张",
                // setText("张") re-enters, the text now equals its filtered form, and nothing more
                // happens.
                String editable = nameEdit.getText().toString();
                String str = PostRelaseActivity.this.filterChinese(editable);
                if(!editable.equals(str)){
                    nameEdit.setText(str);
                    // Puts the cursor at the end of the filtered text.
                    nameEdit.setSelection(str.length());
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
        postEdit.setOnClickListener(this);
        workplaceEdit.setOnClickListener(this);
        requirementsEdit.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //通过Activity的findViewById方法，获取到当前选中的RadioButton的实例
                RadioButton radioButton=(RadioButton)findViewById(checkedId);
                //获取RadioButton上显示的文字
                String str=radioButton.getText().toString().trim();
                // Checking this button hides the salary title and inputs and marks price "-999".
                // Any other button shows them again and resets price to "".
                if (checkedId == R.id.radioButton){
                    salaryTitle.setVisibility(View.GONE);
                    salaryLayout.setVisibility(View.GONE);
                    price = "-999"; //隐藏薪资时的标记
                }else{
                    salaryTitle.setVisibility(View.VISIBLE);
                    salaryLayout.setVisibility(View.VISIBLE);
                    price = ""; //显示薪资时的标记
                }
            }
        });

        KeyboardHeightObserver heightObserver = new KeyboardHeightObserver(getWindow().getDecorView());
        heightObserver.setKeyboardListener(new KeyboardHeightObserver.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                // Sets the spacer's height to the keyboard height so the scroll content gains that
                // much room at the bottom.
                bottomLayoutParams.height = keyboardHeight;
                bottomView.setLayoutParams(bottomLayoutParams);

                // Only when the phone field has focus, the scroll is delayed 100 ms so that
                // fullScroll runs after the layout pass requested by setLayoutParams has applied
                // the new height.
                if (phoneEdit.isFocused()){
                    new Handler().postDelayed(() -> {scrollToBottom();},100);

                }

            }

            private void scrollToBottom() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                // fullScroll(FOCUS_DOWN) can move focus to another view, so focus is handed back
                // to the phone field afterwards.
                phoneEdit.requestFocus();
            }

            @Override
            public void onKeyboardHidden() {
                // Collapses the spacer when the keyboard goes away.
                bottomLayoutParams.height = 0;
                 bottomView.setLayoutParams(bottomLayoutParams);

            }
        });
        requirementsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows 1000 minus the current length. Example: 12 characters shows "剩余字数：988".
                suggestCountText.setText("剩余字数："+(1000 - s.length()));

            }
        });


    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_select_job_type_parent:
                // Hides the soft keyboard, using the scroll view's window token, before the picker
                // opens.
                inputMethodManager.hideSoftInputFromWindow(scrollView.getWindowToken(),0);
                jobTypePicker.setOptions(presenter.employmentTypes);
                jobTypePicker.showPicker();
                break;


            case R.id.left_back:
                finish();
                break;

            case R.id.confirm:

                // All values are trimmed, so a field holding only spaces counts as empty below.
                post = postEdit.getText().toString().trim();
                workType = sortText.getText().toString().trim();
                workplace = workplaceEdit.getText().toString().trim();
                requirements = requirementsEdit.getText().toString().trim();
                phone = phoneEdit.getText().toString().trim();
                name = nameEdit.getText().toString().trim();
                demandNumber =workNumEdit.getText().toString().trim();

                // Required fields are checked in this order: name, post, work type, workplace,
                // demand number, requirements, phone. The first empty one shows a toast and
                // returns without submitting.
                if (name == null || name.equals("")) {
                    Toast.makeText(MyApplication.appContext, "姓名不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (post.equals("")) {
                    Toast.makeText(MyApplication.appContext, "所需岗位不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (workType.equals("")) {
                    Toast.makeText(MyApplication.appContext, "工作性质不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (workplace.equals("")) {
                    Toast.makeText(MyApplication.appContext, "工作地点不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (demandNumber == null || demandNumber.equals("")) {
                    Toast.makeText(MyApplication.appContext, "需求人数不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (requirements.equals("")) {
                    Toast.makeText(MyApplication.appContext, "岗位要求不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (phone.equals("")) {
                    Toast.makeText(MyApplication.appContext, "联系方式不能为空", Toast.LENGTH_LONG).show();
                    return;
                }

                //判断工作性质
                if ("兼职".equals(workType)){
                  jobNature="0";
                }else {
                    jobNature="1";
                }

                // Salary hidden: sends price "-999" and no min or max keys.
                if (price.equals("-999")){
                    loadingDialog.show();
                    HashMap<String,String> infoMap = new HashMap<>();
                    infoMap.put("post",post);
                    infoMap.put("job_nature",jobNature);
                    infoMap.put("price",price);
                    infoMap.put("address",workplace);
                    infoMap.put("job_details",requirements);
                    infoMap.put("phone",phone);
                    infoMap.put("name",name);
                    infoMap.put("demand_number",demandNumber);
                    presenter.submit(infoMap,"api/v1/AppRecruit/pick");
                }else {
                    String  infoMinPrice =   minSalaryEdit.getText().toString();
                    String infoMaxPrice =   maxSalaryEdit.getText().toString();
                    // Rejects the form only when both bounds are empty. If exactly one is empty,
                    // it passes and is sent as "". Example: min "" and max "5000" is sent as-is.
                    if (infoMinPrice == null||infoMinPrice.equals("")){
                        if (infoMaxPrice == null||infoMaxPrice.equals("")){
                            Toast.makeText(MyApplication.appContext,"请输入薪资范围",Toast.LENGTH_SHORT).show();
                            return;
                        }

                    }else {
                        if (infoMaxPrice != null && !infoMaxPrice.equals("")) {
                            // Compared only when both are filled, and min must be strictly
                            // smaller. Example: 3000 and 3000 is rejected. Integer.valueOf throws
                            // NumberFormatException for text that is not an int.
                            if (Integer.valueOf(minSalaryEdit.getText().toString()) >= Integer.valueOf(maxSalaryEdit.getText().toString())) {
                                Toast.makeText(MyApplication.appContext, "薪资最大值必须大于最小值", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }

                    // The dialog is shown only after all checks pass, just before submitting.
                    loadingDialog.show();
                    HashMap<String,String> infoMap = new HashMap<>();

                    infoMap.put("post",post);
                    infoMap.put("job_nature",jobNature);
                    // Salary shown: price is sent as "-1" together with the raw min and max text.
                    // Both branches post to the same path.
                    infoMap.put("price","-1");
                    infoMap.put("min",infoMinPrice);
                    infoMap.put("max",infoMaxPrice);
                    infoMap.put("address",workplace);
                    infoMap.put("job_details",requirements);
                    infoMap.put("phone",phone);
                    infoMap.put("name",name);
                    infoMap.put("demand_number",demandNumber);
                    presenter.submit(infoMap,"api/v1/AppRecruit/pick");
                }
                break;

        }
    }
//只保留汉字
    public static String filterChinese(String str) throws PatternSyntaxException {
        // 清除掉所有非汉字字符
        String regEx = "[^\u4E00-\u9FA5]";
        // The pattern matches any character outside U+4E00 to U+9FA5. replaceAll removes those
        // characters and the result is trimmed. Example: "李 Lei3" becomes "李", and Chinese
        // punctuation is removed as well.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }



}
