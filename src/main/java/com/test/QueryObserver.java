/*
 * Watches the downloads provider and, on each change, polls the DownloadManager for one download,
 * sending the results to a handler. onChange waits one second, then starts a background thread
 * that loops every 800 ms. In each pass queryProgress reads the bytes, total and status, and
 * handleStatus posts pause or failure codes as msg.obj and clears the loop flag. The loop posts a
 * rounded percent under "progress" until the ratio reaches 1. downloadId is set by the owner after
 * enqueue; while it is -1 each thread exits at once.
 */
package com.test;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.quabelia.app.MyApplication;

import java.lang.ref.SoftReference;

public class QueryObserver extends ContentObserver {
    public long downloadId = -1L;
    private SoftReference<Handler> handlerRef;
    /**
     * Shared by every polling thread and handleStatus. Each new thread resets it to true, and
     * completion, pause or failure sets it false.
     */
    private boolean downloading = true;

    public QueryObserver(Handler handler) {
        super(handler);
        handlerRef = new SoftReference<>(handler);
    }

    /**
     * Runs on the handler passed to the constructor. The unbound new Handler() inside therefore
     * uses that handler's looper for the one-second delay.
     */
    @Override
    public void onChange(boolean selfChange) {
        // 延时1秒开始查询进度
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Polling runs off the looper thread because it sleeps between DownloadManager
                // queries.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Polling starts only after the owner has stored the id returned by
                        // enqueue.
                        if (downloadId == -1) {
                            return;
                        }
                        try {
                            downloading = true;
                            while (downloading) {
                                float progress = queryProgress(downloadId);
                                if (handlerRef != null && handlerRef.get() != null) {
                                    Message msg = Message.obtain();
                                    Bundle bd = new Bundle();
                                    // Rounds half up to a whole percent: 0.456 becomes 45.6 + 0.5
                                    // = 46.1, which is sent as 46.
                                    bd.putInt("progress", (int) (progress * 100 + 0.5));
                                    msg.setData(bd);
                                    handlerRef.get().sendMessage(msg);
                                }
                                // The 100 message is sent before the loop stops; pause and failure
                                // stop it through handleStatus instead.
                                if (progress >= 1) {
                                    downloading = false;
                                }
                                Thread.sleep(800);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }, 1000);
    }

    private float queryProgress(long downloadId) {
        // -1 marks the bytes and total as unknown; status defaults to 0, which handleStatus has no
        // case for.
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            DownloadManager downloadManager = (DownloadManager) MyApplication.instance.getSystemService(Context.DOWNLOAD_SERVICE);
            c = downloadManager.query(query);
            // If no row matches the id, progress is 0 and the loop keeps polling.
            if (c != null && c.moveToFirst()) {
                //已经下载的字节数
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                //总字节数
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                //下载状态
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));

                // 获取下载进度
                float num = bytesAndStatus[0] * 1.0f;
                float sum = bytesAndStatus[1] * 1.0f;
                float progress = 0;
                // The total is -1 until the download reports a size, so progress stays 0 until
                // then; 3000000 of 6000000 bytes gives 0.5.
                if (bytesAndStatus[0] != -1 && bytesAndStatus[1] != -1) {
                    progress = num / sum;
                }

                // Status is handled before returning, so after a pause or failure the loop ends
                // once this pass's progress has been sent.
                handleStatus(bytesAndStatus[2], c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON)));

                return progress;
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return 0;
    }

    /**
     * 处理状态码
     *
     * @param status 下载状态
     * @param reason 失败原因
     */
    private void handleStatus(int status, int reason) {
        // Pending and running keep polling. Success has no case here because completion is
        // detected from the byte ratio.
        switch (status) {
            case DownloadManager.STATUS_PAUSED:
                //下载暂停
                downloading = false;
                if (handlerRef != null && handlerRef.get() != null) {
                    Message msg = Message.obtain();
                    msg.obj = DownloadManager.STATUS_PAUSED;
                    handlerRef.get().sendMessage(msg);
                }
                break;
            case DownloadManager.STATUS_PENDING:
                break;
            case DownloadManager.STATUS_RUNNING:
                break;
            case DownloadManager.STATUS_FAILED:
                //下载失败
                downloading = false;
                if (handlerRef != null && handlerRef.get() != null) {
                    Message msg = Message.obtain();
                    msg.obj = DownloadManager.STATUS_FAILED;
                    handlerRef.get().sendMessage(msg);
                }
                break;
        }
    }

}
