/*
 * Collects an upgrade application (name, ID card number, bank card, opening bank and post nature),
 * validates it on submit, and sends it with type "2" through UpgradeFragmentOnePresenter to the
 * upgrade_application endpoint. initView finds all views through the host activity, strips
 * non-Chinese characters from the name as it is typed, and ties the radio group to postNature and
 * to the visibility of two blocks. initData then attaches this fragment as click listener to both
 * buttons, so it needs initView to have run first. The back button finishes the host activity;
 * loadData does nothing.
 */
package com.quabelia.app.ui.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseFragment;
import com.test.ClickGuard;
import com.test.LoadingDialog;
import com.test.ToastUtil;
import com.test.UpgradeApplyCallback;
import com.test.UpgradeFragmentOnePresenter;
import com.test.UserCacheManager;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 等级申请第一页：填写升级信息
 */
public class UpgradeFragmentOne extends BaseFragment implements View.OnClickListener {

    public Button backButton;
    public Button submitButton;
    public EditText nameInput, idCardInput, bankCardInput, bankNameInput;
    public RadioGroup postNatureGroup;
    /**
     * Starts at "1", the value the R.id.quanzhi option sets, so "1" is sent if the radio selection
     * never changes.
     */
    public String postNature = "1";
    public String username, idCard, bankCard, bankName;
    public LoadingDialog loadingDialog;


    public UpgradeFragmentOne() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.uograde_one;
    }

    @Override
    public void initView() {
        // Built here but shown only once a submission passes validation.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage("提交中...");
        //不能点击外部和返回键消失
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

        // Every view is looked up on the host activity, not on rootView, so the layout must
        // already be in the activity's hierarchy when initView runs.
        backButton = getActivity().findViewById(R.id.btn1);
        submitButton = getActivity().findViewById(R.id.btn2);
        nameInput = getActivity().findViewById(R.id.name);
        nameInput.addTextChangedListener(new TextWatcher() {
            String filtered;

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The setText below fires this watcher again; on that pass the text already equals
                // its filtered form, so only one rewrite happens.
                String input = nameInput.getText().toString();
                filtered = filterChinese(input.toString());
                if (!input.equals(filtered)) {
                    nameInput.setText(filtered);
                    // Moves the cursor to the end of the rewritten text.
                    nameInput.setSelection(filtered.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });

        postNatureGroup = getActivity().findViewById(R.id.radioGroup);
        idCardInput = getActivity().findViewById(R.id.id_card);
        bankCardInput = getActivity().findViewById(R.id.brand);
        bankNameInput = getActivity().findViewById(R.id.brand_name);
        // Logs the cached user's type; its value is not used anywhere in this form.
        Log.i("user", String.valueOf(UserCacheManager.getUserData().type));

        postNatureGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Only R.id.quanzhi shows the two blocks, and every other id hides them.
                RadioButton radioButton = (RadioButton) getActivity().findViewById(checkedId);
                if (checkedId == R.id.quanzhi) {
                    getActivity().findViewById(R.id.activity_llone).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.activity_lltwo).setVisibility(View.VISIBLE);
                    postNature = "1";
                    Log.i("a------", postNature);
                } else {
                    getActivity().findViewById(R.id.activity_llone).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.activity_lltwo).setVisibility(View.GONE);
                    postNature = "2";
                    Log.i("a-----", postNature);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Both buttons are assigned in initView, so calling this earlier would throw a
        // NullPointerException.
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn1:
                getActivity().finish();
                break;
            case R.id.btn2:
                // The fields are read and checked only when ClickGuard.isClickAllowed() returns
                // true.
                if (ClickGuard.isClickAllowed()) {
                    idCard = idCardInput.getText().toString().trim();
                    username = nameInput.getText().toString().trim();
                    bankCard = bankCardInput.getText().toString().trim();
                    bankName = bankNameInput.getText().toString().trim();
                    // Checks run in this order and only the first failure is toasted. Values are
                    // trimmed first, so whitespace-only input counts as empty. Bank card and bank
                    // name are checked only for being non-empty.
                    if (username.equals("")) {
                        ToastUtil.showToastForDuration(getActivity(), "姓名不能为空", 1000);
                    } else if (idCard.equals("")) {
                        ToastUtil.showToastForDuration(getActivity(), "身份证号不能为空", 1000);
                    } else if (!isValidIdCard(idCard)) {
                        ToastUtil.showToastForDuration(getActivity(), "身份证号不正确", 1000);
                    } else if (bankCard.equals("")) {
                        ToastUtil.showToastForDuration(getActivity(), "银行卡号不能为空", 1000);
                    } else if (bankName.equals("")) {
                        ToastUtil.showToastForDuration(getActivity(), "开户银行不能为空", 1000);
                    } else {
                        HashMap<String, String> map = new HashMap<>();
                        loadingDialog.show();
                        // "type" is fixed at "2" for this form, while "post_nature" carries the
                        // radio choice.
                        map.put("type", "2");
                        map.put("username", username);
                        map.put("post_nature", postNature);
                        map.put("id_card", idCard);
                        map.put("bank_card", bankCard);
                        map.put("open_bank", bankName);
                        ((UpgradeFragmentOnePresenter) presenter).request(map, "api/v1/upgrade/upgrade_application");
                    }
                }
                break;
        }
    }

    public static String filterChinese(String str) throws PatternSyntaxException {
        // Matches each character outside U+4E00 to U+9FA5. replaceAll deletes those characters and
        // trim then runs on the rest, so "张a三1" becomes "张三".
        String regEx = "[^\u4e00-\u9fa5]"; // 匹配非中文
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    public static boolean isValidIdCard(String idCard) {
        // 不区分大小写
        String regex = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";
        if (idCard.toUpperCase().matches(regex)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Object createModel() {
        // createModel and createPresenter delegate to the factory methods at the end of the class,
        // which both pass this fragment.
        return newModel();
    }

    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the base implementation; no result is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected UpgradeFragmentOnePresenter newPresenter() {
        return new UpgradeFragmentOnePresenter(this);
    }

    protected UpgradeApplyCallback newModel() {
        return new UpgradeApplyCallback(this);
    }

}
