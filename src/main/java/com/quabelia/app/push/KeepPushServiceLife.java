/*
 * A background thread checks IndexActivity.inBackground every 90 seconds and posts or removes one
 * ongoing foreground notification to match. onStartCommand posts the notification at once and
 * starts that thread if none is alive. onDestroy interrupts the thread, which ends the loop
 * through the caught InterruptedException. foregroundNotification records whether the notification
 * is up. The loop's checks and showForegroundNotification both hold the service's monitor, so they
 * never change that field at the same time.
 */
package com.quabelia.app.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.ui.activity.IndexActivity;

/**
 * Started service that keeps an ongoing foreground notification while IndexActivity.inBackground
 * is false and removes it otherwise. onBind returns null, so it can be started but not bound.
 */
public class KeepPushServiceLife extends Service {



    /**
     * Non-null while this class's foreground notification is posted; showForegroundNotification
     * sets it and the loop clears it after stopForeground.
     */
    private Notification foregroundNotification;

    /**
     * The single loop thread; it is replaced only when absent or dead, so repeated start commands
     * share it.
     */
    private Thread keepAliveThread;



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (keepAliveThread != null) {
            // Interrupting wakes Thread.sleep with InterruptedException, which the loop's catch
            // takes, ending the thread; a thread caught mid-check throws at its next sleep
            // instead.
            keepAliveThread.interrupt();
            keepAliveThread = null;
        }


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {



        // Posted on every start command, before the thread starts, so the service is in the
        // foreground from the first command. Showing again reuses id 1, so it replaces the earlier
        // notification instead of adding one.
        showForegroundNotification();

        if (keepAliveThread == null || !keepAliveThread.isAlive()) {
            keepAliveThread = new Thread(() -> runKeepAliveLoop());
            keepAliveThread.start();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void runKeepAliveLoop() {
        try {
            while (true) {
                // App visible: make sure the notification exists, recreating it if an earlier
                // background pass removed it.
                if (!IndexActivity.inBackground) {
                    onKeepAliveTick();

                    synchronized (this) {
                        if (foregroundNotification == null) {
                            //重新创建
                            showForegroundNotification();
                        }
                    }
                } else {
                    // App in background: leave the foreground state and remove the notification,
                    // then mark it gone so the next visible pass recreates it.
                    synchronized (this) {
                        if (foregroundNotification != null) {
                            //不显示通知
                            stopForeground(true);
                            foregroundNotification = null;
                        }
                    }
                }
                // 90000 ms, so a change of inBackground takes effect within about 90 seconds, not
                // at once.
                Thread.sleep(90000);
            }
        } catch (Exception e) {
            // Any exception, including the InterruptedException from onDestroy, ends the loop for
            // good; a later start command then starts a new thread because this one is no longer
            // alive.
            e.printStackTrace();
        }

    }

    private void onKeepAliveTick() {



    }

    /**
     * Builds the notification for the running SDK level and calls startForeground with id 1. Below
     * ICE_CREAM_SANDWICH_MR1 it builds with this service as context. Above that level and below O
     * it builds from MyApplication.instance. Every other level, ICE_CREAM_SANDWICH_MR1 itself
     * included, takes the channel branch, which creates the channel only from O up.
     */
    private synchronized void showForegroundNotification() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.mipmap.logo);
            builder.setContentTitle("示例应用");
            builder.setContentText("正在实时接收最新消息(删除可能失效)");
            builder.setWhen(0);
            builder.setTicker("正在为您实时接收最新消息...");
            builder.setAutoCancel(false);
            builder.setOngoing(true);
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
            foregroundNotification = builder.build();
            foregroundNotification.flags |= Notification.FLAG_ONGOING_EVENT;
            startForeground(1, foregroundNotification);

        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            Log.i("KeepPushServiceLife", "拉起保活前台服务操作");
            NotificationCompat.Builder builder = new NotificationCompat.Builder(MyApplication.instance);

            builder.setSmallIcon(R.mipmap.logo);
            builder.setContentTitle("示例应用");
            builder.setContentText("正在实时接收最新消息(删除可能失效)");
            builder.setWhen(0);
            builder.setAutoCancel(false);
            builder.setOngoing(true);
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
            foregroundNotification = builder.build();
            foregroundNotification.flags |= Notification.FLAG_ONGOING_EVENT;
            startForeground(1,foregroundNotification);

        } else {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            //创建 通知id 唯一
            String channelId = "official";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //通知渠道的id
                String id = "official";
                // 用户可以看到的通知渠道的名字.
                CharSequence name = id;
                // 用户可以看到的通知渠道的描述
                String description = id;
                // Low importance keeps this channel quiet; from O on, a notification only shows if
                // its channel has been created first.
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel mChannel = new NotificationChannel(id, name, importance);
                // 配置通知渠道的属性
                mChannel.setDescription(description);
                // 设置通知出现时的闪灯（如果 android 设备支持的话）
                mChannel.enableLights(false);
                mChannel.setLightColor(Color.RED);
                //最后在notificationmanager中创建该通知渠道
                mChannel.setShowBadge(true);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                // Creating a channel whose id already exists does not change its importance or
                // lights, so calling this on every show keeps the settings from the first
                // creation.
                mNotificationManager.createNotificationChannel(mChannel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
            builder.setSmallIcon(R.mipmap.logo);
            builder.setContentTitle("示例应用");
            builder.setContentText("正在实时接收最新消息(删除可能失效)");
            builder.setWhen(0);
            builder.setAutoCancel(false);
            builder.setOngoing(true);
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId(channelId);
            }
            foregroundNotification = builder.build();
            foregroundNotification.flags |= Notification.FLAG_ONGOING_EVENT;
            startForeground(1, foregroundNotification);
        }
    }

}
