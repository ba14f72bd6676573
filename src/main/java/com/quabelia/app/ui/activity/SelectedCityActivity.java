/*
 * Searches a cached set of region names as the user types and returns the chosen name to the
 * caller. Each text change cancels any running SearchCityTask and starts a new one. The new task
 * filters RegionCache.getCityIndex() keys in the background and publishes the hits through
 * results. On the UI thread, showResults then fills the list, or hides it for an empty query. A
 * tap on a name longer than one character returns it under "city" with result code 911. Views are
 * set up in onCreate, which also sets the ac_selected layout itself.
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

public class SelectedCityActivity extends BaseActivity implements TextWatcher, View.OnClickListener {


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
    private SearchCityTask searchTask = null;
    /**
     * Written on the background thread during a search and read in showResults; it is true when
     * the latest keyword is non-empty.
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
        return R.layout.ac_selected;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // From KitKat on, the title bar is removed and the status bar made translucent.
        // requestWindowFeature must come before setContentView, which is called further down.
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
        // Sets the same layout that getLayoutId returns, before any view below is looked up.
        setContentView(R.layout.ac_selected);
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
        // Starts empty; each finished search replaces it with that search's results.
        matches = new ArrayList<String>();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.img_cancel) {
            // setText fires afterTextChanged, which starts an empty search that hides the list.
            // The icon is hidden after that call, so it stays hidden until the next edit.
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
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so an older search
        // cannot overwrite the newest results.
        if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED){
            try {
                searchTask.cancel(true);
            } catch (Exception e) {
                Log.i("ChooseCity_Tag", "Fail to cancel running search task");
            }
        }
        searchTask = new SearchCityTask();
        searchTask.execute(new String[]{keyword});
        // Shows the clear icon after any edit, including one that empties the field.
        if (!clearButton.isShown()) {
            clearButton.setVisibility(View.VISIBLE);
        }
    }


    class SearchCityTask extends AsyncTask {

        /**
         * Set at the end of searchCities and read by showResults; it is null until a search has
         * run.
         */
        private ArrayList<String> results;

        private SearchCityTask() {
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
            ArrayList<String> found = new ArrayList<String>();

            String key = params[0];

            hasKeyword = key.length() > 0;
            if (hasKeyword) {

                // Each key gets a substring test against the upper-cased name and against the raw
                // name. With key "BEI", "Beijing" matches through "BEIJING", and text that
                // upper-casing leaves unchanged matches directly.
                for (String cityName : RegionCache.getCityIndex().keySet()) {
                    boolean matched = cityName.toUpperCase().indexOf(key) > -1;
                    boolean matchedCN = cityName.indexOf(key) > -1;
                    if (!matched && !matchedCN) {
                        continue;
                    }
                    found.add(cityName);
                }

            }
            // Published only after the loop ends, so showResults gets this task's complete list.
            results = found;
            // The return value is ignored. showResults uses hasKeyword and results.
            return null;
        }

        protected void showResults(String result) {

            synchronized (lock) {

                // matches now points at this task's list, so item clicks index into what the
                // adapter was given.
                matches = results;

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
