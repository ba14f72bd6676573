/*
 * Lists the user's browse history page by page and lets the user delete selected entries or clear
 * them all. loadData and reloadData request api/v1/browse/details with a 1-based start page and
 * pageSize. onListLoaded parses data.list into MyBrowseBean objects with Gson and hands them to
 * the adapter, branching on the inherited loading flag. The edit, complete and select-all buttons
 * change editState and isEditing, then rebind every row. Delete and clear both go through
 * showClearDialog, where deleteMode decides which parameter api/v1/browse/cleardata receives.
 */
package com.quabelia.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.MyBrowseBean;
import com.quabelia.app.ui.adapter.MyBrowseAdapter;
import com.test.MyBrowsePresenter;
import com.test.ToastUtil;
import com.test.LoadingDialog;
import com.test.ConfirmDialog;
import com.test.MyBrowseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的足迹
 */
public class MyBrowseActivity extends BaseActivity<MyBrowsePresenter,MyBrowseModel> implements View.OnClickListener {        //浏览记录

    public   SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public ArrayList<MyBrowseBean> beanList;

    public LinearLayoutManager layoutManager;
    public  MyBrowseAdapter adapter;
    public TextView backTextView,editTextView,clearTextView,completeTextView,numTextView;
    public LinearLayout bottomLayout,allCheckedLayout, includeLayout;
    public LoadingDialog loadingDialog;

    public ImageView checkAllImage;

    /* 0：未选择全部 1：选择全部 */
    public String allCheckedState = "0";

    //  0无操作 1复选框 2全选
    public String editState ="0";

    /**
     * Sent as pagenum and compared with each returned batch size in onListLoaded.
     */
    public int pageSize = 10;

    public boolean isEditing = false;

    /**
     * Built in the delete branch and read later by the dialog's confirm callback.
     */
    String selectedIds;

    public MyBrowseModel.ListCallback touchListener;

    public TextView deleteTextView;

    /**
     * 0 sends all=all and 1 sends sellcar_ids; it is set before showClearDialog because the dialog
     * reads it only when the user confirms.
     */
    int deleteMode = 0;

    /**
     * Only read here: its size gates deletion and its text form becomes selectedIds.
     */
    public ArrayList<Integer> selectedSellCarIds = new ArrayList<>();

    public ArrayList<Integer> selectedIdList = new ArrayList<>();

    @Override
    public MyBrowseModel newModel() {
        return new MyBrowseModel(this);
    }

    @Override
    public MyBrowsePresenter createPresenter() {
        return new MyBrowsePresenter(this);
    }

    @Override
    public void initView() {
        numTextView = (TextView) findViewById(R.id.tv_num);
        bottomLayout = (LinearLayout) findViewById(R.id.llselect);
        checkAllImage = (ImageView) findViewById(R.id.gouxuan);
        allCheckedLayout = (LinearLayout) findViewById(R.id.allchecked);
        deleteTextView = (TextView) findViewById(R.id.delete);
        clearTextView = (TextView) findViewById(R.id.clear);
        editTextView = (TextView) findViewById(R.id.editor);
        completeTextView = (TextView) findViewById(R.id.complete);
        includeLayout = (LinearLayout) findViewById(R.id.include);
        backTextView = (TextView) findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("页面加载中...");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        recyclerView = (RecyclerView) findViewById(R.id.let_rv);
        adapter = new MyBrowseAdapter(R.layout.item_my_browse,null,this);
        layoutManager = new LinearLayoutManager(this);
        adapter.c(pageSize);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_let);
        // Pull-to-refresh stays disabled here and is disabled again in the edit and complete
        // branches.
        refreshLayout.setEnabled(false);
       adapter.a(new ActivityLoadMoreListener(), recyclerView);
        adapter.d(1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        touchListener = model.attachTouchListener();
        backTextView.setOnClickListener(this);
        clearTextView.setOnClickListener(this);
        editTextView.setOnClickListener(this);
        completeTextView.setOnClickListener(this);
        deleteTextView.setOnClickListener(this);
        allCheckedLayout.setOnClickListener(this);
    }

    @Override
    public void loadData() {

        // start is page plus one, computed as an integer before concatenation: page 0 sends "1"
        // and page 2 sends "3".
        HashMap<String, String> params = new HashMap<>();
        params.put("start",page+1+"");
        params.put("pagenum",pageSize+"");
        model.request(params, "api/v1/browse/details");

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_browse;
    }

    /**
     * The response must hold a data object containing a list array; otherwise optJSONObject or
     * optJSONArray returns null and the next call on it throws.
     */
    public void onListLoaded(JSONObject result) {
        JSONObject jsonObject = result.optJSONObject("data");
        JSONArray jsonArray = jsonObject.optJSONArray("list");
        String arr = String.valueOf(jsonArray);
        if(arr.equals("[]")){

        }
        // The TypeToken subclass carries the generic ArrayList type so Gson can build MyBrowseBean
        // elements.
        beanList = (ArrayList<MyBrowseBean>) helper.fromJson(jsonArray.toString(),
                new TypeToken<ArrayList<MyBrowseBean>>() {}.getType());


        // The loading flag picks b() for the batch; otherwise an empty batch calls a(null) then
        // d(), and a non-empty one calls a() and notifies. The batch size then picks the next
        // call: 7 items against pageSize 10 calls d(), and a full 10 calls e().
        if (loading) {
            loading = false;
            adapter.b(beanList);
            if (beanList.size() < pageSize) {
                adapter.d();
            } else {
                adapter.e();
            }
        } else {
            if (beanList.size() == 0) {
                adapter.a((List) null);
                adapter.d();
            } else {
                adapter.a(beanList);
                adapter.notifyDataSetChanged();
                if (beanList.size() < pageSize) {
                    adapter.d();
                } else {
                    adapter.e();
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.left_back:
                finish();
                break;

            // Edit mode shows the bottom bar, swaps the editor and complete labels and sets
            // editState to 1. It then passes the adapter's f() back to a() and notifies, so every
            // row is rebound with the new state.
            case R.id.editor:
                refreshLayout.setEnabled(false);
                isEditing = true;
                bottomLayout.setVisibility(View.VISIBLE);
                editTextView.setVisibility(View.GONE);
                completeTextView.setVisibility(View.VISIBLE);
                editState ="1";
                adapter.a(adapter.f());
                adapter.notifyDataSetChanged();
                adapter.e();
                break;

            // Reverses edit mode: hides the bottom bar, restores the editor label, sets editState
            // to 0 and rebinds the rows the same way.
            case R.id.complete:
                refreshLayout.setEnabled(false);
                isEditing = false;
                bottomLayout.setVisibility(View.GONE);
                completeTextView.setVisibility(View.GONE);
                editTextView.setVisibility(View.VISIBLE);
                editState = "0";
                adapter.a(adapter.f());
                adapter.notifyDataSetChanged();
                adapter.e();
                break;

            // Toggles select-all. Going from "0" to "1" sets editState 2; going back sets
            // editState 1, not 0, because editing is still on. The icon is swapped and the rows
            // are rebound in both directions.
            case R.id.allchecked:
                if(allCheckedState == "0" ){
                    allCheckedState = "1";
                    editState ="2";
                    checkAllImage.setBackgroundResource(R.mipmap.gouxuan);
                    adapter.a(adapter.f());
                    adapter.notifyDataSetChanged();
                    adapter.e();

                }else if(allCheckedState == "1"){
                    allCheckedState = "0";
                    editState = "1";
                    checkAllImage.setBackgroundResource(R.mipmap.quxiaoxuan);

                    adapter.a(adapter.f());
                    adapter.notifyDataSetChanged();
                    adapter.e();
                }


                break;

            case R.id.delete:

                // With nothing selected, a toast shows for 1000 ms and the method returns before
                // any dialog opens.
                deleteMode = 1;
                if(selectedSellCarIds.size()<1)
                {
                    ToastUtil.showToastForDuration(MyBrowseActivity.this,"请至少选中一项",1000);
                    return;
                }
                // The list's text form loses its brackets: ids 3 and 7 print as "[3, 7]" and
                // become "3, 7", keeping the space after the comma.
                selectedIds = String.valueOf(selectedSellCarIds).replace("[", "").replace("]", "");
                showClearDialog();

                break;

            case R.id.clear:

                // Clearing needs no selection; deleteMode 0 makes the dialog send all=all.
                deleteMode = 0;
                showClearDialog();

                break;
            default:
                break;
        }
    }

    /**
     * Resets page to 0 and re-requests the first page with the same parameters loadData uses.
     */
    public void reloadData(){
        page = 0;
        HashMap<String, String> params = new HashMap<>();
        params.put("start",page+1+"");
        params.put("pagenum",pageSize+"");
        model.request(params, "api/v1/browse/details");

    }

    /**
     * Confirm dialog warning that deletion cannot be undone. tv_out only dismisses it, while
     * tv_enter sends cleardata with the parameter chosen by deleteMode and then dismisses. The
     * request is sent before the dismiss.
     */
    public void showClearDialog() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(MyBrowseActivity.this, "温馨提示", "删除后不可恢复", "确定", "取消", false);
        confirmDialog.setOnDialogListener(type -> {
            switch (type) {
                case R.id.tv_out: {
                    confirmDialog.dismiss();
                    break;
                }
                case R.id.tv_enter: {
                    HashMap<String,String> params = new HashMap<>();
                    if(deleteMode == 0){
                        params.put("all","all");
                    }else if(deleteMode == 1){
                        params.put("sellcar_ids",selectedIds);
                    }
                    model.request(params, "api/v1/browse/cleardata");
                    confirmDialog.dismiss();
                    break;
                }
                default:
                    break;
            }
        });
        confirmDialog.show();
    }

}
