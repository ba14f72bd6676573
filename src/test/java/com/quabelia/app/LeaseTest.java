/*
 * Robolectric tests for the machine-rental side of the app: owners offering machines (RENT
 * records, the 出租 list LetActivity) and renters asking for one (LEASE records, the 求租 list
 * LeaseCarsActivity). Tests seed records straight into server.listings, sign users in, reach lists
 * and forms through home's links, and drive pickers, the photo page and the work-place popup
 * through activity results passed back by PickerTest. Checks cover list order and filters, detail
 * texts, contacts, follows, membership, shelf state and what the forms store. The server, its
 * contact list and the user cache are shared, so switchTo must run before a screen is opened as
 * another user.
 */
package com.quabelia.app;

import static com.quabelia.app.AccountTest.toast;
import static com.quabelia.app.ShellTest.home;
import static com.quabelia.app.ShellTest.openShell;
import static com.quabelia.app.CarTest.region;
import static com.quabelia.app.ShellTest.signIn;
import static com.quabelia.app.TeamTest.confirm;
import static com.quabelia.app.TeamTest.opened;
import static com.quabelia.app.TeamTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quabelia.app.ui.activity.AddActivity;
import com.quabelia.app.ui.activity.AddNewCarsActivity;
import com.quabelia.app.ui.activity.BrandActivity;
import com.quabelia.app.ui.activity.BrandList;
import com.quabelia.app.ui.activity.BuyAddActivity;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.activity.LeaseCarDetails;
import com.quabelia.app.ui.activity.LeaseCarsActivity;
import com.quabelia.app.ui.activity.LeaseReleaseActivity;
import com.quabelia.app.ui.activity.LeaseReleaseImage;
import com.quabelia.app.ui.activity.LetActivity;
import com.quabelia.app.ui.activity.LetDatail;
import com.quabelia.app.ui.activity.LetRelease;
import com.quabelia.app.ui.activity.MembersPackageActivity;
import com.quabelia.app.ui.activity.ModelActivity;
import com.quabelia.app.ui.activity.RentCarsActivity;
import com.quabelia.app.ui.activity.RentSeekingDetailsActivity;
import com.quabelia.app.ui.activity.RentalCarDetailsActivity;
import com.quabelia.app.ui.activity.RentalReleaseActivity;
import com.quabelia.app.ui.activity.RentalReleaseInput1Activity;
import com.quabelia.app.ui.activity.RentalReleaseInput2Activity;
import com.quabelia.app.ui.activity.RentalReleaseInput3Activity;
import com.quabelia.app.ui.activity.RentalReleaseInput4Activity;
import com.quabelia.app.ui.activity.RentalReleaseInput5Activity;
import com.quabelia.app.ui.activity.SearchOrderActivity;
import com.quabelia.app.ui.activity.SepecificModel;
import com.quabelia.app.ui.activity.SuccessLeaseActivity;
import com.quabelia.app.ui.activity.SuccessReleaseActivity;
import com.quabelia.app.ui.activity.VersionActivity;
import com.quabelia.server.BackendServer;
import com.quabelia.server.Listings;
import com.quabelia.server.MemberApi;
import com.quabelia.server.Store;
import com.test.LeaseReleaseImagePresenter;
import com.test.RegionCache;
import com.test.UserCacheManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Machines offered for lease (the 出租 section, AppRent lists) and requests to rent one
 * (the 求租 section, AppRelease lists), their details, contact, follow and shelf, and the forms that publish them.
 */
public class LeaseTest extends AppTest {

    /** A request to rent as the request form leaves it (a LEASE record). */
    private Map<String, Object> request(Store.User renter, String machine, String price, String brand, String province, String city, String... levels) {
        // Region names are looked up from the store by code, so a request stored with 320000 and
        // 320100 carries the names the store holds for those codes.
        Map<String, Object> r = server.listings.publish(Listings.LEASE, "u_id", renter.userid, "state", "1", "username", renter.username, "head_photo", "",
                "phone", renter.phone, "machine_name", machine, "price", price, "price_type", "元/天", "brand_id", brand, "province_id", province, "city_id", city,
                "province_name", server.store.name("province", province), "city_name", server.store.name("city", city), "working_hours", "每天8小时", "car_renta", "土方开挖");
        // Optional levels fill model_id, specific_model_id and version_id in that order, so at
        // most three may be given; "1", "1", "2" sets model_id 1, specific_model_id 1 and
        // version_id 2.
        for (int i = 0; i < levels.length; i++) r.put(new String[]{"model_id", "specific_model_id", "version_id"}[i], levels[i]);
        return r;
    }

    /** A machine offered for lease as the offer form leaves it (a RENT record), working in the province's city. */
    private Map<String, Object> offer(Store.User owner, String machine, String price, String brand, String province, String city, String... levels) {
        // The work-place entry keeps its codes as ints, while the record's own province_id and
        // city_id stay strings; the stored-offer test expects the same shape from the form.
        Map<String, Object> where = new LinkedHashMap<>();
        where.put("province_id", Integer.parseInt(province));
        where.put("city_id", Integer.parseInt(city));
        where.put("province_name", server.store.name("province", province));
        where.put("city_name", server.store.name("city", city));
        // The single work place sits in an ArrayList, so the list can grow.
        Map<String, Object> r = server.listings.publish(Listings.RENT, "u_id", owner.userid, "state", "1", "name", "王师傅", "phone", owner.phone,
                "machine_name", machine, "price", price, "price_type", "元/天", "brand_id", brand, "province_id", province, "city_id", city, "thum", "",
                "province_name", server.store.name("province", province), "city_name", server.store.name("city", city), "address", new ArrayList<>(Arrays.asList(where)));
        for (int i = 0; i < levels.length; i++) r.put(new String[]{"model_id", "specific_model_id", "version_id"}[i], levels[i]);
        return r;
    }

    /** A list screen from home's 查看更多 link, once it shows its rows. */
    private static <A extends Activity> A openList(IndexActivity shell, int link, Class<A> type) {
        // Opens the list from home; callers wait for its rows themselves.
        home(shell).rootView.findViewById(link).performClick();
        return opened(type);
    }

    /** Signs the user in again, as after a login on the device. */
    private void switchTo(Store.User u) throws Exception {
        // Serialises the server's sign-in reply into the cached user data, so the next screens act
        // as u.
        UserCacheManager.saveUserData(new JSONObject(BackendServer.GSON.toJson(server.store.signIn(u))));
    }

    /** The form the publish link of the list opens. */
    private static <F extends Activity> F openForm(int link, Class<? extends Activity> list, int publish, Class<F> form) {
        // Opens the list from a fresh shell, then follows its publish link.
        openList(openShell(), link, list).findViewById(publish).performClick();
        return opened(form);
    }

    /** Taps the view as a user does and waits until the app starts a screen; returns its intent. */
    private static Intent started(View tap) {
        // Cleared first, so a screen started earlier isn't taken for this tap's.
        shadowOf(MyApplication.instance).clearNextStartedActivities();
        tap(tap);
        Intent[] next = new Intent[1];
        // The one-slot array carries the intent out of the lambda; the wait polls until the app
        // starts a screen.
        waitFor("a start", () -> (next[0] = shadowOf(MyApplication.instance).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the list's first row; returns its detail page once loaded, showing each of the texts. */
    private static <A extends Activity> A detail(RecyclerView rows, Class<A> type, Function<A, Dialog> loading, String... shown) {
        // Lets the rows lay out before the first one is tapped.
        idleFor(100);
        rows.getChildAt(0).findViewById(R.id.item_view).performClick();
        A detail = opened(type);
        // Each detail type keeps its loading dialog in its own field, so the caller passes how to
        // reach it.
        waitFor("the details", () -> !loading.apply(detail).isShowing());
        String texts = texts(detail.getWindow().getDecorView());
        for (String s : shown) assertTrue(s, texts.contains(s));
        return detail;
    }

    /** The list's first row opens the record's detail page, and its publish link the form. */
    private static void leadsOn(Activity list, RecyclerView rows, Class<?> detail, Object id, int link, Class<?> form) {
        rows.getChildAt(0).findViewById(R.id.item_view).performClick();
        Intent shown = shadowOf(MyApplication.instance).getNextStartedActivity();
        // The detail screen gets the record's id as the "id" extra; class and id are compared
        // together.
        assertEquals(detail.getName() + " " + id, shown.getComponent().getClassName() + " " + shown.getStringExtra("id"));
        list.findViewById(link).performClick();
        // The list's publish link then starts the form.
        assertEquals(form.getName(), shadowOf(MyApplication.instance).getNextStartedActivity().getComponent().getClassName());
    }

    /** Waits until the list, hidden while it reloads, shows its new rows. */
    private static void reloaded(View rows) {
        waitFor("the list", () -> rows.getVisibility() == View.VISIBLE);
        idleFor(100);
    }

    /** Filters a list by the brand picked in the letter-indexed brand list, and by a typed keyword. */
    private static void filter(Activity list, View rows, String brand, String word) {
        ShadowActivity.IntentForResult[] step = {null};
        if (brand != null) {
            // The brand table loads in the background, and the brand list needs the name in
            // RegionCache before its row can be found.
            waitFor("the brand table", () -> RegionCache.getBrandIndex().containsKey(brand));
            BrandList brands = PickerTest.open(list, R.id.rl_type, BrandList.class, step);
            // The row position is the brand's index in brandNames, passed as both position and id.
            int row = brands.brandNames.indexOf(brand);
            brands.listView.performItemClick(null, row, row);
            // The list reloads after the brand comes back.
            PickerTest.answer(list, step[0], brands);
            reloaded(rows);
        }
        if (word != null) {
            SearchOrderActivity search = PickerTest.open(list, R.id.et_search, SearchOrderActivity.class, step);
            // Waits on the list once the search page has opened, before typing.
            reloaded(rows);
            search.searchInput.setText(word);
            search.findViewById(R.id.textview).performClick();
            // The keyword comes back as the result and the list reloads with it.
            PickerTest.answer(list, step[0], search);
            reloaded(rows);
        }
    }

    /** Uploads a photo from the device through the form's photo page. */
    private static String photo(Activity form, String name) throws Exception {
        // Registers the fake media provider under the MediaStore authority, so the picked content
        // Uri can be read.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        // Creates the photo on the device under DCIM/Camera.
        Uri picked = ImageTest.photo("DCIM/Camera", name);
        ShadowActivity.IntentForResult[] step = {null};
        LeaseReleaseImage page = PickerTest.open(form, R.id.input_5, LeaseReleaseImage.class, step);
        // Permission is granted before the tap that opens the device's pictures.
        ImageTest.grantStorage();
        page.findViewById(R.id.real_picture).performClick();
        // Answers the pick the page started with the photo's Uri, as the gallery would.
        shadowOf(page).receiveResult(ImageTest.startedForResult(page), Activity.RESULT_OK, new Intent().setData(picked));
        // The upload is done once the presenter holds a non-empty image URL.
        waitFor("the upload", () -> ((LeaseReleaseImagePresenter) page.model).imageUrl != null && !((LeaseReleaseImagePresenter) page.model).imageUrl.isEmpty());
        page.findViewById(R.id.btn).performClick();
        PickerTest.answer(form, step[0], page);
        // Returns the file name; the stored thum is the server's image URL ending in it.
        return new File(ImageTest.path(picked)).getName();
    }

    /** Picks the work places in the form's popup: each province with its city ("全市" for all of it). */
    private static void workPlaces(LeaseReleaseActivity form, String... places) {
        // The city table loads in the background; once it holds 南京市 the spinners have entries.
        waitFor("the region tables", () -> RegionCache.getCityIndex().containsKey("南京市"));
        form.findViewById(R.id.work_add).performClick();
        View popup = form.workPlacePopup.getContentView();
        // Places come in pairs, province then city.
        for (int i = 0; i < places.length; i += 2) {
            // Each pair after the first needs a new row, added with iv_add.
            if (i > 0) popup.findViewById(R.id.iv_add).performClick();
            // The first pair goes in the popup's built-in row, and pair n counted from 0 goes in
            // ll_content's child n-1, so with four places the second pair uses child 0.
            ViewGroup row = i == 0 ? (ViewGroup) popup.findViewById(R.id.spin_province).getParent()
                    : (ViewGroup) ((ViewGroup) popup.findViewById(R.id.ll_content)).getChildAt(i / 2 - 1);
            select(row.findViewById(R.id.spin_province), places[i]);
            select(row.findViewById(R.id.spin_city), places[i + 1]);
        }
        // Confirm hands the places to the form; a "全市" city is stored as city_id 0 with an empty
        // city_name.
        popup.findViewById(R.id.confirm).performClick();
    }

    /** Selects the spinner's entry with the name, as a user's pick reports it. */
    private static void select(Spinner spinner, String name) {
        // Matches each item by equals, in order.
        for (int i = 0; i < spinner.getCount(); i++)
            if (name.equals(spinner.getItemAtPosition(i))) {
                // Idles briefly after the selection so the spinner's listener can run before the
                // next pick.
                spinner.setSelection(i);
                idleFor(10);
                return;
            }
        // A name the spinner lacks fails the test at once.
        throw new AssertionError(name + " not offered");
    }

    /** Fills the lease offer form (insurance up to the date the picker opens at), up to its photo. */
    private String fillOffer(LeaseReleaseActivity form, String phone) throws Exception {
        // The machine is picked through four levels; the phone is then set as given, so a test can
        // submit a malformed one.
        PickerTest.pickMachine(form, "挖掘机", "小型挖掘机", "三一", "SY60C");
        ((EditText) form.nameText).setText("王师傅");
        ((EditText) form.phoneText).setText(phone);
        // Address region: province, city, district.
        region(form, R.id.add, AddActivity.class, "江苏省", "南京市", "玄武区");
        workPlaces(form, "江苏省", "南京市", "山东省", "全市");
        String photo = photo(form, "sy60.png");
        // Price in whole yuan.
        form.othersEdit.setText("350");
        // The year field opens a date dialog; tapping its 确定 accepts the date it opens at.
        form.yearText.performClick();
        // The confirm button is found by its 确定 text among the dialog's touchable views.
        for (View v : ShadowDialog.getLatestDialog().getWindow().getDecorView().getTouchables())
            if (v instanceof TextView && ((TextView) v).getText().toString().equals("确定")) v.performClick();
        return photo;
    }

    @Test
    public void ownersBrowseRentRequestsByBrandRegionAndKeyword() throws Exception {
        Store.User renter = signIn(server, "13800000901");
        // -999.00 is the price lists show as 面议.
        request(renter, "三一SY60C小型挖掘机", "-999.00", "1", "320000", "320100");
        request(renter, "三一SY215C中型挖掘机", "500.00", "1", "370000", "370100");
        // Brand "4" is not 三一, so the brand filter drops this one.
        request(renter, "小松PC200-8中型挖掘机", "450.00", "4", "320000", "320100");
        signIn(server, "13800000902");
        LeaseCarsActivity list = openList(openShell(), R.id.more_qiuzu, LeaseCarsActivity.class);
        waitFor("the requests", () -> list.adapter.getData().size() == 3);
        idleFor(100);
        String shown = texts(list.recyclerView);
        // The last request published heads the list, and its price 450.00 is shown as 450元/天.
        assertTrue(shown, shown.startsWith("小松PC200-8中型挖掘机\n" + renter.username + "\n江苏省-南京市\n450元/天\n"));

        // 三一 keeps the two brand-"1" requests and shows on the filter bar.
        filter(list, list.recyclerView, "三一", null);
        assertEquals(2, list.adapter.getData().size());
        assertEquals("三一", list.moreText2.getText().toString());
        // Limiting to 江苏省 leaves the SY60C request, whose -999.00 shows as 面议.
        region(list, R.id.rl_filter, BuyAddActivity.class, "江苏省");
        reloaded(list.recyclerView);
        assertTrue(texts(list.recyclerView).startsWith("三一SY60C小型挖掘机\n" + renter.username + "\n江苏省-南京市\n面议\n"));
        // SY215 with 江苏省 still set finds nothing, as the SY215C request is in 370000.
        filter(list, list.recyclerView, null, "SY215");
        assertTrue(list.adapter.getData().isEmpty());
        // Clearing the region brings back the SY215C request under the brand and keyword.
        list.findViewById(R.id.more_iv1).performClick(); // the region cleared
        reloaded(list.recyclerView);
        assertEquals("三一SY215C中型挖掘机", list.adapter.getData().get(0).machine_name);

        // Index 1 of the published requests is the SY215C one, the row now shown.
        leadsOn(list, list.recyclerView, LeaseCarDetails.class, server.listings.all(Listings.LEASE).get(1).get("id"), R.id.text_lease_cars, LeaseReleaseActivity.class);
    }

    @Test
    public void ownerContactsWhoAsksToRentOnceHoldingTheWorkPackage() throws Exception {
        Store.User renter = signIn(server, "13800000903");
        Map<String, Object> asked = request(renter, "三一SY60C小型挖掘机", "300.00", "1", "320000", "320100");
        Store.User owner = signIn(server, "13800000904");
        LeaseCarsActivity list = openList(openShell(), R.id.more_qiuzu, LeaseCarsActivity.class);
        waitFor("the request", () -> list.adapter.getData().size() == 1);
        LeaseCarDetails detail = detail(list.recyclerView, LeaseCarDetails.class, d -> d.loadingDialog, renter.username, "编号：\n" + asked.get("id"),
                "所需机型：三一SY60C小型挖掘机", "300.00元/天", "江苏省-南京市", "每天8小时", "土方开挖");

        // Without a paid package, asking for the phone is refused with a notice.
        tap(detail.contactButton); // the phone, without the package
        confirm("您还不是我们的会员");
        tap(detail.uploadButton); // a contact request, without it
        // Asking to contact instead offers the package, and 去购买 leads to MembersPackageActivity.
        waitFor("the offer", () -> ShadowDialog.getLatestDialog().isShowing() && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("去购买"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_enter).performClick();
        assertEquals(MembersPackageActivity.class.getName(), nextStarted());
        // Neither refusal stored a contact.
        assertTrue(server.listings.contacts.isEmpty());

        // Marks a 200.00 membership as paid for the owner; the returned record is edited below to
        // end it.
        Map<String, Object> paid = MemberApi.markPaid(server, owner, MemberApi.MEMBERSHIP, "200.00");
        tap(detail.uploadButton);
        confirm("您的请求已发送");
        Map<String, Object> contact = server.listings.contacts.get(0);
        // The owner is the asker and the renter is the owner of the LEASE record.
        assertEquals("contact " + owner.userid + " " + renter.userid + " " + Listings.LEASE + " " + asked.get("id"),
                contact.get("type") + " " + contact.get("asker") + " " + contact.get("owner") + " " + contact.get("kind") + " " + contact.get("id"));
        // With the package, the phone button opens the dialer with the renter's phone.
        Intent dial = started(detail.contactButton);
        assertEquals(Intent.ACTION_DIAL + " tel:" + renter.phone, dial.getAction() + " " + dial.getDataString());

        // An expire_time just before Store.now() makes the package expired.
        paid.put("expire_time", Store.now() - 1); // a year later
        tap(detail.contactButton);
        confirm("会员已过期");
        assertEquals(2, server.listings.contacts.size());
    }

    @Test
    public void askerTakesTheRequestOffTheShelfAndCannotContactThemselves() throws Exception {
        Store.User renter = signIn(server, "13800000905");
        Map<String, Object> asked = request(renter, "三一SY60C小型挖掘机", "300.00", "1", "320000", "320100");
        request(renter, "小松PC200-8中型挖掘机", "450.00", "4", "320000", "320100");
        openShell();
        // The plain intent opens the page as any viewer would, here the asker themselves.
        Intent own = new Intent(MyApplication.instance, LeaseCarDetails.class).putExtra("id", String.valueOf(asked.get("id")));
        LeaseCarDetails detail = launch(LeaseCarDetails.class, own);
        waitFor("the details", () -> !detail.loadingDialog.isShowing());
        tap(detail.contactButton);
        // The asker cannot contact their own request.
        confirm("不可以自己联系自己");

        // from the user's publications, with the listing's state
        LeaseCarDetails mine = launch(LeaseCarDetails.class, new Intent(own).putExtra("state", "1"));
        // With state "1" the upload button becomes the shelf switch, labelled as on the shelf, and
        // the phone button is hidden.
        assertEquals("(已上架)点击下架", mine.uploadButton.getText().toString());
        assertFalse(mine.contactButton.isShown());
        tap(mine.uploadButton);
        // Taking it off sets state "2" and closes the page.
        confirm("下架成功");
        assertTrue(mine.isFinishing());
        assertEquals("2", asked.get("state"));
        // A fresh list no longer shows the request taken off; only the other one remains.
        LeaseCarsActivity list = launch(LeaseCarsActivity.class, new Intent(MyApplication.instance, LeaseCarsActivity.class));
        waitFor("the list", () -> !list.loadingDialog.isShowing());
        assertEquals(1, list.adapter.getData().size());
        assertEquals("小松PC200-8中型挖掘机", list.adapter.getData().get(0).machine_name);
    }

    @Test
    public void ownerOffersAMachineAndSeesTheRequestsItFits() throws Exception {
        Store.User renter = signIn(server, "13800000906");
        // Levels 1, 1, 1 match the machine the form picks; the second request differs in specific
        // model and version.
        Map<String, Object> fits = request(renter, "三一SY60C小型挖掘机", "300.00", "1", "320000", "320100", "1", "1", "1");
        request(renter, "三一SY215C中型挖掘机", "500.00", "1", "320000", "320100", "1", "2", "2");
        Store.User owner = signIn(server, "13800000907");
        LeaseReleaseActivity form = openForm(R.id.more_qiuzu, LeaseCarsActivity.class, R.id.text_lease_cars, LeaseReleaseActivity.class);
        assertEquals(InputType.TYPE_CLASS_NUMBER, form.othersEdit.getInputType()); // whole yuan: the lease list reads the price as an int

        // An empty form is refused at the name first.
        form.submitButton.performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        // A seven-digit phone passes the other checks and reaches the phone format check.
        String photo = fillOffer(form, "1390000");
        form.submitButton.performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) form.phoneText).setText("13900000007");
        // The success screen is launched with the intent the submit started, so its match list
        // loads.
        SuccessLeaseActivity matches = launch(SuccessLeaseActivity.class, started(form.submitButton));
        Map<String, Object> offer = server.listings.all(Listings.RENT).get(0);
        // The price is stored with two decimals and price_type 元/小时, and thum is the server's
        // image URL of the uploaded photo.
        assertEquals(owner.userid + " 1 1 1 1 王师傅 13900000007 350.00 元/小时 1 江苏省南京市玄武区 " + server.url() + "image/" + photo,
                offer.get("u_id") + " " + offer.get("model_id") + " " + offer.get("specific_model_id") + " " + offer.get("brand_id") + " " + offer.get("version_id")
                        + " " + offer.get("name") + " " + offer.get("phone") + " " + offer.get("price") + " " + offer.get("price_type") + " " + offer.get("is_insurance")
                        + " " + offer.get("province_name") + offer.get("city_name") + offer.get("area_name") + " " + offer.get("thum"));
        // The second work place, 山东省 with 全市, is stored with city_id 0 and an empty city_name.
        assertEquals("[{province_id=320000, city_id=320100, province_name=江苏省, city_name=南京市}, {province_id=370000, city_id=0, province_name=山东省, city_name=}]",
                offer.get("address").toString());
        // The insurance date accepted in the picker is stored as a positive expiration_time.
        assertTrue(Long.parseLong(String.valueOf(offer.get("expiration_time"))) > 0);
        String shown = texts(matches.getWindow().getDecorView());
        // The summary shows the picked levels and the price as 350元/天, followed by the one fitting
        // request.
        assertTrue(shown, shown.contains("挖掘机\n小型挖掘机\n三一\nSY60C\n350元/天\n为您匹配\n三一SY60C小型挖掘机"));
        assertFalse(shown.contains("SY215C"));
        ((ViewGroup) matches.findViewById(R.id.ll_content)).getChildAt(0).performClick();
        Intent detail = shadowOf(MyApplication.instance).getNextStartedActivity();
        // The match opens the request's detail with its id.
        assertEquals(LeaseCarDetails.class.getName() + " " + fits.get("id"), detail.getComponent().getClassName() + " " + detail.getStringExtra("id"));

        switchTo(renter); // renters browse what owners offer
        LetActivity offers = openList(openShell(), R.id.more_chuzu, LetActivity.class);
        waitFor("the offer", () -> offers.adapter.getData().size() == 1);
        idleFor(100);
        // In the renter's list the offer shows its address as province-city-district and its price
        // as 350元/小时.
        assertTrue(texts(offers.recyclerView).startsWith("三一SY60C小型挖掘机\n江苏省 南京市\n江苏省-南京市-玄武区\n350元/小时\n"));
    }

    @Test
    public void agentOffersAMachineForARegisteredOwner() throws Exception {
        Store.User owner = signIn(server, "13800000908");
        Store.User agent = signIn(server, "13800000909");
        openShell();
        Store.Role role = new Store.Role();
        role.role_name = "代理商";
        agent.roleinfo.add(role); // approved while the app runs: the form asks the server
        LeaseReleaseActivity form = launch(LeaseReleaseActivity.class, new Intent(MyApplication.instance, LeaseReleaseActivity.class));
        // The agent link shows once the role comes back from the server.
        waitFor("the agent's link", () -> form.generationText.isShown());
        // The link opens a second copy of the form in agent mode, labelled 代发布出租 and 车主电话.
        form.generationText.performClick();
        LeaseReleaseActivity forOwner = opened(LeaseReleaseActivity.class);
        assertEquals("代发布出租 车主电话", forOwner.agentHintText.getText() + " " + forOwner.carPhoneText.getText());
        // The owner phone here is one no user holds.
        fillOffer(forOwner, "13911112222");
        forOwner.findViewById(R.id.radioButton).performClick(); // 面议
        forOwner.submitButton.performClick();
        // An unregistered owner phone is refused.
        toast("该手机号未注册");
        ((EditText) forOwner.phoneText).setText(owner.phone);
        SuccessLeaseActivity matches = launch(SuccessLeaseActivity.class, started(forOwner.submitButton));
        assertTrue(texts(matches.getWindow().getDecorView()).contains("面议"));
        Map<String, Object> offer = server.listings.all(Listings.RENT).get(0);
        // The offer is stored under the owner's id rather than the agent's, with 面议 as price
        // -999.00.
        assertEquals(owner.userid + " -999.00", offer.get("u_id") + " " + offer.get("price"));
    }

    @Test
    public void olderOfferScreensOpenAndHandTheirValueBack() throws Exception {
        signIn(server, "13800000910");
        for (int i = 1; i <= 10; i++) {
            // Each input screen is found by name from LeaseReleaseActivity; i=4 gives
            // LeaseReleaseInput4Activity.
            Class<? extends Activity> type = Class.forName(LeaseReleaseActivity.class.getName().replace("Activity", "Input" + i + "Activity")).asSubclass(Activity.class);
            Activity editor = launch(type, new Intent());
            ((EditText) editor.findViewById(R.id.input_text)).setText("值" + i);
            // Screens 1 to 6 save with save_input; screens 7 to 10 only go back.
            editor.findViewById(i <= 6 ? R.id.save_input : R.id.left_back).performClick();
            assertTrue(type.getSimpleName(), editor.isFinishing());
            Intent back = shadowOf(editor).getResultIntent();
            // A saving screen returns code 2000 for screen 1 and 2000+i otherwise, with the text
            // under "input"+i, so screen 3 gives "2003 值3"; the back-only screens finish with code
            // 0 and no intent, read as "0 null".
            assertEquals(type.getSimpleName(), i <= 6 ? (i == 1 ? 2000 : 2000 + i) + " 值" + i : "0 null",
                    shadowOf(editor).getResultCode() + " " + (back == null ? null : back.getStringExtra("input" + i)));
        }
        // AddNewCarsActivity shows its photo section and closes on back.
        AddNewCarsActivity add = launch(AddNewCarsActivity.class, new Intent());
        assertTrue(texts(add.getWindow().getDecorView()).contains("设备照片"));
        add.leftBackView.performClick();
        assertTrue(add.isFinishing());
    }

    @Test
    public void renterBrowsesMachinesForLeaseBySortAndKeyword() throws Exception {
        Store.User owner = signIn(server, "13800000911");
        offer(owner, "三一SY60C小型挖掘机", "350.00", "1", "320000", "320100");
        // The 小松 offer at -999.00 will read 面议.
        offer(owner, "小松PC200-8中型挖掘机", "-999.00", "4", "370000", "370100");
        offer(owner, "徐工XE60DA小型挖掘机", "300.00", "2", "320000", "320500");
        signIn(server, "13800000912");
        LetActivity list = openList(openShell(), R.id.more_chuzu, LetActivity.class);
        waitFor("the offers", () -> list.adapter.getData().size() == 3);
        idleFor(100);
        // The last offer published, 徐工, heads the list, its region shown as province and city.
        assertTrue(texts(list.recyclerView).startsWith("徐工XE60DA小型挖掘机\n江苏省 苏州市\n江苏省-苏州市\n300元/天\n"));

        // Tapping sort reloads the list itself, which shows as a new data list object.
        List<?> shownBefore = list.adapter.getData();
        tap(list.findViewById(R.id.rl_sort));
        // Compared by identity, so any reload counts.
        waitFor("the reload the popup starts", () -> list.adapter.getData() != shownBefore);
        ListView sorts = (ListView) ((ViewGroup) shadowOf(MyApplication.instance).getLatestPopupWindow().getContentView()).getChildAt(0);
        // Position 2 is 价格最高; the 350.00 offer then comes ahead of the 300.00 one.
        sorts.performItemClick(null, 2, 2); // 价格最高
        waitFor("the dearest first", () -> list.adapter.getData().get(0).machine_name.equals("三一SY60C小型挖掘机"));
        reloaded(list.recyclerView);
        // PC200 leaves only the 小松 offer.
        filter(list, list.recyclerView, null, "PC200");
        assertEquals(1, list.adapter.getData().size());
        assertTrue(texts(list.recyclerView).contains("面议"));

        // Index 1 of the published offers is the 小松 one; the list's let_release opens LetRelease.
        leadsOn(list, list.recyclerView, LetDatail.class, server.listings.all(Listings.RENT).get(1).get("id"), R.id.let_release, LetRelease.class);
    }

    @Test
    public void renterFollowsContactsAndCallsTheOwnerWhoTakesTheOfferOffTheShelf() throws Exception {
        Store.User owner = signIn(server, "13800000913");
        Map<String, Object> offered = offer(owner, "三一SY60C小型挖掘机", "350.00", "1", "320000", "320100");
        Store.User renter = signIn(server, "13800000914");
        LetActivity list = openList(openShell(), R.id.more_chuzu, LetActivity.class);
        waitFor("the offer", () -> list.adapter.getData().size() == 1);
        LetDatail detail = detail(list.recyclerView, LetDatail.class, d -> d.loadingDialog, "三一SY60C小型挖掘机", "350.00元/天", "编号：\n" + offered.get("id"),
                "江苏省-南京市", "工作地点：江苏省 南京市", owner.phone, "加关注");

        tap(detail.concernButton);
        confirm("关注成功");
        // Following adds one entry for this offer's id to the renter's follows.
        assertEquals("[3:" + offered.get("id") + "]", renter.follows.toString());
        // The label turns to 已关注, and the second button cancels the follow.
        assertEquals("已关注", detail.concernText.getText().toString());
        tap(detail.concernButton2);
        confirm("取消成功");
        assertTrue(renter.follows.isEmpty());
        // actionButton1 sends the contact request and actionButton2 dials the owner.
        tap(detail.actionButton1);
        confirm("您的请求已发送");
        // The contact is stored as a RENT one, owned by the offer's owner.
        assertEquals(Listings.RENT + " " + owner.userid, server.listings.contacts.get(0).get("kind") + " " + server.listings.contacts.get(0).get("owner"));
        Intent dial = started(detail.actionButton2);
        assertEquals(Intent.ACTION_DIAL + " tel:" + owner.phone, dial.getAction() + " " + dial.getDataString());

        switchTo(owner); // the owner, from the publications, puts it back after taking it off
        // The offer is set off the shelf directly, as if taken off earlier.
        offered.put("state", "2");
        LetDatail mine = launch(LetDatail.class, new Intent(MyApplication.instance, LetDatail.class).putExtra("id", String.valueOf(offered.get("id"))).putExtra("state", "2"));
        // With state "2", actionButton1 offers to put it back, which sets state "1".
        assertEquals("(已下架)点击上架", mine.actionButton1.getText().toString());
        tap(mine.actionButton1);
        confirm("上架成功");
        assertEquals("1", offered.get("state"));
    }

    @Test
    public void renterAsksForAMachineAndSeesTheOffersThatFit() throws Exception {
        Store.User owner = signIn(server, "13800000915");
        Map<String, Object> fits = offer(owner, "三一SY60C小型挖掘机", "350.00", "1", "320000", "320100", "1", "1", "1");
        offer(owner, "徐工XE60DA小型挖掘机", "300.00", "2", "320000", "320100", "1", "1", "3");
        Store.User renter = signIn(server, "13800000916");
        LetRelease form = openForm(R.id.more_chuzu, LetActivity.class, R.id.let_release, LetRelease.class);

        // Submits step by step as fields are filled: phone, machine, work region, purpose, price,
        // each refused with its own message.
        form.submitBtn.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        form.phoneEt.setText("13900000016");
        form.submitBtn.performClick();
        assertEquals("请选择一个机型", ShadowToast.getTextOfLatestToast());
        // Four picker levels, each a result from its own screen.
        PickerTest.pick(form, R.id.model, ModelActivity.class, "挖掘机");
        PickerTest.pick(form, R.id.specific, SepecificModel.class, "小型挖掘机");
        PickerTest.pick(form, R.id.brand, BrandActivity.class, "三一");
        PickerTest.pick(form, R.id.version, VersionActivity.class, "SY60C");
        form.submitBtn.performClick();
        assertEquals("请选择工作区域", ShadowToast.getTextOfLatestToast());
        // The region is picked at province and city only.
        region(form, R.id.add, BuyAddActivity.class, "江苏省", "南京市");
        form.workTimeEt.setText("每天8小时");
        form.submitBtn.performClick();
        assertEquals("请输入租车用途", ShadowToast.getTextOfLatestToast());
        form.rentalPurposeEt.setText("土方开挖");
        form.submitBtn.performClick();
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
        form.otherPriceEt.setText("320");
        // The success screen loads with the intent the submit started.
        SuccessReleaseActivity matches = launch(SuccessReleaseActivity.class, started(form.submitBtn));
        Map<String, Object> asked = server.listings.all(Listings.LEASE).get(0);
        // The request stores the four levels as 1, the price with two decimals and 元/小时, the
        // machine name as brand, version and specific model joined, and the region names.
        assertEquals(renter.userid + " 1 1 1 1 每天8小时 土方开挖 13900000016 320.00 元/小时 三一SY60C小型挖掘机 江苏省南京市",
                asked.get("u_id") + " " + asked.get("model_id") + " " + asked.get("specific_model_id") + " " + asked.get("brand_id") + " " + asked.get("version_id")
                        + " " + asked.get("working_hours") + " " + asked.get("car_renta") + " " + asked.get("phone") + " " + asked.get("price") + " " + asked.get("price_type")
                        + " " + asked.get("machine_name") + " " + asked.get("province_name") + asked.get("city_name"));
        String shown = texts(matches.getWindow().getDecorView());
        // Only the SY60C offer fits; XE60DA differs in brand and version.
        assertTrue(shown, shown.contains("为您匹配\n三一SY60C小型挖掘机\n"));
        assertFalse(shown.contains("XE60DA"));
        ((ViewGroup) matches.findViewById(R.id.ll_content)).getChildAt(0).performClick();
        Intent detail = shadowOf(MyApplication.instance).getNextStartedActivity();
        assertEquals(LetDatail.class.getName() + " " + fits.get("id"), detail.getComponent().getClassName() + " " + detail.getStringExtra("id"));

        switchTo(owner); // owners browse what renters ask for
        LeaseCarsActivity requests = openList(openShell(), R.id.more_qiuzu, LeaseCarsActivity.class);
        waitFor("the request", () -> requests.adapter.getData().size() == 1);
        idleFor(100);
        // The owner sees the request with its price as 320元/小时.
        assertTrue(texts(requests.recyclerView).startsWith("三一SY60C小型挖掘机\n" + renter.username + "\n江苏省-南京市\n320元/小时\n"));
    }

    @Test
    public void agentAsksToRentForARegisteredRenter() throws Exception {
        Store.User renter = signIn(server, "13800000917");
        Store.User agent = signIn(server, "13800000918");
        Store.Role role = new Store.Role();
        role.role_name = "代理商";
        // The role is added before the form opens.
        agent.roleinfo.add(role);
        LetRelease form = openForm(R.id.more_chuzu, LetActivity.class, R.id.let_release, LetRelease.class);
        // The agent link opens a second form for the renter, which hides the link and labels the
        // phone field 求租者电话.
        form.generationTv.performClick();
        LetRelease forRenter = opened(LetRelease.class);
        assertFalse(forRenter.generationTv.isShown());
        assertEquals("求租者电话", forRenter.tvPhone.getText().toString());
        // Only the top machine level is picked; 装载机 is stored as model_id 2.
        PickerTest.pick(forRenter, R.id.model, ModelActivity.class, "装载机");
        region(forRenter, R.id.add, BuyAddActivity.class, "山东省", "济南市");
        forRenter.workTimeEt.setText("两个月");
        forRenter.rentalPurposeEt.setText("装车");
        forRenter.findViewById(R.id.radioButton).performClick(); // 面议
        forRenter.phoneEt.setText("13911112222");
        forRenter.submitBtn.performClick();
        // An unregistered phone is refused in a dialog here, not a toast.
        confirm("该手机号未注册");
        forRenter.phoneEt.setText(renter.phone);
        assertEquals(SuccessReleaseActivity.class.getName(), started(forRenter.submitBtn).getComponent().getClassName());
        Map<String, Object> asked = server.listings.all(Listings.LEASE).get(0);
        // Stored under the renter's id and username, with 面议 as -999.00.
        assertEquals(renter.userid + " " + renter.username + " -999.00 2 济南市", asked.get("u_id") + " " + asked.get("username") + " " + asked.get("price") + " "
                + asked.get("model_id") + " " + asked.get("city_name"));
    }

    @Test
    public void olderRequestFormPublishesWhatItsInputScreensReturn() throws Exception {
        Store.User renter = signIn(server, "13800000919");
        RentalReleaseActivity form = launch(RentalReleaseActivity.class, new Intent(MyApplication.instance, RentalReleaseActivity.class));
        // An empty form is refused at the machine first.
        form.submitButton.performClick();
        assertEquals("车辆机型不能为空", ShadowToast.getTextOfLatestToast());
        // Rows and input screens pair by position; the fourth input screen takes no part in
        // publishing.
        int[] rows = {R.id.input_1, R.id.input_2, R.id.input_3, R.id.input_5};
        List<Class<? extends Activity>> inputs = Arrays.asList(RentalReleaseInput1Activity.class, RentalReleaseInput2Activity.class,
                RentalReleaseInput3Activity.class, RentalReleaseInput5Activity.class);
        String[] typed = {"挖掘机", "三一", "SY60C", "13900000019"};
        for (int i = 0; i < rows.length; i++) {
            ShadowActivity.IntentForResult[] step = {null};
            // Each row starts its input screen for a result; the typed text comes back when
            // save_input is tapped.
            Activity input = PickerTest.open(form, rows[i], inputs.get(i), step);
            ((EditText) input.findViewById(R.id.input_text)).setText(typed[i]);
            input.findViewById(R.id.save_input).performClick();
            PickerTest.answer(form, step[0], input);
        }
        form.minPriceEdit.setText("500");
        // A minimum above the maximum is refused.
        form.maxPriceEdit.setText("300");
        form.submitButton.performClick();
        assertEquals("价格输入错误", ShadowToast.getTextOfLatestToast());
        form.maxPriceEdit.setText("800");
        form.submitButton.performClick();
        toast("发布成功");
        Map<String, Object> asked = server.listings.all(Listings.LEASE).get(0);
        // The machine name joins the brand, version and machine typed, in that order: 三一, SY60C,
        // 挖掘机; min and max are stored as typed.
        assertEquals(renter.userid + " 三一SY60C挖掘机 500 800 13900000019", asked.get("u_id") + " " + asked.get("machine_name") + " " + asked.get("min") + " "
                + asked.get("max") + " " + asked.get("phone"));

        // These screens open without extras and show text.
        for (Class<? extends Activity> screen : Arrays.asList(RentCarsActivity.class, RentSeekingDetailsActivity.class, RentalCarDetailsActivity.class))
            assertFalse(texts(launch(screen, new Intent()).getWindow().getDecorView()).isEmpty());
        // The fourth input screen closes on back.
        Activity input4 = launch(RentalReleaseInput4Activity.class, new Intent());
        input4.findViewById(R.id.left_back).performClick();
        assertTrue(input4.isFinishing());
    }
}
