/*
 * Shows the notification details for one order. loadData reads the order id from the "key" extra,
 * asks the presenter to request "api/v1/news/info" with it as "order_id", and keeps it in orderId.
 * The list uses MessageOrderInfoAdapter with a header view that the model adds before the adapter
 * is attached. The loading dialog cannot be dismissed by the user. Tapping the back text closes
 * the page.
 */
package com.quabelia.app.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.ui.adapter.MessageOrderInfoAdapter;
import com.test.LoadingDialog;
import com.test.OrderMessageInfoCallback;
import com.test.OrderMessageInfoDragPresenter;

import java.util.HashMap;

/**
 * 消息通知--订单详情页面
 */
public class OrderMessageInfoActivity extends BaseActivity implements View.OnClickListener {

    public TextView backText;
    public TextView messageText;
    public RecyclerView recyclerView;
    public OrderMessageInfoDragPresenter.DragTouchListener touchListener;
    public LoadingDialog loadingDialog;
    public SwipeRefreshLayout refreshLayout;
    public MessageOrderInfoAdapter adapter;
    //定义recycler管理器
    public LinearLayoutManager layoutManager;
    public LinearLayout contentLayout;
    public String orderId;


    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return createOrderMessageInfoModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_message_info;
    }

    @Override
    public void initView() {
        backText = (TextView) findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));
        messageText = (TextView) findViewById(R.id.my_message);
        recyclerView = (RecyclerView) findViewById(R.id.id_recycler_view);
        // Created with no data; the reply reaches the adapter through code outside this class.
        adapter = new MessageOrderInfoAdapter(R.layout.item_message_orderinfo, null, this);


        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_bottom_home);
        //把swipereflash绑定到adpater
        setupRefreshLayout(refreshLayout);
        adapter.setLoadMoreListener(new ActivityLoadMoreListener());


        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        ((OrderMessageInfoCallback) model).addHeaderView();
        recyclerView.setAdapter(adapter);
        //初始化进度条
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("页面加载中...");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

    }

    @Override
    public void initData() {
        backText.setOnClickListener(this);
        messageText.setOnClickListener(this);
        // The cast relies on createPresenter returning an OrderMessageInfoDragPresenter from
        // makePresenter.
        touchListener = ((OrderMessageInfoDragPresenter) presenter).attachTouchListener();
    }

    @Override
    public void loadData() {
        // A missing "key" extra gives null, and HashMap accepts null as the value of "order_id".
        // The local variable shadows the field of the same name.
        String orderId = getIntent().getStringExtra("key");
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        ((OrderMessageInfoDragPresenter) presenter).request(params, "api/v1/news/info");
        // The field is updated only after the request has been handed to the presenter.
        this.orderId = orderId;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
        }
    }

    /**
     * Factory hooks behind createPresenter and createModel. The casts elsewhere in the class
     * depend on the types returned here.
     */
    protected OrderMessageInfoDragPresenter makePresenter() {
        return new OrderMessageInfoDragPresenter(this);
    }

    protected OrderMessageInfoCallback createOrderMessageInfoModel() {
        return new OrderMessageInfoCallback(this);
    }

}
