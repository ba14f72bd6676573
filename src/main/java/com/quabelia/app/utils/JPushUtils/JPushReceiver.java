/*
 * Receives JPush broadcast intents and dispatches on the action. Custom messages are forwarded as
 * a local broadcast while the app is in the foreground. Opened notifications send a logged-in user
 * to a message screen. The remaining actions only read their extras and discard them. Any
 * exception inside onReceive is caught and dropped, so a malformed payload silently ends handling.
 */
package com.quabelia.app.utils.JPushUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quabelia.app.MyApplication;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.activity.NoticeMessageActivity;
import com.quabelia.app.ui.activity.OrderMessageActivity;
import com.test.UserCacheManager;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
    private int modelType;
    /**
     * Only ever assigned and never cleared, so on this instance an opened notification without a
     * parseable extra reuses the previously parsed value.
     */
    private JSONObject extrasJson;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // getExtras can return null. The NullPointerException that the branches below would
            // then throw is swallowed by the outer catch.
            Bundle bundle = intent.getExtras();

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                bundle.getString("cn.jpush.android.REGISTRATION_ID");

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                broadcastMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                bundle.getInt("cn.jpush.android.NOTIFICATION_ID");

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                // Finds the extra string and parses it as JSON. A parse failure leaves extrasJson
                // unchanged.
                for (String key : bundle.keySet()) {
                    if (key.equals("cn.jpush.android.EXTRA")) {
                        if (!TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                            try {
                                extrasJson = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                            } catch (JSONException e) {

                            }

                        }
                    }
                }
                if (extrasJson != null) {
                    // optJSONObject returns null when "data" is missing or is not an object. The
                    // following line then throws, and the outer catch ends handling.
                    JSONObject dataJson = extrasJson.optJSONObject("data");
                    modelType = dataJson.optInt("model_type");
                    // optInt gives 0 for a missing key, so both strings become "0" in that case.
                    // Example: model 2 with model_type 1 opens NoticeMessageActivity, model_type 2
                    // opens OrderMessageActivity, and any other combination does nothing.
                    String jpushType = String.valueOf(dataJson.optInt("model"));
                    String messageType = String.valueOf(dataJson.optInt("model_type"));
                    // Acts only when the cached user has a non-null, non-empty token. Otherwise
                    // the tap is ignored.
                    if (!(UserCacheManager.getUserData().token == null || UserCacheManager.getUserData().token.equals(""))) {
                        if (IndexActivity.instance != null) {
                            if (jpushType.equals("2")) {
                                if (messageType.equals("1")) {
                                    IndexActivity.instance.startActivity(new Intent(MyApplication.instance, NoticeMessageActivity.class));
                                } else if (messageType.equals("2")) {
                                    IndexActivity.instance.startActivity(new Intent(MyApplication.instance, OrderMessageActivity.class));
                                }
                            }
                        } else {
                            // With no live IndexActivity, model_type is shifted down by one (1
                            // gives "0", 2 gives "1"), and model is not checked on this path.
                            String messageTypeExtra = String.valueOf(modelType - 1);
                            Intent intent1 = new Intent(MyApplication.instance, IndexActivity.class);
                            // NEW_TASK is required to start an activity from the application
                            // context. CLEAR_TASK removes any existing task, so IndexActivity
                            // starts as the root.
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent1.putExtra("messagetype", messageTypeExtra);
                            MyApplication.instance.startActivity(intent1);
                        }
                    }
                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                // rich push callbacks are ignored
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);

            }
        } catch (Exception e) {

        }

    }

    /**
     * Sends nothing while IndexActivity.inBackground is true. Otherwise the message text is always
     * attached. The raw extras string is attached only if it parses as JSON with at least one key,
     * so "{}" or invalid text is left out.
     */
    private void broadcastMessage(Context context, Bundle bundle) {
        if (!IndexActivity.inBackground) {
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            String extras = bundle.getString("cn.jpush.android.EXTRA");

            // 传递
            Intent msgIntent = new Intent("com.quabelia.app.MESSAGE_RECEIVED_ACTION");
            msgIntent.putExtra("message", message);
            if (!TextUtils.isEmpty(extras)) {
                try {
                    JSONObject extraJson = new JSONObject(extras);
                    if (extraJson.length() > 0) {
                        msgIntent.putExtra("extras", extras);
                    }
                } catch (JSONException e) {

                }

            }
            // Delivered only inside this process, to receivers registered for this action.
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
        }
    }
}
