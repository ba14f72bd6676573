/*
 * Binds a bank card to the account. loadData requests api/v1/invitationcode/selectcardinfo with no
 * parameters. Meanwhile initView hides the content, shows a loading dialog, has the model prepare
 * the bank picker and pre-fills the form from the intent extras. Tapping the bank row refills and
 * shows bankPicker from bankNames. Save validates the bank id, card number, opening bank and name,
 * then posts them with type "3" to api/v1/invitationcode/cardinfo; one loadingDialog serves both
 * loading and saving.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.BankPickerPresenter;
import com.test.BankPresenter;
import com.test.LoadingDialog;
import com.test.OptionPicker;
import com.test.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 绑定银行卡
 */
public class BankActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bank id sent as card_id. It comes from the card_id extra and is not read from any view, so
     * it must be set some other way before save can pass.
     */
    public String cardId;
    public String cardName;
    public String cardNumber;
    public String openingBank;
    public String name;

    public TextView bankNameText;
    public TextView saveButton;
    public ArrayList<String> bankOptions = new ArrayList<>();
    public ArrayList<String> bankNames = new ArrayList<>();
    public LoadingDialog loadingDialog;
    public OptionPicker bankPicker;

    LinearLayout bankLayout;
    ImageView backImage;
    EditText cardNumberEdit;
    EditText openingBankEdit;
    EditText nameEdit;

    public LinearLayout contentLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank;
    }

    @Override
    public void loadData() {
        HashMap<String, String> map = new HashMap<>();
        ((BankPresenter) presenter).request(map, "api/v1/invitationcode/selectcardinfo");
    }

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    /**
     * createPresenter and createModel delegate here. loadData and onClick cast presenter to
     * BankPresenter, and initView casts model to BankPickerPresenter, so overrides must keep those
     * types.
     */
    protected BankPresenter makePresenter() {
        return new BankPresenter(this);
    }

    protected BankPickerPresenter newModel() {
        return new BankPickerPresenter(this);
    }

    @Override
    public void initView() {
        //兼顾刘海
        fixTitlePadding(findViewById(R.id.rl_zfb));

        contentLayout = findViewById(R.id.ll_content);
        // INVISIBLE rather than GONE, so the layout keeps its space while the loading dialog
        // covers the wait for the card info.
        contentLayout.setVisibility(View.INVISIBLE);

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("加载中...");
        loadingDialog.show();
        loadingDialog.setCanceledOnTouchOutside(false);

        bankLayout = (LinearLayout) findViewById(R.id.bank_ll);
        ((BankPickerPresenter) model).showBankPicker();
        bankNameText = (TextView) findViewById(R.id.bank_tv);

        saveButton = (TextView) findViewById(R.id.baocun);
        cardNumberEdit = (EditText) findViewById(R.id.et_card_number);
        //姓名
        nameEdit = findViewById(R.id.name_et);

        //开户行
        openingBankEdit = (EditText) findViewById(R.id.et_opening_bank);

        backImage = (ImageView) findViewById(R.id.fanhui);
        // Extras are read in this order. A missing extra leaves its field null and its view empty,
        // and the later extras are still read.
        try {
            Intent intent = getIntent();
            //姓名
            name = intent.getStringExtra("name");
            nameEdit.setText(name);
            // Each setSelection puts the cursor after the pre-filled text.
            nameEdit.setSelection(nameEdit.length());
            //id
            cardId = intent.getStringExtra("card_id");
            //银行名字
            cardName = intent.getStringExtra("card_name");
            bankNameText.setText(cardName);
            //卡号
            cardNumber = intent.getStringExtra("card_number");
            cardNumberEdit.setText(cardNumber);
            cardNumberEdit.setSelection(cardNumberEdit.length());
            //开户行
            openingBank = intent.getStringExtra("opening_bank");
            openingBankEdit.setText(openingBank);
            openingBankEdit.setSelection(openingBankEdit.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        bankLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.fanhui:
                finish();
                break;
            case R.id.bank_ll:
                // The picker is refilled from bankNames on every open, so it shows that list as it
                // is at the moment of the click. The picked index also selects the id in
                // bankOptions.
                bankPicker.setPicker(bankNames, null, null);
                bankPicker.show();
                break;
            case R.id.baocun:
                //保存

                cardNumber = cardNumberEdit.getText().toString().trim();
                openingBank = openingBankEdit.getText().toString().trim();
                name = nameEdit.getText().toString().trim();
                if (cardId == null || (cardId.equals(""))) {
                    ToastUtil.showToastForDuration(this, "请选择银行", 1000);
                } else if (cardNumber == null || cardNumber.equals("")) {
                    ToastUtil.showToastForDuration(this, "请输入卡号", 1000);
                } else if (openingBank == null || openingBank.equals("")) {
                    ToastUtil.showToastForDuration(this, "请输入开户号", 1000);
                } else if (name == null || name.equals("")) {
                    ToastUtil.showToastForDuration(this, "请输入真实姓名", 1000);
                } else {
                    // The dialog used for the initial load is reused here with a new message for
                    // the save request.
                    loadingDialog.setMessage("请求中...");
                    loadingDialog.show();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("card_id", cardId);
                    map.put("card_number", cardNumber);
                    map.put("opening_bank", openingBank);
                    map.put("name", name);
                    // Fixed at "3" for every save from this screen.
                    map.put("type", "3");
                    ((BankPresenter) presenter).request(map, "api/v1/invitationcode/cardinfo");
                }
                break;

        }
    }
}
