/*
 * Shows a paged list of recharge records with pull-to-refresh and load-more. loadData sends the
 * next one-based page number and the page size through the drag presenter to the record endpoint.
 * loadRecords takes the response object and reads its data.list array into beans. Those rows
 * either replace or extend the adapter's rows, depending on the inherited loading flag. The title
 * back view and the hardware back key both end the activity with result code 444 and an empty
 * intent.
 */
package com.quabelia.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.RechargeNotesListBean;
import com.quabelia.app.ui.adapter.RechargeNotesAdapter;
import com.test.RechargeNotesDragPresenter;
import com.test.RechargeNotesPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeNotesActivity extends BaseActivity implements View.OnClickListener {

    public RechargeNotesAdapter adapter;
    public TextView backView;

    public RecyclerView recyclerView;

    public int pageSize = 10;
    public LinearLayoutManager layoutManager;

    public RechargeNotesDragPresenter.DragTouchListener touchListener;
    public SwipeRefreshLayout refreshLayout;

    @Override
    public RechargeNotesDragPresenter makePresenter() {
        return new RechargeNotesDragPresenter(this);
    }

    @Override
    public RechargeNotesPresenter createModel() {
        return new RechargeNotesPresenter(this);
    }

    @Override
    public void initView() {
        backView = (TextView) findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));
        recyclerView = (RecyclerView) findViewById(R.id.let_rv);

        // The adapter is built with null data, so the list stays empty until loadRecords delivers
        // the first page.
        adapter = new RechargeNotesAdapter(R.layout.item_recharge_notes__list, null, this);
        layoutManager = new LinearLayoutManager(this);

        adapter.setPageSize(pageSize);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_let);
        setupRefreshLayout(refreshLayout);
        adapter.setOnLoadMoreListener(new ActivityLoadMoreListener());
        adapter.setLoadMode(1);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        backView.setOnClickListener(this);
        touchListener = ((RechargeNotesDragPresenter) presenter).attachTouchListener();
    }

    @Override
    public void loadData() {
        HashMap<String, String> map = new HashMap<>();
        // The server page is one-based: inherited page 0 sends start=1, and page 2 sends start=3.
        map.put("start", "" + (page + 1));
        map.put("pagenum", "" + pageSize);
        ((RechargeNotesDragPresenter) presenter).request(map, "api/v1/payment/advertisset_record");
    }

    public void loadRecords(JSONObject jsonObject) {
        JSONObject jsonObject1 = jsonObject.optJSONObject("data");
        JSONArray jsonArray = jsonObject1.optJSONArray("list");
        // An empty list only raises a toast; parsing goes on, so an empty page still reaches the
        // branches below and ends load-more there.
        if (String.valueOf(jsonArray).equals("[]")) {
            Toast.makeText(MyApplication.instance, "暂无数据", Toast.LENGTH_SHORT).show();
        }
        Log.i("accessibility----", String.valueOf(jsonObject1));
        ArrayList<RechargeNotesListBean> entrepreneursList = (ArrayList<RechargeNotesListBean>) helper.fromJson(jsonArray.toString(), new TypeToken<ArrayList<RechargeNotesListBean>>() {
        }.getType());
        // A set loading flag marks a refresh: the rows are replaced and the flag is cleared before
        // the next response arrives.
        if (loading) {
            loading = false;
            adapter.setNewData(entrepreneursList);
            // A page shorter than pageSize is the last one: with pageSize 10, seven rows end
            // load-more, while ten rows complete it so another page can be requested.
            if (entrepreneursList.size() < pageSize) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        } else {
            // On a load-more response with no rows, nothing is appended and load-more is ended
            // without notifying the adapter of a change.
            if (entrepreneursList.size() == 0) {
                adapter.addData((List<RechargeNotesListBean>) null);
                adapter.loadMoreEnd();
                return;
            }
            adapter.addData(entrepreneursList);
            adapter.notifyDataSetChanged();
            if (entrepreneursList.size() < pageSize) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.left_back) {
            Intent intent = new Intent();
            // Both ways out report result code 444 to the starting activity.
            setResult(444, intent);
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_notes;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event finishes; auto-repeat events fall through to the default
        // handling. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            setResult(444, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
