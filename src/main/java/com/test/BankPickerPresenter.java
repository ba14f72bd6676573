package com.test;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.view.View;

import com.quabelia.app.R;
import com.quabelia.app.bean.BankListBean;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.BankActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Presenter for the bank-card screen. It loads the bank list for the picker and, once the card
 * info is saved, returns the entered card to the caller.
 */
public class BankPickerPresenter extends BasePresenter3<BankActivity> {

    public BankPickerPresenter(BankActivity bankActivity) {
        super(bankActivity);
    }
    @Override
    public void onStart(){}
    @Override
    public void onSuccess(String apiName, BaseCallBackBean baseCallBackBean) {
        // The bank list is filled before the content is shown, so the picker never opens on a
        // screen whose option lists are still empty.
        if ("api/v1/invitationcode/selectcardinfo".equals(apiName)){
            loadBankList(baseCallBackBean);
            viewRef.get().loadingDialog.dismiss();
            viewRef.get().contentLayout.setVisibility(View.VISIBLE);
        }
        // After a successful save, the card fields go back to the caller with result code 3 and
        // the screen closes.
        if ("api/v1/invitationcode/cardinfo".equals(apiName)){
            viewRef.get().loadingDialog.dismiss();
            Intent intent = new Intent();
            intent.putExtra("card_id", viewRef.get().cardId);
            intent.putExtra("card_name", viewRef.get().cardName);
            intent.putExtra("name", viewRef.get().name);
            intent.putExtra("card_number", viewRef.get().cardNumber);
            intent.putExtra("opening_bank", viewRef.get().openingBank);
            viewRef.get().setResult(3, intent);
            viewRef.get().finish();
        }
    }
    @Override
    public void onFailure(Throwable t, int errorNo, String apiName) {
        // A failed bank-list load or save dismisses the dialog and shows the message for 1000 ms.
        if ("api/v1/invitationcode/selectcardinfo".equals(apiName)
                || "api/v1/invitationcode/cardinfo".equals(apiName)) {
            viewRef.get().loadingDialog.dismiss();
            ToastUtil.showToastForDuration(viewRef.get(), t.getMessage(), 1000);
        }
    }
    /**
     * Names and ids are appended in the same order, so index i in bankNames and bankOptions refers
     * to the same bank. Nothing is cleared first, so each call adds to the lists already held.
     */
    public void loadBankList(BaseCallBackBean baseCallBackBean) {
        try {
            JSONArray jsonArray = new JSONArray(JsonUtil.decode(baseCallBackBean.data));
            ArrayList<BankListBean> bankList = JsonUtil.decode(jsonArray.toString(),
                    new TypeToken<ArrayList<BankListBean>>(){}.getType());
            for (int i = 0; i <= bankList.size()-1; i++){
                viewRef.get().bankNames.add(bankList.get(i).name);
                viewRef.get().bankOptions.add(String.valueOf(bankList.get(i).id));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void showBankPicker() {
        // The picker is built only once and reused on later calls.
        if (viewRef.get().bankPicker == null) {
            viewRef.get().bankPicker = new OptionPicker
                    .OptionPickerBuilder(viewRef.get(), (options1, options2, options3, v) -> {
                        onBankPicked(options1, options2, options3, v);
                    })
                    .setSubmitColor(viewRef.get().getResources().getColor(R.color.theme_color))
                    .setCancelColor(viewRef.get().getResources().getColor(R.color.color_333333))
                    .setBgColor(viewRef.get().getResources().getColor(R.color.color_f5f3f3))
                    .setContentTextSize(15)
                    .setSubmitTextSize(14)
                    .setCancelTextSize(17)
                    .setTitleText("选择银行")
                    .setTitleColor(viewRef.get().getResources().getColor(R.color.color_333333))
                    .setLabels("", "", "")
                    .build();
        }
    }
    // 选中银行的回调
    private void onBankPicked(int option1, int option2, int option3, View v) {
        // The first picker column index selects the same position in both parallel lists.
        viewRef.get().cardId = viewRef.get().bankOptions.get(option1);
        viewRef.get().cardName = viewRef.get().bankNames.get(option1);
        viewRef.get().bankNameText.setText(viewRef.get().cardName);
    }
}
