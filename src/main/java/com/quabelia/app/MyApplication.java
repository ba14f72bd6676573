/*
 * Sets up process-wide state when the app starts and keeps it in public static fields that the
 * rest of the app reads and writes. onCreate flags low-end devices, stores the instance under
 * several aliases, loads device and user data, and registers the WeChat API. It also resets the
 * StrictMode VM policy on Android 7.0 and later and starts JPush. A crash handler logs any
 * uncaught exception and then passes it to the handler installed before it. Memory callbacks
 * request a garbage collection, and getAppSignature returns the SHA1 fingerprint of the package
 * signature.
 */
package com.quabelia.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.quabelia.app.bean.HeadViewData;
import com.quabelia.app.bean.LeaseCarBean;
import com.quabelia.app.bean.LetBean;
import com.quabelia.app.utils.retrofitUtils.HttpRequestUrls;
import com.quabelia.app.utils.retrofitUtils.downloadpg.SoUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.test.UserCacheManager;
import com.test.ScreenUtil;
import com.test.DeviceIdUtil;
import com.test.MessageClient;
import com.test.StoragePaths;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONArray;

public class MyApplication extends MultiDexApplication {
    public static boolean firstLaunch = true;

    public static boolean debugMode = false;

    public static String uniqueId = "";

    public static String locatedCity;

    public static String userCity;

    public static String versionName;

    public static int cachedVersion = -1;

    public static int agentRole;

    public static String pushRegistrationId = "";

    public static double lastLongitude;

    public static double lastLatitude;

    public static int locationStarted;

    public static int locationPostPending;

    public static String updateUrl = "";

    public static String currentProvince;
    public static int openPendingOrder;
    public static int skipUpdatePrompt;
    public static int densityDpi;
    public static int forceUpdatePrompt;

    public static int patchUpdateState = 0;

    public static MessageClient messageClient;

    public static Class<?> launcherClass;

    public static long startTime;

    public static IWXAPI wxApi;
    public static String wxAppId;

    public static MyApplication instance;
    public static MyApplication appContext, context, INSTANCE;

    /** Live activities and fragments; they add and remove themselves. */
    public static ArrayList<Object> activities = new ArrayList<>();
    /**
     * All three names point to the same list as activities, so an add or remove through any of
     * them is seen through all four.
     */
    public static ArrayList<Object> fragments = activities, activityStack = activities, activityList = activities;

    public static int statusBarHeight;
    public static boolean gpsEnabled;

    public ArrayList<LetBean> letList;
    public ArrayList<LeaseCarBean> leaseCarList;

    public static int retryConnect = 0;

    public static ArrayList<HeadViewData> headViewDataList = new ArrayList<>();

    public static JSONArray cachedJsonArray = new JSONArray();
    /**
     * 定位SDK核心类
     */
    public static AMapLocationClient locationClient;

    /**
     * 定位参数
     */
    public static AMapLocationClientOption locationOption = null;
    public static boolean isInBackGround;

    public static String selectedRegionName = "";
    public static int  selectedRegionId = -1;
    public static int  selectedRegionLevel = -1;
    public static int  selectedProvinceId = -1;
    public static int  soundOff = 0;
    public static int  regionChosen = 0;


    public static float totalMemory;

    public static boolean lowEndDevice = false;
    public static int pushBadgeCount = 0;
    public static Vector<Object> pendingObjects = new Vector<>();

    @Override
    public void onCreate() {
        totalMemory = SoUtils.getTotalMemorySize(this);
        // 判断是否是老手机
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && totalMemory <= 3) {
            Log.i("兼容判断", "老手机");
            // Both conditions are needed: an older device with memory above 3 is not flagged, and
            // no device on Lollipop or later is flagged, whatever its memory.
            lowEndDevice = true;
        } else {
            Log.i("兼容判断", "新手机，运行内存：" + totalMemory);
        }
        HttpRequestUrls.CurrentHost = HttpRequestUrls.HOSTURL;
        // All four static names refer to this one instance.
        instance = appContext = context = INSTANCE = this;
        forceUpdatePrompt = statusBarHeight = ScreenUtil.getStatusBarHeight();
        SoUtils.checkCpuType();
        super.onCreate();
        // Installed after super.onCreate(), so the handler it wraps is whichever one was the
        // default at that point.
        initCrashHandler();
        uniqueId = DeviceIdUtil.getUniqueId(this);
        UserCacheManager.loadUserData();
        versionName = BuildConfig.VERSION_NAME;
        wxAppId = "YOUR_WECHAT_APP_ID";
        wxApi = WXAPIFactory.createWXAPI(this, wxAppId, true);
        wxApi.registerApp(wxAppId);
        StoragePaths.init(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        // 初始化极光推送
        JPushInterface.init(this);

    }

    @Override
    public void onTrimMemory(int level) {
        // 内存紧张的时候，请求系统回收。
        System.gc();
        super.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {

        // 内存紧张的时候，请求系统回收。
        System.gc();
        super.onLowMemory();
    }


    /**
     * 设置全局未捕获异常处理
     */
    private void initCrashHandler() {
        // The CrashHandler constructor saves the current default handler, so it must be built
        // before setDefaultUncaughtExceptionHandler replaces it; in the other order it would pass
        // each crash back to itself.
        crashHandler = new CrashHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    private CrashHandler crashHandler;

    class CrashHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler defaultHandler;

        private CrashHandler() {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }

        @Override
        public void uncaughtException(Thread thread, final Throwable ex) {
            Log.e("CrashHandler", "Uncaught exception in thread " + thread.getName(), ex);
            // Without an earlier handler the exception is only logged.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
        }

    }

    /**
     * 获取当前安装包签名的SHA1指纹
     *
     * @param context 上下文
     */
    public static String getAppSignature(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is fingerprinted.
            byte[] bytes = packageInfo.signatures[0].toByteArray();

            MessageDigest md = MessageDigest.getInstance("SHA1");
            // SHA1签名
            byte[] publicKey = md.digest(bytes);

            // 返回SHA1字符串
            StringBuffer buf = new StringBuffer();

            for (int i = 0; i < publicKey.length; i++) {
                // 0xFF & turns the signed byte into 0..255 before hex conversion, so 0x0A becomes
                // "a", is upper-cased to "A" and is padded below to "0A".
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);

                if (appendString.length() == 1) {
                    buf.append("0");
                }

                buf.append(appendString);

                // Every byte is followed by a colon and the return drops the last one, so the 20
                // digest bytes give 40 hex digits and 19 colons.
                buf.append(":");

            }

            String apkSignatureSHA1 = buf.toString();
            Log.i("Amap", apkSignatureSHA1);
            return apkSignatureSHA1.substring(0, apkSignatureSHA1.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the package or the SHA1 algorithm is not found.
        return null;
    }

}
