/*
 * Launch screen that loads start-up data and then hands off to navigation. onCreate keeps a static
 * reference to itself, reads the first-launch flag, has the presenter load request URLs, and
 * captures "isfromh5" from a VIEW intent's URI. loadData always requests the system config,
 * requests brand, province, city and area only when their cache check fails, and then schedules
 * navigation with 3000L. loadDataOnUiThread lets other code run loadData again on the UI thread
 * through the static reference.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.RequestHelper;
import com.test.SplashCallback;
import com.test.SplashPresenter;
import com.test.SpUtil;
import com.test.UserCacheManager;

/**
 * Description：启动页
 */

public class SplashActivity extends BaseActivity<SplashPresenter,SplashCallback> {

    /**
     * Set in onCreate and cleared in onDestroy; loadDataOnUiThread relies on it being null once
     * the activity is gone.
     */
    public static SplashActivity instance;
    public static boolean isFirstLaunch;
    private TextView tv_version;
    /**
     * Static, so its value lasts for the life of the process. getQueryParameter returns null when
     * the parameter is absent, so a VIEW intent without it sets this to null.
     */
    public  static String fromH5="";

    @Override
    public SplashPresenter makePresenter() {
        return new SplashPresenter(this);
    }

    @Override
    public SplashCallback buildModel() {
        return new SplashCallback(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both statics are assigned before super.onCreate, so they are already set while the base
        // class runs its creation steps.
        instance = this;
        isFirstLaunch = SpUtil.getBoolean(this, "deviceInfo", "isFirst");
        super.onCreate(savedInstanceState);
        // Every splash start resets urlsLoaded and loads the request URLs again.
        RequestHelper.urlsLoaded = false;
        presenter.initRequestUrls();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();
        if(Intent.ACTION_VIEW.equals(intent.getAction())){
            Uri uri = intent.getData();
            if(uri!=null){
               // A URI whose query is "isfromh5=1" sets fromH5 to "1".
               fromH5 = uri.getQueryParameter("isfromh5");

            }
        }
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {
        // Any exception from the requests is swallowed, so navigation is still scheduled below.
        try {
            presenter.request(UserCacheManager.getCacheTimestamps(), "api/v1/login/system_config");

            if(!UserCacheManager.checkCache("brand")){
                presenter.request(null, "api/v1/AppInitData/brand");
            }

            if(!UserCacheManager.checkCache("province")){
                presenter.request(null, "api/v1/AppInitData/province");
            }

            if(!UserCacheManager.checkCache("city")){
                presenter.request(null, "api/v1/AppInitData/city");
            }

            if(!UserCacheManager.checkCache("area")){
                presenter.request(null, "api/v1/AppInitData/area");
            }
        } catch (Exception ignore) {
        }

        presenter.scheduleNavigation(3000L);

    }

    public static void loadDataOnUiThread() {
        try {
            if (instance != null) {
                // The instance is checked here and checked again in runLoadData, because the
                // activity can be destroyed between posting and running.
                instance.runOnUiThread(SplashActivity::runLoadData);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static void runLoadData() {
        SplashActivity current = instance;
        if (current != null) {
            current.loadData();
        }
    }

    @Override
    public void initView() {
        tv_version=findViewById(R.id.tv_version);
        // Shows MyApplication.versionName as it is.
        tv_version.setText(MyApplication.versionName);
    }
}
