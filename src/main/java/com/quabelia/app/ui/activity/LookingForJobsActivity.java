/*
 * Shows a paged list of job postings that can be filtered by a post name. initView builds the list
 * and shows a loading dialog. loadData sends the page number, page size and keyword to the work
 * endpoint through LookingForJobsPresenter, and onWorksLoaded reads the reply's data array and
 * hands it to FindWorksAdapter. Picking a keyword in JobSearchActivity or tapping the clear icon
 * resets page to 0 and loads again. The page, loading, helper and presenter fields come from
 * BaseActivity and are shared by these steps.
 */
package com.quabelia.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.FindWorksListBean;
import com.quabelia.app.ui.adapter.FindWorksAdapter;
import com.test.JobListPresenter;
import com.test.LoadingDialog;
import com.test.LookingForJobsPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LookingForJobsActivity extends BaseActivity implements  View.OnClickListener{
    private TextView searchText;
    public RecyclerView recyclerView;
    public FindWorksAdapter worksAdapter;
    public  SwipeRefreshLayout refreshLayout;
    public LinearLayoutManager layoutManager;
    private ImageView searchIcon;
    public LoadingDialog loadingDialog;
    public LookingForJobsPresenter.JobListCallback touchListener;
    private ImageView cleanButton;
    /**
     * The post name filter sent as post_name. It is null until a search returns a keyword and
     * again after the clear icon is tapped, so the request map then holds a null value under that
     * key.
     */
    private String searchKeyword;
    public TextView publishButton;
    /**
     * Rows asked for per request. onWorksLoaded also uses it as a threshold: a reply shorter than
     * this takes the d() branch, and a full one takes e().
     */
    public int pageSize = 10;

    protected LookingForJobsPresenter makePresenter() {
        return new LookingForJobsPresenter(this);
    }

    protected JobListPresenter newModel() {
        return new JobListPresenter(this);
    }

    @Override
    public void initView() {
        cleanButton = (ImageView) findViewById(R.id.clean);
        searchIcon = (ImageView) findViewById(R.id.iv_search);
        searchText = (TextView) findViewById(R.id.et_search);
        loadingDialog = new LoadingDialog(LookingForJobsActivity.this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage("页面加载中...");

        backButton= (ImageView) findViewById(R.id.left_back);
        publishButton= (TextView) findViewById(R.id.fabu);
        fixTitlePadding(findViewById(R.id.ll_title));
        recyclerView= (RecyclerView) findViewById(R.id.id_recycler_view);
        // The dialog is shown here, before any request is made, so it covers the first load that
        // loadData starts.
        loadingDialog.show();
        worksAdapter=new FindWorksAdapter(R.layout.item_work_list,null,LookingForJobsActivity.this);
        worksAdapter.c(pageSize);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_bottom_home);
        setupRefreshLayout(refreshLayout);
        worksAdapter.a(new BaseActivity.ActivityLoadMoreListener(),recyclerView);
        worksAdapter.d(1);
        layoutManager=new LinearLayoutManager(LookingForJobsActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(worksAdapter);
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        // Keeps the callback that the presenter returns from attachTouchListener.
        touchListener = ((LookingForJobsPresenter) presenter).attachTouchListener();
        searchText.setOnClickListener(this);
        cleanButton.setOnClickListener(this);

    }

    @Override
    public void loadData() {
       // The server's start value is one-based while page is zero-based. With page 0 and pageSize
       // 10 this sends start=1 and pagenum=10.
       HashMap<String ,String> params = new HashMap<>();
       params.put("start",(page+1)+"");
       params.put("pagenum",pageSize+"");
       params.put("post_name",searchKeyword);
       ((LookingForJobsPresenter) presenter).request(params,"api/v1/AppRecruit/work");
    }


    /**
     * Turns the reply's data array into FindWorksListBean objects with Gson's TypeToken. If
     * loading is set, it clears the flag and passes the list to b(). Otherwise an empty list calls
     * a(null), and a non-empty one goes to a() followed by notifyDataSetChanged(). Both paths
     * compare the list length with pageSize: 7 rows against 10 calls d(), and exactly 10 calls
     * e().
     */
    public void onWorksLoaded(JSONObject object) {

        JSONArray data = object.optJSONArray("data");
        ArrayList<FindWorksListBean> list = helper.fromJson( data.toString(), new TypeToken<ArrayList<FindWorksListBean>>() {
        }.getType());
        if (loading) {
            loading = false;
            this.worksAdapter.b(list);

            if (list.size() < pageSize) {
                this.worksAdapter.d();
            } else {
                this.worksAdapter.e();
            }
        } else {

            // An empty reply on this path passes null to a() rather than an empty list, and then
            // calls d().
            if (list.size() == 0) {
                this.worksAdapter.a((List) null);
                this.worksAdapter.d();
            } else {
                this.worksAdapter.a(list);
                worksAdapter.notifyDataSetChanged();
                if (list.size() < pageSize) {
                    this.worksAdapter.d();
                } else {
                    this.worksAdapter.e();
                }

            }
        }            }

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }
    public ImageView backButton;

    @Override
    public int getLayoutId() {
        return R.layout.findjobs;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_back:
                finish();
                break;
            case R.id.fabu:
                startActivity(new Intent(LookingForJobsActivity.this, CreatResumeActivity.class));
                break;
            case R.id.et_search:
                // The current keyword goes along under the extra named string. Request code 44
                // must match the check in onActivityResult.
                Intent intent = new Intent(MyApplication.instance, JobSearchActivity.class);
                intent.putExtra("string",searchKeyword);
                startActivityForResult(intent,44);
                break;
            case R.id.clean:
                // Restores the placeholder text, drops the filter and starts again from page 0.
                // The list is hidden while the new first page loads.
                searchText.setText("可搜索职位");
                searchKeyword=null;
                searchIcon.setVisibility(View.VISIBLE);
                page=0;
                loadingDialog.show();
                recyclerView.setVisibility(View.INVISIBLE);
                loadData();
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 44. Any other result, including a
        // cancel, leaves the current list and keyword as they are.
        if( requestCode==44&&resultCode==44){
            loadingDialog.show();
             // The chosen keyword comes back in the specific_model_name extra. The search icon is
             // then hidden and the list is loaded again from page 0.
             searchKeyword=  data.getStringExtra("specific_model_name");
            searchText.setText(searchKeyword);
            searchIcon.setVisibility(View.GONE);
            page=0;
            recyclerView.setVisibility(View.INVISIBLE);
            loadData();

        }
    }
}
