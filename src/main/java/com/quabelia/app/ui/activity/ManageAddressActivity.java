/*
 * Lists the user's saved addresses and loads them again when an address is added. initView sets up
 * the RecyclerView, lets ManageAddressPresenter add its header before the adapter is attached, and
 * shows a loading dialog that cannot be cancelled. loadData asks the selectaddress endpoint for
 * the list through ApiRequest. Coming back from AddNewAddressActivity with result 100 starts a new
 * load.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.ui.adapter.ManagerAddressAdapter;
import com.test.ApiRequest;
import com.test.LoadingDialog;
import com.test.ManageAddressPresenter;

import java.util.HashMap;

public class ManageAddressActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public TextView addAddressButton;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayoutManager layoutManager;
    public LinearLayout emptyLayout;
    public ManagerAddressAdapter addressAdapter;
    public LoadingDialog loadingDialog;
    public ApiRequest.AddressListCallback touchListener;
    /**
     * Passed to the adapter's c method when the adapter is created. loadData itself sends no
     * paging values, so each request asks for the list without a page.
     */
    public int pageSize = 10;

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    protected ApiRequest makePresenter() {
        return new ApiRequest(this);
    }

    protected ManageAddressPresenter newModel() {
        return new ManageAddressPresenter(this);
    }

    @Override
    public void initView() {
        backButton = (ImageView) findViewById(R.id.left_back);
        addAddressButton = (TextView) findViewById(R.id.tv_add_new_addreess);
        fixTitlePadding(findViewById(R.id.rl_title));
        recyclerView= (RecyclerView) findViewById(R.id.id_recycler_view);
        // Created with a null list, so it starts empty until data is supplied.
        addressAdapter=new ManagerAddressAdapter(R.layout.item_job_list,null);
        addressAdapter.c(pageSize);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_bottom_home);
        setupRefreshLayout(refreshLayout);
        addressAdapter.a(new BaseActivity.ActivityLoadMoreListener());
        layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        ((ManageAddressPresenter)model).addHeader();
        recyclerView.setAdapter(addressAdapter);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("页面加载中...");
        // setCancelable(false) stops the back key from dismissing the dialog, and the next line
        // also ignores taps outside it.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        addAddressButton.setOnClickListener(this);
        touchListener = ((ApiRequest) presenter).attachTouchListener();
    }

    @Override
    public void loadData() {
        HashMap<String,String> params= new HashMap<>();
        ((ApiRequest) presenter).request(params, "api/v1/AppSetup/selectaddress");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_manage_address;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.tv_add_new_addreess:
                // Request code 1 pairs with result 100 in onActivityResult.
                startActivityForResult(new Intent(this, AddNewAddressActivity.class),1);
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Loads again for request 1 with result 100, or for request 2 with result 200. Any other
        // pair, including a cancel, leaves the list as it is. The reload does not show the loading
        // dialog again.
        if( requestCode==1&&resultCode==100){
            loadData();
        }else if(requestCode==2&&resultCode==200){
            loadData();
        }
    }
}
