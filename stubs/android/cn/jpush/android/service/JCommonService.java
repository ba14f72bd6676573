/*
 * Stand-in for the JPush SDK's JCommonService (not served by any registry): the service the app
 * subclasses to host the push connection. There is no push connection, so it binds to nothing.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
