/*
 * Main shell of the app: a ViewPager with home, message and mine fragments driven by a bottom
 * navigation bar, plus a publish popup and an agent entry. onCreate starts the push service,
 * records the push registration ID, registers a local broadcast receiver, installs a WebSocket
 * listener that reloads message views on each text message, and starts location when GPS and
 * permission allow, all before super.onCreate. Public static fields such as inBackground and
 * instance expose the shell's state to other classes. Startup also opens the screen named by the
 * messagetype extra and fetches any uncached brand and region tables. Permission and activity
 * results continue location, APK download and install.
 */
package com.quabelia.app.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.bean.UserInsteadBean;
import com.quabelia.app.push.KeepPushServiceLife;
import com.quabelia.app.ui.adapter.RegisterActivityAdapter;
import com.quabelia.app.ui.fragment.BottomHomeFragment;
import com.quabelia.app.ui.fragment.BottomMessageFragment;
import com.quabelia.app.ui.fragment.BottomMineFragment;
import com.test.BottomNavUtils;
import com.test.DownloadHelper;
import com.test.IndexCallback;
import com.test.IndexPresenter;
import android.support.v4.content.LocalBroadcastManager;
import com.test.LocationHelper2;
import com.test.MessageClient;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.test.RegionCache;
import com.test.RequestHelper;
import com.test.ScreenPopupWindow;
import android.text.TextUtils;
import com.test.ToastHelper;
import com.test.UserCacheManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexActivity extends BaseActivity {
    /**
     * Set to true on pause, destroy, double-back exit and the home key, and to false on resume.
     */
    public static boolean inBackground = true;
    public static boolean isActive;
    /**
     * Set after super.onCreate and cleared in onDestroy, so it is null before creation finishes
     * and after destruction.
     */
    public static IndexActivity instance;
    public List<BaseFragment> fragments;
    public String currentTag = "";
    /**
     * 1 only while onPageSelected is running, 0 otherwise.
     */
    public int pageChanging = 0;
    public int pendingAction = 0;
    /**
     * Built in initView and rebuilt by the publish handler if it is null.
     */
    public ScreenPopupWindow screenPopup;
    /**
     * Menu item checked for the current page; null until the first page change.
     */
    MenuItem selectedMenuItem;
    private BottomNavigationView bottomNav;
    /**
     * Double-back latch: true for 2000 ms after a back press.
     */
    private boolean backPressed;
    public ViewPager viewPager;
    private RegisterActivityAdapter pagerAdapter;
    private MessageReceiver messageReceiver;
    private String messageType;
    /**
     * Empty means no download: the storage result (code 400) starts a download only when this is
     * non-empty.
     */
    public String downloadUrl = "";
    /** State the tab fragments share through the shell. */
    public String refreshFlag = "";
    public int loadCount;
    public String detailResult;
    public String bottomDetail;
    public int fromHomeFilter;
    public int sellCarsState;
    public int resetBuyFilter;
    public int buyPageRefresh;
    public int errorTipShown;

    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        startPushService();
        MyApplication.pushRegistrationId = JPushInterface.getRegistrationID(getApplicationContext());
        registerMessageReceiver();

        // Each onCreate replaces the shared MessageClient; the listener below acts only on text
        // frames and ignores connect and binary events.
        MyApplication.messageClient = new MessageClient();
        MyApplication.messageClient.setListener(new WebSocketAdapter() {
            @Override
            public void onTextMessage(WebSocket session, String data) {
                try {
                    data = "[" + data + "]";
                    // Plays the sound, then reloads the message fragment, which relies on
                    // fragments built in initView with the message fragment at index 1. Any
                    // exception in this handler is caught and printed.
                    playNotificationSound();
                    ((BottomMessageFragment) fragments.get(1)).reloadData();
                    // Refreshes every open OrderMessageActivity or NoticeMessageActivity in the
                    // app's activity stack; other activities are skipped.
                    for (int i = 0; i < MyApplication.activityStack.size(); i++) {
                        Object activity = MyApplication.activityStack.get(i);
                        if (activity instanceof OrderMessageActivity) {
                            ((OrderMessageActivity) activity).refreshData();
                        } else if (activity instanceof NoticeMessageActivity) {
                            ((NoticeMessageActivity) activity).refresh();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onConnected(WebSocket session, Map<String, List<String>> headers) {
            }

            @Override
            public void onBinaryMessage(WebSocket session, byte[] data) {
            }
        });

        LocationManager locationMan = (android.location.LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // gpsEnabled records whether the GPS provider is enabled. Location starts only with
        // coarse-location permission; otherwise the request with code 200 resumes it in
        // onRequestPermissionsResult.
        if (locationMan.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            MyApplication.gpsEnabled = true;

            // 首先判断是否具有权限
            boolean permissionAvailable = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (!permissionAvailable) {
                // 请求权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 200);
            } else {
                startLocation();
            }
        } else {
            MyApplication.gpsEnabled = false;
        }

        // initCity works on a background thread, so userCity may still be empty when onCreate
        // returns.
        initCity();

        // instance is published only after the base class has finished its onCreate.
        super.onCreate(savedInstanceState);
        instance = this;
    }

    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // LocalBroadcastManager delivers only broadcasts sent inside this process, and only the
        // message-received action matches this filter.
        filter.setPriority(1000);
        filter.addAction("com.quabelia.app.MESSAGE_RECEIVED_ACTION");
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Only the message-received action is handled: the text is built from the message
                // and, when non-empty, the extras. Any exception is swallowed.
                if ("com.quabelia.app.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                    String messge = intent.getStringExtra("message");
                    String extras = intent.getStringExtra("extras");
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append("message : " + messge + "\n");
                    if (!TextUtils.isEmpty(extras)) {
                        showMsg.append("extras : " + extras + "\n");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared after super.onResume, then the presenter refreshes the tabs.
        IndexActivity.inBackground = false;
        ((IndexPresenter) presenter).refreshTabs();
    }

    @Override
    public void onPause() {
        IndexActivity.inBackground = true;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        IndexActivity.inBackground = true;
        // Cleared first so that no other class reaches this finishing activity through the static
        // field.
        instance = null;

        if (MyApplication.locationClient != null) {
            // Clears the locationStarted latch and stops location updates when this screen is
            // destroyed.
            MyApplication.locationStarted = 0;
            MyApplication.locationClient.stopLocation();
        }

        // Shuts down the shared request executor and unregisters the receiver from
        // registerMessageReceiver before the base class tears down.
        RequestHelper.shutdownExecutor();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    protected IndexPresenter newPresenter() {
        return new IndexPresenter(this);
    }

    protected IndexCallback newModel() {
        return new IndexCallback(this);
    }

    @Override
    @RequiresApi(api = android.os.Build.VERSION_CODES.KITKAT)
    public void initView() {
        // agentRole becomes 2 if any role is named "代理商", otherwise 0. The agent menu item reads it
        // to choose between opening the manager screen and querying the application state.
        MyApplication.agentRole = 0;
        List<UserInsteadBean> roles = UserCacheManager.getUserData().roleinfo;
        for (int i = 0; i < roles.size(); i++) {
            if (roles.get(i).role_name.equals("代理商")) {
                MyApplication.agentRole = 2;
                break;
            }
        }

        // Reset to 0 on each initView.
        MyApplication.skipUpdatePrompt = 0;

        bottomNav = findViewById(R.id.activity_bottom);
        BottomNavUtils.disableShiftMode(bottomNav);

        viewPager = (ViewPager) findViewById(R.id.ac_bottom_viewpaper);
        fragments = new ArrayList<BaseFragment>();
        fragments.add(new BottomHomeFragment());
        fragments.add(new BottomMessageFragment());
        fragments.add(new BottomMineFragment());

        // The pager order 0 home, 1 message, 2 mine is what the navigation handler and the
        // WebSocket listener's index 1 rely on.
        pagerAdapter = new RegisterActivityAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the fragment count (3) keeps every page alive when another is shown.
        viewPager.setOffscreenPageLimit(fragments.size());

        screenPopup = new ScreenPopupWindow(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered with exit set to true finishes the shell.
        if (intent != null) {
            boolean shouldExit = intent.getBooleanExtra("exit", false);
            if (shouldExit) {
                finish();
            }
        }
    }

    @Override
    public void initListener() {
        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Returning true shows the tapped item as selected; the publish and agent items
                // return false so the highlight stays on the current tab.
                switch (item.getItemId()) {
                    case R.id.bottom_menu_home://首页
                        viewPager.setCurrentItem(0);
                        return true;
                    case R.id.bottom_menu_message://消息
                        viewPager.setCurrentItem(1);
                        return true;
                    case R.id.bottom_menu_issue://发布
                        // The popup is rebuilt if it is null, then refilled from headViewDataList
                        // on every tap before being shown at the bottom.
                        if (screenPopup == null) {
                            screenPopup = new ScreenPopupWindow(IndexActivity.this);
                        }
                        screenPopup.setData(MyApplication.headViewDataList);
                        screenPopup.showAtLocation((View) findViewById(R.id.parent_layout), Gravity.BOTTOM, 0, 0);
                        return false;
                    case R.id.bottom_menu_agent://代理
                        // With agentRole 2 the manager screen opens directly; otherwise the
                        // application state is requested.
                        if (MyApplication.agentRole == 2) {
                            startActivity(new Intent(IndexActivity.this, AgencyManagerActivity.class));
                            return false;
                        }
                        HashMap<String, String> params = new HashMap<>();
                        ((IndexPresenter) presenter).request(params, "api/v1/applicationagency/applystate");
                        return false;
                    case R.id.bottom_menu_mine://我的
                        viewPager.setCurrentItem(2);
                        return true;
                }
                return false;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                checkUpdate();
                // pageChanging stays 1 only for the duration of this callback.
                pageChanging = 1;
                // Clearing loaded before the check below forces loadData on every selection;
                // returning to page 1, for example, reloads the message fragment each time.
                fragments.get(position).loaded = false;
                // The first selection has no remembered item, so menu item 0 is unchecked instead;
                // then the item at the page's index is checked and remembered.
                if (selectedMenuItem != null) {
                    selectedMenuItem.setChecked(false);
                } else {
                    bottomNav.getMenu().getItem(0).setChecked(false);
                }
                selectedMenuItem = bottomNav.getMenu().getItem(position);
                selectedMenuItem.setChecked(true);

                if (position < fragments.size()) {
                    // currentTag is reset on every page change.
                    currentTag = "";
                    BaseFragment fragment = fragments.get(position);
                    if (!fragment.loaded) {
                        fragment.loaded = true;
                        fragment.loadData();
                    }
                }
                pageChanging = 0;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void initData() {
        try {
            messageType = getIntent().getStringExtra("messagetype");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // messagetype "0" opens the notice messages, "1" the order messages, and any other or
        // absent value opens nothing.
        if (messageType != null && !messageType.equals("")) {
            switch (messageType) {
                case "0":
                    startActivity(new Intent(MyApplication.instance, NoticeMessageActivity.class));
                    break;
                case "1":
                    startActivity(new Intent(MyApplication.instance, OrderMessageActivity.class));
                    break;
            }
        }

        try {
            // Each table is requested only when its cache check is false, with null parameters; an
            // exception stops the remaining checks and is ignored.
            if (!UserCacheManager.checkCache("brand")) {
                ((IndexPresenter) presenter).request(null, "api/v1/AppInitData/brand");
            }
            if (!UserCacheManager.checkCache("province")) {
                ((IndexPresenter) presenter).request(null, "api/v1/AppInitData/province");
            }
            if (!UserCacheManager.checkCache("city")) {
                ((IndexPresenter) presenter).request(null, "api/v1/AppInitData/city");
            }
            if (!UserCacheManager.checkCache("area")) {
                ((IndexPresenter) presenter).request(null, "api/v1/AppInitData/area");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back press within 2000 ms of the first finishes the shell. The first press
            // shows the exit toast and schedules backPressed to clear after 2000 ms. Either way
            // the press is reported as not handled.
            if (backPressed) {
                IndexActivity.inBackground = true;
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "再按一次退出应用", Toast.LENGTH_SHORT).show();
                Handler mHandler = new Handler(Looper.myLooper());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressed = false;
                    }
                }, 2000);
            }
            backPressed = true;
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            // The home key only marks the app as in the background.
            IndexActivity.inBackground = true;
            return false;
        }
        // All other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 200 is the coarse-location request from onCreate; the permission is checked again
        // instead of reading grantResults.
        if (requestCode == 200) {
            boolean permissionAvailable = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (permissionAvailable) {
                startLocation();
            }
        } else if (requestCode == 400) {
            // Code 400 starts the download only when both storage permissions are granted now and
            // downloadUrl is set.
            PackageManager packageManager = MyApplication.instance.getPackageManager();
            boolean readAvailable = packageManager.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
            boolean writeAvailable = packageManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
            if (readAvailable && writeAvailable && !downloadUrl.equals("")) {
                // The t parameter is the current time in whole seconds, e.g. 1234567890 ms gives
                // ?t=1234567, so each download URL differs.
                new DownloadHelper(downloadUrl + "?t=" + System.currentTimeMillis() / 1000, "示例应用", this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 512 installs the downloaded APK when the user allowed it and a downloaded URI
        // exists; a cancel shows the authorization toast.
        if (requestCode == 512 && resultCode == RESULT_OK) {
            if (DownloadHelper.downloadedUri != null) {
                DownloadHelper.installApk(DownloadHelper.downloadedUri);
            }
        } else if (requestCode == 512 && resultCode == RESULT_CANCELED) {
            new ToastHelper(MyApplication.instance, "安装新版本需要您的授权");
        }
    }

    public void startLocation() {
        // Each call starts a new LocationHelper2 with the application context.
        LocationHelper2 locationHelper = new LocationHelper2();
        locationHelper.start(getApplicationContext());
    }

    public void initCity() {
        // Runs off the main thread. userCity is reset to "" and then set to the user's city when
        // that city is non-null and non-empty.
        new Thread() {
            public void run() {
                List<String> cities = new ArrayList<>(RegionCache.getCityIndex().keySet());
                MyApplication.userCity = "";
                if ("".equals("")) {
                    if (UserCacheManager.getUserData().getUserCity() != null && !UserCacheManager.getUserData().getUserCity().equals("")) {
                        MyApplication.userCity = UserCacheManager.getUserData().getUserCity();
                    }
                }
            }
        }.start();
    }

    public void startPushService() {
        Intent serviceIntent = new Intent(this, KeepPushServiceLife.class);
        // On Android O and later the service must be started with startForegroundService, which
        // expects the service to call startForeground soon after.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            startForegroundService(serviceIntent);
        } else {
            startService(serviceIntent);
        }
    }

    public void playNotificationSound() {
        // Builds an android.resource URI from the package name and the id of the raw zhiling
        // resource.
        Uri uri = Uri.parse(String.valueOf(Uri.parse("android.resource://" + getPackageName() + "/" + +R.raw.zhiling)));
        Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), uri);

        // The sound plays only when soundOff is 0; any other value stays silent.
        if (MyApplication.soundOff == 0) {
            ringtone.play();
        } else if (MyApplication.soundOff == 1) {
            return;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_bottom;
    }
}
