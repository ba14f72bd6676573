/*
 * Searches a cached set of region names as the user types and returns the picked name to the
 * caller. Every text change cancels the running search task, if any, and starts a new AsyncTask
 * that filters RegionCache.getCityIndex() keys off the UI thread. When it finishes, the task swaps
 * its matches into the list adapter, or hides the list when the query is empty. Tapping a match
 * longer than one character returns it under "city" with result code 911. All views are wired in
 * onCreate, while initView, initData and loadData are left empty.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.utils.slideLayoutUtils.SlidingLayout;
import com.test.CityListAdapter;
import com.test.RegionCache;
import com.test.StatusBarHelper;

import java.util.ArrayList;

public class SelectedBuyTypeActivity extends BaseActivity implements TextWatcher, View.OnClickListener {


    private CityListAdapter resultAdapter;
    private ListView resultList;
    private ImageView clearButton;
    private EditText inputEdit;
    private ArrayList<String> matches;
    private String keyword;
    /**
     * Guards the swap of matches and the adapter update in showResults.
     */
    private Object lock = new Object();
    private SearchBuyTypeTask searchTask = null;
    /**
     * Written by the background search and read in showResults; it is true when the latest keyword
     * is non-empty.
     */
    boolean hasKeyword = false;
    protected boolean useSlidingLayout() {
        // Returning false skips the SlidingLayout branch in onCreate unless a subclass overrides
        // this.
        return false;
    }
    @Override
    public Object createPresenter() {
        // No presenter or model is created for this screen.
        return null;
    }

    @Override
    public Object createModel() {
        return null;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.buy_type_selected;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // From KitKat on, the title bar is removed and the status bar made translucent.
        // requestWindowFeature must be called before any content view is set, so it runs ahead of
        // super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        StatusBarHelper.applyStatusBarMode(this, true);
        if (useSlidingLayout()) {
            SlidingLayout rootView = new SlidingLayout(this);
            rootView.attachToActivity(this);
        }

        // Clicks on tv_cancel reach onClick, where any view other than img_cancel finishes the
        // screen.
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        inputEdit = (EditText) findViewById(R.id.input_search_query);
        inputEdit.setFocusable(true);
        inputEdit.addTextChangedListener(this);
        clearButton = (ImageView) findViewById(R.id.img_cancel);
        clearButton.setOnClickListener(this);
        resultList = (ListView) findViewById(R.id.lv_search);
        resultAdapter = new CityListAdapter(this);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //和上个页面传递数据

                String city = matches.get(position);
                // Only names longer than one character are returned; tapping a one-character entry
                // does nothing. The name goes back under "city" with result code 911.
                if (city.length()!=1){

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("city", city);
                    intent.putExtras(bundle);
                    setResult(911, intent);
                    finish();
                }

            }
        });
        // Starts empty; each finished search replaces it with that search's list.
        matches = new ArrayList<String>();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.img_cancel) {
            // setText fires afterTextChanged, which starts an empty search that hides the list.
            // The icon is hidden only after that call, so it stays hidden until the next edit.
            inputEdit.setText("");
            clearButton.setVisibility(View.INVISIBLE);
        } else {
            finish();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The keyword is trimmed and upper-cased, for example " bei " becomes "BEI".
        keyword = inputEdit.getText().toString().trim().toUpperCase();
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so cancelling the old
        // search keeps its late result from replacing the newest one.
        if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED){
            try {
                searchTask.cancel(true);
            } catch (Exception e) {
                Log.i("ChooseCity_Tag", "Fail to cancel running search task");
            }
        }
        searchTask = new SearchBuyTypeTask();
        searchTask.execute(new String[]{keyword});
        // Shows the clear icon after any edit, including one that leaves the field empty.
        if (!clearButton.isShown()) {
            clearButton.setVisibility(View.VISIBLE);
        }
    }


    class SearchBuyTypeTask extends AsyncTask {

        private final ArrayList<String> found = new ArrayList<String>();

        private SearchBuyTypeTask() {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Raw AsyncTask: execute receives the String[] as its varargs array, so params can be
            // cast back to String[].
            return searchCities((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showResults((String) o);
        }

        protected String searchCities(String... params) {

            // Each search fills its own list, which showResults hands to the adapter on the UI
            // thread.
            found.clear();

            String key = params[0];

            // Set on the background thread; showResults reads it on the UI thread afterwards.
            hasKeyword = key.length() > 0;
            if (hasKeyword) {

                // Each key gets a substring test. The upper-cased name catches Latin letters in
                // any case, and the raw name catches text that upper-casing leaves unchanged. With
                // key "BEI", a name "Beijing" matches through "BEIJING".
                for (String cityName : RegionCache.getCityIndex().keySet()) {
                    boolean matched = cityName.toUpperCase().indexOf(key) > -1;
                    boolean matchedCN = cityName.indexOf(key) > -1;
                    if (!matched && !matchedCN) {
                        continue;
                    }
                    found.add(cityName);
                }

            }
            // The return value is ignored. showResults reads hasKeyword and found instead.
            return null;
        }

        protected void showResults(String result) {

            synchronized (lock) {

                // matches now points at this task's list, so item clicks index into exactly what
                // the adapter was given.
                matches = found;

                if (hasKeyword) {
                    resultAdapter.setData(matches);
                    resultAdapter.notifyDataSetChanged();
                    resultList.setVisibility(View.VISIBLE);
                } else {
                    // An empty query only hides the list; the adapter is not given the empty list.
                    resultList.setVisibility(View.INVISIBLE);
                }
            }

        }

    }

}
