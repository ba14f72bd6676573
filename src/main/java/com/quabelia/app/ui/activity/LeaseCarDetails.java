/*
 * Shows one rental vehicle listing and sends the user's actions on it to the server. initView
 * binds the views, reads the listing id and an optional state from the launching Intent, and sets
 * up the buttons to match. loadData asks the model to refresh and the presenter to fetch the
 * details for that id. Button btn1 either switches the listing state or, when no state was passed,
 * sends a contact request built from fields the model holds; btn2 requests the phone number. The
 * presenter and model come from createPresenter and createModel and are cast to their concrete
 * types at each use.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.utils.sunUi.circularImage.CircularImage;
import com.test.ClickGuard;
import com.test.LeaseCarDetailsPresenter;
import com.test.LeaseCarDetailsPresenter2;
import com.test.LoadingDialog;

import java.util.HashMap;

/**
 * 租车详情
 */
public class LeaseCarDetails extends BaseActivity implements View.OnClickListener {
    public TextView addressView;
    public TextView timeView;
    public TextView brandView;   //品牌名称
    public TextView modelView;   //型号
    public TextView releaseTimeView;    //发布时间
    public TextView workView;   //工作
    public TextView add2View;
    public TextView add3View;
    public CircularImage ownerImage;   //头像
    public TextView nameView;   //姓名
    public TextView priceView;   //价格
    public Button uploadButton;   //上/下架按钮
    public TextView phoneView;   //联系电话
    public Button contactButton;   //联系
    public TextView backView;   //返回
    public String carId;
    public String state;
    public RelativeLayout titleLayout;
    public LoadingDialog loadingDialog;
    public LoadingDialog sendingDialog;

    @Override
    public void initView() {
        // This dialog is shown as soon as the views are created. It ignores touches outside it
        // but, unlike sendingDialog, can still be dismissed with the back key.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("页面加载中...");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        sendingDialog = new LoadingDialog(this);
        sendingDialog.setMessage("消息发送中...");
        sendingDialog.setCanceledOnTouchOutside(false);
        // sendingDialog is shown only from btn1. It is fully non-cancelable, so the user cannot
        // leave it while a state change or contact request is in progress.
        sendingDialog.setCancelable(false);
        titleLayout = findViewById(R.id.rl_rl);
        add2View = findViewById(R.id.add2);
        add3View = findViewById(R.id.add3);
        backView = findViewById(R.id.left_back);
        //适配沉浸式状态栏
        fixTitlePadding(findViewById(R.id.rl_title));
        //头像
        ownerImage = findViewById(R.id.storeshoupenqi);
        //姓名
        nameView = findViewById(R.id.name);
        //价格
        priceView = findViewById(R.id.price);
        //地址
        addressView = findViewById(R.id.add);
        //型号
        modelView = findViewById(R.id.specific_model_name);
        //品牌
        brandView = findViewById(R.id.brand_name);
        //上/下架按钮
        uploadButton = findViewById(R.id.btn1);
        //联系按钮
        contactButton = findViewById(R.id.btn2);
        //联系电话
        phoneView = findViewById(R.id.phone);
        //时间
        timeView = findViewById(R.id.tv_time);
        workView = findViewById(R.id.tv_work);
        //发布时间
        releaseTimeView = findViewById(R.id.release_time);
        //设置上架按钮状态
        Intent intent = getIntent();
        // carId is null when the "id" extra is missing. Every request map below puts it under
        // "id", except the phone request, which uses the model's id.
        carId = intent.getStringExtra("id");
        try {
            state = intent.getStringExtra("state");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A state of "1" or "2" marks a listing whose state can be switched, so the contact button
        // is hidden and btn1 shows the current state together with the opposite action. Any other
        // value, or no value, keeps the default layout labels, and btn1 then sends a contact
        // request instead.
        if (state != null) {
            if (state.equals("1")) {
                contactButton.setVisibility(View.GONE);
                uploadButton.setText("(已上架)点击下架");
            } else if (state.equals("2")) {
                contactButton.setVisibility(View.GONE);
                uploadButton.setText("(已下架)点击上架");
            }
        }
    }

    @Override
    public void initData() {
        // Listeners are attached here rather than in initView, so every view has already been
        // looked up before a click can reach onClick.
        backView.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        contactButton.setOnClickListener(this);
    }


    protected LeaseCarDetailsPresenter2 makePresenter(){
        return new LeaseCarDetailsPresenter2(this);
    }

    protected  LeaseCarDetailsPresenter makeModel(){
        return  new LeaseCarDetailsPresenter(this);
    }
    @Override
    public void loadData() {
         ((LeaseCarDetailsPresenter) model).refresh();
        // carId is read from the Intent again, so the detail request uses the same id that
        // initView stored.
        carId = getIntent().getStringExtra("id");

        HashMap<String,String> map = new HashMap<>();
        map.put("id",carId);
        ((LeaseCarDetailsPresenter) model).refresh();
        //获取租车详情（id）
        ((LeaseCarDetailsPresenter2) presenter).request(map,"api/v1/AppRelease/leasedetail");


    }

    @Override
    public int getLayoutId() {
        return R.layout.lease_car_detail;
    }


    @Override
    public Object createPresenter() {
        return makePresenter();

    }

    @Override
    public Object createModel() {
        return  makeModel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_back:
                finish();
                break;
            case R.id.btn1:
                // Only continues when ClickGuard.canClick() returns true; otherwise the click
                // neither shows the dialog nor sends anything.
                if (ClickGuard.canClick()) {
                    //消息发送开启
                    sendingDialog.show();
                    //判断是否已上/下架，若为空则发送联系请求
                    if(state!=null){
                        // Requests the opposite state. A listed item ("1") is sent with state "2",
                        // and any other non-null state, such as "2", is sent with state "1". Model
                        // stays fixed at "5" in both cases.
                        if(state.equals("1")) {
                            HashMap<String,String>map=new HashMap<>();
                            map.put("id", carId);
                            map.put("model", "5");
                            map.put("state", "2");
                            ((LeaseCarDetailsPresenter2) presenter).request(map,"api/v1/releasemanager/uppershelf");
                        }else {
                            HashMap<String,String>map=new HashMap<>();
                            map.put("id", carId);
                            map.put("model", "5");
                            map.put("state", "1");
                            ((LeaseCarDetailsPresenter2) presenter).request(map,"api/v1/releasemanager/uppershelf");
                        }
                    }else {
                        // Builds the contact request from the owner, name, price and region fields
                        // the model holds for this listing, plus carId, with module fixed at "3".
                        LeaseCarDetailsPresenter details = (LeaseCarDetailsPresenter) model;
                        HashMap<String,String> map = new HashMap<>();
                        map.put("module","3");
                        map.put("u_id",details.userId);
                        map.put("name",details.machineName);
                        map.put("id",carId);
                        map.put("price",details.price);
                        map.put("province_name",details.provinceName);
                        map.put("city_name",details.cityName);
                        map.put("area_name",details.areaName);
                        ((LeaseCarDetailsPresenter2) presenter).request(map,"api/v1/contactme/contactme");
                    }

                }
                break;
            case R.id.btn2:
                // Reuses the page-load dialog with a request message instead of creating a new
                // dialog for the phone lookup.
                loadingDialog.setMessage("请求中...");
                loadingDialog.show();
                HashMap<String,String>map=new HashMap<>();
                // The id is taken from the model, not from carId. String.valueOf turns it into the
                // string form the request map needs.
                map.put("id", String.valueOf(((LeaseCarDetailsPresenter) model).id));

                ((LeaseCarDetailsPresenter2) presenter).request(map,"api/v1/AppRent/phone");
                break;
        }
    }

}
