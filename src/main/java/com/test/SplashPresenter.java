/*
 * Decides where the splash screen goes next. scheduleNavigation checks the stored session; for a
 * valid one it sets the app's first-launch flag and posts a request to update the login expiration
 * time. It then posts openNextScreen to the main looper after the given delay. openNextScreen
 * opens the index screen for a logged-in user and the login/register screen otherwise, then
 * finishes the splash activity. Both methods read the static SplashActivity.instance and return
 * early when it is null.
 */
package com.test;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.quabelia.app.MyApplication;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.activity.LoginRegisterActivity;
import com.quabelia.app.ui.activity.SplashActivity;

import java.util.HashMap;

import org.json.JSONException;

public class SplashPresenter extends BasePresenter2<SplashActivity> {

    public SplashPresenter(SplashActivity view) {
        super(view);
    }

    public void initRequestUrls() {
        RequestHelper.initUrlsAsync();
    }

    public void scheduleNavigation(long delayMillis) {
        if (SplashActivity.instance == null) return;
        if (SplashActivity.instance.isFinishing()) return;

        // If the session check throws, logged stays false and the user is sent to the
        // login/register screen.
        Boolean logged = false;
        try {
            logged = UserCacheManager.isSessionValid();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (logged) {
            MyApplication.firstLaunch = true;
            HashMap<String, String> params = new HashMap<>();
            params.put("system_id", "0");
            ((SplashPresenter) viewRef.get().presenter).postData(params, "api/v1/login/update_expiration_time");
        }

        // The lambda below needs an effectively final copy of logged.
        Boolean loggedFinal = logged;
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> openNextScreen(loggedFinal),
                delayMillis
        );
    }

    private static void openNextScreen(Boolean logged) {
        if (SplashActivity.instance == null) return;
        if (logged) {
            SplashActivity.instance.startActivity(
                    new Intent(MyApplication.instance, IndexActivity.class)
            );
        } else {
            SplashActivity.instance.startActivity(
                    new Intent(MyApplication.instance, LoginRegisterActivity.class)
            );
        }
        SplashActivity.instance.finish();
    }
}
