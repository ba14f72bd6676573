/*
 * Screen that lists versions for one brand and specific model and lets the user add a new entry.
 * initView builds the loading dialog, list, refresh layout and adapter, then reads brand and model
 * identifiers from the launching intent. initData attaches the presenter's touch listener and
 * click handlers, and loadData posts brand_id and specific_model_id to the version endpoint
 * through the presenter. The add button opens AddInputActivity with request code 4, and a result
 * of 1 from it is handed straight back to this screen's caller before it closes.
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
import com.test.VersionCallback;
import com.test.VersionPullPresenter;

import java.util.HashMap;

public class VersionActivity extends BaseActivity implements View.OnClickListener {

    public RecyclerView modelRecycler;
    public ModelAdapter modelAdapter;
    public LinearLayoutManager layoutManager;
    public VersionPullPresenter.PullTouchListener touchListener;

    /**
     * Set from intent extras in initView: brandId and specificModelId become request parameters,
     * and the three names are forwarded to AddInputActivity. Only emptyText has an initializer;
     * the others start as null.
     */
    public String brandId, modelName, specificModelId, specificName, brandName, emptyText = "";
    public TextView leftBackView, addView;
    public LinearLayout contentLayout;
    public SwipeRefreshLayout refreshLayout;

    public LoadingDialog loadingDialog;//加载进度条

    @Override
    public Object createPresenter() {
        return createVersionPresenter();
    }

    @Override
    public Object createModel() {
        return createVersionModel();
    }

    /**
     * Protected factories behind createPresenter and createModel, so a subclass can override them
     * to supply another presenter or callback object.
     */
    protected VersionPullPresenter createVersionPresenter() {
        return new VersionPullPresenter(this);
    }

    protected VersionCallback createVersionModel() {
        return new VersionCallback(this);
    }

    @Override
    public void initView() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingText("加载中...");
        // The dialog is shown before the rest of the screen is built, and it cannot be dismissed
        // by touching outside it.
        loadingDialog.show();
        loadingDialog.setCanceledOnTouchOutside(false);

        leftBackView = (TextView) findViewById(R.id.left_back);
        addView = (TextView) findViewById(R.id.tv_add);

        fixTitlePadding(findViewById(R.id.rl_title));

        modelRecycler = (RecyclerView) findViewById(R.id.rv_model);
        modelAdapter = new ModelAdapter(R.layout.item_model, null);
        layoutManager = new LinearLayoutManager(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_model);

        setupRefreshLayout(refreshLayout);

        modelAdapter.setOnLoadMoreListener(new ActivityLoadMoreListener(), modelRecycler);
        modelRecycler.setLayoutManager(layoutManager);

        ((VersionCallback) model).initHeader();
        modelRecycler.setAdapter(modelAdapter);


        // A missing extra comes back as null and is stored as null; the catch only prints the
        // stack trace.
        try {
            brandId = getIntent().getStringExtra("brand_id");
            specificModelId = getIntent().getStringExtra("specific_model_id");
            specificName = getIntent().getStringExtra("specific_name");
            brandName = getIntent().getStringExtra("brand_name");
            modelName = getIntent().getStringExtra("model_name");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initData() {
        touchListener = ((VersionPullPresenter) presenter).attachTouchListener();

        leftBackView.setOnClickListener(this);
        addView.setOnClickListener(this);

    }


    @Override
    public void loadData() {
        // A request is sent only while the inherited page counter is 0; for any other value
        // loadData does nothing.
        if (page == 0) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("brand_id", brandId);
            hashMap.put("specific_model_id", specificModelId);
            ((VersionPullPresenter) presenter).request(hashMap, "api/v1/province/version");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_version;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.tv_add:

                Intent intent = new Intent(MyApplication.instance, AddInputActivity.class);
                // Key "4" goes with request code 4 below; model_name, specific_model_name and
                // brand_name carry the values read from this screen's own intent.
                intent.putExtra("key", "4");
                intent.putExtra("model_name", modelName);//设备型号
                intent.putExtra("specific_model_name", specificName);//具体型号
                intent.putExtra("brand_name", brandName);//品牌
                startActivityForResult(intent, 4);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only result code 1 for request 4 is acted on. The returned intent becomes this
        // activity's result with the same code, so the caller receives it as if it came from here,
        // and this screen closes. Any other combination leaves the screen open.
        if (4 == requestCode && resultCode == 1) {

            setResult(1, data);
            finish();
        }
    }

}
