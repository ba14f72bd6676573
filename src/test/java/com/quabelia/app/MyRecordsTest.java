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

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quabelia.app.ui.activity.BuyCarDetailsActivity;
import com.quabelia.app.ui.activity.InputCarActivity;
import com.quabelia.app.ui.activity.InputMyCarsActivity;
import com.quabelia.app.ui.activity.InputStateActivity;
import com.quabelia.app.ui.activity.InputTimeActivity;
import com.quabelia.app.ui.activity.MyBrowseActivity;
import com.quabelia.app.ui.activity.MyConcernActivity;
import com.quabelia.app.ui.activity.RecruitmentInfoActivity;
import com.quabelia.app.ui.activity.SellCarDetails;
import com.quabelia.server.Listings;
import com.quabelia.server.Store;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 19.1-19.5: what I follow, my footprints, my publications, complaints and their replies, collections. */
public class MyRecordsTest extends AppTest {

    private Store.User owner;

    /** Someone else's record as its form leaves it. */
    Map<String, Object> record(String kind, Object... fields) {
        if (owner == null) owner = server.store.createUser("13900001901", "secret1");
        return record(owner, kind, fields);
    }

    /** The user's record as its form leaves it, on the shelf unless the fields say otherwise. */
    Map<String, Object> record(Store.User who, String kind, Object... fields) {
        Map<String, Object> r = server.listings.publish(kind, "u_id", who.userid, "state", "1", "province_name", "江苏省", "city_name", "南京市");
        for (int i = 0; i < fields.length; i += 2) r.put((String) fields[i], fields[i + 1]);
        return r;
    }

    /** The list screen a row of the Mine tab opens, once its rows are in. */
    static <A extends Activity> RecyclerView list(int row, Class<A> screen, int rowsId, int count) {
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

    /** The user's publications from the Mine grid's tile, once the first page (cars on the shelf of the last seven days) is in. */
    static InputMyCarsActivity publications(int count) {
        click(mine(), R.id.rl_input_my_cars);
        InputMyCarsActivity list = open(InputMyCarsActivity.class);
        waitFor("the rows", () -> !list.loadingDialog.isShowing() && list.adapter.getData().size() == count);
        return list;
    }

    /** Picks a filter's choice on the screen the list opens for it and waits for the rows it then shows. */
    static void filter(InputMyCarsActivity list, int control, Class<? extends Activity> screen, int choice, int count) {
        idleFor(1100);
        ShadowActivity.IntentForResult[] started = {null};
        Activity picker = PickerTest.open(list, control, screen, started);
        click(root(picker), choice);
        PickerTest.answer(list, started[0], picker);
        waitFor("the rows", () -> !list.loadingDialog.isShowing() && list.adapter.getData().size() == count);
        idleFor(100);
    }

    @Test
    public void publicationsListTheUsersOwnCarsByTimeAndStateAndOpenTheEditForm() throws Exception {
        Store.User me = signIn(server, "13800001910");
        record(me, Listings.FOR_SALE, "machine_name", "柳工922", "price", "30", "create_time", Store.now() - 10 * 24 * 3600);
        Map<String, Object> off = record(me, Listings.FOR_SALE, "machine_name", "徐工XE60", "price", "20", "state", "2");
        record(me, Listings.FOR_SALE, "machine_name", "三一SY75", "price", "28", "use_hours", "1200");
        record(Listings.FOR_SALE, "machine_name", "卡特320", "price", "40");
        InputMyCarsActivity list = publications(1);
        String shown = texts(root(list));
        for (String s : new String[]{"已为您筛选出1条数据", "三一SY75", "28万元", "1200小时", "已上架", "江苏省-南京市"}) assertTrue(s, shown.contains(s));

        filter(list, R.id.rl_type, InputTimeActivity.class, R.id.time1, 2);
        assertEquals("全部", ((TextView) list.findViewById(R.id.tv_select_type)).getText().toString());
        filter(list, R.id.rl_filter, InputStateActivity.class, R.id.all, 3);
        assertTrue(texts(root(list)).contains("已为您筛选出3条数据"));
        RecyclerView rows = list.recyclerView;
        assertTrue(texts(rows.getChildAt(1)).contains("已下架"));
        Intent edit = tap(rows, 1);
        assertEquals("HelpSellCarActivity " + off.get("id") + " 2", opened(edit, "key") + " " + edit.getStringExtra("car"));
        filter(list, R.id.rl_filter, InputStateActivity.class, R.id.state2, 1);
        assertTrue(texts(rows.getChildAt(0)).contains("徐工XE60"));
    }

    @Test
    public void publicationsOfEachKindOpenTheirPageWithTheShelfToggleAndAreDeleted() throws Exception {
        Store.User me = signIn(server, "13800001911");
        record(me, Listings.WANTED, "machine_name", "徐工XE60", "price", "18", "state", "2");
        Map<String, Object> wanted = record(me, Listings.WANTED, "machine_name", "三一SY75", "price", "30", "discharge", "3");
        Map<String, Object> offer = record(me, Listings.RENT, "machine_name", "小松PC200", "price", "500.00", "price_type", "元/天", "address",
                new ArrayList<>(Arrays.asList(region("江苏省", "南京市"))));
        Map<String, Object> request = record(me, Listings.LEASE, "machine_name", "卡特320", "price", "-999.00", "username", "王工");
        Map<String, Object> seeker = record(me, Listings.SEEKER, "post", "装载机司机", "money", "6000元/月", "address", "徐州");
        Map<String, Object> job = record(me, Listings.JOB, "post", "挖机司机", "money", "8000元/月", "address", "南京");
        InputMyCarsActivity list = publications(0);
        RecyclerView rows = list.recyclerView;

        filter(list, R.id.rl_sort, InputCarActivity.class, R.id.textcar2, 1);
        filter(list, R.id.rl_filter, InputStateActivity.class, R.id.all, 2);
        assertTrue(texts(rows.getChildAt(0)).contains("求购 三一SY75"));
        Intent toPage = tap(rows, 0);
        assertEquals("SellCarDetails " + wanted.get("id") + " 1", opened(toPage, "key") + " " + toPage.getStringExtra("state"));
        SellCarDetails page = launch(SellCarDetails.class, toPage);
        waitFor("the request's page", () -> !page.loadingDialog.isShowing());
        assertEquals("(已上架)点击下架", page.firstButton.getText().toString());
        click(root(page), R.id.btn1);
        waitFor("the request off the shelf", () -> "2".equals(wanted.get("state")));

        String[] shown = {"小松PC200 江苏省南京市 500.00元/天", "卡特320 王工 面议", "装载机司机 6000元/月 徐州", "挖机司机 8000元/月 南京"};
        String[] pages = {"LetDatail " + offer.get("id"), "LeaseCarDetails " + request.get("id"), "ApplicantInfoActivity " + seeker.get("id"),
                "RecruitmentInfoActivity " + job.get("id")};
        String[] keys = {"id", "id", "key", "key2"};
        int[] kinds = {R.id.textcar3, R.id.textcar4, R.id.textcar5, R.id.textcar6};
        for (int k = 0; k < kinds.length; k++) {
            filter(list, R.id.rl_sort, InputCarActivity.class, kinds[k], 1);
            for (String word : shown[k].split(" ")) assertTrue(word, texts(rows.getChildAt(0)).contains(word));
            Intent started = tap(rows, 0);
            assertEquals(pages[k] + " 1", opened(started, keys[k]) + " " + started.getStringExtra("state"));
        }

        click(root(list), R.id.editor);
        idleFor(100);
        rows.getChildAt(0).findViewById(R.id.rdButton_sex).performClick();
        assertEquals("删除(1)", list.deleteButton.getText().toString());
        click(root(list), R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_enter).performClick();
        toast("删除成功");
        waitFor("the list without it", () -> list.adapter.getData().isEmpty());
        assertFalse(server.listings.all(Listings.JOB).contains(job));
        assertEquals(1, server.listings.all(Listings.SEEKER).size());
    }

    /** A region a machine works in, as the offer form names it. */
    static Map<String, Object> region(String province, String city) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("province_name", province);
        r.put("city_name", city);
        return r;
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
        assertEquals(Arrays.asList(String.valueOf(a.get("id")), String.valueOf(job.get("id"))), new ArrayList<>(me.browses));

        click(root(browse), R.id.clear);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_enter).performClick();
        waitFor("an empty list", () -> rows(rows) == 0);
        assertTrue(me.browses.isEmpty());
    }
}
