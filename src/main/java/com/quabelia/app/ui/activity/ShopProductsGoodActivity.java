/*
 * Shows one product, fetched by the "id" extra, and lets the user either leave a contact request
 * or open the dialer. loadData sends that id to the goods-details endpoint. The contact tap builds
 * a request from model fields and this activity's fields, adding a "module" value chosen by
 * goodsCategory. The call tap opens the dialer only when shopPhone holds a non-empty number.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.ClickGuard;
import com.test.ShopProductsGoodCallback;
import com.test.ShopProductsGoodPresenter;

import java.util.HashMap;

/**
 * 商品
 */
public class ShopProductsGoodActivity extends BaseActivity<ShopProductsGoodPresenter,ShopProductsGoodCallback> implements View.OnClickListener {
    public RelativeLayout ll_lease;
    public RelativeLayout include_lease;

    public ImageView iv_img,left_back;
    public TextView goods_name, goods_type,describe,price;
    public Button get_tel,call_shop;
    public String goodsId;
    /**
     * These are read only when a button is tapped, so they must hold values before the tap for the
     * request or dial to carry them.
     */
    public String shopPhone,goodsName,userId,goodsCategory;

    @Override
    protected ShopProductsGoodPresenter makePresenter() {
        return new ShopProductsGoodPresenter(this);
    }

    @Override
    protected ShopProductsGoodCallback buildModel() {
        return new ShopProductsGoodCallback(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_products_good;
    }

    @Override
    public void initView() {
        ll_lease=findViewById(R.id.ll_lease);
        include_lease=findViewById(R.id.include_lease);
        left_back=findViewById(R.id.left_back);
        goods_name=findViewById(R.id.goods_name);
        iv_img=findViewById(R.id.iv_img);
        goods_type=findViewById(R.id.goods_type);
        price=findViewById(R.id.price);
        describe=findViewById(R.id.describe);
        get_tel=findViewById(R.id.get_tel);
        call_shop=findViewById(R.id.call_shop);


        Intent intent=getIntent();
        // Stored so that loadData can send it as "id" to the details endpoint.
        goodsId=intent.getStringExtra("id");

        fixTitlePadding(findViewById(R.id.rl_title));

    }

    @Override
    public void initData() {
        left_back.setOnClickListener(this);
        get_tel.setOnClickListener(this);
        call_shop.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        HashMap<String, String> getgoods= new HashMap<>();
        getgoods.put("id",goodsId);
        presenter.request(getgoods,"api/v1/goods/details");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;

            case R.id.get_tel:

                // A tap rejected by ClickGuard returns before any request is built.
                if (!ClickGuard.canClick())return;

                //联系商家
                HashMap<String, String> h = new HashMap<>();
                // The goods id and price come from the model, not from this activity's goodsId
                // field.
                h.put("goods_id",model.goodsId);
                h.put("u_id",userId);
                h.put("name",goodsName);
                h.put("price",model.price);
                //module 按商品类别传值
                switch (goodsCategory == null ? "" : goodsCategory){
                    case "保险":
                        h.put("module","7"); //保险
                        break;
                    case "油品":
                        h.put("module","8"); //油品
                        break;
                    case "配件":
                        h.put("module","9"); //配件
                        break;
                }

               // The contact request is sent whether or not a "module" was added.
               presenter.request(h,"api/v1/contactme/contactme");


                break;

            case R.id.call_shop:
                // The empty-number check runs before ClickGuard, so a tap with no number does
                // nothing at all.
                if (shopPhone==null||shopPhone.equals("")) {
                    return;
                }else {
                    if (!ClickGuard.canClick())return;
                    try {
                        // ACTION_DIAL only fills in the dialer and needs no call permission. If
                        // starting it throws, for example because no app handles it, the catch
                        // shows a toast instead.
                        Uri uri = Uri.parse("tel:" + shopPhone);
                        Intent intent = new Intent(Intent.ACTION_DIAL,uri);
                        startActivity(intent);
                    } catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(MyApplication.instance,"抱歉，该功能启用失败，请说明手机型号反馈",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }



}
