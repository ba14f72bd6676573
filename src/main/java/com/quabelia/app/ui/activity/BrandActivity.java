/*
 * Lists entries for one specific model, given by the "specific_id" intent extra, under a header
 * and with pull-to-refresh and load-more. A loading dialog is shown on start. loadData requests
 * the list only for the first page. The add button opens AddInputActivity with key "3" and the
 * model and specific names. When that screen returns result 1, this screen passes the same data up
 * with result 1 and closes.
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
import com.quabelia.app.ui.adapter.BrandActivityAdapter;
import com.test.BrandActivityCallback;
import com.test.BrandOverScrollController;
import com.test.LoadingDialog;

import java.util.HashMap;

public class BrandActivity extends BaseActivity<BrandOverScrollController,BrandActivityCallback> implements View.OnClickListener {

    public RecyclerView recyclerView;
    public BrandActivityAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Taken from the presenter in initData and kept so it stays referenced.
     */
    public BrandOverScrollController.BrandOverScrollListener touchListener;

    @Override
    public int getLayoutId() {
        return R.layout.activity_brand;
    }

    @Override
    public BrandOverScrollController makePresenter() {
        return new BrandOverScrollController(this);
    }

    @Override
    public BrandActivityCallback createModel() {
        return new BrandActivityCallback(this);
    }

    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView backText, addText;
    public LinearLayout placeholderLayout;
    @Override

    public void initView() {
        // Shown at once, before any request; only touches outside are blocked, so back can still
        // cancel it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingText("加载中...");
        loadingDialog.show();
        loadingDialog.setCanceledOnTouchOutside(false);
        backText = (TextView) findViewById(R.id.left_back);
        addText = (TextView) findViewById(R.id.tv_add);
        fixTitlePadding(findViewById(R.id.rl_title));
        recyclerView = (RecyclerView) findViewById(R.id.rv_model);
        adapter = new BrandActivityAdapter(R.layout.item_brand,null);
        layoutManager = new LinearLayoutManager(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_model);
        setupRefreshLayout(swipeRefreshLayout);
        adapter.a(new ActivityLoadMoreListener() , recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        // The header is added through the model before the adapter is attached to the list.
        this.model.addHeaderView();
        recyclerView.setAdapter(adapter);
        // These extras must be set before loadData, which sends specificId; the names are used
        // only when the add button is pressed.
        try {
            Intent intent = getIntent();
            specificId = intent.getStringExtra("specific_id");
            specificName = intent.getStringExtra("specific_name");
            modelName = intent.getStringExtra("model_name");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String specificId;
    @Override
    public void loadData() {
        // Only page 0 sends a request; when load-more raises the page above 0, nothing further is
        // fetched.
        if (page == 0) {
            HashMap<String, String> params = new HashMap<>();
            params.put("specific_model_id", specificId);
            presenter.requestData(params,"api/v1/province/brand");
        }
    }

    @Override
    public void initData() {
        touchListener = presenter.attachTouchListener();
        backText.setOnClickListener(this);
        addText.setOnClickListener(this);
    }

    public String specificName;
    public String modelName;
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.tv_add:
                // Built with the application instance rather than this activity. Key "3" and the
                // two names are sent along.
                intent = new Intent(MyApplication.instance , AddInputActivity.class);
                intent.putExtra("key", "3");
                intent.putExtra("model_name", modelName);
                intent.putExtra("specific_name", specificName);

                startActivityForResult(intent,3);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 1 from request 3 is handled: the same data intent is returned to this
        // screen's caller with result 1, then this screen finishes, so an added entry closes both
        // screens. Any other result leaves the screen open.
        if (requestCode == 3 && resultCode ==1)
        {
            setResult(1,data);
            finish();
        }
    }

    /**
     * Public, so code outside this class can reach the dialog.
     */
    public LoadingDialog loadingDialog;
}
