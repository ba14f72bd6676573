/*
 * Lists the specific models for the model id passed in the launching Intent. The
 * SpecificModelPullController held as presenter fetches them from the specific_model endpoint, and
 * the SpecificModelCallback held as model adds a list header. The add button opens
 * AddInputActivity with key 2 and the model name. If that screen answers request 2 with result 1,
 * its data goes straight back to this screen's caller and this screen closes.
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
import com.quabelia.app.ui.adapter.SepecificModelAdapter;
import com.test.SpecificModelCallback;
import com.test.LoadingDialog;
import com.test.SpecificModelPullController;

import java.util.HashMap;

public class SepecificModel extends BaseActivity implements View.OnClickListener {

	public RecyclerView modelRecyclerView;
	public LinearLayoutManager layoutManager;
	public SwipeRefreshLayout refreshLayout;
	public SepecificModelAdapter modelAdapter;
	public SpecificModelPullController.PullTouchListener touchListener;
	public TextView backText;
	public TextView addText;
	public String modelId;
	public String modelName;
	public LinearLayout contentLayout;
	public LoadingDialog loadingDialog;

	@Override
	public Object createPresenter() {
		return makePresenter();
	}

	@Override
	public Object createModel() {
		return newModel();
	}

	protected SpecificModelPullController makePresenter() {
		return new SpecificModelPullController(this);
	}

	protected SpecificModelCallback newModel() {
		return new SpecificModelCallback(this);
	}

	@Override
	public void initView() {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage("加载中...");
		// The dialog is shown before it is made non-cancelable by outside touches.
		loadingDialog.show();
		loadingDialog.setCanceledOnTouchOutside(false);
		this.backText = (TextView) this.findViewById(R.id.left_back);
		this.addText = (TextView) this.findViewById(R.id.tv_add);
		fixTitlePadding(findViewById(R.id.rl_title));
		this.modelRecyclerView = (RecyclerView) findViewById(R.id.rv_model_specific);
		this.modelAdapter = new SepecificModelAdapter(R.layout.item_model_specific, null);
		this.layoutManager = new LinearLayoutManager(this);
		this.refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_model_specific);
		setupRefreshLayout(this.refreshLayout);
		this.modelAdapter.a(new ActivityLoadMoreListener(), this.modelRecyclerView);
		this.modelRecyclerView.setLayoutManager(this.layoutManager);
		((SpecificModelCallback) this.model).addHeader();
		this.modelRecyclerView.setAdapter(this.modelAdapter);
		// If the extras are missing, modelId and modelName stay null, and a null modelId is still
		// sent as model_id.
		try {
			Intent intent = getIntent();
			this.modelId = intent.getStringExtra("model_id");
			this.modelName = intent.getStringExtra("model_name");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		this.touchListener = ((SpecificModelPullController) presenter).bindTouchListener();
		this.backText.setOnClickListener(this);
		this.addText.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		// Only the first page is requested; with page above 0, loadData sends nothing.
		if (page == 0) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("model_id", this.modelId);
			((SpecificModelPullController) presenter).request(params, "api/v1/province/specific_model");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_back:
			finish();
			break;
		case R.id.tv_add:
			Intent intent = new Intent(MyApplication.instance, AddInputActivity.class);
			intent.putExtra("key", "2");
			// model_name is added only when it is non-null, and key 2 is always sent.
			if (this.modelName != null) {
				intent.putExtra("model_name", this.modelName);
			}
			startActivityForResult(intent, 2);
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 1 from the add screen is passed back unchanged with code 1. Any other result
		// leaves this screen open.
		if ((requestCode == 2) && (resultCode == 1)) {
			setResult(1, data);
			finish();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.model_sepecific;
	}
}
