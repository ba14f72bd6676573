/*
 * Starts network requests, uploads and file downloads for the view held by the presenter. Each one
 * gets a subscriber built with the request's url, that view and a shared Gson. Requests and
 * uploads reuse one RetrofitManager per url or file url, kept in retrofitManagers until cancelAll
 * stops them all and empties the map. Downloads build a manager on each call and are not recorded,
 * so cancelAll does not reach them.
 */
package com.test;

import com.google.gson.Gson;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.utils.retrofitUtils.RetrofitManager;
import com.quabelia.app.utils.retrofitUtils.downloadpg.DownloadProgressListener;
import com.quabelia.app.utils.retrofitUtils.retorfitCallBackUtils.DownLoadSubscriber;
import com.quabelia.app.utils.retrofitUtils.retorfitCallBackUtils.MyAction1;
import com.quabelia.app.utils.retrofitUtils.retorfitCallBackUtils.NormalRequestSubscriber;

import java.util.HashMap;
import java.util.Map;

public class RetrofitRequestPresenter<T> extends GenericBasePresenter<T> {


    /**
     * Keyed by url. A second call with the same url reuses the existing manager instead of
     * building another.
     */
    public HashMap<String, RetrofitManager> retrofitManagers = new HashMap<>();

    public RetrofitRequestPresenter(T app) {
        super(app);

    }


    public void downloadFile(final String url, DownloadProgressListener listener, int index) {
        // One Gson is created lazily and shared by every request and download from this
        // presenter.
        if (gson == null) {
            gson = new Gson();
        }
        //下载文件
        RetrofitManager.builderDownload(listener, url, index).startBaseRetrofitRequestDownload(url,
                new DownLoadSubscriber<>(url, viewRef.get(), gson), index);


    }

    /**
     * Works like downloadFile, except that the result is written to file_path.
     */
    public void downloadFileTo(final String url, String file_path, DownloadProgressListener listener, int index) {
        if (gson == null) {
            gson = new Gson();
        }
        //下载文件
        RetrofitManager.builderDownload(listener, url, index).startBaseRetrofitRequestDownload(url, file_path,
                new DownLoadSubscriber<>(url, viewRef.get(), gson), index);

    }


    //网络请求
    public void request(HashMap<String, Object> params, String url) {

        if (gson == null) {
            gson = new Gson();
        }

        // The manager is stored before the request starts, so later calls with this url find it.
        RetrofitManager retrofitManager = retrofitManagers.get(url);
        if (retrofitManager == null) {
            retrofitManager = RetrofitManager.builder(false);
            retrofitManagers.put(url, retrofitManager);
        }
        retrofitManager.startBaseRetrofitRequest(params, url, new MyAction1<>(url),
                new NormalRequestSubscriber(url, viewRef.get(), gson), gson);
    }

    //网络请求(参数是hashmap)
    public void requestMap(HashMap<String, String> params, String url) {

        if (gson == null) {
            gson = new Gson();
        }

        RetrofitManager retrofitManager = retrofitManagers.get(url);
        if (retrofitManager == null) {
            retrofitManager = RetrofitManager.builder(false);
            retrofitManagers.put(url, retrofitManager);
        }
        // Unlike request, the params hold only string values and go to
        // startBaseRetrofitRequestMap.
        retrofitManager.startBaseRetrofitRequestMap(params, url, new MyAction1<>(url),
                new NormalRequestSubscriber(url, viewRef.get(), gson), gson);
    }


    //给阿里云上传图片
    public void uploadImage(String localpath, String fileUrl, ProgressListener progressListener) {
        if (gson == null) {
            gson = new Gson();
        }
        RetrofitManager retrofitManager = retrofitManagers.get(fileUrl);
        if (retrofitManager == null) {
            retrofitManager = RetrofitManager.builder(false);
            retrofitManagers.put(fileUrl, retrofitManager);
        }
        // The upload is keyed by fileUrl, and its subscriber also receives progressListener.
        retrofitManager.startBaseRetrofitAliyunUpImg(localpath, fileUrl, new MyAction1<>(fileUrl),
                new NormalRequestSubscriber<BaseCallBackBean>(fileUrl, viewRef.get(), gson, progressListener), gson);

    }

    public void cancelAll() {
        for (Map.Entry<String, RetrofitManager> entry : retrofitManagers.entrySet()) {
            entry.getValue().stopNormalRequest();
        }
        // Because the map is cleared after every manager is stopped, the next request for any url
        // builds a fresh manager.
        retrofitManagers.clear();
    }
}
