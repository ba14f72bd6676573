/*
 * Downloads an APK with the system DownloadManager and opens the package installer when it
 * finishes. The constructor creates a main-looper Handler, checks storage permissions (requesting
 * them and stopping if either is missing), registers a QueryObserver on the downloads provider and
 * enqueues the request. The observer's polling thread sends the handler progress bundles and
 * status codes. At 100 percent the handler unregisters the observer and resolves the file Uri,
 * then either opens the unknown-sources settings screen or calls installApk. The download id is
 * shared through the observer, which receives it from enqueue.
 */
package com.test;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.quabelia.app.MyApplication;
import com.quabelia.app.ui.activity.IndexActivity;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;

public class DownloadHelper {
    private DownloadManager downloadManager;
    private QueryObserver downloadObserver;
    /**
     * Stays -1 until the handler accepts a finished download, then holds the observer's id.
     */
    public long downloadId = -1L;
    private SoftReference<Handler> handlerRef;
    /**
     * Static and public, so the Uri of the last finished download stays reachable after this
     * helper is gone.
     */
    public static Uri downloadedUri;
    private SoftReference<IndexActivity> activityRef;
    private PackageManager packageManager = MyApplication.instance.getPackageManager();

    public DownloadHelper(String url, String name, final IndexActivity activity) {
        activityRef = new SoftReference<>(activity);
        handlerRef = new SoftReference<>(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // getData returns an empty bundle for status-only messages, so their progress
                // reads 0 and they fall through to the msg.obj check below.
                if (msg != null && msg.getData() != null) {
                    // 下载完成
                    int progress = msg.getData().getInt("progress");
                    if (progress >= 100) {

                        // Every onChange starts another polling thread, so several 100 messages
                        // can arrive for one download; the id comparison lets the install path run
                        // once per id.
                        if (downloadId == downloadObserver.downloadId) return;
                        downloadId = downloadObserver.downloadId;
                        MyApplication.instance.getContentResolver().unregisterContentObserver(downloadObserver);
                        //获取下载文件的Uri
                        downloadedUri = downloadManager.getUriForDownloadedFile(downloadId);

                        //8.0及以上需要申请安装未知应用APK的权限
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // On O and above, without permission to install unknown apps, the
                            // app's own settings page is opened with request code 512 and no
                            // install starts from here.
                            if (!packageManager.canRequestPackageInstalls()) {
                                Uri packageURI = Uri.parse("package:" + MyApplication.instance.getPackageName());
                                //跳出选择安装未知应用来源
                                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                IndexActivity current = activityRef != null ? activityRef.get() : null;
                                if (current != null) current.startActivityForResult(intent, 512);

                                return;
                            }
                        }

                        // 下载完安装APK
                        if (downloadedUri != null) installApk(downloadedUri);
                    }
                }
                try {
                    // Progress messages carry no obj and end here; only handleStatus sets obj, to
                    // a status code.
                    if (msg.obj == null) return;
                    int code = (int) msg.obj;
                    if (code == DownloadManager.STATUS_FAILED)
                        MyApplication.instance.getContentResolver().unregisterContentObserver(downloadObserver);
                    // A failed download also stops observation; a paused one keeps the observer
                    // registered, but both show the same network error toast.
                    if (code == DownloadManager.STATUS_FAILED || code == DownloadManager.STATUS_PAUSED)
                        new ToastHelper(MyApplication.instance, "下载出错 请检查网络");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // On M and above, if either storage permission is missing they are requested with code 400
        // and the constructor returns before the observer is registered or anything is enqueued,
        // so this instance downloads nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检测是否有读写的权限
            boolean canReadSdcard;
            int readSdcard = packageManager.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, activity.getPackageName());
            if (readSdcard == PackageManager.PERMISSION_GRANTED) {
                canReadSdcard = true;
            } else {
                canReadSdcard = false;
            }
            boolean canWriteSdcard;
            int writeSdcard = packageManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, activity.getPackageName());
            if (writeSdcard == PackageManager.PERMISSION_GRANTED) {
                canWriteSdcard = true;
            } else {
                canWriteSdcard = false;
            }
            if (canReadSdcard == false || canWriteSdcard == false) {
                //动态申请读写权限
                activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 400);
                return;
            }
        }


        // downloadManager and downloadObserver are assigned only past the permission check; the
        // handler uses both, and its messages come from that observer.
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);

        // ContentObserver dispatches onChange on the handler it is given, so onChange runs on the
        // main looper, and progress goes back to the same handler.
        downloadObserver = new QueryObserver(handlerRef.get());
        // With notifyForDescendants false, onChange fires for changes reported on exactly this
        // Uri.
        activity.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), false, downloadObserver);


        startDownload(url, name);
    }

    /**
     * 把安装包下载到本地
     *
     * @param urlStr   安装包下载地址
     * @param toolName 文件名
     */
    private void startDownload(String urlStr, String toolName) {
        try {
            String apkName = toolName + ".apk";
            Uri resource = Uri.parse(urlStr);//下载路径
            //创建请求
            DownloadManager.Request request = new DownloadManager.Request(resource);
            //设置通知栏信息
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setTitle(toolName);//设置标题
            request.setMimeType("application/vnd.android.package-archive");
            //创建存储路径：
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), apkName);
            // Removes a leftover file of the same name so the destination in the public Downloads
            // folder is free for the new file.
            if (file.exists()) {
                file.delete();
            }
            //设置下载网络从WIFI和手机网络
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedOverRoaming(false);//漫游时不下载
            request.setVisibleInDownloadsUi(true);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);

            //将下载请求加入下载队列
            downloadObserver.downloadId = downloadManager.enqueue(request);


            new ToastHelper(MyApplication.instance, "开始下载 下拉通知栏查看进度");
        } catch (Exception e) {
            // Any error while building or enqueueing the request unregisters the observer added by
            // the constructor and shows the network error toast.
            e.printStackTrace();
            MyApplication.instance.getContentResolver().unregisterContentObserver(downloadObserver);
            new ToastHelper(MyApplication.instance, "下载出错 请检查网络");
        }
    }


    /**
     * Returns at once when IndexActivity.instance is null. Otherwise it opens the file with
     * ACTION_VIEW and the APK MIME type in a new task, using that activity to start it.
     */
    public static void installApk(Uri downLoadUri) {
        if (IndexActivity.instance == null) return;
        try {
            // chmod 644 runs as a separate process that is started but not awaited; an IOException
            // from starting it skips the install intent.
            ProcessBuilder builder = new ProcessBuilder("chmod", "644", downLoadUri.getPath());
            builder.start();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // On N and above the read-permission flag lets the installer open a content Uri; the
            // data and type are the same on both branches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
                //7.0以上需授予读取URI的权限
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(downLoadUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(downLoadUri, "application/vnd.android.package-archive");
            }
            IndexActivity.instance.startActivity(intent);
        } catch (IOException e) {
            e.printStackTrace();
        }


    }


}
