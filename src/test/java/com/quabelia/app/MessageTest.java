/*
 * Drives the app's message screens under Robolectric against the server object the tests share.
 * Each test signs a user in and seeds messages on the server, by creating deal orders or audits.
 * It then opens the shell's message tab, the list screens and the detail screens, and checks what
 * they show and what they write back. The helpers run in a set order: order() seeds the data,
 * messages() and list() wait for the UI to load it, and badge() reads the unread counts. Push
 * tests send the push broadcasts directly and read the next started activity. The live-refresh
 * tests need the app's message socket registered on the server before a new order is written, and
 * they read the media player shadows collected in sounds.
 */
package com.quabelia.app;

import static com.quabelia.app.AccountTest.click;
import static com.quabelia.app.AccountTest.root;
import static com.quabelia.app.AccountTest.toast;
import static com.quabelia.app.MemberTest.open;
import static com.quabelia.app.OrderTest.cancel;
import static com.quabelia.app.OrderTest.shown;
import static com.quabelia.app.ShellTest.openShell;
import static com.quabelia.app.ShellTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quabelia.app.push.KeepPushServiceLife;
import com.quabelia.app.push.NotificationClickReceiver;
import com.quabelia.app.ui.activity.BuyCarDetailsActivity;
import com.quabelia.app.ui.activity.CarOrderDetail;
import com.quabelia.app.ui.activity.CheckAllOrdersActivity;
import com.quabelia.app.ui.activity.DemoMessageActivity;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.activity.MyMessageActivity;
import com.quabelia.app.ui.activity.NewsDetail;
import com.quabelia.app.ui.activity.NoticeMessageActivity;
import com.quabelia.app.ui.activity.OrderMessageActivity;
import com.quabelia.app.ui.activity.OrderMessageInfoActivity;
import com.quabelia.app.ui.activity.SettingActivity;
import com.quabelia.app.ui.fragment.BottomMessageFragment;
import com.quabelia.server.Listings;
import com.quabelia.server.MessageApi;
import com.quabelia.server.OrderApi;
import com.quabelia.server.Store;
import com.quabelia.server.TeamApi;
import com.quabelia.server.UpgradeApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The message tab, notices, order messages, push and the live refresh. */
public class MessageTest extends AppTest {

    /**
     * Holds the listing that the latest order() call published, so detail tests can compare an
     * opened screen's id with it; each order() call overwrites it.
     */
    private Map<String, Object> car;
    /** The media players the app made: its notification sound. */
    private final List<ShadowMediaPlayer> sounds = new ArrayList<>();

    /** The phone can play the app's notification sound, with its ring volume up; it lasts a minute, so it still plays when a test looks. */
    @Before
    public void phone() {
        Context app = MyApplication.instance;
        // Robolectric's media player shadow rejects a data source that has no registered
        // MediaInfo, so this resource URI, built from the package name and the raw resource id, is
        // registered before any test plays the sound.
        Uri sound = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.zhiling);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // Records every media player created from here on, so the sound tests can ask whether any
        // of them reached STARTED; JUnit makes a new instance per test, so the list starts empty
        // each time.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
    }

    /** The app's statics outlive a test: the sound is on, as after a fresh start. */
    @After
    public void soundOn() {
        // 0 is the unmuted value (the settings switch sets 1 when muting), so a test that muted
        // the sound does not leave later tests muted.
        MyApplication.soundOff = 0;
    }

    /** The buyer's request to be called about a seller's car, as ContactApi keeps it; the stand-in makes the deal order. */
    Map<String, Object> order(Store.User buyer, Store.User seller) {
        // Publishes a for-sale listing owned by the seller with state "1"; its model, price,
        // region, hours and factory time are what the order screens print later, for instance the
        // order row joins province, city and area with dashes.
        car = server.listings.publish(Listings.FOR_SALE, "u_id", seller.userid, "state", "1", "machine_name", "三一SY60C", "price", "26",
                "province_name", "江苏省", "city_name", "南京市", "area_name", "玄武区", "use_hours", "3000", "factory_time", "1561939200");
        // The contact request is added directly to the server's contacts list; the LinkedHashMap
        // keeps its keys in insertion order, and it carries an empty params map and the current
        // time.
        Map<String, Object> asked = new LinkedHashMap<>();
        asked.put("type", "contact");
        asked.put("asker", buyer.userid);
        asked.put("owner", seller.userid);
        asked.put("kind", Listings.FOR_SALE);
        asked.put("id", String.valueOf(car.get("id")));
        asked.put("params", Collections.emptyMap());
        asked.put("create_time", Store.now());
        server.listings.contacts.add(asked);
        // Returns element 0 of the server's order list, so when a test has several orders, which
        // one comes back depends on how OrderApi.orders lists them.
        return OrderApi.orders(server).get(0);
    }

    /**
     * Creates a user with the given phone and a fixed password, then sets the display name that
     * the contact notice prints for the asker.
     */
    Store.User user(String phone, String name) {
        Store.User u = server.store.createUser(phone, "secret1");
        u.username = name;
        return u;
    }

    /** The shell's message tab, once it has loaded. */
    static BottomMessageFragment messages(IndexActivity shell) {
        // Taps the message item in the bottom menu, takes fragment index 1 from the shell's list,
        // and polls until that fragment's loaded flag is set.
        shell.findViewById(R.id.bottom_menu_message).performClick();
        BottomMessageFragment tab = (BottomMessageFragment) shell.fragments.get(1);
        waitFor("the message tab", () -> tab.loaded);
        return tab;
    }

    /**
     * Waits until the quick-adapter holds exactly the given number of rows, then idles 100 ms more
     * so the rows are laid out before callers read child views; a list with more rows than asked
     * never satisfies the wait.
     */
    static RecyclerView list(Activity screen, int rows) {
        RecyclerView list = screen.findViewById(R.id.id_recycler_view);
        waitFor(rows + " rows", () -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == rows);
        idleFor(100);
        return list;
    }

    /**
     * Returns the badge text only while the view is VISIBLE and an empty string otherwise, so a
     * hidden badge never equals a count such as "1".
     */
    static String badge(View v) {
        return v.getVisibility() == View.VISIBLE ? ((android.widget.TextView) v).getText().toString() : "";
    }

    /** The notification the push service opens, with the message type it names (1 notices, 2 order messages). */
    static void pushOpened(int modelType) {
        // Sends the JPush opened-notification action with the app's package as its category; for
        // modelType 2 the extra reads {"data":{"model":2,"model_type":2}}.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(MyApplication.instance.getPackageName());
        push.putExtra("cn.jpush.android.EXTRA", "{\"data\":{\"model\":2,\"model_type\":" + modelType + "}}");
        MyApplication.instance.sendBroadcast(push);
    }

    /** The tab counts the unread notices and order messages the stand-in wrote, and opens each list. */
    @Test
    public void messageTabCountsUnreadNoticesAndOrderMessagesAndOpensEachList() throws Exception {
        // The signed-in user is the buyer: order() gives them one order message, and approving
        // their team application gives the one notice the tab must count.
        Store.User me = signIn(server, "13800001701");
        order(me, user("13900001701", "王师傅"));
        TeamApi.approve(server, me);
        IndexActivity shell = openShell();
        BottomMessageFragment tab = messages(shell);
        // Both badges must read "1" in the same poll; the wait fails if either count differs.
        waitFor("the counts", () -> badge(tab.noticeUnreadText).equals("1") && badge(tab.orderUnreadText).equals("1"));

        click(tab.rootView, R.id.rl_notice_message);
        NoticeMessageActivity notices = open(NoticeMessageActivity.class);
        assertTrue(shown(list(notices, 1)).contains("代理商审核 "));
        // Taps the tab's order row while the notices screen is still open; open() picks up the
        // newly started order-message screen.
        click(tab.rootView, R.id.rl_orders_message);
        OrderMessageActivity orders = open(OrderMessageActivity.class);
        assertTrue(shown(list(orders, 1)).contains("您对三一SY60C的订单已生成"));
    }

    /** The two message hubs that the app starts only by intent open the same lists. */
    @Test
    public void messageHubsStartedByIntentOpenTheLists() throws Exception {
        signIn(server, "13800001702");
        // The hub is launched with no intent, and each row is checked only by the class name of
        // the activity it starts, not by launching that activity.
        MyMessageActivity hub = launch(MyMessageActivity.class, null);
        click(root(hub), R.id.rl_notice_message);
        assertEquals(NoticeMessageActivity.class.getName(), nextStarted());
        click(root(hub), R.id.rl_orders_message);
        assertEquals(OrderMessageActivity.class.getName(), nextStarted());
        // DemoMessageActivity is only launched; its texts must hold the two row labels in this
        // order, separated by newlines.
        assertTrue(texts(root(launch(DemoMessageActivity.class, null))).contains("公告消息\n订单消息\n"));
    }

    /** A notice opens its detail, marked read, whose button opens the record it links to. */
    @Test
    public void noticeOpensItsDetailAndTheRecordItLinks() throws Exception {
        // The signed-in user is the seller here: another user asks about the seller's car, which
        // gives the seller one contact notice.
        Store.User me = signIn(server, "13800001721");
        order(user("13900001721", "李工"), me);
        click(messages(openShell()).rootView, R.id.rl_notice_message);
        NoticeMessageActivity notices = open(NoticeMessageActivity.class);
        RecyclerView list = list(notices, 1);
        assertTrue(shown(list), shown(list).contains("联系请求 "));
        click(list.getChildAt(0), R.id.item_view);
        // Tapping the row shows a toast, which is checked before the detail screen is picked up.
        toast("已查看");
        NewsDetail detail = open(NewsDetail.class);
        assertTrue(shown(root(detail)).contains("联系请求 "));
        assertTrue(shown(root(detail)).contains("用户李工想了解您发布的三一SY60C，请留意来电 查看详情"));
        // Opening the notice sets its state to 1 on the server.
        assertEquals(1, MessageApi.messages(server, me.userid).get(0).get("state"));
        click(root(detail), R.id.btn1);
        Intent opened = shadowOf(MyApplication.instance).getNextStartedActivity();
        // The button starts the car's detail screen with the listing id in the key extra;
        // comparing class and extra as one string shows both in a single failure message.
        assertEquals(BuyCarDetailsActivity.class.getName() + " " + car.get("id"), opened.getComponent().getClassName() + " " + opened.getStringExtra("key"));
    }

    /** An audit's notice tells the outcome, with nothing to open. */
    @Test
    public void auditNoticeTellsTheOutcomeWithNothingToOpen() throws Exception {
        Store.User me = signIn(server, "13800001722");
        UpgradeApi applications = UpgradeApi.of(server);
        // Creates an upgrade application of type 2 and audits it as rejected with a reason, which
        // writes the only notice this user has.
        applications.audit(applications.create(UpgradeApi.UPGRADE, me, Collections.singletonMap("type", "2")), false, "资料不全");
        click(messages(openShell()).rootView, R.id.rl_notice_message);
        click(list(open(NoticeMessageActivity.class), 1).getChildAt(0), R.id.item_view);
        NewsDetail detail = open(NewsDetail.class);
        assertTrue(shown(root(detail)), shown(root(detail)).contains("等级升级审核 "));
        assertTrue(shown(root(detail)).endsWith("您的等级升级申请未通过审核：资料不全 "));
        // The rejection notice links to nothing, so the detail's button is GONE and not merely
        // invisible.
        assertEquals(View.GONE, detail.findViewById(R.id.btn1).getVisibility());
    }

    /** An order message opens its order, taken up from there: the orders open at its state, on the order. */
    @Test
    public void orderMessageOpensTheOrderToTakeItUp() throws Exception {
        // The user is the buyer, so the order message's screen offers cancel and confirm buttons.
        Store.User me = signIn(server, "13800001731");
        Map<String, Object> order = order(me, user("13900001731", "王师傅"));
        click(messages(openShell()).rootView, R.id.rl_orders_message);
        click(list(open(OrderMessageActivity.class), 1).getChildAt(0), R.id.item_view);
        OrderMessageInfoActivity info = open(OrderMessageInfoActivity.class);
        waitFor("the order", () -> shown(root(info)).contains("三一SY60C"));
        // The info screen prints the order number the server assigned, followed by the order's
        // state label.
        assertTrue(shown(root(info)), shown(root(info)).contains("订单编号: " + order.get("order_str") + " 待看车 "));
        assertTrue(shown(root(info)), shown(root(info)).contains(" 三一SY60C 2019-07 3000小时 江苏省-南京市-玄武区 26.0万 取消订单 确认接单 "));
        // The read mark is written after the screen loads, so the test polls for it instead of
        // asserting it once.
        waitFor("the message marked read", () -> Integer.valueOf(1).equals(MessageApi.messages(server, me.userid).get(0).get("state")));

        click(root(info), R.id.tv_order_confirm);
        toast("接单成功");
        // The map order() returned reflects the server's change, so confirming is seen here as a
        // receipt_time key.
        assertTrue(order.containsKey("receipt_time"));
        CheckAllOrdersActivity orders = open(CheckAllOrdersActivity.class);
        // The orders screen opens on pager page 1 and then starts that order's detail screen with
        // its id in the orderid extra.
        assertEquals(1, orders.vp_all_menus.getCurrentItem());
        Intent detail = shadowOf(MyApplication.instance).getNextStartedActivity();
        assertEquals(CarOrderDetail.class.getName() + " " + order.get("id"), detail.getComponent().getClassName() + " " + detail.getStringExtra("orderid"));
    }

    /** The order cancelled from its message, which the order's new message then tells. */
    @Test
    public void orderMessageCancelsTheOrder() throws Exception {
        Store.User me = signIn(server, "13800001732");
        Map<String, Object> order = order(me, user("13900001732", "王师傅"));
        // Launches the info screen directly from an intent whose key extra holds the order id as a
        // string, without going through the message list.
        OrderMessageInfoActivity info = launch(OrderMessageInfoActivity.class, new Intent().putExtra("key", String.valueOf(order.get("id"))));
        waitFor("the order", () -> shown(root(info)).contains("三一SY60C"));
        click(root(info), R.id.tv_order_cancel);
        // Answers the cancel dialog with choice 0 and an empty reason; the server then stores
        // state 6, cancel_type 2 and cancel_reason 1.
        cancel(ShadowDialog.getLatestDialog(), 0, "");
        toast("取消订单成功");
        assertTrue(info.isFinishing());
        assertEquals("6 2 1", order.get("state") + " " + order.get("cancel_type") + " " + order.get("cancel_reason"));
        // The cancellation writes a new message, which MessageApi lists first for this user.
        assertEquals("您的订单" + order.get("order_str") + "（三一SY60C）：已取消", MessageApi.messages(server, me.userid).get(0).get("content"));
    }

    /** A notification the push service opens leads to the messages it names, on top of the running shell. */
    @Test
    public void openedPushLeadsToTheMessagesItNames() throws Exception {
        signIn(server, "13800001741");
        openShell();
        pushOpened(1);
        assertEquals(NoticeMessageActivity.class.getName(), nextStarted());
        pushOpened(2);
        assertEquals(OrderMessageActivity.class.getName(), nextStarted());
        // The click-receiver route maps pushContent "0" to notices and "1" to order messages, one
        // below the model_type numbers that pushOpened uses.
        MyApplication.instance.sendBroadcast(new Intent(MyApplication.instance, NotificationClickReceiver.class).putExtra("pushContent", "0"));
        assertEquals(NoticeMessageActivity.class.getName(), nextStarted());
        MyApplication.instance.sendBroadcast(new Intent(MyApplication.instance, NotificationClickReceiver.class).putExtra("pushContent", "1"));
        assertEquals(OrderMessageActivity.class.getName(), nextStarted());
    }

    /** With no shell running, the push starts one in a new task, which opens the messages the push names. */
    @Test
    public void openedPushStartsTheShellOnTheMessagesWhenTheAppIsNotRunning() throws Exception {
        signIn(server, "13800001742");
        IndexActivity.instance = null; // the app's statics outlive a test: no shell runs
        pushOpened(2);
        Intent[] started = new Intent[1];
        // Polls for a started activity and stores it in a one-element array, because a lambda can
        // assign only through an effectively final reference.
        waitFor("the shell", () -> (started[0] = shadowOf(MyApplication.instance).getNextStartedActivity()) != null);
        // For model_type 2, the shell is started with messagetype "1" and with exactly the
        // new-task and clear-task flags.
        assertEquals(IndexActivity.class.getName() + " 1", started[0].getComponent().getClassName() + " " + started[0].getStringExtra("messagetype"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started[0].getFlags());
        // Launching the shell with that intent makes it go on to the order-message list.
        launch(IndexActivity.class, started[0]);
        assertEquals(OrderMessageActivity.class.getName(), nextStarted());

        KeepPushServiceLife keep = Robolectric.buildService(KeepPushServiceLife.class).create().get();
        // Runs the keep-alive service's start command with a null intent and start id 1; it goes
        // to the foreground with the notification text checked below.
        keep.onStartCommand(null, 0, 1);
        assertEquals("正在实时接收最新消息(删除可能失效)", shadowOf(keep).getLastForegroundNotification().extras.getString("android.text"));
    }

    /** The shell's message tab, once it shows the order message the user has and the app's socket is open. */
    BottomMessageFragment withOrderMessage(Store.User me) {
        // Uses a fixed seller phone, so one call per test is expected.
        order(me, user("13900001750", "王师傅"));
        BottomMessageFragment tab = messages(openShell());
        waitFor("the order message counted", () -> badge(tab.orderUnreadText).equals("1"));
        // Waits for exactly one socket registered for the user, so that messages written
        // afterwards reach the app.
        waitFor("the app's message socket", () -> MessageApi.sockets(server, me.userid) == 1);
        return tab;
    }

    /** A message written for the user reaches the app's socket: the tab and the open list reload, with the sound. */
    @Test
    public void messageWrittenReloadsTheTabAndTheOpenListWithTheSound() throws Exception {
        Store.User me = signIn(server, "13800001751");
        BottomMessageFragment tab = withOrderMessage(me);
        click(tab.rootView, R.id.rl_orders_message);
        OrderMessageActivity orders = open(OrderMessageActivity.class);
        list(orders, 1);
        order(me, user("13900001751", "赵师傅"));
        // The second order() writes a new order message; the badge reaches 2 and the open list
        // reloads to two rows with no user action.
        waitFor("the tab reloaded", () -> badge(tab.orderUnreadText).equals("2"));
        list(orders, 2);
        // Passes if any recorded player is in STARTED; the one-minute MediaInfo keeps a started
        // player in that state.
        assertTrue(sounds.stream().anyMatch(s -> s.getState() == ShadowMediaPlayer.State.STARTED));
    }

    /** Muted in the settings, a message reloads the tab without the sound. */
    @Test
    public void mutedMessageReloadsTheTabWithoutTheSound() throws Exception {
        Store.User me = signIn(server, "13800001752");
        BottomMessageFragment tab = withOrderMessage(me);
        IndexActivity shell = (IndexActivity) tab.getActivity();
        // Opens the Mine tab (fragment 2) and its settings row, then flips the sound switch to
        // muted before the new order arrives.
        shell.findViewById(R.id.bottom_menu_mine).performClick();
        click(shell.fragments.get(2).rootView, R.id.rl_settings);
        ((Switch) open(SettingActivity.class).findViewById(R.id.sound)).performClick();
        order(me, user("13900001752", "赵师傅"));
        waitFor("the tab reloaded", () -> badge(tab.orderUnreadText).equals("2"));
        // No recorded player may be STARTED; the @After method clears soundOff, so this mute does
        // not carry into other tests.
        assertFalse(sounds.stream().anyMatch(s -> s.getState() == ShadowMediaPlayer.State.STARTED));
    }
}
