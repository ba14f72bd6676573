/*
 * Robolectric tests that walk through the machine-transport screens as a user would and check both
 * what the screens show and what the in-process test server records. Each test seeds jobs or
 * driver shops as one signed-in user, then signs in as another before opening screens, so the
 * viewer is never the owner. The helpers share the application's queue of started activities:
 * next() takes the oldest start, so screens must be taken in the order the app started them.
 * Loading is asynchronous, so every check on loaded data waits first with waitFor or idleFor.
 */
package com.quabelia.app;

import static com.quabelia.app.ShellTest.home;
import static com.quabelia.app.ShellTest.openShell;
import static com.quabelia.app.ShellTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quabelia.app.ui.activity.BigCaDriverActivity;
import com.quabelia.app.ui.activity.CartDriverDetailsActivity;
import com.quabelia.app.ui.activity.ChangeAddActivity;
import com.quabelia.app.ui.activity.ChangeAreaActivity;
import com.quabelia.app.ui.activity.ChangeAreaListActivity;
import com.quabelia.app.ui.activity.CityActivity;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.activity.ProvinceActivity;
import com.quabelia.app.ui.activity.ShopSixDetailsActivity;
import com.quabelia.app.ui.activity.SuccessListActivity;
import com.quabelia.app.ui.activity.TimeActivity;
import com.quabelia.app.ui.fragment.BottomHomeFragment;
import com.quabelia.server.Listings;
import com.quabelia.server.Store;
import com.quabelia.server.TransferApi;
import com.test.RegionCache;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Machine transport (转场), its list, details, the publish form and the drivers on the route. */
public class TransferTest extends AppTest {

    /** A transport job as the publish form leaves it. */
    private Map<String, Object> transport(Store.User owner, String name, String describe) {
        // The price "-999" is the same value the form sends when 面议 is chosen, so the details
        // screen shows 面议 for these jobs. A distances of -1 makes the list row leave out its
        // distance. The contact phone 13900000001 is separate from the owner's login phone, and
        // the dial test expects this one.
        return server.listings.publish(TransferApi.TRANSFER, "u_id", owner.userid, "state", "1", "shop_name", name, "corporate_name", name,
                "username", owner.username, "phone", "13900000001", "describe", describe, "province_name", "江苏省", "city_name", "南京市",
                "price", "-999", "distances", -1, "thum", "", "thum_logo", "");
    }

    /** A driver's shop (大车司机) in the city. */
    private Map<String, Object> driver(Store.User owner, String name, int type, int city) {
        // The province id is derived from the city id by dropping its last four digits. For
        // example, 320100 / 10000 = 32, and 32 * 10000 = 320000. In the matching test only type 7
        // shops come back; a type 4 shop in the same city does not.
        return server.listings.publish(Listings.SHOP, "u_id", owner.userid, "type", type, "shop_name", name, "corporate_name", name,
                "province_id", city / 10000 * 10000, "city_id", city, "describe", "板车运输");
    }

    /** The screen the app has just started, launched as Android would. */
    private static <A extends Activity> A next(Class<A> type) {
        // Takes the oldest intent the application started, so it cannot be used twice for one
        // start. If nothing was started, intent is null and the next line throws. The screen is
        // then launched with that very intent, so its extras reach the activity.
        Intent intent = shadowOf(MyApplication.instance).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    /** The transport list as a user reaches it: the home grid's 我要转场. */
    private static ChangeAreaListActivity openTransfers(IndexActivity shell) {
        BottomHomeFragment home = home(shell);
        // The grid is read only after the home screen has had a little over a second to fill its
        // menu.
        idleFor(1100);
        // Every cell is built through the adapter itself, because the cells may not be on screen.
        // The one labelled 我要转场 is clicked. If no label matches, nothing starts and next() fails.
        for (int i = 0; i < home.menuAdapter.getCount(); i++) {
            View cell = home.menuAdapter.getView(i, null, home.categoryGrid);
            if (((TextView) cell.findViewById(R.id.tv_grid_content)).getText().toString().equals("我要转场")) cell.performClick();
        }
        ChangeAreaListActivity list = next(ChangeAreaListActivity.class);
        // The list counts as loaded once its loading dialog has closed. The extra 100 ms lets the
        // recycler lay out rows so getChildAt(0) has a child.
        waitFor("the list", () -> !list.loadingDialog.isShowing());
        idleFor(100);
        return list;
    }

    /** Picks the province and city in the region picker the form's control opens. */
    private static void route(ChangeAreaActivity form, int control, String province, String city) {
        // The picker resolves names through RegionCache, so this waits until the city index holds
        // 南京市 as a sign that the tables are in.
        waitFor("the region tables", () -> RegionCache.getCityIndex().containsKey("南京市"));
        // A one-element holder that PickerTest.open fills with the for-result request. answer()
        // later uses it to return the picker's result to the form.
        ShadowActivity.IntentForResult[] step = {null};
        ChangeAddActivity regions = PickerTest.open(form, control, ChangeAddActivity.class, step);
        PickerTest.pick(regions, R.id.province, ProvinceActivity.class, province);
        PickerTest.pick(regions, R.id.city, CityActivity.class, city);
        // add_btn commits the chosen province and city before the result is passed back.
        regions.findViewById(R.id.add_btn).performClick();
        PickerTest.answer(form, step[0], regions);
    }

    /** Picks the day in ten days in the form's date picker; returns it as the form sends it (seconds). */
    private static String date(ChangeAreaActivity form) throws Exception {
        ShadowActivity.IntentForResult[] step = {null};
        TimeActivity time = PickerTest.open(form, R.id.rl_date, TimeActivity.class, step);
        Calendar in = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so the date is always ten days ahead.
        // DatePicker takes a zero-based month, as Calendar.MONTH already is.
        in.add(Calendar.DAY_OF_MONTH, 10);
        time.datePicker.updateDate(in.get(Calendar.YEAR), in.get(Calendar.MONTH), in.get(Calendar.DAY_OF_MONTH));
        time.saveButton.performClick();
        PickerTest.answer(form, step[0], time);
        // The form's displayed date is parsed at local midnight and the millis are divided by
        // 1000. For example, 86400000 ms becomes "86400". This is the string the publish test
        // expects in transition_time.
        return String.valueOf(new SimpleDateFormat("yyyy-M-d").parse(form.timeView.getText().toString()).getTime() / 1000);
    }

    /** Taps confirm and returns the toast it shows. */
    private static String confirm(ChangeAreaActivity form) {
        // Clearing the toasts first means the text returned belongs to this tap. If the tap shows
        // no toast, Robolectric returns null.
        ShadowToast.reset();
        form.confirmButton.performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps confirm and waits until the job is published and the matches screen starts. */
    private static void published(ChangeAreaActivity form) {
        // Clearing the picker starts means the peek below sees only what the confirm tap starts.
        // The toast is not reset, so the assertion relies on the success toast being the latest
        // one.
        shadowOf(MyApplication.instance).clearNextStartedActivities(); // the pickers
        form.confirmButton.performClick();
        waitFor("the matches screen", () -> shadowOf(MyApplication.instance).peekNextStartedActivity() != null);
        assertEquals("发布转场成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Eleven jobs cover one full page of 10 plus one more. The newest job, 挖机转场11, comes first.
     * Scrolling to position 9, the last row of page one, loads page two with only 挖机转场1. The
     * details intent must carry the job id as key2 and the owner as u_id.
     */
    @Test
    public void transportJobsAreListedPageByPageFromTheHomeGrid() throws Exception {
        Store.User owner = signIn(server, "13800000901");
        for (int i = 1; i <= 11; i++) transport(owner, "王先生", "挖机转场" + i);
        signIn(server, "13800000902");
        ChangeAreaListActivity list = openTransfers(openShell());
        assertEquals(10, list.adapter.getData().size());
        String first = texts(list.recyclerView.getChildAt(0));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertEquals("王先生\n" + today + "\n挖机转场11\n江苏省南京市\n", first); // no distance: neither the number nor its labels
        list.recyclerView.scrollToPosition(9);
        waitFor("the second page", () -> list.adapter.getData().size() == 11);
        assertEquals("挖机转场1", list.adapter.getData().get(10).describe);

        list.recyclerView.scrollToPosition(0);
        idleFor(100);
        list.recyclerView.getChildAt(0).findViewById(R.id.item_view).performClick();
        Intent detail = shadowOf(MyApplication.instance).getNextStartedActivity();
        Object id = server.listings.all(TransferApi.TRANSFER).get(0).get("id");
        assertEquals(CartDriverDetailsActivity.class.getName() + " " + id + " " + owner.userid,
                detail.getComponent().getClassName() + " " + detail.getStringExtra("key2") + " " + detail.getStringExtra("u_id"));
        list.publishButton.performClick();
        assertEquals(ChangeAreaActivity.class.getName(), shadowOf(MyApplication.instance).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The contact request must name viewer, owner, kind, job id and the job's name. A second tap
     * after the tip must not add another request. The call button dials the job's contact phone.
     */
    @Test
    public void viewerSeesTheTransportJobAndContactsAndCallsItsOwner() throws Exception {
        Store.User owner = signIn(server, "13800000903");
        Map<String, Object> job = transport(owner, "王先生", "PC200 南京到济南");
        Store.User viewer = signIn(server, "13800000904");
        ChangeAreaListActivity list = openTransfers(openShell());
        list.recyclerView.getChildAt(0).findViewById(R.id.item_view).performClick();
        CartDriverDetailsActivity detail = next(CartDriverDetailsActivity.class);
        waitFor("the details", () -> !detail.loadingDialog.isShowing());
        String shown = texts(detail.getWindow().getDecorView());
        // Province and city appear in separate views, hence the newline. 面议 comes from the seeded
        // price of -999.
        for (String s : new String[]{"王先生", owner.username, "13900000001", "江苏省\n南京市", "面议", "PC200 南京到济南"}) assertTrue(s, shown.contains(s));

        idleFor(1100);
        detail.getTelButton.performClick();
        waitFor("the contact request", () -> server.listings.contacts.size() == 1);
        Map<String, Object> asked = server.listings.contacts.get(0);
        assertEquals("contact " + viewer.userid + " " + owner.userid + " " + TransferApi.TRANSFER + " " + job.get("id") + " 王先生",
                asked.get("type") + " " + asked.get("asker") + " " + asked.get("owner") + " " + asked.get("kind") + " " + asked.get("id")
                        + " " + ((Map<?, ?>) asked.get("params")).get("name"));
        waitFor("the tip", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的请求已发送"));
        idleFor(1100);
        detail.getTelButton.performClick(); // asked once already
        idleFor(1100);
        assertEquals(1, server.listings.contacts.size());

        detail.callShopButton.performClick();
        Intent dial = shadowOf(MyApplication.instance).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:13900000001", dial.getAction() + " " + dial.getDataString());
    }

    /**
     * Six shops test the matching. 宁运物流 is in the start city, 济南拖运 in the end city, and 徐州板车 in
     * the start province. 南京油品 is left out for its type, 广州拖车 for being outside both provinces,
     * and 下架板车 for its state.
     */
    @Test
    public void transportPublishedThroughTheFormFindsTheDriversOnItsRoute() throws Exception {
        Store.User drivers = signIn(server, "13800000905");
        driver(drivers, "徐州板车", 7, 320300);
        Map<String, Object> jinan = driver(drivers, "济南拖运", 7, 370100);
        driver(drivers, "宁运物流", 7, 320100);
        driver(drivers, "南京油品", 4, 320100);
        driver(drivers, "广州拖车", 7, 440100);
        // This record's state is set to "2" after it is published, and the shop is then absent
        // from the matches.
        driver(drivers, "下架板车", 7, 320100).put("state", "2");
        Store.User user = signIn(server, "13800000906");
        IndexActivity shell = openShell();
        ChangeAreaListActivity list = openTransfers(shell);
        list.publishButton.performClick();
        ChangeAreaActivity form = next(ChangeAreaActivity.class);
        String day = date(form);
        route(form, R.id.rl_before_area, "江苏省", "南京市");
        route(form, R.id.rl_after_area, "山东省", "济南市");
        form.beforeAreaEdit.setText("玄武区中山路1号");
        form.afterAreaEdit.setText("历下区工地");
        // The 面议 button hides the price field, and the job is sent with money -999.
        form.findViewById(R.id.radioButton).performClick(); // 面议
        assertFalse(form.priceEdit.isShown());
        // This second radio button makes the sent ten field 10. In the last test it is left alone
        // and the field is 20.
        form.findViewById(R.id.rdButton).performClick();
        form.nameEdit.setText("王先生");
        form.phoneEdit.setText("13900000009");
        form.describeEdit.setText("PC200 一台");
        published(form);

        Map<String, Object> job = server.listings.all(TransferApi.TRANSFER).get(0);
        // The begin and end province ids show the same four-digit truncation as driver(): 320100 →
        // 320000 and 370100 → 370000.
        assertEquals(user.userid + " " + day + " 320000 320100 玄武区中山路1号 370000 370100 历下区工地 -999 10 王先生 13900000009 PC200 一台",
                job.get("u_id") + " " + job.get("transition_time") + " " + job.get("begin_province_id") + " " + job.get("begin_city_id") + " "
                        + job.get("begin_address") + " " + job.get("end_province_id") + " " + job.get("end_city_id") + " " + job.get("end_address")
                        + " " + job.get("money") + " " + job.get("ten") + " " + job.get("name") + " " + job.get("phone") + " " + job.get("describe"));
        SuccessListActivity matches = next(SuccessListActivity.class);
        // After a successful publish the form finishes as the matches screen starts.
        assertTrue(form.isFinishing());
        waitFor("the drivers", () -> !matches.mAdapter.getData().isEmpty());
        StringBuilder names = new StringBuilder();
        matches.mAdapter.getData().forEach(d -> names.append(d.shop_name).append(' '));
        assertEquals("宁运物流 济南拖运 徐州板车 ", names.toString()); // in the route's cities first, then in its provinces
        assertTrue(texts(matches.getWindow().getDecorView()).contains("江苏省\n南京市"));
        matches.mRecyclerView.scrollToPosition(1);
        idleFor(100);
        // Position 1 is 济南拖运, so the driver intent must carry that shop's id and type 7.
        matches.mLayoutManager.findViewByPosition(1).performClick();
        Intent driver = shadowOf(MyApplication.instance).getNextStartedActivity();
        assertEquals(BigCaDriverActivity.class.getName() + " " + jinan.get("id") + " 7",
                driver.getComponent().getClassName() + " " + driver.getStringExtra("id") + " " + driver.getStringExtra("type"));

        signIn(server, drivers.phone); // drivers find the job in the list and its details
        ChangeAreaListActivity again = openTransfers(openShell());
        // The list row shows the form's name as shop_name and the start's province and city.
        assertEquals("王先生\nPC200 一台\n江苏省南京市", again.adapter.getData().get(0).shop_name + "\n" + again.adapter.getData().get(0).describe + "\n"
                + again.adapter.getData().get(0).province_name + again.adapter.getData().get(0).city_name);
        again.recyclerView.getChildAt(0).findViewById(R.id.item_view).performClick();
        CartDriverDetailsActivity detail = next(CartDriverDetailsActivity.class);
        waitFor("the details", () -> !detail.loadingDialog.isShowing());
        assertTrue(texts(detail.getWindow().getDecorView()).contains("13900000009"));
    }

    /**
     * Each confirm shows one toast for the first field still missing, in a fixed order, and
     * nothing is published until all fields pass. Then an expired session makes the server refuse
     * the job while the form stays open. No shops are seeded here, so the Changsha to Zhuzhou job
     * finds no drivers.
     */
    @Test
    public void formAsksForEachMissingFieldInTurnAndAJobWithNoDriversNearFindsNone() throws Exception {
        Store.User user = signIn(server, "13800000907");
        openShell();
        // The form is launched by intent directly, not through the list.
        ChangeAreaActivity form = launch(ChangeAreaActivity.class, new Intent(MyApplication.instance, ChangeAreaActivity.class));
        assertEquals("请选择时间", confirm(form));
        date(form);
        assertEquals("请输入出发地省市", confirm(form));
        route(form, R.id.rl_before_area, "湖南省", "长沙市");
        assertEquals("请输入具体出发地地址", confirm(form));
        form.beforeAreaEdit.setText("岳麓区");
        assertEquals("请输入目的地省市", confirm(form));
        route(form, R.id.rl_after_area, "湖南省", "株洲市");
        assertEquals("请输入具体目的地地址", confirm(form));
        form.afterAreaEdit.setText("天元区");
        assertEquals("请输入姓名", confirm(form));
        form.nameEdit.setText("Li李 1");
        // The name filter keeps only Chinese characters, so "Li李 1" is reduced to "李".
        assertEquals("李", form.nameEdit.getText().toString()); // Chinese only
        assertEquals("请输入手机号", confirm(form));
        form.phoneEdit.setText("1390000");
        // With 7 digits the length check fails first. With 11 digits that start with 12, the
        // format check fails instead.
        assertEquals("请输入正确的手机号", confirm(form));
        form.phoneEdit.setText("12345678901");
        assertEquals("手机格式不正确", confirm(form));
        form.phoneEdit.setText("13900000010");
        assertEquals("请输入货物描述", confirm(form));
        ((EditText) form.findViewById(R.id.et_describe_content)).setText("装载机");
        // The counter counts down from 1000, so the 3 characters of 装载机 leave 997.
        assertEquals("剩余字数：997", form.countTextView.getText().toString());
        assertEquals("请输入价格", confirm(form)); // a set price unless 面议
        assertTrue(server.listings.all(TransferApi.TRANSFER).isEmpty());

        form.priceEdit.setText("3000");
        // The session's expiry is kept so it can be restored once the refusal has been seen.
        long session = user.expiration_time;
        user.expiration_time = 0; // the session runs out: the server turns the job down and the form stays
        form.confirmButton.performClick();
        waitFor("the refusal", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发布转场失败"));
        assertFalse(form.isFinishing());
        // With the session back, the same filled form publishes on the next tap.
        user.expiration_time = session;
        published(form);
        Map<String, Object> job = server.listings.all(TransferApi.TRANSFER).get(0);
        // The typed price is sent as money, and the untouched radio group leaves ten at 20.
        assertEquals("3000 20 长沙市 株洲市", job.get("money") + " " + job.get("ten") + " " + job.get("begin_city_name") + " " + job.get("end_city_name"));
        SuccessListActivity matches = next(SuccessListActivity.class);
        // The 暂无数据 toast is how the matches screen signals an empty answer, so the wait ends on it
        // before the adapter is checked.
        waitFor("the answer", () -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(matches.mAdapter.getData().isEmpty());
    }

    /** The brand page that no screen opens: started by intent with its record, it asks to be contacted. */
    @Test
    public void brandDetailsPageAsksToBeContacted() throws Exception {
        // The page is given a transport job's id as a string under "key". Its toast is checked
        // right after the tap, before waiting for the server to record the request.
        Store.User owner = signIn(server, "13800000908");
        Map<String, Object> job = transport(owner, "王先生", "PC200");
        Store.User user = signIn(server, "13800000909");
        ShopSixDetailsActivity page = launch(ShopSixDetailsActivity.class, new Intent(MyApplication.instance, ShopSixDetailsActivity.class)
                .putExtra("key", String.valueOf(job.get("id"))));
        page.contactButton.performClick();
        assertEquals("您的信息发送成功，请等待客服与您联系", ShadowToast.getTextOfLatestToast());
        waitFor("the contact request", () -> server.listings.contacts.size() == 1);
        Map<String, Object> asked = server.listings.contacts.get(0);
        assertEquals(user.userid + " " + owner.userid + " " + job.get("id"), asked.get("asker") + " " + asked.get("owner") + " " + asked.get("id"));
    }
}
