package com.quabelia.app;

import static com.quabelia.app.AccountTest.click;
import static com.quabelia.app.AccountTest.root;
import static com.quabelia.app.AccountTest.toast;
import static com.quabelia.app.AccountTest.type;
import static com.quabelia.app.MemberTest.mine;
import static com.quabelia.app.MemberTest.open;
import static com.quabelia.app.ShellTest.signIn;
import static com.quabelia.app.TeamTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quabelia.app.ui.activity.BuyCarDetailsActivity;
import com.quabelia.app.ui.activity.MyBrowseActivity;
import com.quabelia.app.ui.activity.MyConcernActivity;
import com.quabelia.app.ui.activity.RecruitmentInfoActivity;
import com.quabelia.server.Listings;
import com.quabelia.server.Store;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 19.1-19.5: what I follow, my footprints, my publications, complaints and their replies, collections. */
public class MyRecordsTest extends AppTest {

    private Store.User owner;

    /** Someone else's record as its form leaves it. */
    Map<String, Object> record(String kind, Object... fields) {
        if (owner == null) owner = server.store.createUser("13900001901", "secret1");
        Map<String, Object> r = server.listings.publish(kind, "u_id", owner.userid, "state", "1", "province_name", "江苏省", "city_name", "南京市");
        for (int i = 0; i < fields.length; i += 2) r.put((String) fields[i], fields[i + 1]);
        return r;
    }

    /** The list screen a row of the Mine tab opens, once its rows are in. */
    static <A extends android.app.Activity> RecyclerView list(int row, Class<A> screen, int rowsId, int count) {
        click(mine(), row);
        A list = open(screen);
        RecyclerView rows = list.findViewById(rowsId);
        waitFor("the rows", () -> !ShadowDialog.getLatestDialog().isShowing() && rows(rows) == count);
        idleFor(100);
        return rows;
    }

    /** Taps a row and returns what it starts. */
    static Intent tap(RecyclerView rows, int index) {
        idleFor(1100);
        rows.getChildAt(index).findViewById(R.id.item_view).performClick();
        Intent[] next = new Intent[1];
        waitFor("a start", () -> (next[0] = shadowOf(MyApplication.instance).getNextStartedActivity()) != null);
        return next[0];
    }

    static String opened(Intent started, String key) {
        return started.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + started.getStringExtra(key);
    }

    @Test
    public void followsListTheFollowedRecordsNewestFirstAndOpenThem() throws Exception {
        Map<String, Object> car = record(Listings.FOR_SALE, "machine_name", "三一SY75", "price", "28", "use_hours", "1200");
        Map<String, Object> shop = record(Listings.SHOP, "type", 3, "shop_name", "玄武配件");
        Store.User me = signIn(server, "13800001901");
        me.follows.addAll(Arrays.asList("1:" + car.get("id"), "2:" + shop.get("id")));
        RecyclerView rows = list(R.id.tv_my_concern, MyConcernActivity.class, R.id.my_concern_rv, 2);
        assertTrue(texts(rows.getChildAt(0)).contains("玄武配件"));
        String shown = texts(rows.getChildAt(1));
        for (String s : new String[]{"三一SY75", "1200小时", "28万元", "江苏省-南京市"}) assertTrue(s, shown.contains(s));
        assertEquals("ShopParetsDelete " + shop.get("id"), opened(tap(rows, 0), "id"));

        BuyCarDetailsActivity page = launch(BuyCarDetailsActivity.class, tap(rows, 1));
        assertEquals(String.valueOf(car.get("id")), page.getIntent().getStringExtra("key"));
        waitFor("the car's page", () -> !page.loadingDialog.isShowing());
        idleFor(1100);
        page.cancelConcernRadio.performClick();
        waitFor("the unfollow", () -> me.follows.size() == 1);
        list(R.id.followtotal, MyConcernActivity.class, R.id.my_concern_rv, 1);
    }

    @Test
    public void footprintsListTheCarsOpenedNewestFirstAndForgetThoseDeleted() throws Exception {
        Map<String, Object> a = record(Listings.FOR_SALE, "machine_name", "三一SY75", "price", "28");
        Map<String, Object> b = record(Listings.FOR_SALE, "machine_name", "徐工XE60", "price", "-999");
        Map<String, Object> job = record(Listings.JOB, "post", "挖机司机");
        Store.User me = signIn(server, "13800001902");
        for (Map<String, Object> car : Arrays.asList(a, b, a)) {
            BuyCarDetailsActivity page = launch(BuyCarDetailsActivity.class, new Intent().putExtra("key", String.valueOf(car.get("id"))));
            waitFor("the car's page", () -> !page.loadingDialog.isShowing());
        }
        RecruitmentInfoActivity post = launch(RecruitmentInfoActivity.class, new Intent().putExtra("key2", String.valueOf(job.get("id"))));
        waitFor("the post's page", () -> me.browses.size() == 3);
        RecyclerView rows = list(R.id.my_browse, MyBrowseActivity.class, R.id.let_rv, 2);
        assertTrue(texts(rows.getChildAt(0)).contains("三一SY75"));
        assertTrue(texts(rows.getChildAt(1)).contains("徐工XE60") && texts(rows.getChildAt(1)).contains("面议"));
        assertEquals("BuyCarDetailsActivity " + b.get("id"), opened(tap(rows, 1), "key"));

        MyBrowseActivity browse = (MyBrowseActivity) rows.getContext();
        click(root(browse), R.id.editor);
        assertTrue(browse.findViewById(R.id.llselect).isShown());
        idleFor(100);
        rows.getChildAt(1).findViewById(R.id.rdButtonlist).performClick();
        assertEquals("删除(1)", browse.deleteTextView.getText().toString());
        click(root(browse), R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_enter).performClick();
        toast("删除成功");
        waitFor("the list without it", () -> rows(rows) == 1);
        assertEquals(Arrays.asList(String.valueOf(a.get("id")), String.valueOf(job.get("id"))), new java.util.ArrayList<>(me.browses));

        click(root(browse), R.id.clear);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_enter).performClick();
        waitFor("an empty list", () -> rows(rows) == 0);
        assertTrue(me.browses.isEmpty());
    }
}
