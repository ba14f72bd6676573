/*
 * Runs the main shell end to end under Robolectric. signIn creates an account on the backend
 * server and caches it the way a login does. openShell walks from the launcher intent through the
 * splash to IndexActivity and waits until the home tab has loaded. tapEach records which screen
 * each tapped view starts. The tests then check tab switching, the location permission, the
 * double-back exit, the publish hub's routing, the agent tab and the version-update prompt. Each
 * test calls signIn before openShell, and the helpers take started activities from one shared
 * shadow queue.
 */
package com.quabelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quabelia.app.push.KeepPushServiceLife;
import com.quabelia.app.ui.activity.AgencyManagerActivity;
import com.quabelia.app.ui.activity.ApplyAgencyActivity;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.activity.SplashActivity;
import com.quabelia.app.ui.fragment.BottomHomeFragment;
import com.quabelia.server.BackendServer;
import com.quabelia.server.Store;
import com.test.UserCacheManager;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main shell, the publish hub and the update prompt. */
public class ShellTest extends AppTest {

    /** Signs a user in on the stand-in and keeps the session as the login does. */
    static Store.User signIn(BackendServer server, String phone) throws Exception {
        // createUser gives the account a fixed password. The signed-in user is serialized with the
        // backend's own GSON and saved through UserCacheManager, so the app reads it back as its
        // session.
        Store.User u = server.store.signIn(server.store.createUser(phone, "secret1"));
        UserCacheManager.saveUserData(new JSONObject(BackendServer.GSON.toJson(u)));
        return u;
    }

    /** The app's start with a saved session: the splash opens the shell; returned once the home tab has its grid and banners. */
    static IndexActivity openShell() {
        // Uses the package's launcher intent, so the splash starts as it would from the home
        // screen.
        launch(SplashActivity.class, MyApplication.instance.getPackageManager().getLaunchIntentForPackage(MyApplication.instance.getPackageName()));
        // A one-slot array lets the polling lambda keep the intent it finds. waitFor repeats the
        // check until the splash has started its next screen.
        Intent[] next = new Intent[1];
        waitFor("the shell", () -> (next[0] = shadowOf(MyApplication.instance).getNextStartedActivity()) != null);
        // Launches the shell from the splash's own intent, so any extras it set carry over.
        IndexActivity shell = launch(IndexActivity.class, next[0]);
        BottomHomeFragment home = home(shell);
        // Both adapters must be non-empty: the category grid and the banner pager each come from a
        // separate request.
        waitFor("the home feed", () -> home.menuAdapter.getCount() > 0 && home.pagerAdapterOne.getCount() > 0);
        shadowOf(MyApplication.instance).clearNextStartedActivities(); // the location permission request
        return shell;
    }

    static BottomHomeFragment home(IndexActivity shell) {
        // Index 0 of fragments must stay the home fragment, or this cast fails.
        return (BottomHomeFragment) shell.fragments.get(0);
    }

    /** Taps each view and notes, by its label (its own text, or its child labelId's), the screen it starts with its type extra. */
    static Map<String, String> tapEach(Iterable<View> views, int labelId) {
        // A LinkedHashMap keeps tap order, so the map's toString lists entries in the order the
        // views were tapped.
        Map<String, String> started = new LinkedHashMap<>();
        for (View v : views) {
            // Lets 1100 ms pass before every tap, as the other taps in these tests do.
            idleFor(1100);
            v.performClick();
            // Takes the next started activity off the queue. A tap that starts nothing yields null
            // and is recorded as an empty string.
            Intent next = shadowOf(MyApplication.instance).getNextStartedActivity();
            // The value is the short class name with everything up to the last dot removed, plus
            // the "type" extra when present. For example, a start of
            // .ui.activity.PublishingShopsActivity with type "2" becomes "PublishingShopsActivity
            // 2".
            started.put(((TextView) (labelId == 0 ? v : v.findViewById(labelId))).getText().toString(), next == null ? ""
                    : next.getComponent().getShortClassName().replaceAll(".*\\.", "") + (next.hasExtra("type") ? " " + next.getStringExtra("type") : ""));
        }
        return started;
    }

    @Test
    public void shellShowsTheTabsAndStartsItsServices() throws Exception {
        // Each test uses its own phone number, so accounts on the shared server never clash.
        Store.User user = signIn(server, "13800000001");
        // Sets the last known position before the shell opens. The next assertion expects the
        // shell to copy it onto the user's record on the server.
        MyApplication.lastLatitude = 32.06;
        MyApplication.lastLongitude = 118.79;
        IndexActivity shell = openShell();
        assertEquals("32.06/118.79", user.latitude + "/" + user.longitude);
        // The first service started must be the push keep-alive service.
        assertEquals(KeepPushServiceLife.class.getName(), shadowOf(MyApplication.instance).getNextStartedService().getComponent().getClassName());
        // Request code 200 is the one locationStartsOnceAllowed answers by hand.
        assertEquals(200, shadowOf(shell).getLastRequestedPermission().requestCode);
        assertTrue(texts(home(shell).rootView).contains("我要买车"));

        // Switching tabs moves the pager and sets the target fragment's loaded flag.
        shell.findViewById(R.id.bottom_menu_message).performClick();
        assertEquals(1, shell.viewPager.getCurrentItem());
        assertTrue(shell.fragments.get(1).loaded);
        assertTrue(texts(shell.fragments.get(1).rootView).contains("公告消息"));
        shell.findViewById(R.id.bottom_menu_mine).performClick();
        assertEquals(2, shell.viewPager.getCurrentItem());
        assertTrue(shell.fragments.get(2).loaded);
        shell.findViewById(R.id.bottom_menu_home).performClick();
        assertEquals(0, shell.viewPager.getCurrentItem());
    }

    @Test
    public void locationStartsOnceAllowed() throws Exception {
        signIn(server, "13800000002");
        IndexActivity shell = openShell();
        // Grants the permission in the shadow, then calls the result callback directly with the
        // same request code, 200.
        shadowOf(MyApplication.instance).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shell.onRequestPermissionsResult(200, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(MyApplication.locationClient != null);
    }

    @Test
    public void backTwiceWithinTwoSecondsClosesTheShell() throws Exception {
        signIn(server, "13800000003");
        IndexActivity shell = openShell();
        // The first back press only shows the exit hint toast.
        shell.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        // 2100 ms goes past the two-second window, so the next press again counts as a first press
        // and the shell stays open.
        idleFor(2100);
        shell.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(shell.isFinishing());
        // This press comes within two seconds of the previous one, so the shell finishes.
        shell.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shell.isFinishing());
    }

    @Test
    public void publishHubOpensEachPublishingScreen() throws Exception {
        signIn(server, "13800000004");
        IndexActivity shell = openShell();
        // The publish button opens a popup instead of changing the page, so the pager stays on 0.
        shell.findViewById(R.id.bottom_menu_issue).performClick();
        assertTrue(shell.screenPopup.isShowing());
        assertEquals(0, shell.viewPager.getCurrentItem());
        RecyclerView grid = shell.screenPopup.getContentView().findViewById(R.id.ll_content);
        // Measuring and laying out the grid at 1000x3000 makes it create its child cells. Before
        // layout, getChildCount is 0.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 3000);
        List<View> cells = new ArrayList<>();
        // Keeps only the children that hold an item_view.
        for (int i = 0; i < grid.getChildCount(); i++) if (grid.getChildAt(i).findViewById(R.id.item_view) != null) cells.add(grid.getChildAt(i));
        Map<String, String> started = tapEach(cells, R.id.tv_grid_content);
        // The agency cell starts nothing at tap time, so its entry is empty. Its screen is checked
        // on the next line, once it starts.
        assertEquals("{我要买车=HelpFindCarActivity, 我要卖车=HelpSellCarActivity, 我要出租=LeaseReleaseActivity, 我要求租=LetRelease,"
                + " 我要转场=ChangeAreaActivity, 我要求职=CreatResumeActivity, 我要招人=PostRelaseActivity, 保险咨询=PublishingShopsActivity 2,"
                + " 油品商家=PublishingShopsActivity 4, 配件商家=PublishingShopsActivity 3, 检测服务=PublishingShopsActivity 6,"
                + " 维修救援=PublishingShopsActivity 5, 大车司机=PublishingShopsActivity 7, 技术培训=PublishingShopsActivity 12, 我要代理=}", started.toString());
        assertEquals(ApplyAgencyActivity.class.getName(), nextStarted());
    }

    @Test
    public void agentTabOpensTheManagerForAnAgent() throws Exception {
        Store.User agent = signIn(server, "13800000005");
        IndexActivity shell = openShell();
        Store.Role role = new Store.Role();
        // The agent role is added to the server-side user after the shell opened, so the tab only
        // sees it if it fetches the roles again.
        role.role_id = 3;
        role.role_name = "代理商";
        agent.roleinfo.add(role);
        shell.findViewById(R.id.bottom_menu_agent).performClick();
        assertEquals(AgencyManagerActivity.class.getName(), nextStarted());
        // Waits until the cached user holds the one role fetched from the server.
        waitFor("the role kept", () -> UserCacheManager.getUserData().roleinfo.size() == 1);
        // Opening the manager leaves the pager on the home tab.
        assertEquals(0, shell.viewPager.getCurrentItem());
    }

    @Test
    public void newerVersionIsOfferedAndDownloadedFromTheServer() throws Exception {
        // Sets the release's latest version higher than the app's own version, so the prompt
        // appears at startup.
        server.listings.ref.getAsJsonObject("release").addProperty("lastversion", "V2.7.0");
        signIn(server, "13800000006");
        IndexActivity shell = openShell();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(texts(prompt.getWindow().getDecorView()).contains("检测到有新的版本，是否立即更新?"));
        // tv_enter accepts the update, which closes the dialog and queues a download.
        prompt.findViewById(R.id.tv_enter).performClick();
        assertFalse(prompt.isShowing());

        DownloadManager dm = (DownloadManager) MyApplication.instance.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request must reach the DownloadManager.
        assertEquals(1, shadowOf(dm).getRequestCount());
        String url = shadowOf(shadowOf(dm).getRequest(0)).getUri().toString();
        // The download URL is the server's apk path with a t query parameter.
        assertTrue(url, url.startsWith(server.url() + "download/quabelia.apk?t="));
        // Fetches the URL from the server and compares the first line with the stored file,
        // proving the URL serves the apk.
        try (InputStream in = new URL(url).openStream()) {
            assertEquals(new String(server.files.get("download/quabelia.apk"), "UTF-8"), new Scanner(in, "UTF-8").nextLine());
        }
    }

    @Test
    public void laterClosesThePromptAndTheApp() throws Exception {
        server.listings.ref.getAsJsonObject("release").addProperty("lastversion", "V2.10.0"); // 2.10 is newer than 2.6
        signIn(server, "13800000007");
        IndexActivity shell = openShell();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // tv_out declines the update.
        prompt.findViewById(R.id.tv_out).performClick();
        assertFalse(prompt.isShowing());
        // Declining restarts IndexActivity with exit=true. The test hands that intent to
        // onNewIntent, which finishes the shell.
        Intent next = shadowOf(MyApplication.instance).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("exit", false));
        shell.onNewIntent(next);
        assertTrue(shell.isFinishing());
    }

    @Test
    public void sameVersionAsksNothing() throws Exception {
        // The release's default version matches the app's, so no dialog should appear.
        signIn(server, "13800000008");
        IndexActivity shell = openShell();
        shell.findViewById(R.id.bottom_menu_message).performClick();
        // Still no dialog after a tab switch, so the shell never built one.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
