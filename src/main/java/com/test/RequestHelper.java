/*
 * Runs background work on one shared thread pool. initUrlsAsync creates the pool and queues the
 * URL-map setup, and postData queues cache data for RegionCache. The pool must exist before
 * postData is called. shutdownExecutor drops the pool, so the next initUrlsAsync builds a new one.
 */
package com.test;

import com.quabelia.app.ui.activity.SplashActivity;
import com.quabelia.app.utils.retrofitUtils.UrlRequestIntentFilter;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

// 存放需要用线程池处理的各种请求和缓存数据加载
public class RequestHelper {
    public static boolean urlsLoaded = false;
    /**
     * InitTask only triggers the splash load when both flags are true; splashReady starts out
     * true.
     */
    public static boolean splashReady = true;
    private static ThreadPoolExecutor executor;
    private static ArrayList<Integer> longMonths = new ArrayList<>();
    static {
        longMonths.add(1);
        longMonths.add(3);
        longMonths.add(5);
        longMonths.add(7);
        longMonths.add(8);
        longMonths.add(10);
        longMonths.add(12);
    }

    public static void postData(String actionType, JSONObject data) {
        PostTask task = new PostTask(actionType, data);
        executor.execute(task);
    }

    public static void initUrlsAsync() {
        System.gc();
        if(executor == null){
            ArrayBlockingQueue<Runnable> queue = new ArrayBlockingQueue<>(10, false);
            // The pool has five threads and a ten-slot queue. With five tasks running and ten
            // waiting, a sixteenth task is rejected by the default policy with
            // RejectedExecutionException.
            executor = new ThreadPoolExecutor(5, 5, 2, TimeUnit.SECONDS, queue);
            executor.allowCoreThreadTimeOut(true); // 允许清理空闲的core线程
        }
        InitTask initTask = new InitTask();
        executor.execute(initTask);
    }

    public static void shutdownExecutor(){
        if (executor != null){
            // shutdown lets queued tasks finish but refuses new ones. Once the field is cleared,
            // postData throws until initUrlsAsync runs again.
            executor.shutdown();
            executor = null;
        }
    }

    /**
     * 在线程池中处理缓存数据的任务
     */
    static class PostTask implements Runnable {
        public String type;
        public JSONObject data;
        public PostTask(String actionType, JSONObject data){
            this.type = actionType;
            this.data = data;
        }
        @Override
        public void run() {
            RegionCache.onDataLoaded(type, data);
        }
    }

    /**
     * 初始化Urls的线程任务
     */
    static class InitTask implements Runnable {
        @Override
        public void run() {
            UrlRequestIntentFilter.initRequestUrlsMap();
            // urlsLoaded is set just before the check, so the splash load runs here whenever
            // splashReady is true.
            urlsLoaded = true;
            if (splashReady && urlsLoaded){
                SplashActivity.loadDataOnUiThread();
            }
        }
    }


}
