/*
 * Handles a notification click broadcast. It cancels the notification named by the notificationId
 * extra, then opens a message screen chosen by the pushContent extra. The screen opens through
 * IndexActivity when it has a live instance; otherwise IndexActivity is restarted.
 */
package com.quabelia.app.push;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quabelia.app.MyApplication;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.activity.NoticeMessageActivity;
import com.quabelia.app.ui.activity.OrderMessageActivity;

public class NotificationClickReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        //使得点击通知框自动消失

        int  notificationId = intent.getIntExtra("notificationId", -1);
        String pushContent = intent.getStringExtra("pushContent");
        //获取系统通知管理类
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        //删除该id对应的通知
        notificationManager.cancel(notificationId);



        if (IndexActivity.instance != null) {
            // "0" opens the notice list and "1" the order list; any other value opens nothing,
            // though the notification has already been cancelled.
            if (pushContent.equals("0") ){
                IndexActivity.instance.startActivity(new Intent(MyApplication.instance, NoticeMessageActivity.class));
            } else if (pushContent.equals("1") ){
                IndexActivity.instance.startActivity(new Intent(MyApplication.instance, OrderMessageActivity.class));
            }
        } else {
            // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK makes
            // IndexActivity the only activity in that task, and messagetype hands pushContent on
            // to it.
            Intent intentFirst = new Intent(MyApplication.instance, IndexActivity.class);
            intentFirst.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intentFirst.putExtra("messagetype", pushContent);
            MyApplication.instance.startActivity(intentFirst);


        }

    }
}
