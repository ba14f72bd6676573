/*
 * Shows one rental listing, fetched by the id passed in the launching Intent, and sends actions on
 * it through the LetDetailRequest presenter. An optional state extra switches the screen to an
 * owner view: values 1 and 2 hide the second button and turn the first into a toggle between
 * listing states, posted to api/v1/releasemanager/uppershelf. Without a state, the first button
 * posts a contact request built from fields held by the LetDetailPresenter model. Follow, unfollow
 * and phone requests use the same request method with their own endpoints.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.LetDetailPresenter;
import com.test.ClickGuard;
import com.test.LoadingDialog;
import com.test.LetDetailRequest;

import java.util.HashMap;

/**
 * 首页--租赁--租赁详情
 */

public class LetDatail extends BaseActivity implements View.OnClickListener {
    public TextView backText, phoneText, timeText;
    public ImageView productImage;
    public TextView nameText, numberText, priceText, addressText, concernText, actionButton1, actionButton2;
    public RadioButton concernButton, concernButton2;
    public LoadingDialog loadingDialog;
    public LoadingDialog messageDialog;
    public ScrollView scrollView;
    public TextView addText;
    public RelativeLayout rootLayout;
    /**
     * Listing id from the Intent's id extra; sent with the detail, follow, unfollow, state and
     * contact requests.
     */
    public String releaseId;
    /**
     * Listing state from the Intent; null when the caller passed none, which selects the contact
     * behaviour of the first button.
     */
    String releaseState;

    @Override
    public Object createPresenter() {
        // onClick and loadData cast this.presenter to LetDetailRequest, which makePresenter
        // supplies.
        return makePresenter();
    }

    @Override
    public Object createModel() {
        // onClick casts this.model to LetDetailPresenter to read the listing fields, so makeModel
        // must return that type.
        return makeModel();
    }

    protected LetDetailRequest makePresenter() {
        return new LetDetailRequest(this);
    }

    protected LetDetailPresenter makeModel() {
        return new LetDetailPresenter(this);
    }

    @Override
    public void initView() {

        this.loadingDialog = new LoadingDialog(this);
        this.loadingDialog.setMessage("页面加载中...");
        this.loadingDialog.setCanceledOnTouchOutside(false);
        // Shown right away while the listing details load; tapping outside does not cancel it.
        this.loadingDialog.show();
        // Second dialog, shown only when the first action button sends its request.
        this.messageDialog = new LoadingDialog(this);
        this.messageDialog.setMessage("消息发送中...");
        this.messageDialog.setCanceledOnTouchOutside(false);
        this.scrollView = this.findViewById(R.id.sc_let);
        this.rootLayout = this.findViewById(R.id.rl);
        this.backText = this.findViewById(R.id.left_back);
        this.phoneText = this.findViewById(R.id.phone);

        fixTitlePadding(findViewById(R.id.rl_title));

        this.productImage = this.findViewById(R.id.iv);
        this.nameText = this.findViewById(R.id.name);
        this.numberText = this.findViewById(R.id.tv_number);
        this.priceText = this.findViewById(R.id.price);
        this.addressText = this.findViewById(R.id.add);
        this.timeText = this.findViewById(R.id.time);
        this.actionButton1 = this.findViewById(R.id.btn1);
        this.actionButton2 = this.findViewById(R.id.btn2);
        this.concernButton = this.findViewById(R.id.iv_concern);
        this.concernButton2 = this.findViewById(R.id.iv_concern2);
        // Both follow buttons start hidden; nothing in initView shows them again.
        this.concernButton2.setVisibility(View.GONE);
        this.concernButton.setVisibility(View.GONE);
        Intent intent = this.getIntent();
        this.releaseId = intent.getStringExtra("id");
        this.addText = this.findViewById(R.id.tv_add);
        this.concernText = this.findViewById(R.id.concern_tv);
        //得到上商品上下架状态
        try {
            this.releaseState = intent.getStringExtra("state");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // State 1 offers taking the listing down and state 2 putting it back up; any other value
        // leaves both buttons as the layout defines them.
        if (releaseState != null) {
            if (releaseState.equals("1")) {
                this.actionButton2.setVisibility(View.GONE);
                this.actionButton1.setText("(已上架)点击下架");
            } else if (releaseState.equals("2")) {
                this.actionButton2.setVisibility(View.GONE);
                this.actionButton1.setText("(已下架)点击上架");
            }
        }
    }

    @Override
    public void initData() {
        this.backText.setOnClickListener(this);
        this.actionButton1.setOnClickListener(this);
        this.actionButton2.setOnClickListener(this);
        this.concernButton.setOnClickListener(this);
        this.concernButton2.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Fetches the listing details by releaseId from api/v1/AppRent/details.
        HashMap<String, String> params = new HashMap();
        params.put("id", this.releaseId);
        ((LetDetailRequest) this.presenter).request(params, "api/v1/AppRent/details");
    }

    @Override
    public int getLayoutId() {
        return R.layout.let_datail;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            // Follows this listing, sending model 3 with the listing id.
            case R.id.iv_concern:
                if (ClickGuard.canClick()) {
                    HashMap<String, String> params = new HashMap();
                    params.put("release_id", this.releaseId);
                    params.put("model", "3");
                    ((LetDetailRequest) this.presenter).request(params, "api/v1/AppFollow/appfollow");
                }
                break;
            // Unfollows by sending only the listing id to the cancel endpoint.
            case R.id.iv_concern2:
                if (ClickGuard.canClick()) {
                    HashMap<String, String> params = new HashMap();
                    params.put("release_id", this.releaseId);
                    ((LetDetailRequest) this.presenter).request(params, "api/v1/AppFollow/cancel");
                }
                break;
            // The phone request uses the id held by the model rather than releaseId.
            case R.id.btn2://打电话
                HashMap<String, String> phoneParams = new HashMap();
                phoneParams.put("id", ((LetDetailPresenter) this.model).id);
                ((LetDetailRequest) this.presenter).request(phoneParams, "api/v1/AppRent/phone");
                break;
            case R.id.btn1:
                if (ClickGuard.canClick()) {
                    // The message dialog is shown before any branch sends its request.
                    this.messageDialog.show();
                    if (this.releaseState != null) {
                        // Sends the opposite state: a listing in state 1 is sent state 2, and any
                        // other state value is sent 1, both with model 6.
                        if (this.releaseState.equals("1")) {
                            HashMap<String, String> params = new HashMap();
                            params.put("id", this.releaseId);
                            params.put("model", "6");
                            params.put("state", "2");
                            ((LetDetailRequest) this.presenter).request(params, "api/v1/releasemanager/uppershelf");
                        } else {
                            HashMap<String, String> params = new HashMap();
                            params.put("id", this.releaseId);
                            params.put("model", "6");
                            params.put("state", "1");
                            ((LetDetailRequest) this.presenter).request(params, "api/v1/releasemanager/uppershelf");
                        }
                    } else {
                        // With no state, the button contacts the publisher, sending module 4 with
                        // the user id, listing id, name, price and region names read from the
                        // model.
                        HashMap<String, String> params = new HashMap();
                        params.put("module", "4");
                        params.put("u_id", ((LetDetailPresenter) this.model).userId);
                        params.put("id", this.releaseId);
                        params.put("name", ((LetDetailPresenter) this.model).machineName);
                        params.put("price", ((LetDetailPresenter) this.model).price);
                        params.put("province_name", ((LetDetailPresenter) this.model).provinceName);
                        params.put("city_name", ((LetDetailPresenter) this.model).cityName);
                        params.put("area_name", ((LetDetailPresenter) this.model).areaName);
                        ((LetDetailRequest) this.presenter).request(params, "api/v1/contactme/contactme");
                    }
                }
                break;
        }

    }
}
