/*
 * Drives the app's start through SplashActivity against the backend server inherited from AppTest.
 * Each test launches the splash, either as the launcher would or through a view link. It then
 * waits for background work to land in SpUtil, RegionCache or UserCacheManager, and checks which
 * screen the splash starts next. The tests share the server field, so the test that stops it
 * starts a new one before returning.
 */
package com.quabelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.activity.LoginRegisterActivity;
import com.quabelia.app.ui.activity.SplashActivity;
import com.quabelia.server.BackendServer;
import com.quabelia.server.Store;
import com.test.RegionCache;
import com.test.SpUtil;
import com.test.UserCacheManager;

import org.json.JSONObject;
import org.junit.Test;

/** The start from the launcher and from an H5 link. */
public class StartTest extends AppTest {

    /**
     * Asks the package manager for the package's launch intent, so the splash is started the way a
     * launcher tap starts it.
     */
    private static Intent launcher() {
        return MyApplication.instance.getPackageManager().getLaunchIntentForPackage(MyApplication.instance.getPackageName());
    }

    @Test
    public void firstStartLoadsTheTablesAndOpensTheLogin() {
        SplashActivity splash = launch(SplashActivity.class, launcher());
        // All four tables must be non-empty in preferences before moving on, so the assertions
        // below never read a table that is not yet written.
        waitFor("the reference tables", () -> !SpUtil.getString(MyApplication.instance, "AreaData", "json").isEmpty()
                && !SpUtil.getString(MyApplication.instance, "BrandData", "json").isEmpty()
                && !SpUtil.getString(MyApplication.instance, "ProvinceData", "json").isEmpty()
                && !SpUtil.getString(MyApplication.instance, "CityData", "json").isEmpty());
        // The in-memory city map is checked on its own, since saved preferences alone do not show
        // the index was filled.
        waitFor("the city index", () -> RegionCache.getCityMap().size() > 0);
        assertTrue(SpUtil.getString(MyApplication.instance, "BrandData", "json").contains("三一"));
        assertTrue(MyApplication.startTime > 0);

        assertEquals(LoginRegisterActivity.class.getName(), nextStarted());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void savedSessionOpensTheShellAndRefreshesTheExpiry() throws Exception {
        Store.User user = server.store.signIn(server.store.createUser("13800000001", "secret1"));
        // An expiry a minute away is what the refresh must push forward; the wait passes only once
        // the cached expiry is later than it.
        long soon = Store.now() + 60;
        user.expiration_time = soon;
        JSONObject saved = new JSONObject(BackendServer.GSON.toJson(user));
        UserCacheManager.saveUserData(saved);

        launch(SplashActivity.class, launcher());
        waitFor("the expiry refresh", () -> UserCacheManager.getUserData().expiration_time > soon);
        // The user object returned by the store must carry the later expiry too, not only the
        // cached copy.
        assertTrue(user.expiration_time > soon);
        assertEquals(IndexActivity.class.getName(), nextStarted());
    }

    @Test
    public void linkFromH5IsKept() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("quabelia://app/open?isfromh5=1"));
        view.setPackage(MyApplication.instance.getPackageName());
        // Resolving through the package manager first shows that the manifest routes this link to
        // the splash, which the explicit launch below would not prove.
        assertEquals(SplashActivity.class.getName(),
                MyApplication.instance.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        launch(SplashActivity.class, view);
        assertEquals("1", SplashActivity.fromH5);
    }

    @Test
    public void sessionEndedOnTheServerIsDroppedAfterTheRefresh() throws Exception {
        Store.User user = server.store.signIn(server.store.createUser("13800000002", "secret1"));
        UserCacheManager.saveUserData(new JSONObject(BackendServer.GSON.toJson(user)));
        // The expiry moves into the past only after caching, so the client holds a session that
        // looks valid until the refresh is refused.
        user.expiration_time = Store.now() - 1;

        launch(SplashActivity.class, launcher());
        // A cached expiry of 0 marks the refused session as cleared.
        waitFor("the refused refresh", () -> UserCacheManager.getUserData().expiration_time == 0);
        assertFalse(UserCacheManager.isSessionValid());
    }

    @Test
    public void unreachableBackendStillLeadsToTheLogin() {
        server.stop();
        launch(SplashActivity.class, launcher());
        assertEquals(LoginRegisterActivity.class.getName(), nextStarted());
        assertTrue(SpUtil.getString(MyApplication.instance, "BrandData", "json").isEmpty());
        // A fresh server on the backend.port system property keeps a backend for the tests that
        // follow.
        server = new BackendServer().start(Integer.getInteger("backend.port"));
    }
}
