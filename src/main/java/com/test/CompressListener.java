package com.test;

import java.io.File;

/**
 * Callbacks of ImageCompressor, on the main thread. Each step is reported under two names
 * (onStart/onCompressStart, onSuccess/onCompressSuccess, onError/onCompressError); override either.
 */
public abstract class CompressListener {

    public void onStart() {}

    public void onSuccess(File file) {}

    public void onError(Throwable e) {}

    public void onCompressStart() {}

    public void onCompressSuccess(File file) {}

    public void onCompressError(Throwable e) {}
}
