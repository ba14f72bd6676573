/*
 * Shows the details of one order and offers actions on it. initView shows a loading dialog that
 * outside taps cannot dismiss and reads the order id from the launching intent. loadData sends
 * that id to the order details endpoint. The OrderDetailPresenter model holds values from the
 * response, such as sellcarId, state and the phone numbers, and onClick reads them to open the
 * listing, cancel, audit or confirm screens. Screens opened with request code 1 can ask for a
 * reload with result 100 or close this screen with result 3.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.utils.utilViews.MarqueeTextView;
import com.test.CarOrderDetailRef;
import com.test.LoadingDialog;
import com.test.OrderCancelHelper;
import com.test.OrderDetailPresenter;

import java.util.HashMap;

/**
 * 订单详情
 */
public class CarOrderDetail extends BaseActivity implements View.OnClickListener {

    /**
     * Taken from the extra "orderid"; used for the details request and passed on to the cancel,
     * audit and confirm actions.
     */
    private String orderId;
    public TextView cancelText;
    public TextView confirmText;
    public TextView auditorText;
    public ImageView leftBackIcon;
    public LoadingDialog loadingDialog;
    public RelativeLayout itemView1;
    public LinearLayout hideLayout;
    public ImageView photoImage;
    public ImageView sellIcon;
    public LinearLayout carPhone2Layout;
    public MarqueeTextView brandMarqueeText;
    public TextView factoryTimeText;
    public TextView useHoursText;
    public TextView provinceText;
    public TextView priceText;
    public TextView orderStrText;
    public TextView orderTimeText;
    public TextView stateText;
    public TextView usernameText;
    public TextView phoneText;
    public TextView nameText;
    public TextView carPhoneText;
    public TextView carPhone2Text;
    public TextView carAddressText;
    public LinearLayout orderLayout;

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return makeModel();
    }

    protected CarOrderDetailRef makePresenter() {
        return new CarOrderDetailRef(this);
    }

    protected OrderDetailPresenter makeModel() {
        return new OrderDetailPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_details_forall;
    }

    @Override
    public void initView() {
        orderLayout = (LinearLayout) findViewById(R.id.ll_ord);

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("加载中...");
        //点击弹窗外不消失
        loadingDialog.setCanceledOnTouchOutside(false);
        // Shown before any request is made; setCanceledOnTouchOutside(false) above keeps a tap
        // outside it from closing it.
        loadingDialog.show();
        cancelText = (TextView) findViewById(R.id.tv_order_cancel);
        confirmText = (TextView) findViewById(R.id.tv_order_confirm);
        auditorText = (TextView) findViewById(R.id.tv_order_auditor);
        leftBackIcon = (ImageView) findViewById(R.id.left_back);
        //标题
        fixTitlePadding(findViewById(R.id.rl_title));

        itemView1 = (RelativeLayout) findViewById(R.id.item_view1);

        hideLayout = (LinearLayout) findViewById(R.id.ll_hide);
        photoImage = (ImageView) findViewById(R.id.iv_order_img);
        sellIcon = (ImageView) findViewById(R.id.iv_sell);
        carPhone2Layout = (LinearLayout) findViewById(R.id.ll_car_phone2);
        brandMarqueeText = (MarqueeTextView) findViewById(R.id.tv_machine_brand);
        factoryTimeText = (TextView) findViewById(R.id.tv_factory_time);
        useHoursText = (TextView) findViewById(R.id.tv_use_hours);
        provinceText = (TextView) findViewById(R.id.tv_machine_province);
        priceText = (TextView) findViewById(R.id.tv_machine_price);
        orderStrText = (TextView) findViewById(R.id.order_str);
        orderTimeText = (TextView) findViewById(R.id.order_time);
        stateText = (TextView) findViewById(R.id.state);
        usernameText = (TextView) findViewById(R.id.username);
        phoneText = (TextView) findViewById(R.id.phone);
        nameText = (TextView) findViewById(R.id.name);
        carPhoneText = (TextView) findViewById(R.id.car_phone);
        carPhone2Text = (TextView) findViewById(R.id.car_phone2);
        carAddressText = (TextView) findViewById(R.id.car_address);


        Intent intent = getIntent();

        orderId = intent.getStringExtra("orderid");

    }

    @Override
    public void initData() {
        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        auditorText.setOnClickListener(this);
        leftBackIcon.setOnClickListener(this);
        itemView1.setOnClickListener(this);

    }

    @Override
    public void loadData() {
        //发起网络请求，获取数据，显示到界面上
        HashMap<String, String> params = new HashMap<String, String>();
        // The request carries only the order id; the response is read through the presenter and
        // model pair created in makePresenter and makeModel.
        params.put("order_id", orderId);
        ((CarOrderDetailRef) presenter).request(params, "api/v1/news/order_details");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            //去详情页面
            case R.id.item_view1:
                // Opens the listing only when the model holds a non-null, non-empty sellcarId.
                if (((OrderDetailPresenter) model).sellcarId != null && !((OrderDetailPresenter) model).sellcarId.equals("")) {
                    //跳转
                    Intent intent = new Intent(MyApplication.instance, BuyCarDetailsActivity.class);
                    intent.putExtra("key", ((OrderDetailPresenter) model).sellcarId);
                    startActivity(intent);
                }
                break;
            //取消订单
            case R.id.tv_order_cancel:
                // Cancellation is passed to OrderCancelHelper along with the order's current state
                // from the model.
                new OrderCancelHelper().cancelOrder(this, orderId, ((OrderDetailPresenter) model).state);
                break;
            case R.id.tv_order_auditor:
                // Audit screen for this order; a result of 100 or 3 for request code 1 is handled
                // in onActivityResult.
                Intent intentCheck = new Intent(MyApplication.instance, CheckRechageDetails.class);
                intentCheck.putExtra("id", orderId);
                startActivityForResult(intentCheck, 1);
                break;
            case R.id.tv_order_confirm:


                // Passes the contact, machine and price values that the model collected from the
                // details response, so the confirm screen can show them without a new request.
                Intent intent = new Intent(MyApplication.instance, OrderDetailsActivity.class);

                intent.putExtra("id", orderId);

                intent.putExtra("phone", ((OrderDetailPresenter) model).phone);
                // A second phone that is an empty string is passed on as an empty string;
                // otherwise the stored value is passed.
                if (((OrderDetailPresenter) model).sphoneOne.equals("")) {
                    intent.putExtra("car_phone2", "");
                } else {
                    intent.putExtra("car_phone2", ((OrderDetailPresenter) model).sphoneOne);
                }
                intent.putExtra("username", ((OrderDetailPresenter) model).username);
                intent.putExtra("name", ((OrderDetailPresenter) model).name);
                intent.putExtra("car_phone", ((OrderDetailPresenter) model).sphone);
                intent.putExtra("state", ((OrderDetailPresenter) model).state);

                intent.putExtra("photo", ((OrderDetailPresenter) model).thumb);
                intent.putExtra("order_str", ((OrderDetailPresenter) model).orderStr); //订单号
                intent.putExtra("machine_name", ((OrderDetailPresenter) model).machineName); //车源名字
                intent.putExtra("price", ((OrderDetailPresenter) model).priceText); //报价
                intent.putExtra("factory_time", ((OrderDetailPresenter) model).factoryTime); //出厂

                intent.putExtra("use_hours", ((OrderDetailPresenter) model).useHours); //使用
                startActivityForResult(intent, 1);
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 100 from either child screen reloads the details, and result 3 closes this screen
        // as well.
        if (requestCode == 1 && resultCode == 100) {

            refreshData();
        } else if (requestCode == 1 && resultCode == 3) {
            this.finish();
        }
    }

    /**
     * Public entry point that reruns loadData with the same orderId.
     */
    public void refreshData() {
        loadData();
    }
}
