/*
 * A request helper in three parts. startBaseRetrofitRequestMap finds the Services method for a
 * path, calls it by reflection with the params as a JSON body on the io scheduler, and passes each
 * result to the action there, then to the subscriber on the main thread. The download methods
 * stream a URL into a file on io with progress callbacks, and the OSS method hands an image upload
 * to OssUploader. All plain HTTP goes through one shared OkHttpClient whose interceptor adds the
 * token header. Each manager keeps only its latest subscription, which stopNormalRequest cancels.
 */
package com.quabelia.app.utils.retrofitUtils;

import android.os.Handler;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.google.gson.Gson;
import com.quabelia.app.BuildConfig;
import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.utils.ReflectUril;
import com.quabelia.app.utils.retrofitUtils.downloadpg.DownloadProgressListener;
import com.quabelia.app.utils.retrofitUtils.retorfitCallBackUtils.DownLoadSubscriber;
import com.quabelia.app.utils.retrofitUtils.retorfitCallBackUtils.MyAction1;
import com.quabelia.app.utils.retrofitUtils.retorfitCallBackUtils.NormalRequestSubscriber;
import com.test.OssUploader;
import com.test.UploadConfig;
import com.test.UserCacheManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Sends the app's requests: each one a POST of its params as JSON to CurrentHost plus the path,
 * with the signed-in user's token in the "token" header. Results come back on the main thread.
 */
public class RetrofitManager {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Runs each task by posting it to the main looper; a new Handler is made per task, all on the
     * same looper.
     */
    private static final Scheduler MAIN = Schedulers.from(r -> new Handler(Looper.getMainLooper()).post(r));
    /**
     * The shared client. The interceptor reads the user data on every request, so a changed token
     * applies from the next request on; a null token is sent as an empty header.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("token", UserCacheManager.getUserData().token == null ? "" : UserCacheManager.getUserData().token)
                    .build()))
            .build();

    /**
     * Only the most recently started request is kept. Starting another on the same manager
     * replaces it, and stopNormalRequest cancels only that one.
     */
    private Subscription subscription;
    /**
     * Set only by builderDownload; null means no progress is reported.
     */
    private DownloadProgressListener downloadListener;
    private int downloadIndex;

    /**
     * @param download true for a manager that fetches files rather than API results
     */
    public static RetrofitManager builder(boolean download) {
        return new RetrofitManager();
    }

    public static RetrofitManager builderDownload(DownloadProgressListener listener, String url, int index) {
        RetrofitManager manager = builder(true);
        manager.downloadListener = listener;
        manager.downloadIndex = index;
        return manager;
    }

    /**
     * A new Retrofit is built on every call, so a changed CurrentHost takes effect on the next
     * request. Retrofit requires the base URL to end with '/'.
     */
    private static Services services() {
        return new Retrofit.Builder()
                .baseUrl(HttpRequestUrls.CurrentHost)
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(Services.class);
    }

    public void startBaseRetrofitRequest(HashMap<String, Object> params, String url, MyAction1<BaseCallBackBean> action,
                                         NormalRequestSubscriber<BaseCallBackBean> subscriber, Gson gson) {
        startBaseRetrofitRequestMap(params, url, action, subscriber, gson);
    }

    @SuppressWarnings("unchecked")
    public void startBaseRetrofitRequestMap(Map<String, ?> params, String url, MyAction1<BaseCallBackBean> action,
                                            NormalRequestSubscriber<BaseCallBackBean> subscriber, Gson gson) {
        Observable<BaseCallBackBean> observable;
        try {
            // An unknown path, a failed JSON conversion and a failed invoke all become
            // Observable.error. The subscriber's onError then reports them, and the caller never
            // gets an exception.
            Method method = UrlRequestIntentFilter.getRequestMethod(url);
            if (method == null) throw new IllegalArgumentException("没有这个接口: " + url);
            // Null params are sent as an empty JSON object.
            RequestBody body = RequestBody.create(JSON, gson.toJson(params == null ? new HashMap<String, String>() : params));
            // Each Services method must take a single RequestBody and return
            // Observable<BaseCallBackBean>; this cast is unchecked.
            observable = (Observable<BaseCallBackBean>) method.invoke(services(), body);
        } catch (Exception e) {
            observable = Observable.error(e);
        }
        // The subscriber's onStart runs at subscribe time on the calling thread. doOnNext runs the
        // action on the io thread, before results move to main.
        subscription = observable.subscribeOn(Schedulers.io())
                .doOnNext(action)
                .observeOn(MAIN)
                .subscribe(subscriber);
    }

    /** Puts a picture to the OSS bucket; the result reaches the subscriber's presenter. */
    public void startBaseRetrofitAliyunUpImg(String localPath, String url, MyAction1<BaseCallBackBean> action,
                                             NormalRequestSubscriber<BaseCallBackBean> subscriber, Gson gson) {
        // The endpoint comes from BuildConfig's OSS_ENDPOINT field, or from a system property of
        // that name. A new client is built for each upload.
        OSSClient oss = new OSSClient(MyApplication.instance,
                ReflectUril.getFieldValueByFieldName("OSS_ENDPOINT", BuildConfig.class.getName()),
                new OSSPlainTextAKSKCredentialProvider(MyApplication.uniqueId, UserCacheManager.getUserData().token));
        OssUploader uploader = new OssUploader(oss, UploadConfig.BUCKET_NAME, subscriber.getCallback());
        uploader.setCallbackUrl(UploadConfig.CALLBACK_URL);
        uploader.setUserInfo(UserCacheManager.getUserData().userid, "");
        // The object name is the file name without its directory. Progress and result go to the
        // subscriber's listener and presenter rather than through a subscription, so
        // stopNormalRequest does not affect this upload.
        uploader.uploadImage(new File(localPath).getName(), localPath, url, subscriber.getProgressListener());
    }

    public void startBaseRetrofitRequestDownload(String url, DownLoadSubscriber<?> subscriber, int index) {
        // The file name is the URL's last path segment, in the app's external files directory, so
        // two URLs that end in the same segment write to the same file.
        startBaseRetrofitRequestDownload(url, new File(MyApplication.instance.getExternalFilesDir(null),
                Uri.parse(url).getLastPathSegment()).getPath(), subscriber, index);
    }

    public void startBaseRetrofitRequestDownload(String url, String filePath, DownLoadSubscriber<?> subscriber, int index) {
        // fromCallable delays the download until subscription. It runs on io, and the File reaches
        // the subscriber on the main thread.
        subscription = Observable.fromCallable(() -> download(url, filePath))
                .subscribeOn(Schedulers.io())
                .observeOn(MAIN)
                .subscribe(subscriber);
    }

    private File download(String url, String filePath) throws Exception {
        File file = new File(filePath);
        // The resources close in reverse order on every exit. Because checked runs before the
        // FileOutputStream opens, a non-2xx answer never creates or truncates the file; an
        // existing file at that path is overwritten otherwise.
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute();
             InputStream in = checked(response).body().byteStream();
             OutputStream out = new FileOutputStream(file)) {
            // contentLength is -1 when the length is unknown, so the progress total can be -1.
            long total = response.body().contentLength(), read = 0;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                read += n;
                // Progress is reported after each chunk of up to 8192 bytes, on the io thread, not
                // the main thread.
                if (downloadListener != null) downloadListener.onProgress(downloadIndex, read, total);
            }
        }
        return file;
    }

    private static Response checked(Response response) throws IOException {
        // Example: a 404 answer becomes an IOException "HTTP 404", which reaches the subscriber's
        // onError.
        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
        return response;
    }

    public void stopNormalRequest() {
        // Does nothing when no request was started, or when it has already ended or been
        // cancelled.
        if (subscription != null && !subscription.isUnsubscribed()) subscription.unsubscribe();
    }
}
