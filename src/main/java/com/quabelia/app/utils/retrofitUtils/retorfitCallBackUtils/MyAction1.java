package com.quabelia.app.utils.retrofitUtils.retorfitCallBackUtils;

import android.util.Log;

import rx.functions.Action1;

/**
 * Logs each response of a request, tagged with its path.
 */
public class MyAction1<T> implements Action1<T> {

    private final String url;

    public MyAction1(String url) {
        this.url = url;
    }

    @Override
    public void call(T t) {
        Log.i("request", url + " -> " + t);
    }
}
