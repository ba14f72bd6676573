/*
 * An Rx subscriber for the download flow. onNext stores the written File in the public field, but
 * only while the referenced view can still be reached; onError and onCompleted only log, with the
 * URL.
 */
package com.quabelia.app.utils.retrofitUtils.retorfitCallBackUtils;

import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.lang.ref.WeakReference;

import rx.Subscriber;

/**
 * Receives the file a download wrote, while its screen is still there.
 */
public class DownLoadSubscriber<T> extends Subscriber<File> {

    private final String url;
    /**
     * Weak, so a running download does not keep the view alive.
     */
    private final WeakReference<T> viewRef;
    public File file;

    public DownLoadSubscriber(String url, T view, Gson gson) {
        this.url = url;
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public void onNext(File file) {
        if (viewRef.get() != null) this.file = file;
    }

    @Override
    public void onError(Throwable e) {
        Log.e("download", url, e);
    }

    @Override
    public void onCompleted() {
        Log.i("download", url + " -> " + file);
    }
}
