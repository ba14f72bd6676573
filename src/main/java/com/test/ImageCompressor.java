package com.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picture before upload: decodes it with a power-of-two sample size so its longer side
 * is at most 1280 px, then writes it as JPEG into the cache folder, off the main thread.
 * Usage: with(ctx).load(file).setLevel(3).setListener(listener).launch().
 */
public class ImageCompressor {

    private static final int MAX_SIDE = 1280;

    private final Context context;
    private File file;
    private int level = 3;
    private CompressListener listener;

    private ImageCompressor(Context context) {
        this.context = context;
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(context);
    }

    public static ImageCompressor get(Context context) { return with(context); }
    public static ImageCompressor from(Context context) { return with(context); }

    public ImageCompressor load(File file) {
        this.file = file;
        return this;
    }

    /**
     * Compression level 1 to 3; the JPEG quality is 90 - 10 * level, so 3 gives 60.
     */
    public ImageCompressor setLevel(int level) {
        this.level = level;
        return this;
    }

    public ImageCompressor setMode(int level) { return setLevel(level); }
    public ImageCompressor setGear(int level) { return setLevel(level); }
    public ImageCompressor setQuality(int level) { return setLevel(level); }

    public ImageCompressor setListener(CompressListener listener) {
        this.listener = listener;
        return this;
    }

    public ImageCompressor setCompressListener(CompressListener listener) { return setListener(listener); }

    public void launch() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        listener.onStart();
        listener.onCompressStart();
        new Thread(() -> {
            try {
                File result = shrink();
                mainHandler.post(() -> {
                    listener.onSuccess(result);
                    listener.onCompressSuccess(result);
                });
            } catch (Exception e) {
                mainHandler.post(() -> {
                    listener.onError(e);
                    listener.onCompressError(e);
                });
            }
        }).start();
    }

    public void start() { launch(); }
    public void compress() { launch(); }

    private File shrink() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (longSide / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + file);
        }
        File out = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90 - 10 * level, stream);
        } finally {
            stream.close();
            bitmap.recycle();
        }
        return out;
    }
}
