/*
 * Drives the address-management screen. When api/v1/AppSetup/selectaddress succeeds, onSuccess
 * stops the loading and refresh indicators and passes the response to showAddressList, which
 * rebuilds one inflated row per address inside the activity's emptyLayout. addHeader assigns
 * emptyLayout from its inflated header, and the rows are written into whatever emptyLayout holds
 * at that moment. Tapping a row's radio button posts the address with state "0", returns it with
 * result code 100 and finishes the activity. Tapping the row itself opens EditAddressActivity with
 * request code 2.
 */
package com.test;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.bean.ManageAddressListBean;
import com.quabelia.app.ui.activity.EditAddressActivity;
import com.quabelia.app.ui.activity.ManageAddressActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManageAddressPresenter extends BasePresenter3<ManageAddressActivity> {

    /**
     * Overwritten on every loop pass in showAddressList, so once a list is built it holds the last
     * row's radio button. The click listeners use the view they receive, not this field.
     */
    public RadioButton mRadioButton;
    /**
     * Trimmed state of the row most recently built by showAddressList; it is reassigned on each
     * loop pass.
     */
    public String state;
    public ManageAddressPresenter(ManageAddressActivity manageAddressActivity) {
        super(manageAddressActivity);
    }

    @Override
    public void onDetach() {

    }
    /**
     * Called only from the selectaddress branches of onSuccess and onError.
     */
    public void dismissLoading(){
        ActivityRef.get().loadingDialog.dismiss();
    }

    //地址列表
    public void showAddressList(BaseCallBackBean baseCallBackBean) {
        try {
            // The data payload is re-serialized so org.json can read it, and the rows are expected
            // under "list". If that key is missing, optJSONArray returns null and array.toString()
            // throws into the outer catch before removeAllViews runs, so the previous rows stay on
            // screen.
            JSONObject jsonObject = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
            JSONArray array = jsonObject.optJSONArray("list");
            ArrayList<ManageAddressListBean> beans = (ArrayList<ManageAddressListBean>) JsonUtil.fromJson(array.toString(),new TypeToken<ArrayList<ManageAddressListBean>>() {
            }.getType());
            // Clears earlier rows so each successful reload replaces the list instead of appending
            // to it.
            ActivityRef.get().emptyLayout.removeAllViews();
            for (int i1 = 0; i1 < beans.size(); i1++) {
                View view = View.inflate(MyApplication.instance, R.layout.item_manage_address_list, null);
                TextView my_name = (TextView) view.findViewById(R.id.tv_my_name);
                TextView my_tel = (TextView) view.findViewById(R.id.tv_my_tel);
                // This local TextView shadows the state field; this.state below refers to the
                // String field.
                TextView state = (TextView) view.findViewById(R.id.tv_state);
                TextView provinceText = (TextView) view.findViewById(R.id.tv_province);
                TextView cityText = (TextView) view.findViewById(R.id.tv_city);
                TextView areaText = (TextView) view.findViewById(R.id.tv_area);
                TextView detailsText = (TextView) view.findViewById(R.id.tv_details_address);
                my_name.setText(beans.get(i1).collect_people);
                my_tel.setText(beans.get(i1).phone);
                // A null state makes trim() throw, which ends the loop through the outer catch;
                // rows already added stay in the layout.
                this.state = beans.get(i1).state.trim();
                mRadioButton = (RadioButton) view.findViewById(R.id.rdbutton);
                try {

                    // The radio button is made visible only when the launching intent carries rdid
                    // equal to "0". If the extra is absent, rdid is null, equals throws, and the
                    // inner catch keeps the row with its inflated visibility.
                    String rdid = ActivityRef.get().getIntent().getStringExtra("rdid");
                    if (rdid.equals("0")) {
                        mRadioButton.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                provinceText.setText(beans.get(i1).province_name);
                cityText.setText(beans.get(i1).city_name);
                areaText.setText(beans.get(i1).area_name);
                detailsText.setText(beans.get(i1).detailed_address);
                // A state of "0" shows the row's tv_state label; any other value leaves it as
                // inflated. selectAddress sends this same "0" for the chosen address.
                if (this.state.equals("0")) {
                    state.setVisibility(View.VISIBLE);
                }
                ActivityRef.get().emptyLayout.addView(view);
                // Copies the loop counter into an effectively final variable so each lambda
                // captures its own row position.
                final int index = i1;
                mRadioButton.setOnClickListener(v -> selectAddress(beans,index,v));
                view.setOnClickListener(v -> editAddress(beans,index,v));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    // 选择地址
    private void selectAddress(ArrayList<ManageAddressListBean> beans, int i1, View view) {
        ((RadioButton) view).setChecked(true);
        // Builds the request from the tapped bean, with state forced to "0", and sends it to
        // api/v1/AppSetup/appsetup2 through the activity's presenter cast to ApiRequest. The
        // activity then finishes with the address as its result. This class's onSuccess and
        // onError handle only the selectaddress URL, so the appsetup2 response gets no handling
        // here.
        HashMap<String ,String > hash = new HashMap<>();
        hash.put("id",beans.get(i1).id +"");
        hash.put("collect_people",beans.get(i1).collect_people);
        hash.put("phone",beans.get(i1).phone);
        hash.put("province_id",beans.get(i1).province_id);
        hash.put("city_id",beans.get(i1).city_id);
        hash.put("area_id",beans.get(i1).area_id);
        hash.put("detailed_address",beans.get(i1).detailed_address);
        hash.put("state","0");
        ((ApiRequest)ActivityRef.get().presenter).request(hash,"api/v1/AppSetup/appsetup2");
        Intent intent = new Intent();
        // The four parts are joined with no separator, so province A, city B, area C and detail D
        // give "ABCD".
        intent.putExtra("address",beans.get(i1).province_name+beans.get(i1).city_name+beans.get(i1).area_name+beans.get(i1).detailed_address);
        ActivityRef.get().setResult(100,intent);
        ActivityRef.get().finish();
    }
    // 修改地址
    private void editAddress(ArrayList<ManageAddressListBean> beans, int i1, View view) {
        // Copies each field of the tapped bean into extras for EditAddressActivity, and the bean's
        // id travels under the key "orderid". The activity is started with request code 2, which
        // the host sees in onActivityResult.
        String orderid = String.valueOf(beans.get(i1).id);
        String collect_people = beans.get(i1).collect_people;
        String phone = beans.get(i1).phone;
        String state = beans.get(i1).state;
        String province_name = beans.get(i1).province_name;
        String city_name = beans.get(i1).city_name;
        String area_name = beans.get(i1).area_name;
        String detailed_address = beans.get(i1).detailed_address;
        String province_id = beans.get(i1).province_id;
        String city_id = beans.get(i1).city_id;
        String area_id = beans.get(i1).area_id;
        Intent intent = new Intent(MyApplication.instance, EditAddressActivity.class);
        intent.putExtra("orderid",orderid);
        intent.putExtra("collect_people",collect_people);
        intent.putExtra("phone",phone);
        intent.putExtra("state",state);
        intent.putExtra("province_name",province_name);
        intent.putExtra("city_name",city_name);
        intent.putExtra("area_name",area_name);
        intent.putExtra("detailed_address",detailed_address);
        intent.putExtra("province_id",province_id);
        intent.putExtra("city_id",city_id);
        intent.putExtra("area_id",area_id);
        ActivityRef.get().startActivityForResult(intent,2);
    }

    /**
     * Only the selectaddress URL is handled, so responses for any other URL, including appsetup2,
     * are ignored. The indicators are stopped before the list is rebuilt.
     */
    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {
        try {
            if (url.equals("api/v1/AppSetup/selectaddress")){
                dismissLoading();
                ActivityRef.get().refreshLayout.setRefreshing(false);
                ActivityRef.get().touchListener.onLoadComplete();
                showAddressList(baseCallBackBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A selectaddress failure stops the same indicators as onSuccess and shows the throwable's
     * message in a tip dialog; failures for other URLs give no feedback here.
     */
    @Override
    public void onError(Throwable th, int code, String url) {
        if (url.equals("api/v1/AppSetup/selectaddress")){
            dismissLoading();
            ActivityRef.get().refreshLayout.setRefreshing(false);
            ActivityRef.get().touchListener.onLoadComplete();
            TipDialogUtils.showNoCancelTip(ActivityRef.get(), th.getMessage());
        }
    }

    /**
     * Inflates the header layout and points the activity's emptyLayout at its inner LinearLayout,
     * so the rows that showAddressList adds appear inside this header view. The header is then
     * passed to the activity's addressAdapter.
     */
    public void addHeader() {
        View view = View.inflate(MyApplication.instance, R.layout.manage_address_header, null);
        ActivityRef.get().emptyLayout = (LinearLayout) view.findViewById(R.id.ll_new_update_business);
        ActivityRef.get().addressAdapter.b(view);
    }
}
