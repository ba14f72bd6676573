/*
 * Lists order notifications page by page in a RecyclerView with pull-to-refresh and load-more.
 * loadData sends the page size and a 1-based start index, taken from the inherited page counter,
 * to the presenter for "api/v1/news/ordernews". showMessages takes a JSON reply, then either
 * replaces or extends the list depending on the inherited loading flag, and tells the adapter
 * whether more pages remain. Leaving by the back text or the back key returns result code 200 with
 * "input" set to "00001". A child opened with request code 1 can make this page close with 300, or
 * make it reload from the first page.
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
import com.quabelia.app.ui.adapter.ordermessageAdapter;
import com.test.LoadingDialog;
import com.test.OrderMessageCallback;
import com.test.OrderMessageDragPresenter;
import com.test.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息--订单通知页面
 */
public class OrderMessageActivity extends BaseActivity implements View.OnClickListener {

    public TextView backText;
    public RecyclerView recyclerView;
    public OrderMessageDragPresenter.DragTouchListener touchListener;
    public LoadingDialog loadingDialog;
    public SwipeRefreshLayout refreshLayout;
    public ordermessageAdapter adapter;
    //定义recycler管理器
    public LinearLayoutManager layoutManager;


    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return createOrderMessageModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_message;
    }

    @Override
    public void initView() {
        backText = (TextView) findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));
        recyclerView = (RecyclerView) findViewById(R.id.id_recycler_view);
        // The adapter starts with no data. pageSize is an instance field initialised at
        // construction, so it already holds 10 here even though it is declared further down.
        adapter = new ordermessageAdapter(R.layout.item_message_order, null, this);
        adapter.setPageSize(pageSize);


        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_bottom_home);
        //把swipereflash绑定到adpater
        setupRefreshLayout(refreshLayout);
        // Pull-to-refresh is wired by the base class's setupRefreshLayout, and scrolling to the
        // end is handled by its load-more listener.
        adapter.setLoadMoreListener(new ActivityLoadMoreListener());
        adapter.setLoadAnimation(1);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        //初始化进度条
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("页面加载中...");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        // The user cannot dismiss the dialog by tapping or pressing back, so it stays until other
        // code closes it.
        loadingDialog.show();

    }

    @Override
    public void initData() {
        backText.setOnClickListener(this);
        // The cast relies on createPresenter returning the object from makePresenter. A subclass
        // that overrides makePresenter must keep this type.
        touchListener = ((OrderMessageDragPresenter) presenter).attachTouchListener();
    }


    /**
     * Number of items requested per page. It is also the threshold below which a reply counts as
     * the last page.
     */
    public int pageSize = 10;

    @Override
    public void loadData() {
        HashMap<String, String> params = new HashMap<>();
        // "start" is page + 1, so page 0 asks for start "1" and "pagenum" "10". refreshData resets
        // page to 0 to fetch that first page again.
        params.put("start", (page + 1) + "");
        params.put("pagenum", pageSize + "");
        ((OrderMessageDragPresenter) presenter).request(params, "api/v1/news/ordernews");
    }

    public void refreshData() {
        page = 0;
        loadData();

    }

    public void showMessages(JSONObject obj) {
        JSONArray mydata = obj.optJSONArray("data");
        if (mydata.length() == 0) {
            ToastUtil.showToastForDuration(MyApplication.instance, "暂无数据", 1000);
            // An empty page still ends load-more, and an empty first page clears the list.
            if (!loading) adapter.addData(null);
            // The flag is cleared in both branches, so the next reply is treated as an appended
            // page unless something sets it again.
            loading = false;
            adapter.loadMoreEnd();
        } else {

            // The TypeToken carries the generic type ArrayList<MessageBean> into the parse; a
            // plain class literal would lose it.
            ArrayList<MessageBean> messages = helper.fromJson(mydata.toString(), new TypeToken<ArrayList<MessageBean>>() {
            }.getType());
            // When loading is set, the reply replaces the list; otherwise it is appended. With
            // pageSize 10, a reply of 7 items ends load-more, while 10 items completes it so that
            // another page can be requested.
            if (loading) {
                loading = false;
                adapter.setNewData(messages);
                if (messages.size() < pageSize) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
                return;
            } else {

                // Covers a parse that yields no items from a non-empty array. It is handled like
                // an empty page.
                if (messages.size() == 0) {
                    adapter.addData(null);
                    adapter.loadMoreEnd();
                    return;
                }
                adapter.addData(messages);
                adapter.notifyDataSetChanged();
                if (messages.size() < pageSize) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                Intent intent = new Intent();
                intent.putExtra("input", "00001");
                setResult(200, intent);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("input", "00001");
            setResult(200, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the child screen's code. Its result 100 makes this page finish with
        // result 300; its result 200 reloads from the first page.
        if (requestCode == 1 && resultCode == 100) {
            setResult(300, new Intent());
            finish();
        } else if (requestCode == 1 && resultCode == 200) {
            refreshData();
            return;
        }
    }

    /**
     * createPresenter and createModel delegate to these two factories. The casts in initData and
     * loadData assume the types returned here.
     */
    protected OrderMessageDragPresenter makePresenter() {
        return new OrderMessageDragPresenter(this);
    }

    protected OrderMessageCallback createOrderMessageModel() {
        return new OrderMessageCallback(this);
    }

}
