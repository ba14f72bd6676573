/*
 * Lists notice messages in a paged RecyclerView with pull-to-refresh and load-more. The presenter
 * built by createPresenter sends each page request from loadData. handleNoticeData receives the
 * JSON response and either appends the page, when the inherited loading flag is set, or replaces
 * the list. page, loading and helper come from BaseActivity, and refresh resets page to 0 before
 * reloading. Leaving through the back view or the hardware back key sets result code 100 for the
 * caller.
 */
package com.quabelia.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.MessageBean;
import com.quabelia.app.ui.adapter.NoticeMessageAdapter;
import com.test.LoadingDialog;
import com.test.NoticeMessageActivityPresenter;
import com.test.NoticeMessageCallback;
import com.test.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通知消息
 */

public class NoticeMessageActivity extends BaseActivity implements View.OnClickListener {

    public RecyclerView     recyclerView;
    public LinearLayoutManager  layoutManager;
    public NoticeMessageAdapter  adapter;
    public SwipeRefreshLayout  refreshLayout;
    public TextView      backView;
    public LoadingDialog loadingDialog;
    /**
     * Sent as pagenum, and compared with each response's length to tell a full page from a short
     * one.
     */
    public int pageSize = 10;
    public NoticeMessageActivityPresenter.NoticeMessagePullListener  touchListener;

    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    @Override
    public Object createModel() {
        return createNoticeModel();
    }

    protected NoticeMessageActivityPresenter newPresenter(){
        return new NoticeMessageActivityPresenter(this);
    }

    protected NoticeMessageCallback createNoticeModel(){
        return new NoticeMessageCallback(this);
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.id_recycler_view);
        // The adapter starts with no data; rows use item_message_news.
        adapter = new NoticeMessageAdapter(R.layout.item_message_news, null, this);
        adapter.c(pageSize);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_bottom_home);
        setupRefreshLayout(refreshLayout);
        adapter.a(new ActivityLoadMoreListener(), recyclerView);
        adapter.d(1);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        backView = (TextView) findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("页面加载中...");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        // Shown before the first load, and the user cannot dismiss it by tapping or cancelling.
        loadingDialog.show();
    }

    @Override
    public void initData() {
        // The cast holds because createPresenter returns a NoticeMessageActivityPresenter.
        touchListener = ((NoticeMessageActivityPresenter)presenter).bindTouchListener();
        backView.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        Map<String, String> params = new HashMap<>();
        // start is one more than page, so page 0 requests start 1 and page 2 requests start 3,
        // each with pagenum 10.
        params.put("start", (page + 1) + "");
        params.put("pagenum", pageSize + "");
        ((NoticeMessageActivityPresenter)presenter).requestData(params, "api/v1/news/news");
    }

    public void refresh() {
        // Resetting page makes the next request ask for start 1.
        page = 0;
        loadData();
    }

    public void handleNoticeData(JSONObject response){
        final JSONArray  jsonArray = response.optJSONArray("data");
        // An empty data array shows a one-second no-data toast.
        if (jsonArray.length() == 0) {
            ToastUtil.showToastForDuration(MyApplication.instance, "暂无数据", 1000);
            // An empty page still ends load-more, and an empty first page clears the list.
            if (!loading) adapter.a((List) null);
            loading = false;
            adapter.d();
        } else {
            // Parses the array text into MessageBean items through helper, using a Gson TypeToken
            // to keep the generic list type.
            ArrayList<MessageBean> data = helper.fromJson(jsonArray.toString(), new TypeToken<ArrayList<MessageBean>>() {
            }.getType());
            // With loading set, this response is a load-more page, so it is added to the existing
            // list and the flag is cleared.
            if(loading){
                loading = false;
                adapter.b(data);
                // The branch depends on whether the page was full: 7 items against pageSize 10
                // takes the first, 10 items the second.
                if (data.size() < pageSize) {
                    adapter.d();
                }else {
                    adapter.e();
                }
            }else {
                if(data.size() == 0){
                    adapter.a((List) null);
                    adapter.d();
                }else {
                    // Without loading, the page replaces the whole list and forces a full redraw.
                    adapter.a(data);
                    adapter.notifyDataSetChanged();
                    if (data.size() < pageSize) {
                        adapter.d();
                    } else {
                        adapter.e();
                    }
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice_message;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                // Result code 100 with an empty Intent tells the starting screen this one was
                // closed; the back key path sends the same code.
                setResult(100,new Intent());
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is handled, so a held key does not finish twice; other
        // keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult(100,new Intent());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
