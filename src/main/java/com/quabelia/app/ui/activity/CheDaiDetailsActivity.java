/*
 * Shows one product's details and lets the owner list, delist or delete it. Everything shown comes
 * from intent extras read in initView: the product id, a state code that sets the first button's
 * label or hides it, and, when the "a" extra is present, name, price, type, phone, a rounded
 * thumbnail and an HTML description rendered in a WebView. The two buttons post the id to the
 * server through the inherited presenter, each after showing a loading dialog.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.ClickGuard;
import com.test.HtmlFormatter;
import com.test.LoadingDialog;
import com.test.ImageLoader;
import com.test.CheDaiDetailsHelper;
import com.test.CheDaiDetailsPresenter;

import java.util.HashMap;
import java.util.Map;

public class CheDaiDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Progress dialog shown before each list or delete request; touches outside and the back key
     * cannot close it.
     */
    public LoadingDialog dialog;
    public ImageView mLeftBack;
    public Button mBtn1;
    public Button mBtn2;
    public ImageView mGoodsThum;
    public TextView mGoodsName2;
    public TextView mPrice;
    public TextView mGoodsName;
    public TextView mType;
    public TextView mDescribe;
    public TextView mShopPhone;

    public String goods_id;//商品id，用于上下架与删除。
    public String detailExtra;//非空时显示商品详情
    /**
     * Listing state from the "state" extra, 0 when absent: 0 hides the list button, 1 labels the
     * product as delisted, 2 as listed.
     */
    public int state;

    @Override
    public Object makePresenter() {
        return createHelper();
    }

    @Override
    public Object getModel() {
        return createPresenter();
    }

    protected CheDaiDetailsPresenter createPresenter() {
        return new CheDaiDetailsPresenter(this);
    }

    protected CheDaiDetailsHelper createHelper() {
        return new CheDaiDetailsHelper(this);
    }

    @Override
    public void initView() {
        mLeftBack = findViewById(R.id.left_back);
        mBtn1 = findViewById(R.id.btn1);
        mBtn2 = findViewById(R.id.btn2);
        mGoodsThum = findViewById(R.id.goods_thum);
        mGoodsName2 = findViewById(R.id.goods_name2);
        mPrice = findViewById(R.id.price);
        mGoodsName = findViewById(R.id.goods_name);
        mType = findViewById(R.id.type);
        mDescribe = findViewById(R.id.describe);
        mShopPhone = findViewById(R.id.shop_phone);
        fixTitlePadding(findViewById(R.id.ll_title));
        dialog = new LoadingDialog(this);
        dialog.setMessage("请求中...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        /*从intent中获取数据。*/
        Intent intent = getIntent();
        goods_id = intent.getStringExtra("key");

        // Any exception while reading extras or filling views is printed, and the remaining setup
        // in this block is skipped.
        try {
            detailExtra = intent.getStringExtra("a");
            state = intent.getIntExtra("state", 0);
            if (state == 0) {
                mBtn1.setVisibility(View.GONE);

            } else if (state == 1) {
                mBtn1.setText("(已下架)点击上架");
            } else if (state == 2) {
                mBtn1.setText("(已上架)点击下架");
            }

            if (detailExtra != null) {
                mGoodsName.setText(intent.getStringExtra("goods_name"));
                String price = intent.getStringExtra("price");
                /*判断价格是否真实存在*/
                if (price == null || price.equals("") || price.equals("-999") || price.equals("-999.00")) {
                    mPrice.setText("面议");
                } else {
                    mPrice.setText("￥" + price);
                }
                String des = intent.getStringExtra("goods_desc");
                /*圆角*/
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
                ImageLoader.with(this).load(intent.getStringExtra("goods_thum")).apply(options).into(mGoodsThum);
                mType.setText(intent.getStringExtra("type"));
                mShopPhone.setText(intent.getStringExtra("phone"));
                /*富文本*/
                WebView webView = (WebView) findViewById(R.id.webview);
                // The description HTML is adapted for this WebView, then loaded as UTF-8 text/html
                // with no base URL.
                String htmlData = HtmlFormatter.adaptHtmlForWebView(des, webView);
                webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        mLeftBack.setOnClickListener(this);
        mBtn1.setOnClickListener(this);
        mBtn2.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chedai_details;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.btn1://上下架
                if (ClickGuard.isClickAllowed()) {
                    dialog.show();
                    // The request flips the state: a delisted product (1) is sent state "2" and a
                    // listed one (2) is sent "1". With state 0 the button is hidden, so no toggle
                    // request is built.
                    if (state != 0) {
                        Map<String, String> hashMap = new HashMap<>();
                        hashMap.put("id", goods_id);
                        if (state == 1) {
                            hashMap.put("state", "2");
                        } else {
                            if (state == 2) {
                                hashMap.put("state", "1");
                            }
                        }

                        ((CheDaiDetailsPresenter) presenter).request(hashMap, "api/v1/goods/operation");
                    }
                }
                break;
            case R.id.btn2://删除
                if (ClickGuard.isClickAllowed()) {
                    dialog.show();
                    // Deletion sends only the product id taken from the "key" extra.
                    Map<String, String> map = new HashMap<>();
                    map.put("id", goods_id);
                    ((CheDaiDetailsPresenter) presenter).request(map, "api/v1/appshops/delgoods");
                }

                break;
            default:

                break;
        }

    }
}
