package com.quabelia.app.utils.retrofitUtils.retorfitCallBackUtils;

import com.google.gson.Gson;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.bean.BaseCallBackBean;
import com.test.GenericBasePresenter;
import com.test.ProgressListener;

import java.io.IOException;

import rx.Subscriber;

/**
 * Hands one request's result to its presenter: a response with code 0 to onResponse, any other
 * code or a failure to onError with the message to show. Nothing is delivered once the screen is
 * gone.
 *
 * @param <T> the response type, BaseCallBackBean
 */
public class NormalRequestSubscriber<T> extends Subscriber<T> {

    private final String url;
    private final GenericBasePresenter<?> callback;
    private ProgressListener progressListener;

    /**
     * @param target the presenter that receives the result, or a screen whose model receives it
     */
    public NormalRequestSubscriber(String url, Object target, Gson gson) {
        this.url = url;
        Object model = target instanceof BaseActivity ? ((BaseActivity) target).model
                : target instanceof BaseFragment ? ((BaseFragment) target).model : target;
        this.callback = model instanceof GenericBasePresenter ? (GenericBasePresenter<?>) model : null;
    }

    public NormalRequestSubscriber(String url, Object target, Gson gson, ProgressListener progressListener) {
        this(url, target, gson);
        this.progressListener = progressListener;
    }

    public GenericBasePresenter<?> getCallback() {
        return callback;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    private boolean screenGone() {
        return callback == null || callback.viewRef.get() == null;
    }

    @Override
    public void onStart() {
        if (!screenGone()) callback.onStart();
    }

    @Override
    public void onNext(T t) {
        if (screenGone()) return;
        BaseCallBackBean bean = (BaseCallBackBean) t;
        if (bean.code == 0) {
            callback.onResponse(url, bean);
        } else {
            callback.onError(new Throwable(bean.msg), bean.code, url);
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (screenGone()) return;
        Throwable shown = e instanceof IOException ? new Throwable("网络连接失败，请检查网络后重试", e) : e;
        callback.onError(shown, -1, url);
        callback.onFinish();
    }

    @Override
    public void onCompleted() {
        if (!screenGone()) callback.onFinish();
    }
}
