/*
 * Agency application form: a name, a phone and a list of areas shown in a RecyclerView through
 * AddTerritoryAdapter. initView seeds that list with one blank AddTerritoryBean so a single area
 * row shows at the start. On the add button, onClick needs a non-empty trimmed name and phone and
 * at least one item from the adapter's getValidItems. It then sends the name, the phone and those
 * items to AddTerritoryPresenter with the add_agent path.
 */
package com.quabelia.app.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.AddTerritoryBean;
import com.quabelia.app.ui.adapter.AddTerritoryAdapter;
import com.test.AddAgentCallback;
import com.test.AddTerritoryPresenter;
import com.test.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 申请代理
 */
public class AddTerritoryActivity extends BaseActivity implements View.OnClickListener {

    private ImageView leftBackView;
    private AddTerritoryAdapter addressAdapter;
    private Button addButton;
    private EditText nameInput;
    private EditText phoneInput;
    private LinearLayoutManager layoutManager;
    private RecyclerView areaListView;

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return makeModel();
    }

    protected AddTerritoryPresenter makePresenter() {
        return new AddTerritoryPresenter(this);
    }

    protected AddAgentCallback makeModel() {
        return new AddAgentCallback(this);
    }

    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.rl_title));
        leftBackView = (ImageView) findViewById(R.id.left_back);
        addButton = (Button) findViewById(R.id.bt_add);
        nameInput = (EditText) findViewById(R.id.et_name);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        areaListView = (RecyclerView) findViewById(R.id.rv_area_list);
        layoutManager = new LinearLayoutManager(this);
        areaListView.setLayoutManager(layoutManager);
        // The list given to the adapter starts with exactly one blank bean, which supplies the
        // first area row.
        List<AddTerritoryBean> addressBeanList = new ArrayList<>();
        AddTerritoryBean addressBean = new AddTerritoryBean();
        addressBeanList.add(addressBean);
        addressAdapter = new AddTerritoryAdapter(addressBeanList);
        areaListView.setAdapter(addressAdapter);
    }

    @Override
    public void initData() {
        leftBackView.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.bt_add:
                String name = nameInput.getText().toString().trim();
                String phone = phoneInput.getText().toString().trim();
                // Name and phone are checked only for being empty after trimming; the phone format
                // is not checked here.
                if (name.equals("")) {
                    ToastUtil.showToastForDuration(MyApplication.instance, "请输入姓名", 1000);
                    return;
                }
                if (phone.equals("")) {
                    ToastUtil.showToastForDuration(MyApplication.instance, "请输入电话", 1000);
                    return;
                }
                // The adapter decides which items count as valid, and getValidItems is called
                // again below to fill the map; an empty result stops the submit with a toast.
                if(addressAdapter.getValidItems().size()<=0){
                    ToastUtil.showToastForDuration(MyApplication.instance, "请至少选择负责人的省和市", 1000);
                    return;
                }
                // The map is raw because "address" holds the adapter's list of valid items, while
                // name and phone are strings.
                HashMap hashMap = new HashMap<>();
                hashMap.put("name", name);
                hashMap.put("phone", phone);
                hashMap.put("address", addressAdapter.getValidItems());
                ((AddTerritoryPresenter) presenter).submitData(hashMap, "api/v1/applicationagency/add_agent");

                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_territory;
    }
}
