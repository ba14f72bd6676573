/*
 * Shows the user's published car listings in a paged list, filtered by car model, listing state
 * and a date range, and lets the user select and delete entries. Filter choices come from three
 * picker screens launched with request codes 1, 2 and 3. onActivityResult updates carModel, the
 * date fields or stateFilter, resets page to 0 and calls loadData, which sends every current
 * filter to the presenter. Each response reaches onListLoaded, which feeds the adapter. The editor
 * and complete buttons toggle edit mode, and deletion sends a second request only after a
 * confirmation dialog.
 */
package com.quabelia.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.InputMyCarsBean;
import com.quabelia.app.ui.adapter.InputMyCarAdapter;
import com.test.ConfirmDialog;
import com.test.InputMyCarsCallback;
import com.test.InputMyCarsPresenter;
import com.test.LoadingDialog;
import com.test.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InputMyCarsActivity extends BaseActivity implements View.OnClickListener {

    public TextView backButton;
    public RecyclerView recyclerView;
    public InputMyCarAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public TextView countText;
    RelativeLayout sortLayout;
    RelativeLayout typeLayout;
    RelativeLayout filterLayout;
    public String carName;
    TextView sortText;
    TextView typeText;
    TextView filterText;
    public LoadingDialog loadingDialog;
    /**
     * Obtained from the presenter in initData; this class only stores it.
     */
    public InputMyCarsPresenter.OverscrollPaddingListener touchListener;
    public LinearLayoutManager layoutManager;
    public LinearLayout selectBar;
    public TextView deleteButton;
    public TextView editorButton;
    public TextView completeButton;
    /**
     * Sent as pagenum and also compared with each response's row count in onListLoaded. A page
     * with fewer rows, such as 7 of 10, counts as short.
     */
    public int pageSize = 10;
    public ArrayList<InputMyCarsBean> carList;
    /**
     * Car type sent as "model". The value "1" also decides whether the state picker offers states
     * 3 and 4.
     */
    public String carModel = "1";
    /**
     * State sent as "state". It starts at "1", the code InputStateActivity returns for its first
     * option, and becomes null when the picker returns "5".
     */
    String stateFilter = "1";
    /**
     * Date range as yyyy-MM-dd strings. Both become null when the all-time option is chosen, and
     * initView starts them seven days apart ending today.
     */
    String startDate;
    String endDate;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public boolean editing = false;
    /**
     * 0 sends a delete of everything with "all", 1 sends the selected ids. The delete button sets
     * 1 before opening the dialog.
     */
    int deleteMode = 0;
    String deleteIds;
    /**
     * Joined into deleteIds when delete is pressed. This class reads the list but never adds to
     * it.
     */
    public ArrayList<Integer> selectedIds = new ArrayList<>();


    /**
     * The presenter casts throughout this class expect this type, so an override must return an
     * InputMyCarsPresenter or a subclass of it.
     */
    protected InputMyCarsPresenter makePresenter() {
        return new InputMyCarsPresenter(this);
    }

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return makeModel();
    }

    protected InputMyCarsCallback makeModel() {
        return new InputMyCarsCallback(this);
    }

    @Override
    public void initView() {

        countText = (TextView) this.findViewById(R.id.count_tv);
        // The default range runs from today back seven days, the same as the time picker's
        // seven-day choice.
        Date date = new Date(System.currentTimeMillis());
        endDate = dateFormat.format(date);
        computeStartDate(endDate, 7);
        sortText = (TextView) this.findViewById(R.id.tv_select_sort);
        typeText = (TextView) this.findViewById(R.id.tv_select_type);
        filterText = (TextView) this.findViewById(R.id.tv_select_filter);
        backButton = (TextView) this.findViewById(R.id.left_back);
        selectBar = (LinearLayout) this.findViewById(R.id.llselect);
        deleteButton = (TextView) this.findViewById(R.id.delete);
        editorButton = (TextView) this.findViewById(R.id.editor);
        completeButton = (TextView) this.findViewById(R.id.complete);
        recyclerView = (RecyclerView) this.findViewById(R.id.id_recyclerview);
        sortLayout = (RelativeLayout) this.findViewById(R.id.rl_sort);
        typeLayout = (RelativeLayout) this.findViewById(R.id.rl_type);
        filterLayout = (RelativeLayout) this.findViewById(R.id.rl_filter);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingText("页面加载中...");
        // Touching outside the dialog does not cancel it, so it stays up during the first load.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        fixTitlePadding(findViewById(R.id.rl_title));
        backButton.setOnClickListener(this);
        // The adapter starts with no data; onListLoaded supplies the rows.
        adapter = new InputMyCarAdapter(R.layout.iteminput_car, null, this);
        layoutManager = new LinearLayoutManager(this);

        adapter.c(pageSize);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
        setupRefreshLayout(refreshLayout);
        // Pull-to-refresh stays off. Both the editor and complete handlers also leave it disabled.
        refreshLayout.setEnabled(false);
        adapter.a(new ActivityLoadMoreListener(), recyclerView);
        adapter.d(1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void initData() {
        // Needs the presenter that was created through createPresenter.
        touchListener = ((InputMyCarsPresenter) presenter).attachTouchListener();
        sortLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        editorButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        HashMap<String, String> params = new HashMap<>();
        // page is zero-based here and sent one-based, so after a reset to 0 the server receives
        // "1".
        params.put("page", page + 1 + "");
        params.put("pagenum", pageSize + "");
        params.put("state", stateFilter);
        params.put("model", carModel);
        // A null date, meaning all time, is still put into the map.
        params.put("start_time",startDate);
        params.put("end_time",endDate);
        ((InputMyCarsPresenter) presenter).request(params, "api/v1/appinput/publication_management");
    }

    /**
     * Handles one page response. It parses the "data" array into carList using the helper and a
     * Gson TypeToken, then passes the rows to the adapter by one of two paths chosen by the
     * loading flag. The final adapter.e() runs only after a full page.
     */
    public void onListLoaded(JSONObject object) {
        JSONArray array = object.optJSONArray("data");
        carList = (ArrayList<InputMyCarsBean>) helper.fromJson(array.toString(),
                new TypeToken<ArrayList<InputMyCarsBean>>() {
                }.getType());
        // The no-data toast appears only on the first page, so an empty later page stays silent.
        if(String.valueOf(array).equals("[]")&&page==0){
            ToastUtil.showToastForDuration(this,"暂无数据",1000);
        }
        // loading is set outside this class. When true, the page goes to adapter.b and the flag is
        // cleared, so the next response takes the other branch.
        if (loading) {
            loading = false;
            adapter.b(carList);
            // A short page, for example 4 rows of 10, calls adapter.d() and returns without
            // reaching adapter.e().
            if (carList.size() < pageSize) {
                adapter.d();
                return;
            }
        } else {
            // An empty response passes null to adapter.a, then calls adapter.d().
            if (carList.size() == 0) {
                adapter.a((List<InputMyCarsBean>) null);
                adapter.d();
                return;
            } else {
                // A non-empty response is passed to adapter.a and the whole list is redrawn.
                adapter.a(carList);
                adapter.notifyDataSetChanged();
                if (carList.size() < pageSize) {
                    adapter.d();
                    return;
                }
            }
        }
        // Reached only when a page holds pageSize or more rows.
        adapter.e();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.rl_sort:
                // Request codes 1, 2 and 3 pair with result codes 1, 2 and 3 in onActivityResult.
                // Both numbers must match for a result to apply.
                startActivityForResult(new Intent(this, InputCarActivity.class), 1);
                break;
            case R.id.rl_type:
                startActivityForResult(new Intent(this, InputTimeActivity.class), 2);
                break;
            case R.id.rl_filter:
                Intent intent = new Intent(this, InputStateActivity.class);
                // The picker shows states 3 and 4 only when it receives "1", which happens only
                // for car model "1".
                if (carModel.equals("1")) {
                    intent.putExtra("s", "1");
                } else {
                    intent.putExtra("s", "2");
                }
                startActivityForResult(intent, 3);
                break;
            // Entering edit mode disables the three filter bars, sets editing, shows the selection
            // bar and swaps the editor button for complete.
            case R.id.editor:
                refreshLayout.setEnabled(false);
                sortLayout.setEnabled(false);
                typeLayout.setEnabled(false);
                filterLayout.setEnabled(false);
                editing = true;
                selectBar.setVisibility(View.VISIBLE);
                editorButton.setVisibility(View.GONE);
                completeButton.setVisibility(View.VISIBLE);
                // Passes the adapter's own f() result back to adapter.a and redraws, so every row
                // is rebound under the new editing value.
                adapter.a(adapter.f());
                adapter.notifyDataSetChanged();
                adapter.e();
                break;
            // Leaves edit mode. It re-enables the filter bars but not pull-to-refresh, and redraws
            // the rows the same way.
            case R.id.complete:
                refreshLayout.setEnabled(false);
                sortLayout.setEnabled(true);
                typeLayout.setEnabled(true);
                filterLayout.setEnabled(true);
                editing = false;
                selectBar.setVisibility(View.GONE);
                completeButton.setVisibility(View.GONE);
                editorButton.setVisibility(View.VISIBLE);
                adapter.a(adapter.f());
                adapter.notifyDataSetChanged();
                adapter.e();
                break;
            case R.id.delete:
                deleteMode = 1;
                // An empty selection only shows a toast; no dialog opens.
                if (selectedIds.size() < 1) {
                    ToastUtil.showToastForDuration(this, "请至少选中一项", 1000);
                } else {
                    // The list's string form is stripped of its brackets, so ids [3, 7] become "3,
                    // 7", which is sent as ids.
                    deleteIds = String.valueOf(selectedIds).replace("[", "").replace("]", "");
                    showDeleteDialog();
                }
                break;
        }
    }

    /**
     * Sends the same request as loadData, but resets page to 0 first so the first page is fetched.
     */
    public void refreshList() {
        page = 0;
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + 1 + "");
        params.put("pagenum", pageSize + "");
        params.put("state", stateFilter);
        params.put("model", carModel);
        params.put("start_time",startDate);
        params.put("end_time",endDate);
        ((InputMyCarsPresenter) presenter).request(params, "api/v1/appinput/publication_management");
    }

    public void showDeleteDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, "温馨提示",
                "删除后不可恢复", "确定", "取消", false);
        // The listener receives the id of the pressed dialog button, which onDeleteChoice handles.
        confirmDialog.setOnChoiceListener(i -> onDeleteChoice(confirmDialog, i));
        confirmDialog.show();
    }

    /**
     * Confirm sends the delete request built from the current deleteMode, and cancel only closes
     * the dialog. Both paths dismiss it, and the list is not reloaded here.
     */
    private void onDeleteChoice(ConfirmDialog confirmDialog, int i) {
        switch (i) {
            case R.id.tv_enter:
                HashMap<String, String> params = new HashMap<>();
                // Mode 1 sends the current carModel together with deleteIds.
                if (deleteMode == 0) {
                    params.put("all", "all");
                } else if (deleteMode == 1) {
                    params.put("model", carModel);
                    params.put("ids", deleteIds);
                }
                ((InputMyCarsPresenter) presenter).request(params, "api/v1/appinput/del");
                confirmDialog.dismiss();
                break;
            case R.id.tv_out:
                confirmDialog.dismiss();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {
            //响应时候的carMode
            carModel = data.getStringExtra("model");
            carName = data.getStringExtra("name");
            sortText.setText(carName);
            // States 3 and 4 are offered only for model "1", so any new car pick moves such a
            // filter back to state "1" and resets its label.
            if (stateFilter != null && (stateFilter.equals("3") || stateFilter.equals("4"))) {
                stateFilter = "1";
                filterText.setText("已上架");
            }
            loadingDialog.show();
            page = 0;
            loadData();
        } else if (requestCode == 2 && resultCode == 2) {

            // Both dated options end today and count back from it.
            Date date = new Date(System.currentTimeMillis());
            //响应时候的选择时间要求
            String time = data.getStringExtra("time");
            if (time.equals("1")) {
                // All time: both dates become null and loadData sends them as null.
                endDate = null;
                startDate = null;
                typeText.setText("全部");
            } else if (time.equals("2")) {
                typeText.setText("近七天");
                endDate = dateFormat.format(date);
                // Seven days ending today; the thirty-day branch below differs only in the count.
                computeStartDate(endDate, 7);

            } else if (time.equals("3")) {
                typeText.setText("近三十天");
                endDate = dateFormat.format(date);
                computeStartDate(endDate, 30);
            }
            loadingDialog.show();
            page = 0;
            loadData();
        } else if (requestCode == 3 && resultCode == 3) {
            //响应时候的状态参数
            stateFilter = data.getStringExtra("state");
            // "5" is the picker's all-states option and becomes null, so loadData sends a null
            // state.
            if (stateFilter.equals("5")) {
                stateFilter = null;
            }
            String name = data.getStringExtra("name");
            filterText.setText(name);
            loadingDialog.show();
            page = 0;
            loadData();
        } else if (requestCode == 1 && resultCode == 100) {
            page = 0;
            loadData();
        }
    }

    /**
     * Sets the startDate field to endDate minus days as a side effect. The returned string is
     * the same value.
     */
    public String computeStartDate(String endDate, int days) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The L suffixes keep the product in long arithmetic. Thirty days is 2,592,000,000 ms,
        // more than the int maximum of 2,147,483,647, and seven days is 604,800,000 ms.
        Date day = new Date(date.getTime() - days * 24L * 60L * 60L * 1000L);
            /*每天的毫秒数*24小时*60分钟*60秒*1000毫秒*/
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        startDate = dateFormat.format(day);

        return startDate;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_input_my_cars;
    }
}
