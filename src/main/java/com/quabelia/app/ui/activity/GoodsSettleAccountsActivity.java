/*
 * Checkout screen for goods. The "SP" extra chooses the goods source: "2" builds a single-item
 * list from intent extras with the total taken from the intent, and any other value makes
 * loadGoods read a saved JSON list through SpUtil and the total from ShopData. loadData requests
 * the address endpoint and then fills the list adapter through loadGoods. The delivery address
 * comes back from ManageAddressActivity. Submit checks the address and goods, then posts the order
 * with the goods list.
 */
package com.quabelia.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.ShopData;
import com.quabelia.app.bean.ShopDataListBean;
import com.quabelia.app.ui.adapter.GoodsSettleAccountsAdapter;
import com.test.GoodsSettleAccountsCallback;
import com.test.ImageLoader;
import com.test.LoadingDialog;
import com.test.SettleAccountsOverscrollPresenter;
import com.test.SpUtil;
import com.test.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsSettleAccountsActivity extends  BaseActivity implements View.OnClickListener  {
    /**
     * Points at the live activity from onCreate until onDestroy.
     */
    public static GoodsSettleAccountsActivity instance;
    public TextView backButton;
    public LinearLayout addressLayout;
    public TextView addressText;
    public TextView moneyText;
    public TextView submitText;
    public ImageView shopLogo;
    public TextView shopNameText;
    public  String shopName;
    public  String thumLogo;
    public  String goodsId;
    public  String sellerUid;
    /**
     * Comes from the "totalprice" extra on the "2" path, or from ShopData's allprice formatted to
     * two decimals on the other path.
     */
    public  String totalPrice;
    /**
     * Stays null until ManageAddressActivity returns one, and submit refuses to run while it is
     * null or empty.
     */
    public String address;
    public String type1;
    public String phone;
    public String sellerType;
    public int pageSize = 10;
    /**
     * Raw list holding ShopDataListBean items. It is sent unchanged as "goods" in the order
     * request.
     */
    public ArrayList goodsList;

    public LoadingDialog loadingDialog;

    public RecyclerView recyclerView;
    public GoodsSettleAccountsAdapter adapter;
    public LinearLayoutManager layoutManager;
    public SettleAccountsOverscrollPresenter.OverscrollTouchListener touchListener;
    public SwipeRefreshLayout refreshLayout;

    @Override
    public Object createPresenter() {
        return buildPresenter();
    }

    @Override
    public Object createModel() {
        return buildModel();
    }

    protected SettleAccountsOverscrollPresenter buildPresenter(){
       return new SettleAccountsOverscrollPresenter(this);
    }

    protected GoodsSettleAccountsCallback buildModel() {
        return new GoodsSettleAccountsCallback(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so instance is already set while the base class's
        // onCreate runs.
        instance = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Clears the field only if it still points here, so destroying an older instance does not
        // clear a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void initView() {

        loadingDialog=new LoadingDialog(this);
        loadingDialog.setMessage("提交中...");
        // The dialog cannot be dismissed by touch or the back key while the order is being
        // submitted.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);

        addressText = (TextView) findViewById(R.id.address);
        moneyText = (TextView) findViewById(R.id.money);
        submitText = (TextView) findViewById(R.id.submit);
        addressLayout=(LinearLayout)findViewById(R.id.ll_address);

        shopLogo = (ImageView) findViewById(R.id.shop_logo);
        shopNameText = (TextView) findViewById(R.id.shop_name);

        Intent intent = getIntent();
        goodsId = intent.getStringExtra("id");
        sellerUid = intent.getStringExtra("u_id");
        shopName=intent.getStringExtra("shop_name") ;
        thumLogo= intent.getStringExtra("thum_logo");
        type1= intent.getStringExtra("type1");
        phone = intent.getStringExtra("phone");
        String goods_desc= intent.getStringExtra("goods_desc");
        sellerType=intent.getStringExtra("SP");
        // On this path, price and num are parsed from strings, for example "12.50" gives 12.5 and
        // "2" gives 2. The displayed total is the "totalprice" extra as given, not recomputed from
        // price times num.
        if (sellerType.equals("2")) {
            totalPrice = intent.getStringExtra("totalprice");
            String goods_id = intent.getStringExtra("goods_id");
            String num = intent.getStringExtra("num");
            String price = intent.getStringExtra("price");
            String goods_name = intent.getStringExtra("goods_name");
            String thum = intent.getStringExtra("thum");
            // This local shadows the field until it is assigned to this.goodsList below.
            ArrayList <ShopDataListBean> goodsList = new ArrayList<>();
            ShopDataListBean shopData = new ShopDataListBean();
            shopData.goods_id = goods_id;
            shopData.price = Double.valueOf(price);
            shopData.num = Integer.valueOf(num);
            shopData.goods_name = goods_name;
            shopData.thum = thum;
            shopData.goods_desc=goods_desc;
            goodsList.add(shopData);
            this.goodsList=goodsList;

            moneyText.setText("¥" + totalPrice);
        }
        shopNameText.setText(shopName);
        // Rounds the shop logo's corners with a radius of 3 pixels before it is loaded into the
        // view.
        RequestOptions requestOptions =
                RequestOptions
                        .bitmapTransform(new RoundedCorners(3));
        ImageLoader.with(this).load(
                thumLogo).apply(requestOptions).into(shopLogo);

        backButton = (TextView) findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.ll_title));
        recyclerView = (RecyclerView) findViewById(R.id.id_recycler_view);
        // Starts empty. loadGoods supplies the rows.
        adapter = new GoodsSettleAccountsAdapter(R.layout.item_order_settle_account,null, this);
        adapter.c(pageSize);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_bottom_home);
        setupRefreshLayout(refreshLayout);
        adapter.a(new ActivityLoadMoreListener());//底部刷新
        adapter.d(1);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }



    @Override
    public int getLayoutId() {
        return R.layout.shop_settle_accounts;
    }

    @Override
    public void initData() {
        touchListener = ((SettleAccountsOverscrollPresenter) presenter).attachTouchListener();
        backButton.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        submitText.setOnClickListener(this);

    }

    @Override
    public void loadData() {
        // The address request carries no parameters.
        HashMap<String, String> param = new HashMap<>();
        ((SettleAccountsOverscrollPresenter) presenter).request(param, "api/v1/AppSetup/selectaddress");
        // Runs right after the address request is issued, without waiting for its response. The
        // goods come from intent extras or local storage.
        loadGoods();
    }

    public void loadGoods() {

        try {
            // Both branches feed the adapter the same way and differ only in where the list comes
            // from. A loading round appends, and otherwise the list is replaced.
            if (sellerType.equals("2")) {
                final ArrayList<ShopDataListBean> dataList = goodsList;
                if (loading) {
                    loading = false;
                    adapter.b(dataList);
                    if (dataList.size() < pageSize) {//小于每页的数量，就显示没有更多数据
                        adapter.d();
                    } else {
                        adapter.e();
                    }

                } else {//不是加载更多的话，更换数据源，并刷新列表
                    // An empty list clears the adapter and returns early.
                    if (dataList.size() == 0) {//没有更多数据了，显示没有更多数据
                        adapter.a((List) null);
                        adapter.d();
                        return;
                    }else {
                        adapter.a(dataList);
                        adapter.notifyDataSetChanged();
                        if (dataList.size() < pageSize) {//小于每页的数量，就显示没有更多数据
                            adapter.d();
                        } else {
                            adapter.e();
                        }
                    }
                }
            } else {

                    double allPrice = ShopData.getInstance().allprice;
                    // Locale.US forces a dot as the decimal separator, and %.2f rounds to two
                    // places, for example 3.456 becomes "3.46" and 12.5 becomes "12.50".
                    totalPrice = String.format(Locale.US, "%.2f", allPrice);
                moneyText.setText("¥" + totalPrice);
                // The saved string must be a JSON object with a "data" array.
                String dataStr = SpUtil.getString(MyApplication.instance, "ShopData", "json");
                JSONObject jsonObject = new JSONObject(dataStr);

                // Gson parses the array into beans, and the TypeToken keeps the element type. The
                // result also becomes the list that is submitted.
                ArrayList <ShopDataListBean> goodsList= helper.fromJson(jsonObject.get("data").toString(),  new TypeToken<ArrayList<ShopDataListBean>>() {
                }.getType());
                this.goodsList=goodsList;
                final ArrayList<ShopDataListBean> dataList = goodsList;
                if (loading) {
                    loading = false;
                    adapter.b(dataList);
                    if (dataList.size() < pageSize) {//小于每页的数量，就显示没有更多数据
                        adapter.d();
                    } else {
                        adapter.e();
                    }

                } else {//不是加载更多的话，更换数据源，并刷新列表
                    if (dataList.size() == 0) {//没有更多数据了，显示没有更多数据
                        adapter.a((List) null);
                        adapter.d();
                        return;
                    }else {
                        adapter.a(dataList);
                        adapter.notifyDataSetChanged();
                        if (dataList.size() < pageSize) {//小于每页的数量，就显示没有更多数据
                            adapter.d();
                        } else {
                            adapter.e();
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }



    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_back:
                // Leaving by the back arrow returns result code 2 with an empty intent.
                setResult(2,new Intent());
                finish();
                break;
            case R.id.ll_address:
                Intent intent=new Intent(this,ManageAddressActivity.class);
                // Opens the address manager with rdid="0" under request code 1. A chosen address
                // arrives with result code 100.
                intent.putExtra("rdid","0");
                startActivityForResult(intent, 1);
                break;
            case R.id.submit:
                // Submit needs a chosen address and a non-empty goods list, and it shows a toast
                // for whichever is missing.
                if (address==null||address.equals("")){
                    ToastUtil.showToastForDuration(this,"请选择收货地址",1000);
                    return;
                }
                if (goodsList==null||goodsList.isEmpty()){
                    ToastUtil.showToastForDuration(this,"商品信息有误",1000);
                    return;
                }
                // The dialog is shown before the request is sent. Hiding it is not done on this
                // screen.
                loadingDialog.show();
                // The map holds Object values because "goods" is a list and not a string.
                HashMap<String,Object> param=new HashMap<>();
                param.put("phone",phone);
                param.put("shop_id",goodsId);
                param.put("seller_uid",sellerUid);
                param.put("shop_name",shopName);
                param.put("shop_logo",thumLogo);
                param.put("totalprice",totalPrice);
                param.put("address", address);
                param.put("goods",goodsList);

                ((SettleAccountsOverscrollPresenter)presenter).submit(param,"api/v1/ordergoods/ordergoods");

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 100 carries an address, which is stored for submit
        // and displayed.
        if (requestCode==1&&resultCode==100){
            address=  data.getStringExtra("address");
            addressText.setText(address);
        }
    }
}
