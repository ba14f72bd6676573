/*
 * Drives the app's Mine-tab record screens under Robolectric against the server object AppTest
 * provides: follows, browsing footprints, the user's own publications with their time, kind and
 * state filters, and complaints with their reply thread. Each test seeds records straight into
 * server.listings or into a signed-in user's follows and browses, then reaches the screen by
 * clicking through the Mine tab and checks the rows' text and the intents they start. The static
 * helpers chain in a fixed order: a list from list or publications must be open and loaded before
 * tap, filter or deleteRow touch its rows. The owner field holds one lazily made account whose
 * records count as someone else's.
 */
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

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.myapplication.imagePicker.bean.Item;
import com.example.myapplication.imagePicker.preview.ImagePreviewActivity;
import com.quabelia.app.ui.activity.BuyCarDetailsActivity;
import com.quabelia.app.ui.activity.ComplaintDetailsActivity;
import com.quabelia.app.ui.activity.HistorySuggestActivity;
import com.quabelia.app.ui.activity.ImmediateSuggestActivity;
import com.quabelia.app.ui.activity.InputCarActivity;
import com.quabelia.app.ui.activity.InputMyCarsActivity;
import com.quabelia.app.ui.activity.InputStateActivity;
import com.quabelia.app.ui.activity.InputTimeActivity;
import com.quabelia.app.ui.activity.MyBrowseActivity;
import com.quabelia.app.ui.activity.MyBrowseDetailsActivity;
import com.quabelia.app.ui.activity.MyCollectDetailsActivity;
import com.quabelia.app.ui.activity.MyConcernActivity;
import com.quabelia.app.ui.activity.MyConcernDetailsActivity;
import com.quabelia.app.ui.activity.RecruitmentInfoActivity;
import com.quabelia.app.ui.activity.SellCarDetails;
import com.quabelia.app.ui.activity.SuggestionsActivity;
import com.quabelia.server.Listings;
import com.quabelia.server.MineApi;
import com.quabelia.server.Store;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What I follow, my footprints, my publications, complaints and their replies, collections. */
public class MyRecordsTest extends AppTest {

    /**
     * Created on the first record(kind, ...) call and reused after, so every record a test
     * publishes without naming a user belongs to this one account.
     */
    private Store.User owner;

    /** Someone else's record as its form leaves it. */
    Map<String, Object> record(String kind, Object... fields) {
        // JUnit makes a new test instance for each test method, so the field starts null in each
        // test and the account is created at most once per test.
        if (owner == null) owner = server.store.createUser("13900001901", "secret1");
        return record(owner, kind, fields);
    }

    /** The user's record as its form leaves it, on the shelf unless the fields say otherwise. */
    Map<String, Object> record(Store.User who, String kind, Object... fields) {
        // Defaults: the owner's id, state "1" (the state the publications tests see shown as 已上架),
        // and a 江苏省/南京市 location. The returned map is the server's live record, so later puts and
        // asserts see what the app loads and changes, as the off-shelf check on wanted shows.
        Map<String, Object> r = server.listings.publish(kind, "u_id", who.userid, "state", "1", "province_name", "江苏省", "city_name", "南京市");
        // Overrides must come as key-value pairs and are applied after publishing, so a pair such
        // as "state", "2" replaces the default; e.g. ("price","28","use_hours","1200") puts price
        // at i=0 and use_hours at i=2.
        for (int i = 0; i < fields.length; i += 2) r.put((String) fields[i], fields[i + 1]);
        return r;
    }

    /** The list screen a row of the Mine tab opens, once its rows are in. */
    static <A extends Activity> RecyclerView list(int row, Class<A> screen, int rowsId, int count) {
        click(mine(), row);
        A list = open(screen);
        RecyclerView rows = list.findViewById(rowsId);
        // Keeps polling until the loading dialog is closed and the adapter holds exactly count
        // rows, so callers get the rows they expect and not a partly loaded list.
        waitFor("the rows", () -> !ShadowDialog.getLatestDialog().isShowing() && rows(rows) == count);
        // A short idle lets the RecyclerView lay out its children, so getChildAt in callers finds
        // bound views.
        idleFor(100);
        return rows;
    }

    /** Taps a row and returns what it starts. */
    static Intent tap(RecyclerView rows, int index) {
        // Lets 1100 ms of scheduled time pass before the click, the same pause filter and the
        // under-review test take before a tap.
        idleFor(1100);
        // Clears starts recorded earlier, so the intent returned is the one this click caused and
        // not one left over from opening the list.
        shadowOf(MyApplication.instance).clearNextStartedActivities();
        rows.getChildAt(index).findViewById(R.id.item_view).performClick();
        // A one-element array lets the polling lambda store the intent, since locals a lambda
        // captures must be effectively final.
        Intent[] next = new Intent[1];
        waitFor("a start", () -> (next[0] = shadowOf(MyApplication.instance).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Ticks the row's box in the list's edit mode and deletes it as the user confirms; waits for the rows left. */
    static void deleteRow(Activity list, RecyclerView rows, int index, int box, int left) {
        // Enters edit mode; the selection bar llselect must then be shown before any box is
        // ticked.
        click(root(list), R.id.editor);
        assertTrue(list.findViewById(R.id.llselect).isShown());
        idleFor(100);
        // The checkbox id differs by list: rdButtonlist in footprints, rdButton_sex in
        // publications.
        rows.getChildAt(index).findViewById(box).performClick();
        // The delete label carries the ticked count, so exactly one box must be ticked at this
        // point.
        assertEquals("删除(1)", ((TextView) list.findViewById(R.id.delete)).getText().toString());
        click(root(list), R.id.delete);
        // Deletion only runs after tv_enter in the confirm dialog is pressed; the success toast is
        // checked before waiting for the shorter list.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_enter).performClick();
        toast("删除成功");
        waitFor("the rows left", () -> rows(rows) == left);
    }

    /** The screen a tap started and the extra it was given under the key. */
    static String opened(Intent started, String key) {
        // Keeps what follows the last dot of the short class name and appends the extra; e.g. a
        // BuyCarDetailsActivity start with key "7" gives "BuyCarDetailsActivity 7", and a missing
        // extra prints as "null".
        return started.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + started.getStringExtra(key);
    }

    /** The user's publications from the Mine grid's tile, once the first page (cars on the shelf of the last seven days) is in. */
    static InputMyCarsActivity publications(int count) {
        click(mine(), R.id.rl_input_my_cars);
        InputMyCarsActivity list = open(InputMyCarsActivity.class);
        // Polls the activity's loadingDialog and adapter data directly until loading is over and
        // the data size equals count.
        waitFor("the rows", () -> !list.loadingDialog.isShowing() && list.adapter.getData().size() == count);
        return list;
    }

    /** Picks a filter's choice on the screen the list opens for it and waits for the rows it then shows. */
    static void filter(InputMyCarsActivity list, int control, Class<? extends Activity> screen, int choice, int count) {
        // Pauses 1100 ms before opening the picker, as tap does before a click.
        idleFor(1100);
        // The array cell lets PickerTest.open hand back the started-for-result record that answer
        // needs afterwards.
        ShadowActivity.IntentForResult[] started = {null};
        Activity picker = PickerTest.open(list, control, screen, started);
        click(root(picker), choice);
        // The wait below depends on answer having passed the picker's outcome back to the list for
        // that started request; clicking the choice alone is not waited on.
        PickerTest.answer(list, started[0], picker);
        waitFor("the rows", () -> !list.loadingDialog.isShowing() && list.adapter.getData().size() == count);
        idleFor(100);
    }

    @Test
    public void followsListTheFollowedRecordsNewestFirstAndOpenThem() throws Exception {
        Map<String, Object> car = record(Listings.FOR_SALE, "machine_name", "三一SY75", "price", "28", "use_hours", "1200");
        Map<String, Object> shop = record(Listings.SHOP, "type", 3, "shop_name", "玄武配件");
        // The offer's address is a list of region maps; the row joins each province and city and
        // separates regions with 、, giving 江苏省南京市、安徽省合肥市 as asserted below.
        Map<String, Object> offer = record(Listings.RENT, "machine_name", "小松PC200", "price", "500.00", "address",
                new ArrayList<>(Arrays.asList(region("江苏省", "南京市"), region("安徽省", "合肥市"))));
        Store.User me = signIn(server, "13800001901");
        // Follows are stored as "type:id" strings: here type 1 is the car for sale, 2 the shop and
        // 3 the rent offer, matching the screens each row starts below.
        me.follows.addAll(Arrays.asList("1:" + car.get("id"), "2:" + shop.get("id"), "3:" + offer.get("id")));
        RecyclerView rows = list(R.id.tv_my_concern, MyConcernActivity.class, R.id.my_concern_rv, 3);
        // Row 0 is the offer, the last follow added, so the list shows follows in reverse of the
        // order they were added.
        assertTrue(texts(rows.getChildAt(0)).contains("小松PC200\n江苏省南京市、安徽省合肥市"));
        assertTrue(texts(rows.getChildAt(1)).contains("玄武配件"));
        String shown = texts(rows.getChildAt(2));
        // The car row builds 1200小时 from use_hours and 28万元 from price, and joins province and
        // city with a hyphen.
        for (String s : new String[]{"三一SY75", "1200小时", "28万元", "江苏省-南京市"}) assertTrue(s, shown.contains(s));
        assertEquals("LetDatail " + offer.get("id"), opened(tap(rows, 0), "id"));
        assertEquals("ShopParetsDelete " + shop.get("id"), opened(tap(rows, 1), "id"));

        // The car row's start is launched for real so its unfollow control can be used; the car
        // page reads the id under "key" while the other two screens take "id".
        BuyCarDetailsActivity page = launch(BuyCarDetailsActivity.class, tap(rows, 2));
        assertEquals(String.valueOf(car.get("id")), page.getIntent().getStringExtra("key"));
        waitFor("the car's page", () -> !page.loadingDialog.isShowing());
        idleFor(1100);
        // Unfollowing from the car page removes one entry from me.follows on the server; reopening
        // the list from the followtotal counter then expects 2 rows.
        page.cancelConcernRadio.performClick();
        waitFor("the unfollow", () -> me.follows.size() == 2);
        list(R.id.followtotal, MyConcernActivity.class, R.id.my_concern_rv, 2);
    }

    @Test
    public void footprintsListTheCarsOpenedNewestFirstAndForgetThoseDeleted() throws Exception {
        Map<String, Object> a = record(Listings.FOR_SALE, "machine_name", "三一SY75", "price", "28");
        // A price of "-999" is shown as 面议 in the row, as the second row's assert checks.
        Map<String, Object> b = record(Listings.FOR_SALE, "machine_name", "徐工XE60", "price", "-999");
        Map<String, Object> job = record(Listings.JOB, "post", "挖机司机");
        Store.User me = signIn(server, "13800001902");
        // Views a, b and a again; the repeat adds no entry, since browses reaches only 3 once the
        // job post is viewed.
        for (Map<String, Object> car : Arrays.asList(a, b, a)) {
            BuyCarDetailsActivity page = launch(BuyCarDetailsActivity.class, new Intent().putExtra("key", String.valueOf(car.get("id"))));
            waitFor("the car's page", () -> !page.loadingDialog.isShowing());
        }
        // The job post is opened with its id under "key2"; it lands in me.browses but not in this
        // list, which shows only the two cars.
        RecruitmentInfoActivity post = launch(RecruitmentInfoActivity.class, new Intent().putExtra("key2", String.valueOf(job.get("id"))));
        waitFor("the post's page", () -> me.browses.size() == 3);
        RecyclerView rows = list(R.id.my_browse, MyBrowseActivity.class, R.id.let_rv, 2);
        assertTrue(texts(rows.getChildAt(0)).contains("三一SY75"));
        assertTrue(texts(rows.getChildAt(1)).contains("徐工XE60") && texts(rows.getChildAt(1)).contains("面议"));
        assertEquals("BuyCarDetailsActivity " + b.get("id"), opened(tap(rows, 1), "key"));

        // The RecyclerView's context is the hosting MyBrowseActivity, which deleteRow needs to
        // reach the editor and delete buttons.
        MyBrowseActivity browse = (MyBrowseActivity) rows.getContext();
        deleteRow(browse, rows, 1, R.id.rdButtonlist, 1);
        // Deleting b leaves the other entries in their stored order, including the job post the
        // list never shows.
        assertEquals(Arrays.asList(String.valueOf(a.get("id")), String.valueOf(job.get("id"))), new ArrayList<>(me.browses));

        // Clear, once confirmed, empties the whole history, the job entry included.
        click(root(browse), R.id.clear);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_enter).performClick();
        waitFor("an empty list", () -> rows(rows) == 0);
        assertTrue(me.browses.isEmpty());
    }
    @Test
    public void clearingAnEmptyHistoryLeavesItEmptyAndDeletingAsksForAChoice() throws Exception {
        Store.User me = signIn(server, "13800001903");
        RecyclerView rows = list(R.id.browsetotal, MyBrowseActivity.class, R.id.let_rv, 0);
        MyBrowseActivity browse = (MyBrowseActivity) rows.getContext();
        // Clearing an already empty history still asks for confirmation and reports 删除成功.
        click(root(browse), R.id.clear);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_enter).performClick();
        toast("删除成功");
        waitFor("the list again", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, rows(rows));
        assertTrue(me.browses.isEmpty());
        // In edit mode with nothing ticked, delete only toasts 请至少选中一项.
        click(root(browse), R.id.editor);
        click(root(browse), R.id.delete);
        assertEquals("请至少选中一项", ShadowToast.getTextOfLatestToast());
    }

    /** The detail screens of footprints, follows and collections that nothing in the app starts open by intent. */
    @Test
    public void orphanDetailScreensOpenByIntent() throws Exception {
        // Each screen gets the id "1" and must stay open and show 车辆详情; nothing else about its
        // content is checked.
        for (Class<? extends Activity> screen : Arrays.asList(MyBrowseDetailsActivity.class, MyConcernDetailsActivity.class, MyCollectDetailsActivity.class)) {
            Activity a = launch(screen, new Intent(MyApplication.instance, screen).putExtra("id", "1"));
            assertFalse(a.isFinishing());
            assertTrue(screen.getSimpleName(), texts(root(a)).contains("车辆详情"));
        }
    }

    @Test
    public void publicationsListTheUsersOwnCarsByTimeAndStateAndOpenTheEditForm() throws Exception {
        Store.User me = signIn(server, "13800001910");
        // create_time is in seconds: Store.now() minus 10×24×3600 = 864000 places this car ten
        // days back, outside the default seven-day page.
        record(me, Listings.FOR_SALE, "machine_name", "柳工922", "price", "30", "create_time", Store.now() - 10 * 24 * 3600);
        Map<String, Object> off = record(me, Listings.FOR_SALE, "machine_name", "徐工XE60", "price", "20", "state", "2");
        record(me, Listings.FOR_SALE, "machine_name", "三一SY75", "price", "28", "use_hours", "1200");
        // Owned by the other account, so none of the filters below ever shows it.
        record(Listings.FOR_SALE, "machine_name", "卡特320", "price", "40");
        // Of three own cars only 三一SY75 is both on the shelf and recent, so the first page holds
        // one row.
        InputMyCarsActivity list = publications(1);
        String shown = texts(root(list));
        for (String s : new String[]{"已为您筛选出1条数据", "三一SY75", "28万元", "1200小时", "已上架", "江苏省-南京市"}) assertTrue(s, shown.contains(s));

        // time1 widens the time range and brings the ten-day-old car in, giving 2 rows, while the
        // type label stays 全部.
        filter(list, R.id.rl_type, InputTimeActivity.class, R.id.time1, 2);
        assertEquals("全部", ((TextView) list.findViewById(R.id.tv_select_type)).getText().toString());
        // Choosing all states adds the off-shelf car, giving 3 rows, announced as 已为您筛选出3条数据.
        filter(list, R.id.rl_filter, InputStateActivity.class, R.id.all, 3);
        assertTrue(texts(root(list)).contains("已为您筛选出3条数据"));
        RecyclerView rows = list.recyclerView;
        assertTrue(texts(rows.getChildAt(1)).contains("已下架"));
        Intent edit = tap(rows, 1);
        // The edit form gets the record id under "key" and "2" under "car" for this off-shelf car.
        assertEquals("HelpSellCarActivity " + off.get("id") + " 2", opened(edit, "key") + " " + edit.getStringExtra("car"));
        // state2 keeps only off-shelf records, leaving 徐工XE60.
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
        // None of these is a car for sale, so the first page is empty; each kind is reached
        // through the rl_sort picker.
        InputMyCarsActivity list = publications(0);
        RecyclerView rows = list.recyclerView;

        // textcar2 shows wanted records: one on the shelf, then both once all states are allowed.
        filter(list, R.id.rl_sort, InputCarActivity.class, R.id.textcar2, 1);
        filter(list, R.id.rl_filter, InputStateActivity.class, R.id.all, 2);
        assertTrue(texts(rows.getChildAt(0)).contains("求购 三一SY75"));
        Intent toPage = tap(rows, 0);
        // A wanted record opens SellCarDetails with its id under "key" and "1" under "state".
        assertEquals("SellCarDetails " + wanted.get("id") + " 1", opened(toPage, "key") + " " + toPage.getStringExtra("state"));
        SellCarDetails page = launch(SellCarDetails.class, toPage);
        waitFor("the request's page", () -> !page.loadingDialog.isShowing());
        // The first button shows the current shelf state; pressing btn1 takes the request off,
        // changing the live record's state to "2".
        assertEquals("(已上架)点击下架", page.firstButton.getText().toString());
        click(root(page), R.id.btn1);
        waitFor("the request off the shelf", () -> "2".equals(wanted.get("state")));

        // Parallel arrays indexed by k: the words expected in the row, the screen and id the row
        // starts, the extra key that screen reads, and the picker choice for the kind. E.g. k=1
        // picks textcar4, expects 卡特320, 王工 and 面议 (from price "-999.00"), and a LeaseCarDetails
        // start with the id under "id".
        String[] shown = {"小松PC200 江苏省南京市 500.00元/天", "卡特320 王工 面议", "装载机司机 6000元/月 徐州", "挖机司机 8000元/月 南京"};
        String[] pages = {"LetDatail " + offer.get("id"), "LeaseCarDetails " + request.get("id"), "ApplicantInfoActivity " + seeker.get("id"),
                "RecruitmentInfoActivity " + job.get("id")};
        String[] keys = {"id", "id", "key", "key2"};
        int[] kinds = {R.id.textcar3, R.id.textcar4, R.id.textcar5, R.id.textcar6};
        for (int k = 0; k < kinds.length; k++) {
            // Each of these kinds holds one on-shelf record and the state filter is still at all,
            // so every filter yields one row.
            filter(list, R.id.rl_sort, InputCarActivity.class, kinds[k], 1);
            for (String word : shown[k].split(" ")) assertTrue(word, texts(rows.getChildAt(0)).contains(word));
            Intent started = tap(rows, 0);
            assertEquals(pages[k] + " 1", opened(started, keys[k]) + " " + started.getStringExtra("state"));
        }

        // Deletes the row left showing, the job post from the last iteration; the seeker record
        // stays, as the asserts check.
        deleteRow(list, rows, 0, R.id.rdButton_sex, 0);
        assertFalse(server.listings.all(Listings.JOB).contains(job));
        assertEquals(1, server.listings.all(Listings.SEEKER).size());
    }

    @Test
    public void publicationsUnderReviewStayUneditedAndSoldCarsOpenTheRelistForm() throws Exception {
        Store.User me = signIn(server, "13800001912");
        // The list shows 审核中 for state "3" and starts the relist form for state "4", as the checks
        // below show.
        Map<String, Object> sold = record(me, Listings.FOR_SALE, "machine_name", "徐工XE60", "state", "4");
        record(me, Listings.FOR_SALE, "machine_name", "三一SY75", "state", "3");
        InputMyCarsActivity list = publications(0);
        filter(list, R.id.rl_filter, InputStateActivity.class, R.id.all, 2);
        assertTrue(texts(list.recyclerView.getChildAt(0)).contains("审核中"));
        idleFor(1100);
        // Clearing recorded starts lets the null check prove that the tap on the under-review row
        // started nothing and only toasted.
        shadowOf(MyApplication.instance).clearNextStartedActivities();
        list.recyclerView.getChildAt(0).findViewById(R.id.item_view).performClick();
        assertEquals("审核中不能修改", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(MyApplication.instance).getNextStartedActivity());
        Intent relist = tap(list.recyclerView, 1);
        // The relist form gets "3" under "car" for the state "4" record, where the off-shelf edit
        // passed "2".
        assertEquals("HelpSellCarActivity " + sold.get("id") + " 3", opened(relist, "key") + " " + relist.getStringExtra("car"));

        // Switching to wanted records leaves an empty list; its state picker then hides the
        // under-review and sold choices but keeps off-shelf.
        filter(list, R.id.rl_sort, InputCarActivity.class, R.id.textcar2, 0);
        idleFor(1100);
        ShadowActivity.IntentForResult[] started = {null};
        InputStateActivity states = PickerTest.open(list, R.id.rl_filter, InputStateActivity.class, started);
        assertFalse(states.findViewById(R.id.state3).isShown() || states.findViewById(R.id.state4).isShown());
        assertTrue(states.findViewById(R.id.state2).isShown());
    }

    /** The complaint form from the Mine tab's row. */
    static SuggestionsActivity complaintForm() {
        click(mine(), R.id.rl_suggestions);
        return open(SuggestionsActivity.class);
    }

    @Test
    public void complaintWithAPhotoGetsTheCompanysAnswerAndAReply() throws Exception {
        signIn(server, "13800001920");
        SuggestionsActivity form = complaintForm();
        click(root(form), R.id.iv_img);
        shadowOf(MyApplication.instance).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Grants storage in the shadow application, then replays the permission result for request
        // 100 with both entries 0 (granted), which lets the form start the picker for result with
        // code 300.
        form.onRequestPermissionsResult(100, shadowOf(form).getLastRequestedPermission().requestedPermissions, new int[]{0, 0});
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(300, pick.requestCode);
        File photo = new File(MyApplication.instance.getCacheDir(), "broken.jpg");
        // Any bytes do here; the server's stored files are later searched for exactly this
        // content.
        Files.write(photo.toPath(), "a photo".getBytes("UTF-8"));
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // firstImage is set once the upload returns, with the url the complaint then stores.
        waitFor("the upload", () -> !form.firstImage.isEmpty());
        type(root(form), R.id.et_suggest_content, "卖家不接电话");
        // The counter shows what is left: six characters typed leave 494, so the limit is 500.
        assertEquals("剩余字数：494", form.contentCountView.getText().toString());
        click(root(form), R.id.btn_post);
        toast("提交成功");
        assertTrue(form.isFinishing());
        Map<String, Object> complaint = server.listings.all(MineApi.COMPLAINT).get(0);
        // The text is stored under why and the photo urls as a list under thum, printed as [url].
        assertEquals("卖家不接电话 [" + form.firstImage + "]", complaint.get("why") + " " + complaint.get("thum"));
        assertTrue(server.files.values().stream().anyMatch(f -> new String(f).equals("a photo")));

        // MineApi.answer adds the company's reply, which the history row flags as 新回复 until it is
        // tapped.
        MineApi.answer(server, complaint.get("id"), "已联系卖家");
        SuggestionsActivity again = complaintForm();
        click(root(again), R.id.history);
        // The history screen is started for result from the form; the test launches that exact
        // intent.
        HistorySuggestActivity history = launch(HistorySuggestActivity.class, shadowOf(again).getNextStartedActivityForResult().intent);
        RecyclerView rows = history.recyclerView;
        waitFor("the complaint", () -> rows(rows) == 1);
        idleFor(100);
        assertTrue(texts(rows.getChildAt(0)).contains("卖家不接电话") && texts(rows.getChildAt(0)).contains("新回复"));
        Intent toDetails = tap(rows, 0);
        // Tapping clears the flag in the row at once, before the details page is launched.
        assertFalse(texts(rows.getChildAt(0)).contains("新回复"));

        ComplaintDetailsActivity details = launch(ComplaintDetailsActivity.class, toDetails);
        // Two thread entries: the user's complaint and the company reply.
        waitFor("the thread", () -> details.listLayout.getChildCount() == 2);
        String thread = texts(details.listLayout);
        for (String s : new String[]{"我", "卖家不接电话", "客服回复", "已联系卖家"}) assertTrue(s, thread.contains(s));
        // Opening the details marks the complaint read on the server, with isread set to the
        // integer 1.
        assertEquals(1, complaint.get("isread"));
        click(details.listLayout.getChildAt(0), R.id.iv_img);
        // The photo in the user's entry opens the image preview, whose first Item carries the
        // uploaded url as its path.
        Intent preview = shadowOf(MyApplication.instance).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(form.firstImage, ((Item) preview.getParcelableArrayListExtra("preview_images").get(0)).getPath());

        // An empty reply is refused with a toast; a typed one is sent, closes the page and grows
        // the thread to three entries.
        click(root(details), R.id.tv_send);
        assertEquals("投诉内容不能为空", ShadowToast.getTextOfLatestToast());
        type(root(details), R.id.et_input, "谢谢");
        click(root(details), R.id.tv_send);
        toast("提交成功");
        assertTrue(details.isFinishing());
        assertEquals(3, ((java.util.List<?>) complaint.get("thread")).size());
    }

    @Test
    public void complaintsOfOneWordAreRefusedTheEmptyHistorySaysSoAndTheDirectLinesDial() throws Exception {
        signIn(server, "13800001921");
        SuggestionsActivity form = complaintForm();
        type(root(form), R.id.et_suggest_content, " 好 ");
        click(root(form), R.id.btn_post);
        // " 好 " is refused as shorter than two characters, so the surrounding spaces are not
        // counted, and the form stays open.
        assertEquals("内容不能少于两个字", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        click(root(form), R.id.history);
        launch(HistorySuggestActivity.class, shadowOf(form).getNextStartedActivityForResult().intent);
        // With no complaints the history toasts 暂无数据.
        toast("暂无数据");
        assertTrue(server.listings.all(MineApi.COMPLAINT).isEmpty());

        click(root(form), R.id.tv_immediate_suggest);
        ImmediateSuggestActivity lines = open(ImmediateSuggestActivity.class);
        // The numbers are loaded, so the test waits until zuojiNumber shows text.
        waitFor("the numbers", () -> lines.zuojiNumber.getText().length() > 0);
        String shown = texts(root(lines));
        for (String s : new String[]{"025-8888-1111", "025-8888-0000", "service@quabelia.example"}) assertTrue(s, shown.contains(s));
        // rl_zuoji starts an intent with tel: data for the first number; rl_two starts ACTION_DIAL
        // for the second, and only the second's action is checked.
        click(root(lines), R.id.rl_zuoji);
        assertEquals("tel:025-8888-1111", shadowOf(MyApplication.instance).getNextStartedActivity().getDataString());
        click(root(lines), R.id.rl_two);
        Intent dial = shadowOf(MyApplication.instance).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:025-8888-0000", dial.getAction() + " " + dial.getDataString());
    }

    /** A region a machine works in, as the offer form names it. */
    static Map<String, Object> region(String province, String city) {
        // LinkedHashMap keeps province before city, the order the form gives them in.
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("province_name", province);
        r.put("city_name", city);
        return r;
    }
}
