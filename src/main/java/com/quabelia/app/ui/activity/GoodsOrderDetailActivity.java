/*
 * Shows one goods order. initView reads the order id and a state code from the launching intent,
 * and the state decides which sections and buttons are visible. loadData then posts the id to the
 * order-details endpoint through the presenter. fillOrderDetails takes the details JSON and fills
 * the text fields, the cancel reason and the goods list, and it keeps the shop fields that the
 * shop-name click needs later. The two buttons send a reminder request, or a completion request
 * after a bottom-dialog confirmation, for the same id. Leaving by the back arrow or the back key
 * returns result code 100.
 */
package com.quabelia.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.GoodsOrderListgoodBean;
import com.quabelia.app.ui.adapter.GoodsOrderDetailAdapter;
import com.test.BottomDialog;
import com.test.ClickGuard;
import com.test.GoodsOrderDetailCallback;
import com.test.GoodsOrderDetailTouchHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the back arrow, both buttons and the shop name, and routes them
 * by view id in onClick.
 */
public class GoodsOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    public LinearLayout leaseLayout;
    public RelativeLayout includeLease;

    public LinearLayout orderLayout;
    public LinearLayout orderLayout2;
    public LinearLayout completedLayout;
    public LinearLayout cancelLayout;
    public TextView shopNameText;
    public TextView orderStrText;
    public TextView merchantNameText;
    public TextView merchantPhoneText;
    public TextView orderTimeText;
    public TextView shippingAddressText;
    public TextView courierNameText;
    public TextView expressNumberText;
    public TextView totalText;
    public TextView sumText;
    public TextView receivingTimeText;
    public TextView cancelReasonText;

    public ImageView backButton;
    public Button firstButton;
    public Button secondButton;
    public TextView stateText;
    /**
     * Order id from the "order_str" extra. It is sent as "id" by the details, reminder and
     * completion requests.
     */
    public String orderStr;
    /**
     * shopId, shopType and sellerUid stay null until fillOrderDetails runs. The shop-name click
     * depends on them.
     */
    public String shopId;
    public String shopName;
    public String shopLogo;
    public String sellerPhone;
    public String sellerUid;
    public String shopType;
    /**
     * Set only for cancel types 1 to 3. The free text used for type 4 goes straight to the view
     * and is not stored here.
     */
    public String cancelReason;

    public RecyclerView recyclerView;
    public GoodsOrderDetailAdapter adapter;
    public LinearLayoutManager layoutManager;
    public GoodsOrderDetailTouchHelper.BottomPullListener touchListener;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Passed to adapter.c and compared with the size of each goods batch. A batch smaller than
     * this takes the adapter's d() branch; a full batch takes e().
     */
    public int pageSize = 10;

    /**
     * Delegates to the protected builder, so a subclass can supply a different presenter by
     * overriding buildPresenter.
     */
    @Override
    public Object createPresenter() {
        return buildPresenter();
    }

    @Override
    public Object createModel() {
        return buildModel();
    }

    /**
     * Later code casts presenter to GoodsOrderDetailTouchHelper, so any override must return that
     * type or a subclass of it.
     */
    protected GoodsOrderDetailTouchHelper buildPresenter() {
       return new GoodsOrderDetailTouchHelper(this);
    }

    /**
     * fillOrderDetails casts model to GoodsOrderDetailCallback to reach its dateFormat, so an
     * override must keep that type.
     */
    protected GoodsOrderDetailCallback buildModel() {
       return new GoodsOrderDetailCallback(this);
    }

    @Override
    public void initView() {
        leaseLayout= (LinearLayout) this.findViewById(R.id.ll_lease);
        includeLease= (RelativeLayout) this.findViewById(R.id.include_lease);

        orderLayout=(LinearLayout)findViewById(R.id.ll_order);
        orderLayout2=(LinearLayout)findViewById(R.id.ll_order2);
        completedLayout=(LinearLayout)findViewById(R.id.ll_completed);
        cancelLayout=(LinearLayout)findViewById(R.id.ll_cancel);

        shopNameText=(TextView)findViewById(R.id.shop_name);
        orderStrText=(TextView)findViewById(R.id.tv_order_str);
        merchantNameText=(TextView)findViewById(R.id.merchant_name);
        merchantPhoneText=(TextView)findViewById(R.id.merchant_phone);
        orderTimeText=(TextView)findViewById(R.id.order_time);
        shippingAddressText=(TextView)findViewById(R.id.shipping_address);
        courierNameText=(TextView)findViewById(R.id.courier_name);
        expressNumberText=(TextView)findViewById(R.id.express_number);
        totalText=(TextView)findViewById(R.id.total);
        sumText=(TextView)findViewById(R.id.sum);
        receivingTimeText=(TextView)findViewById(R.id.receiving_time);
        cancelReasonText=(TextView)findViewById(R.id.cancel_reason);

        backButton = (ImageView) findViewById(R.id.left_back);
        firstButton= (Button) findViewById(R.id.btn);
        secondButton= (Button) findViewById(R.id.btn2);
        stateText=(TextView)findViewById(R.id.state);

        fixTitlePadding(findViewById(R.id.rl_title));

        recyclerView = (RecyclerView) findViewById(R.id.id_recycler_view);
        // Starts with no data. Rows arrive only when fillOrderDetails hands the parsed goods to
        // the adapter.
        adapter = new GoodsOrderDetailAdapter(R.layout.item_order_details_product,null, this);
        adapter.c(pageSize);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_bottom_home);
        setupRefreshLayout(refreshLayout);
        adapter.a(new ActivityLoadMoreListener());//底部刷新
        adapter.d(1);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        Intent intent=getIntent();
         orderStr=intent.getStringExtra("order_str");
        // Maps the state extra to a label and to visible sections. For example, "1" shows only the
        // second (reminder) button, "2" shows both order sections and the first (receipt) button,
        // "3" also shows the completed section, and "4" shows the cancel section. Any other value
        // leaves the layout's default visibility.
        switch (intent.getStringExtra("state")){
            case "1":
                stateText.setText("已下单");
                secondButton.setVisibility(View.VISIBLE);
                break;
            case "2":
                stateText.setText("已发货");
                orderLayout.setVisibility(View.VISIBLE);
                orderLayout2.setVisibility(View.VISIBLE);
                firstButton.setVisibility(View.VISIBLE);
                break;
            case "3":
                stateText.setText("已完成");
                orderLayout.setVisibility(View.VISIBLE);
                orderLayout2.setVisibility(View.VISIBLE);
                completedLayout.setVisibility(View.VISIBLE);
                break;
            case "4":
                stateText.setText("已取消");
                cancelLayout.setVisibility(View.VISIBLE);
                break;
        }

    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_order_details_product;
    }

    @Override
    public void initData() {
        // Keeps the listener that the presenter returns from attachTouchListener.
        touchListener = ((GoodsOrderDetailTouchHelper) presenter).attachTouchListener();
        backButton.setOnClickListener(this);
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        // Makes the shop name tappable so that onClick can open the shop page once the details
        // have loaded.
        shopNameText.setOnClickListener(this);

    }

    @Override
    public void loadData() {
        HashMap<String, String> param = new HashMap<>();
        // The details request carries only the order id.
        param.put("id",orderStr);

        ((GoodsOrderDetailTouchHelper) presenter).request(param, "api/v1/AppGoodsOrder/details");
    }



      public void fillOrderDetails(JSONObject jsonObject){
          shopId=jsonObject.optString("shop_id");
          shopName=jsonObject.optString("shop_name");
          shopLogo=jsonObject.optString("shop_logo");
          sellerPhone=jsonObject.optString("seller_phone");
          sellerUid=jsonObject.optString("seller_uid");
          shopType=jsonObject.optString("shop_type");
          // Each string value is trimmed before display. A missing key gives optString's empty
          // string, so the field shows blank.
          orderStrText.setText(jsonObject.optString("order_str").trim());
          merchantNameText.setText(jsonObject.optString("username").trim());
          merchantPhoneText.setText(jsonObject.optString("seller_phone").trim());
          // create_time is in seconds and Date expects milliseconds, hence the factor 1000, for
          // example 1500000000 s becomes 1500000000000 ms. A missing field gives 0, which formats
          // as the epoch start.
          orderTimeText.setText(((GoodsOrderDetailCallback)model).dateFormat.format(new Date(jsonObject.optLong("create_time")*1000)));
          shippingAddressText.setText(jsonObject.optString("address").trim());
          courierNameText.setText(jsonObject.optString("express_name").trim());
          expressNumberText.setText(jsonObject.optString("express_number").trim());
          totalText.setText(jsonObject.optString("price").trim());
          // The item count is wrapped in the fixed phrase. A missing "num" reads as 0.
          sumText.setText("共"+jsonObject.optInt("num")+"件商品");
          receivingTimeText.setText(((GoodsOrderDetailCallback)model).dateFormat.format(new Date(jsonObject.optLong("receiving_time")*1000)));
          shopNameText.setText(jsonObject.optString("shop_name").trim());
          // Codes 1 to 3 pick a fixed reason, and 4 shows the server's other_reasons text. Any
          // other code, including 0 for a missing field, leaves the cancel text unchanged.
          switch (jsonObject.optInt("cancel_type")){
              case 1:
                  cancelReason="对商品不满意";
                  cancelReasonText.setText(cancelReason);
                  break;
              case 2:
                  cancelReason="价格太高";
                  cancelReasonText.setText(cancelReason);
                  break;
              case 3:
                  cancelReason="已找到更优惠的商品";
                  cancelReasonText.setText(cancelReason);
                  break;
              case 4:
                  cancelReasonText.setText(jsonObject.optString("other_reasons").trim());
                  break;
          }

          JSONArray goods=jsonObject.optJSONArray("goods");

          // The JSON array is turned back into a string so that helper.fromJson can parse it. The
          // anonymous TypeToken subclass keeps the generic element type for Gson.
          ArrayList<GoodsOrderListgoodBean> goodsBeen=helper.fromJson(goods.toString(),  new TypeToken<ArrayList<GoodsOrderListgoodBean>>() {
          }.getType());

          // loading marks a load-more round. In that case the batch is appended with adapter.b and
          // the flag is cleared, so the next response replaces the list instead. For example, 7
          // goods with pageSize 10 take the d() branch, and 10 take e().
          if (loading) {
              loading = false;
              adapter.b(goodsBeen);
              if (goodsBeen.size() < pageSize) {//小于每页的数量，就显示没有更多数据
                  adapter.d();
              } else {
                  adapter.e();
              }

          }else {//不是加载更多的话，更换数据源，并刷新列表
              // An empty result on a fresh load clears the adapter's data and returns early.
              if (goodsBeen.size() == 0) {//没有更多数据了，显示没有更多数据
                  adapter.a((List) null);
                  adapter.d();
                  return;
              }else {
                  // Replaces the data source and redraws the whole list.
                  adapter.a(goodsBeen);
                  adapter.notifyDataSetChanged();
                  if (goodsBeen.size() < pageSize) {//小于每页的数量，就显示没有更多数据
                      adapter.d();
                  } else {
                      adapter.e();
                  }
              }
          }

      }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Returns result code 100 with fromdetail="1", the same as the hardware back key in
            // onKeyDown.
            case R.id.left_back:
                Intent intent=new Intent();
                intent.putExtra("fromdetail","1");
                setResult(100,intent);
                finish();
                break;
            case R.id.btn:
                // The dialog opens only when ClickGuard.canClick() returns true.
                if (ClickGuard.canClick())
                showReceiptDialog();
                break;
            case R.id.btn2:
                if (ClickGuard.canClick()) {
                    // Sends the reminder request for this order. The request runs only when
                    // ClickGuard allows the click.
                    HashMap<String, String> param = new HashMap<>();
                    param.put("id",orderStr);
                    ((GoodsOrderDetailTouchHelper) presenter).request(param, "api/v1/AppGoodsOrder/erinnert");
                }
                break;
            case R.id.shop_name:
                // shopId, shopType and sellerUid are null until the details have loaded. The type
                // comes as a number ("3.0"); the shop page reads it as the order list sends it ("3").
                if (shopType == null) {
                    break;
                }
                // Built with the application instance as context and started from this activity.
                Intent intent1=new Intent(MyApplication.instance,ShopParetsDelete.class);
                intent1.putExtra("id",shopId);
                // Keeps the part before the first dot. "3.0" becomes "3", and a value without a
                // dot passes through unchanged because split then returns the whole string.
                intent1.putExtra("type",shopType.split("\\.")[0]);
                intent1.putExtra("u_id",sellerUid);
                startActivity(intent1);
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is handled, and it returns true so the default
        // back handling does not run as well. Repeats and other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent=new Intent();
            intent.putExtra("fromdetail","1");
            setResult(100,intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Gets the BottomDialog from getInstance and calls init with this activity before show.
     * Confirm sends the completion request for orderStr and then dismisses. Cancel only dismisses.
     * onDismiss does nothing.
     */
    public void showReceiptDialog() {
        BottomDialog dialog = BottomDialog.getInstance();
        dialog.init(this);
        dialog.show(R.layout.goods_receipt_dialog, new BottomDialog.DialogViewCallback() {
            @Override
            public void onViewCreated(View view) {
                view.findViewById(R.id.confirm)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HashMap<String, String> param = new HashMap<>();
                                param.put("id",orderStr);
                                ((GoodsOrderDetailTouchHelper) presenter).request(param, "api/v1/AppGoodsOrder/complete");
                                // The captured local dialog is dismissed right after the request
                                // is sent. The response is handled elsewhere.
                                dialog.dismiss();
                            }
                        });
                view.findViewById(R.id.cancel)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
            }
            @Override
            public void onDismiss() {
            }
        });

    }
}
