/*
 * Lets the user edit a search term and hands it back to the calling screen. The term passed in as
 * the string extra is preloaded into the input. The search button returns the trimmed text as
 * specific_model_name with result code 44, the cancel text closes the screen, and the clear icon
 * empties the input.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.SearchOrderPresenter;
import com.test.SearchOrderPresenter2;

import java.util.ArrayList;

public class SearchOrderActivity extends BaseActivity implements View.OnClickListener{
    public EditText searchInput;
    public ImageView cancelButton;
    public String searchText;
    public ArrayList<String> historyList = new ArrayList<String>();
    public String lastQuery = "";
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout resultLayout;
    public TextView searchButton;

    @Override
    public Object  createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newSearchOrderModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_order;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected SearchOrderPresenter2 makePresenter() {
        return new SearchOrderPresenter2(this);
    }

    protected SearchOrderPresenter newSearchOrderModel() {
        return new SearchOrderPresenter(this);
    }


    @Override
    public void initView() {
        searchInput = (EditText) findViewById(R.id.et_input_search);
        cancelButton = (ImageView) findViewById(R.id.iv_cancel_order_btn);
        try {
            // getStringExtra gives null when the extra is absent; setText then shows an empty
            // field.
            searchText = getIntent().getStringExtra("string");
        } catch (Exception e) {
            e.printStackTrace();
        }
        searchInput.setText(searchText);
        searchButton = (TextView)findViewById(R.id.textview);
    }

    @Override
    public void initData() {
        // Listeners are attached here, so initView must already have looked up cancelButton and
        // searchButton.
        findViewById(R.id.tv_cancel_search_order_ac).setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel_search_order_ac:
                // Finishing without setResult leaves the caller with the default cancelled result.
                finish();
            break;
            case R.id.iv_cancel_order_btn:
                searchInput.setText("");
                break;
            case R.id.textview:
                // Trimmed so surrounding spaces are not sent back; an empty field returns an empty
                // string.
                String content = searchInput.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra("specific_model_name",content);
                // The caller tells this result apart by code 44 before reading
                // specific_model_name.
                setResult(44,intent);
                finish();
                break;
        }
    }
}
