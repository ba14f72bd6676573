/*
 * Shows a part's details with a quantity picker and a buy-now button that hands off to
 * GoodsSettleAccountsActivity. initView reads the goods id, phone, thumbnail, shop type and shop
 * name from the intent. loadData requests the details and registers the quantity listener, which
 * recomputes totalPrice and quantity from unitPrice. submit1 refuses a zero total, or else
 * forwards all collected fields as extras and finishes.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.ShopProductsParetsDeleteCallback;
import com.test.ShopProductsParetsDeletePresenter;
import com.test.ToastUtil;

import java.util.HashMap;
import java.util.Locale;

//商城配件

public class ShopProductsParetsDeleteActivity extends BaseActivity<ShopProductsParetsDeletePresenter,ShopProductsParetsDeleteCallback> implements View.OnClickListener {
    public String userId;
    /**
     * Set only by the quantity listener, so it stays null until the quantity first changes.
     */
    public String quantity;
    public RelativeLayout ll_lease;
    public RelativeLayout include_lease;
    public TextView money,submit1;
    public ImageView iv_img,left_back;
    public TextView goods_name, goods_type,describe,price;

    /**
     * unitPrice must hold a numeric string when the quantity changes, because the listener parses
     * it with Double.valueOf.
     */
    public String goodsId,thumbUrl,thumbnail,goodsDesc,phone,unitPrice,goodsName,shopName;
    /**
     * The starting value "0.0" is one of the values submit1 treats as nothing selected, so buying
     * is refused until the quantity changes.
     */
    public String totalPrice="0.0";// 用于底部价格显示
    /**
     * Forwarded as the "id" extra to the settlement screen.
     */
    public String itemId;
    public String shopId;
    public com.quabelia.app.ui.activity.adderView quantityView;
    public String shopType;
    public String extraText;


    @Override
    protected ShopProductsParetsDeletePresenter makePresenter() {
        return new ShopProductsParetsDeletePresenter(this);
    }

    @Override
    protected ShopProductsParetsDeleteCallback buildModel() {
        return new ShopProductsParetsDeleteCallback(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_products_paretspelete;
    }



    @Override
    public void initView() {
        ll_lease=findViewById(R.id.ll_lease);
        include_lease=findViewById(R.id.include_lease);
        money=findViewById(R.id.money);
        submit1=findViewById(R.id.submit1);
        left_back=findViewById(R.id.left_back);
        goods_name=findViewById(R.id.goods_name);
        iv_img=findViewById(R.id.iv_img);
        goods_type=findViewById(R.id.goods_type);
        price=findViewById(R.id.price);
        describe=findViewById(R.id.describe);
        quantityView = findViewById(R.id.adderview);

        Intent intent = getIntent();
        // The extras are read under the keys "good_id", "phone", "thum_logo", "shop_type" and
        // "shop_name".
        goodsId = intent.getStringExtra("good_id");
        phone = intent.getStringExtra("phone");
        thumbUrl = intent.getStringExtra("thum_logo");
        shopType = intent.getStringExtra("shop_type");
        shopName = intent.getStringExtra("shop_name");


        fixTitlePadding(findViewById(R.id.rl_title));

    }

    @Override
    public void initData() {
        left_back.setOnClickListener(this);
        submit1.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        HashMap<String, String> getParetsDetail= new HashMap<>();
        getParetsDetail.put("id",goodsId);
        presenter.request(getParetsDetail,"api/v1/goods/details");


        // The listener ignores both of its arguments and reads quantityView.getValue() directly.
        quantityView.setOnValueChangeListene(new com.quabelia.app.ui.activity.adderView.ValueChangeListener() {
            @Override
            public void onValueChange(int view, String s) {
                double total=Double.valueOf(unitPrice);
                // With unitPrice "12.5" and quantity 3, totalPrice becomes "37.50" and money shows
                // "¥37.50". The displayed %.2f follows the default locale, so some locales write a
                // comma instead of the point there.
                totalPrice=String.format(Locale.US,"%.2f",total* quantityView.getValue());
                quantity=String.valueOf(quantityView.getValue());
                money.setText("¥"+String.format("%.2f",total* quantityView.getValue()));
            }
        });

    }


    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.left_back:
                // Returns result code 2 with an empty intent.
                setResult(2, new Intent());
                finish();
                break;

            case R.id.submit1:
                // The comparisons are on strings. A quantity of 0 formats to "0.00", which is
                // caught here, and the initial "0.0" is caught as well.
                if ((totalPrice==null||totalPrice.equals(""))||totalPrice.equals("0")||totalPrice.equals("0.0")||totalPrice.equals("0.00")){
                    ToastUtil.showToastForDuration(MyApplication.instance, "请至少选择一件商品", 1000);
                } else {
                    //立即购买
                    Intent intent = new Intent(MyApplication.instance, GoodsSettleAccountsActivity.class);
                    intent.putExtra("id", itemId);
                    intent.putExtra("u_id", userId);
                    intent.putExtra("shop_name", shopName);
                    intent.putExtra("thum_logo", thumbUrl);
                    intent.putExtra("phone", phone);
                    intent.putExtra("type1", shopType);
                    // totalprice is the Locale.US string, while price is unitPrice as stored.
                    intent.putExtra("totalprice", totalPrice);
                    intent.putExtra("goods_id", goodsId);
                    intent.putExtra("price", unitPrice);
                    intent.putExtra("num", quantity);
                    intent.putExtra("goods_name", goodsName);
                    intent.putExtra("thum", thumbnail);
                    intent.putExtra("goods_desc", goodsDesc);
                    // A constant "2" is sent under "SP".
                    intent.putExtra("SP", "2");
                    startActivity(intent);
                    // Finishing here means that going back from the settlement screen does not
                    // return to this screen.
                    finish();
                }

                break;
        }
    }

}
