/*
 * Robolectric tests for the machine marketplace: buyers browse cars for sale, sellers browse
 * buyers' requests, and both publish, follow, contact and call through the app's screens. Each
 * test seeds records with forSale or wanted, signs a user in and opens the shell, then taps views.
 * It checks both the text the screens show and the records the in-process server holds. The
 * helpers cover the steps that repeat: next launches whatever screen the app just started, use and
 * the picker helpers hand a result screen's answer back to the form that asked for it, and waitFor
 * and idleFor run the looper until asynchronous loads settle. Users must be signed in before
 * openShell, and the region and brand tables must be loaded before anything is picked from them.
 */
package com.quabelia.app;

import static com.quabelia.app.ShellTest.home;
import static com.quabelia.app.ShellTest.openShell;
import static com.quabelia.app.ShellTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.ui.activity.AddActivity;
import com.quabelia.app.ui.activity.AddInputActivity;
import com.quabelia.app.ui.activity.AreaActivity;
import com.quabelia.app.ui.activity.BrandActivity;
import com.quabelia.app.ui.activity.BrandList;
import com.quabelia.app.ui.activity.BuyAddActivity;
import com.quabelia.app.ui.activity.BuyCarDetailsActivity;
import com.quabelia.app.ui.activity.BuyCarsActivity;
import com.quabelia.app.ui.activity.BuyingInformationActivity;
import com.quabelia.app.ui.activity.CityActivity;
import com.quabelia.app.ui.activity.HelpFindCarActivity;
import com.quabelia.app.ui.activity.HelpFindCarInput1Activity;
import com.quabelia.app.ui.activity.HelpFindCarInput3Activity;
import com.quabelia.app.ui.activity.HelpFindCarTwoActivity;
import com.quabelia.app.ui.activity.HelpSellCarActivity;
import com.quabelia.app.ui.activity.HelpSellCarInput10Activity;
import com.quabelia.app.ui.activity.HelpSellCarInput11Activity;
import com.quabelia.app.ui.activity.HelpSellCarInput12Activity;
import com.quabelia.app.ui.activity.HelpSellCarInput1Activity;
import com.quabelia.app.ui.activity.HelpSellCarInput2Activity;
import com.quabelia.app.ui.activity.HelpSellCarInput3Activity;
import com.quabelia.app.ui.activity.HelpSellCarInput4Activity;
import com.quabelia.app.ui.activity.HelpSellCarInput6Activity;
import com.quabelia.app.ui.activity.HelpSellCarInput7Activity;
import com.quabelia.app.ui.activity.HelpSellCarInput8Activity;
import com.quabelia.app.ui.activity.HelpSellCarInput9Activity;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.activity.LeaseReleaseImage;
import com.quabelia.app.ui.activity.ModelActivity;
import com.quabelia.app.ui.activity.NewMachineActivity;
import com.quabelia.app.ui.activity.ProvinceActivity;
import com.quabelia.app.ui.activity.RichEditionActivity;
import com.quabelia.app.ui.activity.SearchOrderActivity;
import com.quabelia.app.ui.activity.SellCarDetails;
import com.quabelia.app.ui.activity.SellCarsActivity;
import com.quabelia.app.ui.activity.SellSearchActivity;
import com.quabelia.app.ui.activity.SepecificModel;
import com.quabelia.app.ui.activity.SuccessBuyCarsActivity;
import com.quabelia.app.ui.activity.SuccessSellCarsActivity;
import com.quabelia.app.ui.activity.VersionActivity;
import com.quabelia.app.ui.fragment.BottomBuyCarsFragment;
import com.quabelia.app.ui.fragment.BottomSellCarsFragment;
import com.quabelia.server.Listings;
import com.quabelia.server.Store;
import com.test.RegionCache;
import com.test.LeaseReleaseImagePresenter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Buying and selling machines. */
public class CarTest extends AppTest {

    /** A car for sale as the sell form leaves it: owned, on the shelf, with its region and brand. */
    private Map<String, Object> forSale(Store.User owner, String name, String price, String brand, String province, String city) {
        // Province and city ids come from the caller, but the names and the 1200 hours are fixed.
        // A car filed under 370000 still reads 江苏省-南京市, and the first test expects exactly that.
        // Tests rely on the returned map being the stored record: they add fields to it after
        // publishing, and they read a later state change from it.
        return server.listings.publish(Listings.FOR_SALE, "u_id", owner.userid, "state", "1", "machine_name", name, "price", price, "brand_id", brand,
                "province_id", province, "city_id", city, "province_name", "江苏省", "city_name", "南京市", "use_hours", "1200", "phone", owner.phone);
    }

    /** A buyer's request as the find-car form leaves it. */
    private Map<String, Object> wanted(Store.User buyer, String name, String price, String brand) {
        // The emission level, car source and car city are fixed here, so every request renders as
        // 国三排放 个人车源 苏州市 unless a test changes the fields. The returned map is the stored record,
        // as with forSale.
        return server.listings.publish(Listings.WANTED, "u_id", buyer.userid, "state", "1", "machine_name", name, "price", price, "brand_id", brand,
                "province_id", "320000", "province_name", "江苏省", "city_name", "南京市", "username", buyer.username, "phone", buyer.phone,
                "discharge", "3", "vehicle_source", "2", "vehicle_province_name", "江苏省", "vehicle_city_name", "苏州市");
    }

    /** Sets fields of a record as the form would have sent them. */
    private static Map<String, Object> put(Map<String, Object> record, String... fields) {
        // Fields are read as key and value pairs, so an odd count throws on the missing value. The
        // same map is returned so the call can wrap a publish, as the fit tests do.
        for (int i = 0; i < fields.length; i += 2) record.put(fields[i], fields[i + 1]);
        return record;
    }

    /** The screen the app has just started, launched as Android would. */
    private static <A extends Activity> A next(Class<A> type) {
        // The next start is taken from the application's queue and checked by class. It is then
        // launched with that very intent, so extras such as the listing key reach the screen. If
        // nothing was started, the intent is null and the check fails with an exception instead of
        // an assertion.
        Intent intent = shadowOf(MyApplication.instance).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    /** Taps the view and waits until the app starts a screen; returns its intent. */
    private static Intent startedBy(View tap) {
        // Clearing first keeps a start left over from an earlier tap from being taken for this
        // tap's.
        shadowOf(MyApplication.instance).clearNextStartedActivities();
        tap.performClick();
        // A one-slot array lets the polling lambda hand the intent out, since a lambda cannot
        // assign a local.
        Intent[] next = new Intent[1];
        waitFor("a start", () -> (next[0] = shadowOf(MyApplication.instance).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the screen the form opened for a result, lets act work it, and hands what it returns back to the form. */
    private static <A extends Activity> void use(Activity form, Class<A> screen, Consumer<A> act) {
        // The caller must already have tapped the control that starts the screen for a result, or
        // there is nothing to take here. act has to leave the screen finishing, which the
        // assertion checks. Only then are the result code and intent fed to the form's result
        // handling, the same path a real return takes.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(screen.getName(), asked.intent.getComponent().getClassName());
        A opened = launch(screen, asked.intent);
        act.accept(opened);
        assertTrue(opened.isFinishing());
        shadowOf(form).receiveResult(asked.intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    /** Uploads a device photo through the form's photo page. */
    private static Uri photo(HelpSellCarActivity form) throws Exception {
        // A fake media provider is registered so the photo can be stored and found through
        // MediaStore. ImageTest.photo returns the Uri of sy60.png under DCIM/Camera.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        Uri photo = ImageTest.photo("DCIM/Camera", "sy60.png");
        form.photoLayout.performClick();
        // Inside the photo page, storage is granted before real_picture is tapped. The gallery
        // pick it starts is answered with RESULT_OK and the photo. The wait lasts until the
        // presenter holds an uploaded imageUrl, and only then does btn confirm and close the page.
        use(form, LeaseReleaseImage.class, page -> {
            ImageTest.grantStorage();
            page.findViewById(R.id.real_picture).performClick();
            shadowOf(page).receiveResult(ImageTest.startedForResult(page), Activity.RESULT_OK, new Intent().setData(photo));
            waitFor("the upload", () -> !((LeaseReleaseImagePresenter) page.model).imageUrl.isEmpty());
            page.findViewById(R.id.btn).performClick();
        });
        return photo;
    }

    /** Waits until the dialog shown last holds the text. */
    private static void tells(String text) {
        // No dialog may be shown yet, so the null check comes before the dialog's text is read.
        waitFor(text, () -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
    }

    /** A market list from home's 查看更多 link, once it shows its first rows. */
    private static <A extends Activity> A openMarket(IndexActivity shell, int link, Class<A> type, Function<A, List<?>> rows) {
        // The wait for rows means the market must hold at least one matching record, or the helper
        // times out.
        home(shell).rootView.findViewById(link).performClick();
        A list = next(type);
        waitFor("the list", () -> !rows.apply(list).isEmpty());
        return list;
    }

    /** The buyers' market as a user reaches it: home, 查看更多 of the cars for sale. */
    private static BuyCarsActivity openCarsForSale(IndexActivity shell) {
        return openMarket(shell, R.id.more_sell_car, BuyCarsActivity.class, list -> list.adapter.getData());
    }

    /** The sellers' market as a user reaches it: home, 查看更多 of the buyers' requests. */
    private static SellCarsActivity openRequests(IndexActivity shell) {
        return openMarket(shell, R.id.more_buy_car, SellCarsActivity.class, list -> list.adapter.getData());
    }

    /** Picks the sort order at the index in the list's sort popup. */
    private static void sortBy(Activity list, int index) {
        // Time is advanced before the tap, as the tests do before each repeated tap. The popup's
        // first child is the ListView of sort orders, and the index is passed as both position and
        // id. The tests use 1 for 价格最低 and 2 for 价格最高.
        idleFor(1100);
        list.findViewById(R.id.rl_sort).performClick();
        ListView sorts = (ListView) ((ViewGroup) shadowOf(MyApplication.instance).getLatestPopupWindow().getContentView()).getChildAt(0);
        sorts.performItemClick(null, index, index);
    }

    /** Waits until the list, hidden while it reloads, shows its new rows. */
    private static void reloaded(View rows, Dialog loading) {
        // The list hides its rows and shows the loading dialog while it reloads, so both
        // conditions are needed. Otherwise the old rows could pass the check. The extra 100 ms
        // lets the new rows settle before they are read.
        waitFor("the list", () -> rows.getVisibility() == View.VISIBLE && !loading.isShowing());
        idleFor(100);
    }

    /** The machines the list shows, in order. */
    private static String names(BuyCarsActivity list) {
        // Names are joined like a list's toString, so a single row gives "[徐工XE60]".
        StringBuilder s = new StringBuilder();
        list.adapter.getData().forEach(c -> s.append(s.length() == 0 ? "" : ", ").append(c.machine_name));
        return "[" + s + "]";
    }

    /** Picks the machine level by level in the form's four catalogue pickers. */
    private static void pickMachine(Activity form, String... names) {
        // The control and picker arrays are parallel, one per catalogue level, from type down to
        // version. Fewer than four names throws.
        int[] controls = {R.id.model, R.id.specific, R.id.brand, R.id.version};
        List<Class<? extends Activity>> pickers = Arrays.asList(ModelActivity.class, SepecificModel.class, BrandActivity.class, VersionActivity.class);
        for (int i = 0; i < 4; i++) PickerTest.pick(form, controls[i], pickers.get(i), names[i]);
    }

    /** Picks the region level by level (province, city, area) in the picker the control opens, and saves it. */
    static void region(Activity screen, int control, Class<? extends Activity> picker, String... names) {
        // The region cache must hold 南京市 before the picker can list cities. The step slot keeps
        // the pending request that open fills in, so that answer can return the picker's result to
        // the screen.
        waitFor("the region tables", () -> RegionCache.getCityIndex().containsKey("南京市"));
        ShadowActivity.IntentForResult[] step = {null};
        Activity regions = PickerTest.open(screen, control, picker, step);
        int[] levels = {R.id.province, R.id.city, R.id.area};
        List<Class<? extends Activity>> pickers = Arrays.asList(ProvinceActivity.class, CityActivity.class, AreaActivity.class);
        // Only as many levels as there are names are picked, from one to three. For example, a
        // province alone filters by province. A fourth name would overrun the arrays.
        for (int i = 0; i < names.length; i++) PickerTest.pick(regions, levels[i], pickers.get(i), names[i]);
        regions.findViewById(R.id.add_btn).performClick();
        PickerTest.answer(screen, step[0], regions);
    }

    /** Picks the brand in the letter-indexed list the list screen opens. */
    private static void brand(Activity list, String name) {
        // The brand must be in the cached index before the letter list can show it. The row tapped
        // is the name's position in brandNames.
        waitFor("the brand table", () -> RegionCache.getBrandIndex().containsKey(name));
        ShadowActivity.IntentForResult[] step = {null};
        BrandList brands = PickerTest.open(list, R.id.rl_type, BrandList.class, step);
        int row = brands.brandNames.indexOf(name);
        brands.listView.performItemClick(null, row, row);
        PickerTest.answer(list, step[0], brands);
    }

    /** Types the keyword in the search screen the list screen opens (once the reload the tap may start is done). */
    private static void keyword(Activity list, View rows, String word) {
        // The search screen is opened first, and the wait for visible rows covers a reload the tap
        // may have started. Tapping the textview confirms the word, and answer returns it to the
        // list.
        ShadowActivity.IntentForResult[] step = {null};
        SearchOrderActivity search = PickerTest.open(list, R.id.rl_search, SearchOrderActivity.class, step);
        waitFor("the list", () -> rows.getVisibility() == View.VISIBLE);
        search.searchInput.setText(word);
        search.findViewById(R.id.textview).performClick();
        PickerTest.answer(list, step[0], search);
    }

    /** Switches the shell to 我的 (which counts the user's follows) and back; returns the count shown. */
    private static int mineFollows(IndexActivity shell) {
        // Going to home and back to 我的 makes the count load again. The mine tab is fragment 2. The
        // text is blanked first, so the wait only passes once a fresh count is written, and that
        // count is then parsed as an int.
        shell.findViewById(R.id.bottom_menu_home).performClick();
        shell.findViewById(R.id.bottom_menu_mine).performClick();
        TextView count = shell.fragments.get(2).rootView.findViewById(R.id.followtotal);
        count.setText("");
        waitFor("the follow count", () -> count.getText().length() > 0);
        return Integer.parseInt(count.getText().toString());
    }

    /**
     * Eleven cars are seeded: ten 三一 at 21 to 30 with brand 1 in province 320000, and one 徐工 at 15
     * with brand 2 in 370000.
     */
    @Test
    public void buyersBrowseCarsForSaleWithSortAndFilters() throws Exception {
        Store.User seller = signIn(server, "13800000081");
        for (int i = 1; i <= 10; i++) forSale(seller, "三一SY" + i, String.valueOf(20 + i), "1", "320000", "320100");
        forSale(seller, "徐工XE60", "15", "2", "370000", "370100");
        signIn(server, "13800000082");
        IndexActivity shell = openShell();
        home(shell).rootView.findViewById(R.id.more_sell_car).performClick();
        BuyCarsActivity list = next(BuyCarsActivity.class);
        // Pages hold ten rows, so scrolling to row 9 loads a second page of the one remaining car,
        // bringing the total to 11. The last car published comes first in the default order.
        waitFor("the first page", () -> list.adapter.getData().size() == 10);
        list.recyclerView.scrollToPosition(9);
        waitFor("the second page", () -> list.adapter.getData().size() == 11);
        assertEquals("徐工XE60", list.adapter.getData().get(0).machine_name);
        list.recyclerView.scrollToPosition(0);
        idleFor(100);
        String shown = texts(list.recyclerView);
        assertTrue(shown, shown.contains("徐工XE60\n1200小时 \n江苏省-南京市\n15万元"));

        // With the highest price first, SY10 at 30 leads.
        sortBy(list, 2); // 价格最高
        reloaded(list.recyclerView, list.loadingDialog);
        assertEquals("价格最高", ((TextView) list.findViewById(R.id.tv_select_sort)).getText().toString());
        assertEquals("三一SY10", list.adapter.getData().get(0).machine_name);

        brand(list, "徐工");
        reloaded(list.recyclerView, list.loadingDialog);
        assertEquals("[徐工XE60]", names(list));
        // After more_iv2 and the province filter, ten rows remain: every 三一 car and not the 徐工. So
        // this tap drops the brand filter, and the region filter goes by province id, not by name,
        // since XE60 also reads 江苏省.
        list.findViewById(R.id.more_iv2).performClick();
        reloaded(list.recyclerView, list.loadingDialog);
        region(list, R.id.rl_filter, BuyAddActivity.class, "江苏省");
        reloaded(list.recyclerView, list.loadingDialog);
        assertEquals(10, list.adapter.getData().size());
        // SY7 matches only 三一SY7; SY10 contains SY1 but not SY7.
        keyword(list, list.recyclerView, "SY7");
        reloaded(list.recyclerView, list.loadingDialog);
        assertEquals("[三一SY7]", names(list));

        list.recyclerView.getChildAt(0).findViewById(R.id.item_view).performClick();
        Intent detail = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(BuyCarDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // all lists newest first, so after XE60, SY10, SY9 and SY8, index 4 is SY7. The detail
        // screen gets that record's id under "key".
        assertEquals(String.valueOf(server.listings.all(Listings.FOR_SALE).get(4).get("id")), detail.getStringExtra("key"));
    }

    @Test
    public void formerTabsAndPagesOpenAsTheirHostOpensThem() throws Exception {
        Store.User seller = signIn(server, "13800000090");
        forSale(seller, "柳工922", "35", "5", "320000", "320100");
        wanted(seller, "小松PC200", "40", "4");
        signIn(server, "13800000091");
        IndexActivity shell = openShell();
        // The two tab fragments are added straight into the content view with commitNow, so they
        // are attached before loadData runs. Each should show the single seeded record of its
        // market.
        BottomBuyCarsFragment buy = new BottomBuyCarsFragment();
        BottomSellCarsFragment sell = new BottomSellCarsFragment();
        for (BaseFragment tab : new BaseFragment[]{buy, sell}) {
            shell.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            tab.loaded = true; // as the shell marks the tab it shows
            tab.loadData();
        }
        waitFor("both markets", () -> buy.adapter.getData().size() == 1 && sell.adapter.getData().size() == 1);
        idleFor(100);
        assertTrue(texts(buy.recyclerView).contains("柳工922"));
        assertTrue(texts(sell.recyclerView).contains("小松PC200"));

        // Three older pages are checked one tap each: a title, a close button, and a publish
        // button that starts the sell form.
        assertTrue(texts(launch(BuyingInformationActivity.class, new Intent()).getWindow().getDecorView()).contains("求购信息"));
        SellSearchActivity search = launch(SellSearchActivity.class, new Intent());
        search.button.performClick();
        assertTrue(search.isFinishing());
        NewMachineActivity machine = launch(NewMachineActivity.class, new Intent());
        machine.publishButton.performClick();
        assertEquals(HelpSellCarActivity.class.getName(), shadowOf(MyApplication.instance).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buyerFollowsContactsAndCallsTheSeller() throws Exception {
        Store.User seller = signIn(server, "13800000083");
        Map<String, Object> car = forSale(seller, "三一SY75", "28", "1", "320000", "320100");
        // These fields are added after publishing and appear on the details page. They show up
        // because the map is the stored record. 1561939200 seconds renders as the year 2019.
        car.put("test_drive", "1");
        car.put("factory_time", "1561939200");
        Store.User buyer = signIn(server, "13800000084");
        IndexActivity shell = openShell();
        BuyCarsActivity list = openCarsForSale(shell);
        list.recyclerView.getChildAt(0).findViewById(R.id.item_view).performClick();
        BuyCarDetailsActivity detail = launch(BuyCarDetailsActivity.class, shadowOf(list).getNextStartedActivityForResult().intent);
        waitFor("the details", () -> !detail.loadingDialog.isShowing());
        String shown = texts(detail.getWindow().getDecorView());
        for (String s : new String[]{"三一SY75", "28万元", "编号：" + car.get("id"), "2019", "1200", "江苏省南京市", "可试驾", "加关注"})
            assertTrue(s, shown.contains(s));

        idleFor(1100);
        // A follow is stored on the buyer as "1:" plus the car id. The count on 我的 then goes from
        // 1 back to 0 after the unfollow.
        detail.concernRadio.performClick();
        waitFor("the follow", () -> buyer.follows.contains("1:" + car.get("id")));
        tells("关注成功");
        assertEquals("已关注", detail.txtAddAtt.getText().toString());
        assertEquals(1, mineFollows(shell));
        idleFor(1100);
        detail.cancelConcernRadio.performClick();
        waitFor("the unfollow", () -> buyer.follows.isEmpty());
        assertEquals(0, mineFollows(shell));

        idleFor(1100);
        // A contact request records asker, owner, market kind and listing id. A second request is
        // refused with 您已下过单 and adds no record.
        detail.letCallButton.performClick();
        waitFor("the contact request", () -> server.listings.contacts.size() == 1);
        Map<String, Object> asked = server.listings.contacts.get(0);
        assertEquals("contact " + buyer.userid + " " + seller.userid + " " + Listings.FOR_SALE + " " + car.get("id"),
                asked.get("type") + " " + asked.get("asker") + " " + asked.get("owner") + " " + asked.get("kind") + " " + asked.get("id"));
        tells("您的请求已发送");
        idleFor(1100);
        detail.letCallButton.performClick();
        tells("您已下过单");
        assertEquals(1, server.listings.contacts.size());

        // The call button starts a dial of the seller's phone and also logs a second contact
        // record of type call.
        Intent dial = startedBy(detail.callButton);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + seller.phone, dial.getDataString());
        assertEquals("call", server.listings.contacts.get(1).get("type"));
    }

    @Test
    public void buyerAsksForACarAndSeesTheCarsThatFit() throws Exception {
        Store.User seller = signIn(server, "13800000093");
        // Only the first car shares all four catalogue ids with the request picked below. The
        // second differs in brand and version, so the match list should hold one car.
        Map<String, Object> fits = forSale(seller, "三一SY60C", "26", "1", "320000", "320100");
        put(fits, "model_id", "1", "specific_model_id", "1", "version_id", "1");
        put(forSale(seller, "徐工XE60DA", "22", "2", "320000", "320100"), "model_id", "1", "specific_model_id", "1", "version_id", "3");
        Store.User buyer = signIn(server, "13800000094");
        BuyCarsActivity list = openCarsForSale(openShell());
        list.findViewById(R.id.fabu).performClick();
        HelpFindCarActivity form = next(HelpFindCarActivity.class);
        waitFor("the user's state", () -> !form.loadingDialog.isShowing());
        assertFalse(form.generationText.isShown());

        // The form checks the machine before the buyer's own location, as the two toasts in turn
        // show.
        form.submitButton.performClick();
        assertEquals("请选择机型", ShadowToast.getTextOfLatestToast());
        pickMachine(form, "挖掘机", "小型挖掘机", "三一", "SY60C");
        form.submitButton.performClick();
        assertEquals("请选择本人所在地", ShadowToast.getTextOfLatestToast());
        region(form, R.id.add, BuyAddActivity.class, "江苏省", "南京市");
        region(form, R.id.rl_car_address, AddActivity.class, "江苏省", "苏州市");
        // Spinner position 4 is stored as discharge 4 and shown to sellers as 国四排放. The test drive
        // box becomes test_drive 1.
        form.dischargeSpinner.setSelection(4); // 国四
        form.testDriveCheck.setChecked(true);
        form.priceEdit.setText("30");
        SuccessBuyCarsActivity matches = launch(SuccessBuyCarsActivity.class, startedBy(form.submitButton));
        Map<String, Object> asked = server.listings.all(Listings.WANTED).get(0);
        assertEquals(buyer.userid + " 1 1 1 1 苏州市 4 1 30", asked.get("u_id") + " " + asked.get("model_id") + " " + asked.get("specific_model_id") + " "
                + asked.get("brand_id") + " " + asked.get("version_id") + " " + asked.get("vehicle_city_name") + " " + asked.get("discharge") + " "
                + asked.get("test_drive") + " " + asked.get("price"));
        waitFor("the cars that fit", () -> matches.adapter.getData().size() == 1);
        idleFor(100);
        assertTrue(texts(matches.recyclerView).contains("三一SY60C"));
        matches.recyclerView.getChildAt(0).findViewById(R.id.item_view).performClick();
        Intent detail = shadowOf(MyApplication.instance).getNextStartedActivity();
        assertEquals(String.valueOf(fits.get("id")), detail.getStringExtra("key"));

        signIn(server, seller.phone); // sellers browse what buyers asked for
        SellCarsActivity requests = openRequests(openShell());
        idleFor(100);
        // The seller's list shows the buyer's fields. The car source was never set on this form,
        // so it reads 不限车源.
        assertTrue(texts(requests.recyclerView).startsWith("求购 三一SY60C小型挖掘机\n国四排放 不限车源 苏州市 \n江苏省-南京市\n30万元"));
    }

    @Test
    public void machineTheBuyerTypedInNamesTheRequest() throws Exception {
        signIn(server, "13800000100");
        openShell();
        HelpFindCarActivity form = launch(HelpFindCarActivity.class, new Intent(MyApplication.instance, HelpFindCarActivity.class));
        ShadowActivity.IntentForResult[] step = {null}, toInput = {null};
        // The typed entry is reached through ModelActivity's tv_add, which opens AddInputActivity
        // for a result. After its 提交成功 dialog is confirmed, answers go back inner first: input to
        // models, then models to form.
        ModelActivity models = PickerTest.open(form, R.id.model, ModelActivity.class, step);
        AddInputActivity input = PickerTest.open(models, R.id.tv_add, AddInputActivity.class, toInput);
        String[] typed = {"压路机", "单钢轮压路机", "徐工", "XS263J"};
        int[] fields = {R.id.model_name, R.id.specific_model_name, R.id.brand_name, R.id.version_name};
        for (int i = 0; i < 4; i++) ((EditText) input.findViewById(fields[i])).setText(typed[i]);
        input.findViewById(R.id.save_input).performClick();
        tells("提交成功");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_enter).performClick();
        PickerTest.answer(models, toInput[0], input);
        PickerTest.answer(form, step[0], models);
        region(form, R.id.add, BuyAddActivity.class, "江苏省");
        region(form, R.id.rl_car_address, AddActivity.class, "江苏省", "徐州市");
        form.priceEdit.setText("60");
        startedBy(form.submitButton);
        Map<String, Object> asked = server.listings.all(Listings.WANTED).get(0);
        // A typed machine is flagged is_newdata 1, and its name is built from brand, version and
        // specific type in that order.
        assertEquals("1 徐工XS263J单钢轮压路机 压路机", asked.get("is_newdata") + " " + asked.get("machine_name") + " " + asked.get("model_name"));
        assertNotEquals("0", asked.get("version_id")); // found by the entry's id, so matches can compare it
    }

    @Test
    public void agentAsksForACarOnBehalfOfARegisteredCustomer() throws Exception {
        Store.User customer = signIn(server, "13800000098");
        forSale(customer, "柳工922", "35", "5", "320000", "320100");
        Store.User agent = signIn(server, "13800000099");
        // A role named 代理商 is what makes the form show the link for asking on a customer's behalf.
        Store.Role role = new Store.Role();
        role.role_name = "代理商";
        agent.roleinfo.add(role);
        BuyCarsActivity list = openCarsForSale(openShell());
        list.findViewById(R.id.fabu).performClick();
        HelpFindCarActivity form = next(HelpFindCarActivity.class);
        waitFor("the agent's link", () -> form.generationText.isShown());
        form.generationText.performClick();
        HelpFindCarTwoActivity forCustomer = next(HelpFindCarTwoActivity.class);
        // Only the type level is picked, so the request's machine name is just 装载机.
        PickerTest.pick(forCustomer, R.id.model, ModelActivity.class, "装载机"); // only the type: any loader
        region(forCustomer, R.id.add, BuyAddActivity.class, "江苏省", "南京市");
        region(forCustomer, R.id.rl_car_address, AddActivity.class, "山东省", "济南市");
        forCustomer.priceEdit.setText("40");
        // An empty phone is refused by a toast, and an unregistered one by a dialog. Only a
        // registered phone submits, and the request is then stored under that customer's id and
        // phone.
        forCustomer.submitButton.performClick();
        assertEquals("请输入车主手机号", ShadowToast.getTextOfLatestToast());
        forCustomer.phoneEdit.setText("13911112222");
        forCustomer.submitButton.performClick();
        tells("该手机号未注册");
        forCustomer.phoneEdit.setText(customer.phone);
        assertEquals(SuccessBuyCarsActivity.class.getName(), startedBy(forCustomer.submitButton).getComponent().getClassName());
        Map<String, Object> asked = server.listings.all(Listings.WANTED).get(0);
        assertEquals(customer.userid + " 装载机 济南市 " + customer.phone, asked.get("u_id") + " " + asked.get("machine_name") + " " + asked.get("vehicle_city_name") + " " + asked.get("phone"));
    }

    @Test
    public void sellersBrowseBuyersRequestsWithSortAndFilters() throws Exception {
        Store.User buyer = signIn(server, "13800000085");
        // Eleven requests are seeded: eight 柳工 at 41 to 48, then 三一SY135 at -999, 三一SY75 at 30 and
        // 徐工XE60 at 18. The last published comes first by default.
        for (int i = 1; i <= 8; i++) wanted(buyer, "柳工CLG" + i, String.valueOf(40 + i), "5");
        wanted(buyer, "三一SY135", "-999", "1");
        wanted(buyer, "三一SY75", "30", "1");
        wanted(buyer, "徐工XE60", "18", "2");
        signIn(server, "13800000086");
        SellCarsActivity list = openRequests(openShell());
        waitFor("the first page", () -> list.adapter.getData().size() == 10);
        list.recyclerView.scrollToPosition(9);
        waitFor("the second page", () -> list.adapter.getData().size() == 11);
        list.recyclerView.scrollToPosition(0);
        idleFor(100);
        assertTrue(texts(list.recyclerView).startsWith("求购 徐工XE60\n国三排放 个人车源 苏州市 \n江苏省-南京市\n18万元"));

        // Sorting reloads from page one, so the size drops back to 10. The lowest price puts SY135
        // at -999 first, shown as 面议, then XE60 at 18.
        sortBy(list, 1); // 价格最低, from the first page again
        waitFor("the cheapest first", () -> list.adapter.getData().get(0).machine_name.equals("三一SY135"));
        assertEquals("徐工XE60 10", list.adapter.getData().get(1).machine_name + " " + list.adapter.getData().size());
        idleFor(100);
        assertTrue(texts(list.recyclerView).startsWith("求购 三一SY135\n国三排放 个人车源 苏州市 \n江苏省-南京市\n面议"));
        // 三一 leaves SY135 and SY75, and the keyword leaves only SY75. Every request is filed in
        // province 320000, so 山东省 leaves none.
        brand(list, "三一");
        reloaded(list.recyclerView, list.loadingDialog);
        assertEquals(2, list.adapter.getData().size());
        assertEquals("三一", list.brandLabel.getText().toString());
        keyword(list, list.recyclerView, "SY75");
        reloaded(list.recyclerView, list.loadingDialog);
        assertEquals(1, list.adapter.getData().size());
        region(list, R.id.rl_filter, BuyAddActivity.class, "山东省");
        reloaded(list.recyclerView, list.loadingDialog);
        assertTrue(list.adapter.getData().isEmpty());

        list.findViewById(R.id.fabu).performClick();
        Intent publish = shadowOf(MyApplication.instance).getNextStartedActivity();
        // Publishing from the sellers' market opens the sell form with car "1".
        assertEquals(HelpSellCarActivity.class.getName() + " 1", publish.getComponent().getClassName() + " " + publish.getStringExtra("car"));
    }

    @Test
    public void sellerContactsAndCallsTheBuyer() throws Exception {
        Store.User buyer = signIn(server, "13800000087");
        Map<String, Object> request = wanted(buyer, "徐工XE60", "18", "2");
        signIn(server, "13800000088");
        SellCarsActivity list = openRequests(openShell());
        list.recyclerView.getChildAt(0).findViewById(R.id.item_view).performClick();
        SellCarDetails detail = launch(SellCarDetails.class, shadowOf(list).getNextStartedActivityForResult().intent);
        waitFor("the details", () -> !detail.loadingDialog.isShowing());
        String shown = texts(detail.getWindow().getDecorView());
        for (String s : new String[]{"求购：徐工XE60", "18万元", buyer.username, "编号：" + request.get("id"), "江苏省-南京市"}) assertTrue(s, shown.contains(s));

        idleFor(1100);
        // The contact record for a request also carries the request's fields under params, here
        // its car city 苏州市.
        detail.firstButton.performClick();
        tells("您的请求已发送");
        Map<String, Object> asked = server.listings.contacts.get(0);
        assertEquals(Listings.WANTED + " " + request.get("id") + " 苏州市", asked.get("kind") + " " + asked.get("id") + " " + ((Map<?, ?>) asked.get("params")).get("vehicle_city_name"));
        Intent dial = startedBy(detail.secondButton);
        assertEquals(Intent.ACTION_DIAL + " tel:" + buyer.phone, dial.getAction() + " " + dial.getDataString());
    }

    @Test
    public void ownerCannotContactThemselvesAndTakesTheListingOffTheShelf() throws Exception {
        Store.User buyer = signIn(server, "13800000089");
        Map<String, Object> request = wanted(buyer, "徐工XE60", "18", "2");
        wanted(buyer, "三一SY75", "30", "1");
        IndexActivity shell = openShell();
        SellCarsActivity list = openRequests(shell);
        waitFor("both requests", () -> list.adapter.getData().size() == 2);
        // The owner opens their own request directly by its key. Both buttons refuse, each with
        // its own message, and no contact is recorded.
        Intent own = new Intent(MyApplication.instance, SellCarDetails.class).putExtra("key", String.valueOf(request.get("id")));
        SellCarDetails detail = launch(SellCarDetails.class, own);
        waitFor("the details", () -> !detail.loadingDialog.isShowing());
        idleFor(1100);
        detail.firstButton.performClick();
        tells("自己不能联系自己");
        detail.secondButton.performClick();
        tells("不可以自己联系自己");
        assertTrue(server.listings.contacts.isEmpty());

        // from the user's publications, with the listing's state
        SellCarDetails mine = launch(SellCarDetails.class, new Intent(own).putExtra("state", "1"));
        assertEquals("(已上架)点击下架", mine.firstButton.getText().toString());
        idleFor(1100);
        mine.firstButton.performClick();
        tells("下架成功");
        assertEquals("2", request.get("state"));
        SellCarsActivity again = openRequests(shell);
        assertEquals(1, again.adapter.getData().size());
        assertEquals("三一SY75", again.adapter.getData().get(0).machine_name);
    }

    @Test
    public void sellerPublishesACarAndSeesTheBuyersItFits() throws Exception {
        Store.User buyer = signIn(server, "13800000095");
        Map<String, Object> fits = wanted(buyer, "三一SY60C", "30", "1");
        put(fits, "model_id", "1", "specific_model_id", "1", "version_id", "1");
        put(wanted(buyer, "三一SY215C", "40", "1"), "model_id", "1", "specific_model_id", "2", "version_id", "2");
        Store.User seller = signIn(server, "13800000096");
        // The last fix is set before the shell opens.
        MyApplication.lastLatitude = 32.06; // the device's last fix, which the shell sends on
        MyApplication.lastLongitude = 118.79;
        SellCarsActivity list = openRequests(openShell());
        list.findViewById(R.id.fabu).performClick();
        HelpSellCarActivity form = next(HelpSellCarActivity.class);
        assertEquals("发布卖车", form.titleText.getText().toString());

        // The form checks the parking place before the photo, as the two toasts in turn show.
        form.submitBtn.performClick();
        assertEquals("请选择停放地点", ShadowToast.getTextOfLatestToast());
        region(form, R.id.add, AddActivity.class, "江苏省", "南京市", "玄武区");
        form.submitBtn.performClick();
        assertEquals("请上传照片", ShadowToast.getTextOfLatestToast());
        Uri photo = photo(form);
        form.descriptionLayout.performClick();
        use(form, RichEditionActivity.class, page -> {
            // Text is committed through an input connection, as a keyboard would send it, so the
            // rich editor registers it.
            page.editor.onCreateInputConnection(new EditorInfo()).commitText("车况良好", 1);
            page.findViewById(R.id.tv_submit).performClick();
        });
        form.earthworkLayout.performClick();
        use(form, HelpSellCarInput7Activity.class, s -> {
            ((CheckBox) s.findViewById(R.id.checkbox1)).setChecked(true);
            s.findViewById(R.id.save_input).performClick();
        });
        form.renovationLayout.performClick();
        use(form, HelpSellCarInput8Activity.class, s -> {
            ((CheckBox) s.findViewById(R.id.checkbox5)).setChecked(true);
            s.findViewById(R.id.save_input).performClick();
        });
        form.otherLayout.performClick();
        use(form, HelpSellCarInput9Activity.class, s -> {
            ((CheckBox) s.findViewById(R.id.checkbox1)).setChecked(true);
            ((EditText) s.findViewById(R.id.input_text)).setText("斗齿");
            s.findViewById(R.id.save_input).performClick();
        });
        form.timeLayout.performClick();
        use(form, HelpSellCarInput12Activity.class, month -> {
            // DatePicker months count from 0, so 5 is June. The form keeps only the month: the
            // stored factory_time is 2019-06-01 local time in seconds, and the day of 20 is
            // dropped.
            month.datePicker.updateDate(2019, 5, 20);
            month.saveButton.performClick();
        });
        pickMachine(form, "挖掘机", "小型挖掘机", "三一", "SY60C");
        form.useHoursEdit.setText("3000");
        // rb_not stores car_safe 0.
        form.findViewById(R.id.rb_not).performClick();
        form.priceEdit.setText("26");
        form.et_name.setText("王师傅");
        form.et_phone.setText("13900000002");
        SuccessSellCarsActivity matches = launch(SuccessSellCarsActivity.class, startedBy(form.submitBtn));
        Map<String, Object> car = server.listings.all(Listings.FOR_SALE).get(0);
        // The photo is stored as the server's image URL plus the uploaded file's name.
        assertEquals(seller.userid + " 1 1 1 1 26 3000 王师傅 13900000002 车况良好 1 1 1 斗齿 0 江苏省 " + server.url() + "image/" + new File(ImageTest.path(photo)).getName(),
                car.get("u_id") + " " + car.get("model_id") + " " + car.get("specific_model_id") + " " + car.get("brand_id") + " " + car.get("version_id")
                        + " " + car.get("price") + " " + car.get("use_hours") + " " + car.get("name") + " " + car.get("phone") + " " + car.get("describe")
                        + " " + car.get("earthwork") + " " + car.get("certificate") + " " + car.get("oil") + " " + car.get("other") + " " + car.get("car_safe")
                        + " " + car.get("province_name") + " " + car.get("photo"));
        assertEquals(String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse("2019-06-01").getTime() / 1000), car.get("factory_time"));
        // The machine name is built from brand, version and specific type, and the region names
        // come from all three picked levels.
        assertEquals("三一SY60C小型挖掘机 江苏省南京市玄武区", car.get("machine_name") + " " + car.get("province_name") + car.get("city_name") + car.get("area_name"));
        // Only the first request shares model, specific type and version with this car. The second
        // has specific type 2, so one buyer fits.
        waitFor("the buyers it fits", () -> matches.mAdapter.getData().size() == 1);
        idleFor(100);
        assertTrue(texts(matches.mRecyclerView).contains("求购 三一SY60C"));

        signIn(server, buyer.phone); // buyers browse what sellers published
        BuyCarsActivity cars = openCarsForSale(openShell());
        idleFor(100);
        assertTrue(texts(cars.recyclerView).startsWith("三一SY60C小型挖掘机\n2019年 3000小时 \n江苏省-南京市-玄武区\n26万元"));
    }

    @Test
    public void ownerEditsTheirCarAndAnUnchangedFormIsRefused() throws Exception {
        signIn(server, "13800000097");
        MyApplication.lastLatitude = 32.06;
        MyApplication.lastLongitude = 118.79;
        home(openShell()).rootView.findViewById(R.id.more_buy_car).performClick();
        next(SellCarsActivity.class).findViewById(R.id.fabu).performClick();
        // published with only what the form asks for: no description, no extras
        HelpSellCarActivity published = next(HelpSellCarActivity.class);
        // Only the required steps are done: place, photo, machine, insurance, price, name and
        // phone.
        region(published, R.id.add, AddActivity.class, "江苏省", "南京市", "玄武区");
        photo(published);
        pickMachine(published, "挖掘机", "小型挖掘机", "三一", "SY60C");
        published.findViewById(R.id.rb_not).performClick(); // uninsured
        published.priceEdit.setText("26");
        published.et_name.setText("王师傅");
        published.et_phone.setText("13900000002");
        startedBy(published.submitBtn);
        Map<String, Object> car = server.listings.all(Listings.FOR_SALE).get(0);
        // from the user's publications
        HelpSellCarActivity form = launch(HelpSellCarActivity.class, new Intent(MyApplication.instance, HelpSellCarActivity.class)
                .putExtra("key", String.valueOf(car.get("id"))).putExtra("car", "2"));
        waitFor("the car's details", () -> !form.loadingDialog.isShowing());
        assertEquals("修改车辆 我要修改 王师傅 26 江苏省-南京市-玄武区 SY60C", form.titleText.getText() + " " + form.submitBtn.getText() + " " + form.et_name.getText()
                + " " + form.priceEdit.getText() + " " + form.addressText.getText() + " " + form.versionText.getText());
        // Submitting with nothing changed is refused. Changing only the price saves it into the
        // same record, so the market still holds one car.
        form.submitBtn.performClick();
        waitFor("the answer", () -> "你未进行修改".equals(ShadowToast.getTextOfLatestToast()));
        form.priceEdit.setText("24.5");
        assertEquals(SuccessSellCarsActivity.class.getName(), startedBy(form.submitBtn).getComponent().getClassName());
        assertEquals("24.5", car.get("price"));
        assertEquals(1, server.listings.all(Listings.FOR_SALE).size());
    }

    @Test
    public void olderEditorsHandTheirValueBack() throws Exception {
        signIn(server, "13800000092");
        // Each row holds an editor, the text to type, the result code expected and the extra the
        // value comes back under. The keys are used as the editors set them.
        Object[][] editors = {{HelpSellCarInput1Activity.class, "LFV2A21K", 100, "key"}, {HelpSellCarInput2Activity.class, "E123", 200, "input"},
                {HelpSellCarInput3Activity.class, "25", 300, "input"}, {HelpSellCarInput4Activity.class, "3000", 400, "input"},
                {HelpSellCarInput6Activity.class, "车况良好", 600, "input"}, {HelpSellCarInput10Activity.class, "王师傅", 1000, "name"},
                {HelpSellCarInput11Activity.class, "13900000001", 1000, "phone"}, {HelpFindCarInput1Activity.class, "李经理", 2000, "naem"},
                {HelpFindCarInput3Activity.class, "带破碎锤", 2003, "input3"}};
        for (Object[] e : editors) {
            Activity editor = launch((Class<? extends Activity>) e[0], new Intent());
            ((EditText) editor.findViewById(R.id.input_text)).setText((String) e[1]);
            editor.findViewById(R.id.save_input).performClick();
            assertTrue(editor.isFinishing());
            assertEquals(e[0] + " " + e[2] + " " + e[1], e[0] + " " + shadowOf(editor).getResultCode() + " " + shadowOf(editor).getResultIntent().getStringExtra((String) e[3]));
        }
        // the ones that check what was typed keep the screen open
        Object[][] refused = {{HelpSellCarInput1Activity.class, "", "请输入车辆识别代号"}, {HelpSellCarInput10Activity.class, "", "姓名不能为空"},
                {HelpSellCarInput11Activity.class, "139", "手机格式不正确"}};
        for (Object[] e : refused) {
            Activity editor = launch((Class<? extends Activity>) e[0], new Intent());
            ((EditText) editor.findViewById(R.id.input_text)).setText((String) e[1]);
            editor.findViewById(R.id.save_input).performClick();
            assertFalse(editor.isFinishing());
            assertEquals(e[2], ShadowToast.getTextOfLatestToast());
        }
    }
}
