package com.test;

import com.google.gson.Gson;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.base.baseui.BaseActivityFullScreen;
import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.base.baseui.BaseFragmentActivity;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.utils.retrofitUtils.RetrofitManager;
import com.quabelia.app.utils.retrofitUtils.retorfitCallBackUtils.MyAction1;
import com.quabelia.app.utils.retrofitUtils.retorfitCallBackUtils.NormalRequestSubscriber;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Root of every presenter. It holds the screen V weakly (one reference, read under the names the
 * subclasses use), sends requests and receives their results. A result goes to the callback that
 * the subclass overrides; a class that overrides none hands it on to the other half of its screen
 * (the presenter's to the model, the model's to the presenter).
 */
public class GenericBasePresenter<V> {

    public WeakReference<V> viewRef;
    public WeakReference<V> activityRef;
    public WeakReference<V> ActivityRef;
    public WeakReference<V> ref;
    public WeakReference<V> view;
    public Gson gson = new Gson();
    private boolean handing;

    public GenericBasePresenter(V v) {
        viewRef = activityRef = ActivityRef = ref = view = new WeakReference<>(v);
    }

    //网络请求，结果回到本类的回调
    public void request(Map<String, ?> params, String url) {
        RetrofitManager.builder(false).startBaseRetrofitRequestMap(params, url, new MyAction1<>(url),
                new NormalRequestSubscriber<>(url, this, gson), gson);
    }

    public void requestData(Map<String, ?> params, String url) { request(params, url); }
    public void sendRequest(Map<String, ?> params, String url) { request(params, url); }
    public void submit(Map<String, ?> params, String url) { request(params, url); }
    public void submitData(Map<String, ?> params, String url) { request(params, url); }
    public void postRequest(Map<String, ?> params, String url) { request(params, url); }
    public void postData(Map<String, ?> params, String url) { request(params, url); }

    /** 上传图片，url 为回调里区分结果的标签 */
    public void uploadFile(String localPath, String url, ProgressListener listener) {
        RetrofitManager.builder(false).startBaseRetrofitAliyunUpImg(localPath, url, new MyAction1<>(url),
                new NormalRequestSubscriber<>(url, this, gson, listener), gson);
    }

    public void upload(String localPath, String url, ProgressListener listener) { uploadFile(localPath, url, listener); }
    public void updateProgressRequest(String localPath, String url, ProgressListener listener) { uploadFile(localPath, url, listener); }

    /** 界面销毁时调用 */
    public void release() {
        onDetach();
        onDestroy();
        onRelease();
        viewRef.clear();
    }

    public void onDetach() {}
    public void onDestroy() {}
    public void onRelease() {}
    public void refresh() {}

    public void onStart() {
        GenericBasePresenter<?> other = other();
        if (other == null) return;
        handing = true;
        try {
            other.onStart();
        } finally {
            handing = false;
        }
    }

    public void onResponse(String url, BaseCallBackBean bean) { onSuccess(url, bean); }
    public void onSuccess(String url, BaseCallBackBean bean) { onRequestSuccess(url, bean); }
    public void onRequestSuccess(String url, BaseCallBackBean bean) {
        GenericBasePresenter<?> other = other();
        if (other == null) return;
        handing = true;
        try {
            other.onResponse(url, bean);
        } finally {
            handing = false;
        }
    }

    public void onError(Throwable t, int code, String url) { onFailure(t, code, url); }
    public void onFailure(Throwable t, int code, String url) { onRequestFailure(t, code, url); }
    public void onRequestFailure(Throwable t, int code, String url) {
        GenericBasePresenter<?> other = other();
        if (other == null) return;
        handing = true;
        try {
            other.onError(t, code, url);
        } finally {
            handing = false;
        }
    }

    public void onFinish() { onComplete(); }
    public void onComplete() {
        GenericBasePresenter<?> other = other();
        if (other == null) return;
        handing = true;
        try {
            other.onFinish();
        } finally {
            handing = false;
        }
    }

    /**
     * The screen's other half, which gets the results this class leaves alone: its model, or for
     * the model its presenter. None while a result handed over is coming back.
     */
    private GenericBasePresenter<?> other() {
        if (handing) return null;
        Object v = viewRef.get();
        Object model = null, presenter = null;
        if (v instanceof BaseActivity) { model = ((BaseActivity) v).model; presenter = ((BaseActivity) v).presenter; }
        else if (v instanceof BaseFragment) { model = ((BaseFragment) v).model; presenter = ((BaseFragment) v).presenter; }
        else if (v instanceof BaseActivityFullScreen) { model = ((BaseActivityFullScreen) v).model; presenter = ((BaseActivityFullScreen) v).presenter; }
        else if (v instanceof BaseFragmentActivity) { model = ((BaseFragmentActivity) v).model; presenter = ((BaseFragmentActivity) v).presenter; }
        Object other = model == this ? presenter : model;
        return other instanceof GenericBasePresenter && other != this ? (GenericBasePresenter<?>) other : null;
    }
}
