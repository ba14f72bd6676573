/*
 * Uploads local files to an OSS bucket asynchronously and reports the result to a presenter held
 * through a soft reference. uploadImage checks the object name and the local path, then builds a
 * put request with CRC64 checking. When a callback URL is set, the request also carries a server
 * callback body that includes the uid and local IP. Progress is posted to the main thread for the
 * listener. On success or failure the presenter's view decides delivery: a BaseActivity or
 * BaseActivityFullScreen that is not finishing, or a BaseFragment that is attached and has a host,
 * gets onResponse or onError on its UI thread. setCallbackUrl and setUserInfo take effect only for
 * uploads started after them.
 */
package com.test;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.base.baseui.BaseActivityFullScreen;
import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.bean.BaseCallBackBean;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class OssUploader {

    public OSS oss;
    private String bucketName;
    private Gson jsonParser;

    private String callbackUrl;
    private String uid;
    private String localIp;
    /**
     * Soft reference to the presenter; once it is cleared, upload results are dropped instead of
     * delivered.
     */
    private SoftReference<GenericBasePresenter> callbackRef;

    public OssUploader(OSS oss, String bucketName, GenericBasePresenter callback) {
        this.jsonParser = new Gson();
        this.oss = oss;
        this.bucketName = bucketName;
        this.callbackRef = new SoftReference<>(callback);
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    /**
     * Both values are concatenated into the callback body as they are; if never set they appear as
     * the text "null".
     */
    public void setUserInfo(String uid, String localIp) {
        this.uid = uid;
        this.localIp = localIp;
    }

    /**
     * 异步上传文件到OSS
     *
     * @param localFileName    上传文件名。
     * @param locationPath     手机里的地址
     * @param myTag            网络回调特征标签
     * @param progressListener 上传进度监听
     */
    public void uploadImage(String localFileName, String locationPath, String myTag, ProgressListener progressListener) {
        // Captured before validation; the success path subtracts it to log the upload time in
        // seconds.
        final long upload_start = System.currentTimeMillis();
        // 上传Object。
        if (localFileName.equals("")) {
            // An empty object key ends the call with only a log warning; neither the presenter nor
            // the progress listener hears anything.
            Log.w("ALi-AsyncPutImage", "localFileNameNull");
            return;
        }

        // A missing local file likewise returns after logging, with no callback.
        File file = new File(locationPath);
        if (!file.exists()) {
            Log.w("ALi-AsyncPutImage", "FileNotExist");
            Log.w("ALi-LocalFile", locationPath);
            return;
        }

        // 构造上传请求。
        PutObjectRequest put = new PutObjectRequest(bucketName, localFileName, locationPath);
        // 开启CRC64校验。
        put.setCRC64(OSSRequest.CRC64Config.YES);
        // 设置文件上传的回调。
        if (callbackUrl != null) {
            // Double-brace initialization builds an anonymous HashMap subclass holding the two
            // callback parameters. This step is skipped entirely when callbackUrl is null.
            put.setCallbackParam(new HashMap<String, String>() {
                {
                    put("callbackUrl", callbackUrl);
                    // The ${...} placeholders are left for the service to fill in; uid and
                    // local_ip are appended literally. For example, uid "7" with no local IP set
                    // gives "...&uid=7&local_ip=null".
                    put("callbackBody", "filename=${object}&size=${size}&mimeType=${mimeType}&height=${imageInfo.height}&width=${imageInfo.width}" + "&uid=" + uid + "&local_ip=" + localIp);
                }
            });
        }

        // 设置上传的进度条
        put.setProgressCallback((request, currentSize, totalSize) ->
                onUploadProgress(progressListener, request, currentSize, totalSize));

        // 异步上传
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Delegates so that the success and failure paths share the same view checks and
                // UI-thread delivery.
                handleSuccess(request, result);
            }

            public void handleSuccess(PutObjectRequest request, final PutObjectResult result) {
                Log.i("ALi-PutObject", "UploadSuccess");
                Log.i("ALi-ETag", result.getETag());
                Log.i("ALi-RequestId", result.getRequestId());
                final long upload_duration = System.currentTimeMillis() - upload_start;
                OSSLog.logDebug("ALi-upload cost: " + upload_duration / (float) 1000);

                // The response JSON is built locally rather than read from the server: code 0 and
                // oss_url = IMAGE_URL + "/" + key. A key "a/b.jpg" therefore yields
                // IMAGE_URL/a/b.jpg.
                String callback = "{\"code\": 0,\"data\": {\"oss_url\": \"" + UploadConfig.IMAGE_URL + "/" + localFileName + "\"},\"msg\": \"上传成功\"}";

                // Parsing into BaseCallBackBean gives the presenter the same object shape it
                // receives from API calls.
                final BaseCallBackBean myCallback = jsonParser.fromJson(callback, BaseCallBackBean.class);

                // Delivery needs both the presenter and its view to still be reachable. A view
                // that is none of the three checked types gets no callback.
                if (callbackRef.get() != null && callbackRef.get().viewRef.get() != null) {
                    // 界面已销毁时不再回调
                    if (callbackRef.get().viewRef.get() instanceof BaseActivity){
                        BaseActivity activity = (BaseActivity) callbackRef.get().viewRef.get();
                        // A finishing activity is skipped so no result lands on a closing screen.
                        if (!activity.isFinishing()) {
                            activity.runOnUiThread(() -> onActivitySuccess(myTag, myCallback));
                        }
                    } else if (callbackRef.get().viewRef.get() instanceof BaseActivityFullScreen){
                        BaseActivityFullScreen screen = (BaseActivityFullScreen) callbackRef.get().viewRef.get();
                        if (!screen.isFinishing()) {
                            screen.runOnUiThread(() -> onScreenSuccess(myTag, myCallback));
                        }
                    } else if (callbackRef.get().viewRef.get() instanceof BaseFragment){
                        BaseFragment fragment = (BaseFragment) callbackRef.get().viewRef.get();
                        Activity host = fragment.getActivity();
                        // A detached fragment, or one with no host activity, drops the result;
                        // otherwise it runs on the host activity's UI thread.
                        if (!fragment.isDetached() && host != null) {
                            host.runOnUiThread(() -> onFragmentSuccess(myTag, myCallback));
                        }
                    }
                }
            }

            // The three success wrappers make the same call; they differ only in which branch
            // posts them.
            private void onActivitySuccess(String callbackTag, BaseCallBackBean callbackResponse) {
                callbackRef.get().onResponse(callbackTag, callbackResponse);
            }

            private void onScreenSuccess(String callbackTag, BaseCallBackBean callbackResponse) {
                callbackRef.get().onResponse(callbackTag, callbackResponse);
            }

            private void onFragmentSuccess(String callbackTag, BaseCallBackBean callbackResponse) {
                callbackRef.get().onResponse(callbackTag, callbackResponse);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                handleFailure(request, clientException, serviceException);
            }

            public void handleFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Starts empty. When both exceptions are present, the service exception's text
                // replaces the client one.
                String clientExceptionMessage = "";
                if (clientException != null) {
                    // 本地异常如网络异常等。
                    clientException.printStackTrace();
                    clientExceptionMessage = clientException.toString();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ALi-ErrorCode", String.valueOf(serviceException.getErrorCode()));
                    Log.e("ALi-RequestId", String.valueOf(serviceException.getRequestId()));
                    Log.e("ALi-HostId", String.valueOf(serviceException.getHostId()));
                    Log.e("ALi-RawMessage", String.valueOf(serviceException.getRawMessage()));
                    clientExceptionMessage = serviceException.toString();
                    Log.e("ALi-上传失败回调", clientExceptionMessage);

                }
                // Both kinds of failure reach the presenter as a single ClientException that
                // carries only the message text.
                ClientException myException = new ClientException(clientExceptionMessage);
                if (callbackRef.get() != null && callbackRef.get().viewRef.get() != null) {
                    // 界面已销毁时不再回调
                    if (callbackRef.get().viewRef.get() instanceof BaseActivity){
                        BaseActivity activity = (BaseActivity) callbackRef.get().viewRef.get();
                        if (!activity.isFinishing()) {
                            activity.runOnUiThread(() -> onActivityFailure(myException));
                        }
                    } else if (callbackRef.get().viewRef.get() instanceof BaseActivityFullScreen){
                        BaseActivityFullScreen screen = (BaseActivityFullScreen) callbackRef.get().viewRef.get();
                        if (!screen.isFinishing()) {
                            screen.runOnUiThread(() -> onScreenFailure(myException));
                        }
                    } else if (callbackRef.get().viewRef.get() instanceof BaseFragment){
                        BaseFragment fragment = (BaseFragment) callbackRef.get().viewRef.get();
                        Activity host = fragment.getActivity();
                        if (!fragment.isDetached() && host != null) {
                            host.runOnUiThread(() -> onFragmentFailure(myException));
                        }
                    }
                }
            }

            private void onActivityFailure(ClientException myException) {
                // Every failure is reported with the fixed code 404 and the upload endpoint path,
                // whatever the real cause.
                callbackRef.get().onError(myException, 404, "api/v1/appfile/Appupload");
            }

            private void onScreenFailure(ClientException myException) {
                callbackRef.get().onError(myException, 404, "api/v1/appfile/Appupload");
            }

            private void onFragmentFailure(ClientException myException) {
                callbackRef.get().onError(myException, 404, "api/v1/appfile/Appupload");
            }
        });

    }

    /**
     * Static, so it needs only its arguments; it always logs and only posts to the main looper
     * when a listener is given.
     */
    private static void onUploadProgress(ProgressListener progressListener, PutObjectRequest request, long currentSize, long totalSize) {
        Log.i("ALi-PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
        // The percentage uses long arithmetic before the int cast: 512 of 2048 bytes gives 51200 /
        // 2048 = 25.
        Log.i("阿里云OOS: ", "当前上传进度" + String.valueOf((int) (100 * currentSize / totalSize)) + "%");
        // 通知监听器处理上传进度
        if (progressListener != null) {
            // 在主线程中执行
            new Handler(Looper.getMainLooper()).post(() -> notifyProgress(currentSize, totalSize, progressListener));
        }
    }

    private static void notifyProgress(long currentSize, long totalSize, ProgressListener progressListener) {
        // done is true only when currentSize exactly equals totalSize.
        if (currentSize != totalSize) {
            progressListener.onProgress(currentSize, totalSize, false);
        } else {
            progressListener.onProgress(currentSize, totalSize, true);
        }
    }
}
