/*
 * Shows a list of models fetched from the province/model endpoint and lets the user add one
 * through AddInputActivity. initView shows a loading dialog, sets up the RecyclerView and adds the
 * header through ModelPresenter before attaching ModelAdapter. loadData sends its request through
 * ModelActivityPresenter, but only for the first page. An entry added in AddInputActivity is
 * passed straight back to this activity's caller, and this activity then closes.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.ui.adapter.ModelAdapter;
import com.test.LoadingDialog;
import com.test.ModelActivityPresenter;
import com.test.ModelPresenter;

import java.util.HashMap;

public class ModelActivity extends BaseActivity implements View.OnClickListener {

    public TextView backButton;
    public TextView addButton;
    public RecyclerView recyclerView;
    public ModelAdapter modelAdapter;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayoutManager layoutManager;
    public LinearLayout emptyLayout;
    public ModelActivityPresenter.ModelListCallback touchListener;
    public LoadingDialog loadingDialog;

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    protected ModelActivityPresenter makePresenter() {
        return new ModelActivityPresenter(this);
    }

    protected ModelPresenter newModel() {
        return new ModelPresenter(this);
    }

    @Override
    public void initView() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("加载中...");
        loadingDialog.show();
        loadingDialog.setCanceledOnTouchOutside(false);
        backButton = (TextView) findViewById(R.id.left_back);
        addButton = (TextView) findViewById(R.id.tv_add);
        // Made visible here; tapping it opens AddInputActivity.
        addButton.setVisibility(View.VISIBLE);
        fixTitlePadding(findViewById(R.id.rl_title));
        recyclerView= (RecyclerView) findViewById(R.id.rv_model);
         // Starts with a null list. No page size is set on this adapter, unlike the paged job and
         // address lists.
         modelAdapter=new ModelAdapter(R.layout.item_model,null);
         layoutManager=new LinearLayoutManager(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_model);
        setupRefreshLayout(refreshLayout);
        modelAdapter.a(new BaseActivity.ActivityLoadMoreListener(),recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        ((ModelPresenter)model).addHeader();
        recyclerView.setAdapter(modelAdapter);
    }

    @Override
    public void initData() {
        // Holds the callback that attachTouchListener returns.
        touchListener=((ModelActivityPresenter) presenter).attachTouchListener();
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
       // Only page 0 sends a request: a refresh at page 0 loads again, while a later page such as
       // 1 sends nothing. The whole list therefore comes from one call with an empty parameter
       // map.
       if(page==0){
           HashMap<String,String> params= new HashMap<>();
           ((ModelActivityPresenter) presenter).request(params, "api/v1/province/model");
       }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_model;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.tv_add:
                Intent intent = new Intent(MyApplication.instance, AddInputActivity.class);
                // Passes key 1 and request code 1; onActivityResult checks for that request code.
                intent.putExtra("key","1");
                startActivityForResult(intent,1);
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1 with result 1 is handled. The returned Intent is passed on unchanged with
        // result 1 and this screen finishes, so the new entry reaches whoever started
        // ModelActivity. Any other result is ignored, and the list is not loaded again.
        if( requestCode==1&&resultCode==1){
                setResult(1,data);
                finish();

        }
    }
}
