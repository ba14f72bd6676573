/*
 * Tests the merchant features: approved shops listed by category, shop and product pages with
 * follow, contact request and dialling, shop and goods publishing gated by a paid package, and
 * managing one's own shops from Mine. shop and goods write records straight into server.listings
 * in the shape the forms would leave. The tests then reach those records through the home screen,
 * the publish hub or direct intents. row, tapRow, loaded and tells poll until the asynchronous
 * answers appear. Assertions cover both the shown text and the records left in server.listings,
 * including its contacts. mediaStore runs before every test so photo picking resolves.
 */
package com.quabelia.app;

import static com.quabelia.app.AccountTest.click;
import static com.quabelia.app.AccountTest.root;
import static com.quabelia.app.AccountTest.toast;
import static com.quabelia.app.AccountTest.type;
import static com.quabelia.app.MemberTest.open;
import static com.quabelia.app.ShellTest.home;
import static com.quabelia.app.ShellTest.openShell;
import static com.quabelia.app.ShellTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.ui.activity.AddActivity;
import com.quabelia.app.ui.activity.AddNewProduceActivity;
import com.quabelia.app.ui.activity.AddNewProduceInput1Activity;
import com.quabelia.app.ui.activity.AdvertiserStoreActivity;
import com.quabelia.app.ui.activity.ApplyStoreActivity;
import com.quabelia.app.ui.activity.ApplyStoreInput1Activity;
import com.quabelia.app.ui.activity.AreaActivity;
import com.quabelia.app.ui.activity.BigCaDriverActivity;
import com.quabelia.app.ui.activity.CheDaiDetailsActivity;
import com.quabelia.app.ui.activity.CheDaiShopDetailsActivity;
import com.quabelia.app.ui.activity.CityActivity;
import com.quabelia.app.ui.activity.DetailsOfInsurersActivity;
import com.quabelia.app.ui.activity.GoodsReleaseActivity;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.activity.InsuranceCompanyDetailsActivity;
import com.quabelia.app.ui.activity.InsuranceProductsDetailsActivity;
import com.quabelia.app.ui.activity.InsurersDetailsActivity;
import com.quabelia.app.ui.activity.InsuresDetailsActivity;
import com.quabelia.app.ui.activity.LendingInstitutionsDetailsActivity;
import com.quabelia.app.ui.activity.MaintainActivity;
import com.quabelia.app.ui.activity.MaintenanceOrganizationDetailsActivity;
import com.quabelia.app.ui.activity.MyOnlyStoreActivity;
import com.quabelia.app.ui.activity.MyStoresActivity;
import com.quabelia.app.ui.activity.OilMerchantsDetailsActivity;
import com.quabelia.app.ui.activity.PackageIntroductionActivity;
import com.quabelia.app.ui.activity.ProductDetailsActivity;
import com.quabelia.app.ui.activity.ProvinceActivity;
import com.quabelia.app.ui.activity.PublishingShopsActivity;
import com.quabelia.app.ui.activity.RichEditionActivity;
import com.quabelia.app.ui.activity.ShopHighQualityActivity;
import com.quabelia.app.ui.activity.ShopParetsDelete;
import com.quabelia.app.ui.activity.ShopProductsGoodActivity;
import com.quabelia.app.ui.activity.StoreActivity;
import com.quabelia.app.ui.activity.StoreDetailsActivity;
import com.quabelia.app.ui.activity.StoreMachinePartsBusinessDetailsActivity;
import com.quabelia.app.ui.activity.TestingOrganizationActivity;
import com.quabelia.app.ui.activity.ThirdPartyInspectionInstitutionsDetailsActivity;
import com.quabelia.app.ui.fragment.BottomHomeFragment;
import com.quabelia.app.ui.fragment.ShopFragmentThree;
import com.quabelia.app.ui.fragment.StoreAllTheShopsFragment;
import com.quabelia.app.ui.fragment.StoreCartDriverFragment;
import com.quabelia.app.ui.fragment.StoreInsuranceCompanyFragment;
import com.quabelia.app.ui.fragment.StoreLendingInstitutionsFragment;
import com.quabelia.app.ui.fragment.StoreMachinePartsBusinessFragment;
import com.quabelia.app.ui.fragment.StoreMaintenanceOrganizationFragment;
import com.quabelia.app.ui.fragment.StoreOilMerchantsFragment;
import com.quabelia.app.ui.fragment.StoreThirdPartyInspectionInstitutionsFragment;
import com.quabelia.server.Listings;
import com.quabelia.server.MemberApi;
import com.quabelia.server.ShopApi;
import com.quabelia.server.Store;
import com.test.GoodsReleaseCallback;
import com.test.RegionCache;
import com.test.ShopInfoPresenter;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Merchants' lists and pages, their goods, opening a shop and adding goods, one's own shops. */
public class ShopTest extends AppTest {

    /** The device's media store, where the photos picked for shops and goods are. */
    @Before
    public void mediaStore() {
        // Registers FakeMediaProvider under the MediaStore authority, so the picker's media
        // queries have a provider.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
    }

    /** A shop as the publish form leaves it (pending until an agent approves it: state 2). */
    private Map<String, Object> shop(Store.User owner, int type, String name, boolean approved) {
        // State 2 means approved and 1 means pending. Contact, phone, address, region ids and
        // image URLs are fixed, and tests match those exact texts, such as the address and phone
        // joined with the region names.
        return server.listings.publish(Listings.SHOP, "u_id", owner.userid, "type", type, "state", approved ? 2 : 1, "corporate_name", name,
                "shop_name", name, "username", "张经理", "phone", "02584001234", "address", "中山路1号",
                "province_id", "320000", "city_id", "320100", "area_id", "320102", "province_name", "江苏省", "city_name", "南京市", "area_name", "玄武区", "describe", name + "，诚信经营",
                "thum", server.url() + "image/licence.png", "thum_logo", server.url() + "image/logo.png");
    }

    /** Goods of the shop as the goods form leaves them, on the shelf. */
    private Map<String, Object> goods(Map<String, Object> shop, String name, String price, String type) {
        // shop_id and app_shops_id both take the shop's id, and state 2 puts the goods on the
        // shelf. The HTML description shows up raw in the owner's list and rendered in the product
        // page's WebView. A price of "-999" shows as a blank line or as 面议, depending on the page.
        return server.listings.publish(ShopApi.GOODS, "u_id", shop.get("u_id"), "shop_id", shop.get("id"), "app_shops_id", shop.get("id"),
                "goods_name", name, "price", price, "type", type, "goods_desc", "<p>" + name + "<b>原厂</b></p>", "goods_thum", "", "state", 2);
    }

    /** A merchant's account that is not signed in on the device. */
    private Store.User merchant(String phone) {
        // The account exists only on the server. It is never cached on the device, so the
        // signed-in viewer stays a different user.
        return server.store.createUser(phone, "secret1");
    }

    /** The row of the list that shows the text, scrolled to when the list has it further down. */
    static View row(RecyclerView list, String text) {
        // Each poll scans the laid-out children. If none shows the text, it scrolls down 200 px
        // and tries again, until waitFor gives up.
        waitFor(text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(text)) return true;
            list.scrollBy(0, 200);
            return false;
        });
        // Scans again because waitFor only reports success, not which child matched.
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError(text);
    }

    /** A home link's merchant list once it shows the shop. */
    static <A extends Activity> A merchants(BottomHomeFragment home, int link, Class<A> type, String shown) {
        // Spaces the tap 1100 ms after the previous one, like the other taps here.
        idleFor(1100);
        // The link is looked up in the home fragment's root view, since the 查看更多 links live there.
        home.rootView.findViewById(link).performClick();
        A list = open(type);
        row(list.findViewById(R.id.id_recycler_view), shown);
        return list;
    }

    /** Taps the list's row that shows the text and opens the page it starts. */
    static <A extends Activity> A tapRow(Activity list, int clickable, String text, Class<A> page) {
        idleFor(1100);
        // clickable is the id of the row's child that handles the click, not the row itself.
        row(list.findViewById(R.id.id_recycler_view), text).findViewById(clickable).performClick();
        return open(page);
    }

    /** Waits until the page's content replaces its loading placeholder. */
    static void loaded(Activity page) {
        // ll_lease turns visible once the data arrives. The extra 100 ms lets work posted after
        // that run.
        waitFor("the page", () -> page.findViewById(R.id.ll_lease).getVisibility() == View.VISIBLE);
        idleFor(100);
    }

    /** Waits until the dialog shown last holds the text. */
    static void tells(String text) {
        // No dialog may exist yet, so null is checked before reading its decor view's text.
        waitFor(text, () -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
    }

    /** The home grid's cell with the label. */
    static View gridCell(BottomHomeFragment home, String label) {
        for (int i = 0; i < home.menuAdapter.getCount(); i++) {
            // getView inflates a fresh cell for each position with the grid as parent. This finds
            // the labelled cell even when the grid has not laid out its children.
            View cell = home.menuAdapter.getView(i, null, home.categoryGrid);
            if (((TextView) cell.findViewById(R.id.tv_grid_content)).getText().toString().equals(label)) return cell;
        }
        throw new AssertionError(label);
    }

    /** The oil shop's page as a buyer reaches it: home, 油品商家's 查看更多, the shop's row; once it shows its goods. */
    static ShopParetsDelete oilShop(String name) {
        // Each call opens a fresh shell, so the caller must already be signed in.
        TestingOrganizationActivity oils = merchants(home(openShell()), R.id.more_oil, TestingOrganizationActivity.class, name);
        ShopParetsDelete page = tapRow(oils, R.id.item_view1, name, ShopParetsDelete.class);
        loaded(page);
        return page;
    }

    /** The shop form as the publish hub opens it for the category, once it has asked what the user already holds. */
    static PublishingShopsActivity shopForm(String category) {
        IndexActivity shell = openShell();
        shell.findViewById(R.id.bottom_menu_issue).performClick();
        RecyclerView grid = shell.screenPopup.getContentView().findViewById(R.id.ll_content);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 3000);
        // Matching the label followed by a newline avoids hitting a cell whose label only starts
        // with the same characters.
        for (int i = 0; i < grid.getChildCount(); i++)
            if (texts(grid.getChildAt(i)).startsWith(category + "\n")) grid.getChildAt(i).performClick();
        PublishingShopsActivity form = open(PublishingShopsActivity.class);
        // The form shows loadingDialog while it asks for the user's existing shops. Fields are
        // only filled once that closes.
        waitFor("the form", () -> !form.loadingDialog.isShowing());
        return form;
    }

    /** Picks the shop's region level by level in the region picker. */
    static void region(Activity form, String province, String city, String area) {
        // The picker pages need the cached region tables, so this waits until the city is indexed.
        waitFor("the region tables", () -> RegionCache.getCityIndex().containsKey(city));
        // A one-slot array receives the for-result request PickerTest.open makes. answer later
        // uses it to send AddActivity's result back to the form.
        ShadowActivity.IntentForResult[] step = {null};
        AddActivity add = PickerTest.open(form, R.id.add, AddActivity.class, step);
        PickerTest.pick(add, R.id.province, ProvinceActivity.class, province);
        PickerTest.pick(add, R.id.city, CityActivity.class, city);
        PickerTest.pick(add, R.id.area, AreaActivity.class, area);
        // add_btn confirms the three picks before the result goes back to the form.
        click(root(add), R.id.add_btn);
        PickerTest.answer(form, step[0], add);
    }

    /** Fills the shop form's fields with the logo and licence uploaded. */
    void fillShop(PublishingShopsActivity form, String name) throws Exception {
        View v = root(form);
        type(v, R.id.et_shop_name, name);
        region(form, "江苏省", "南京市", "玄武区");
        type(v, R.id.xiangxi, "中山路1号");
        type(v, R.id.et_shop_master, "李师傅");
        type(v, R.id.et_shop_phone, "13912345678");
        // The presenter holds the uploaded URLs, which show when each upload has finished.
        ShopInfoPresenter model = (ShopInfoPresenter) form.model;
        // pickPhoto returns the URL the upload will produce. Waiting until the presenter holds it
        // keeps the next step from racing the upload.
        String licence = ImageTest.pickPhoto(server, form, R.id.iv_business_license, "licence.png", null);
        waitFor("the licence", () -> licence.equals(model.thumbUrl));
        String logo = ImageTest.pickPhoto(server, form, R.id.upload_LOGO, "logo.png", null);
        waitFor("the logo", () -> logo.equals(model.logoUrl));
    }

    /** The user's shops on the stand-in. */
    private long shopsOf(Store.User u) {
        // Counts SHOP records whose u_id equals the user's id.
        return server.listings.all(Listings.SHOP).stream().filter(r -> u.userid.equals(r.get("u_id"))).count();
    }

    /** The goods form as the shop form opens it for the user's parts shop. */
    static GoodsReleaseActivity goodsForm() {
        // Confirming the parts form leads to the goods form only when the user already has a parts
        // shop. Both callers seed one first.
        click(root(shopForm("配件商家")), R.id.btn_confirom);
        return open(GoodsReleaseActivity.class);
    }

    /** Writes the description in the rich-text editor the goods form opens, and hands it back. */
    static void describe(GoodsReleaseActivity form, String text) {
        click(root(form), R.id.rl_describe);
        // The goods form starts the editor for a result. The editor is launched from that same
        // intent.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        RichEditionActivity editor = launch(RichEditionActivity.class, asked.intent);
        // Commits the text through the editor's input connection, the way a keyboard would.
        editor.editor.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
        editor.findViewById(R.id.tv_submit).performClick();
        // Passes the editor's result code and intent back to the form, as the system would on
        // return.
        shadowOf(form).receiveResult(asked.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** Sends the form, which asks for the package first; buying opens the package's page in place of the form. */
    static void buyFirst(Activity form, String asked, String pkg) {
        // The form is expected to be complete, so the submit triggers the package question rather
        // than a field error.
        click(root(form), R.id.btn_confirom);
        tells(asked);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_enter).performClick();
        Intent buy = shadowOf(MyApplication.instance).getNextStartedActivity();
        // Checks the started screen and its package type extra together in one string, e.g.
        // "…PackageIntroductionActivity 8".
        assertEquals(PackageIntroductionActivity.class.getName() + " " + pkg, buy.getComponent().getClassName() + " " + buy.getStringExtra("type"));
        // Buying finishes the form, so the package page takes its place.
        assertTrue(form.isFinishing());
    }

    /** 我的商铺 as the Mine tab opens it, once it lists the shop. */
    static TestingOrganizationActivity myShops(String shown) {
        // rl_my_stores is the 我的商铺 entry in the Mine tab's view.
        click(MemberTest.mine(), R.id.rl_my_stores);
        TestingOrganizationActivity list = open(TestingOrganizationActivity.class);
        row(list.recyclerView, shown);
        return list;
    }

    /** Opens the goods of my shop's list in the manage page, and works it; what it returns goes back to the list. */
    static void manage(MyStoresActivity shop, String goods, int button, String told) {
        // Spaces the tap after earlier ones.
        idleFor(1100);
        row(shop.recyclerView, goods).performClick();
        // The row starts the manage page for a result with request code 100.
        ShadowActivity.IntentForResult started = shadowOf(shop).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        CheDaiDetailsActivity page = launch(CheDaiDetailsActivity.class, started.intent);
        // button chooses the action, e.g. btn1 puts goods on the shelf and btn2 deletes them. The
        // confirm dialog must then show told.
        click(root(page), button);
        tells(told);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_enter).performClick();
        assertTrue(page.isFinishing());
        // Handing the page's result back lets the list refresh, which the callers then wait for.
        shadowOf(shop).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    /** The screen started by intent with the extras (key, value, ...), as the host starts a screen no code of the app starts. */
    static <A extends Activity> A byIntent(Class<A> type, String... extras) {
        // Extras come in key/value pairs, all strings. An odd count would read past the array's
        // end.
        Intent intent = new Intent(MyApplication.instance, type);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return launch(type, intent);
    }

    /** The number the dialer was opened with. */
    static String dialled() {
        Intent[] dial = new Intent[1];
        // Polls because the page may dial only after it has loaded.
        waitFor("the dialer", () -> (dial[0] = shadowOf(MyApplication.instance).getNextStartedActivity()) != null);
        // The intent must be ACTION_DIAL, which opens the dialer with the number. Its data string
        // is "tel:" plus the number.
        assertEquals(Intent.ACTION_DIAL, dial[0].getAction());
        return dial[0].getDataString();
    }

    @Test
    public void categoryListsShowApprovedMerchantsAndOpenTheirPages() throws Exception {
        // The owner stays signed out, so the signed-in device user is only a viewer.
        Store.User owner = merchant("13800001101");
        Map<String, Object> insurer = shop(owner, 2, "平安保险南京", true);
        // A pending shop of the same category, which the list must leave out.
        shop(owner, 2, "待审保险", false);
        Map<String, Object> oil = shop(owner, 4, "中石化加油站", true);
        signIn(server, "13800001102");
        BottomHomeFragment home = home(openShell());

        ShopHighQualityActivity insurers = merchants(home, R.id.more_zixun, ShopHighQualityActivity.class, "平安保险南京");
        String shown = texts(root(insurers));
        // A row reads as heading, shop name, category label, contact, phone, then
        // province-city-area joined by dashes.
        assertTrue(shown, shown.contains("咨询保险\n平安保险南京\n保险咨询\n张经理\n02584001234\n江苏省-南京市-玄武区"));
        assertFalse(shown.contains("待审保险"));
        DetailsOfInsurersActivity page = tapRow(insurers, R.id.item_view1, "平安保险南京", DetailsOfInsurersActivity.class);
        // The details page receives the tapped shop's id and its type 2.
        assertEquals(insurer.get("id") + " 2", page.shopId + " " + page.type);

        TestingOrganizationActivity oils = merchants(home, R.id.more_oil, TestingOrganizationActivity.class, "中石化加油站");
        assertTrue(texts(root(oils)).contains("油品商家\n中石化加油站\n油品"));
        ShopParetsDelete oilShop = tapRow(oils, R.id.item_view1, "中石化加油站", ShopParetsDelete.class);
        // The oil merchants' row opens ShopParetsDelete with the shop's id and type 4.
        assertEquals(oil.get("id") + " 4", oilShop.shopId + " " + oilShop.shopType);
    }
    @Test
    public void serviceMerchantPageShowsTheShopAndTakesContactAndCalls() throws Exception {
        Store.User owner = merchant("13800001111");
        // Type 7 is reached through the home grid's 大车司机 cell, not through a 查看更多 link.
        Map<String, Object> driver = shop(owner, 7, "王师傅大车运输", true);
        Store.User viewer = signIn(server, "13800001112");
        BottomHomeFragment home = home(openShell());
        idleFor(1100);
        gridCell(home, "大车司机").performClick();
        TestingOrganizationActivity drivers = open(TestingOrganizationActivity.class);
        BigCaDriverActivity page = tapRow(drivers, R.id.item_view1, "王师傅大车运输", BigCaDriverActivity.class);
        loaded(page);
        String shown = texts(root(page));
        // A shop has no price, so the page shows 面议 under its name.
        for (String s : new String[]{"王师傅大车运输\n面议\n类型：\n大车司机\n联系人：\n张经理\n电话：\n02584001234\n地址：\n中山路1号", "王师傅大车运输，诚信经营"})
            assertTrue(shown, shown.contains(s));

        click(root(page), R.id.get_tel);
        tells("您的请求已发送，请耐心等待");
        // The contact request is the first and only record in server.listings.contacts.
        Map<String, Object> asked = server.listings.contacts.get(0);
        // The record names the asker, the owner, the listing kind SHOP, the shop's id and module
        // 11 in its params.
        assertEquals("contact " + viewer.userid + " " + owner.userid + " " + Listings.SHOP + " " + driver.get("id") + " 11",
                asked.get("type") + " " + asked.get("asker") + " " + asked.get("owner") + " " + asked.get("kind") + " " + asked.get("id") + " "
                        + ((Map<?, ?>) asked.get("params")).get("module"));
        click(root(page), R.id.call_shop);
        assertEquals("tel:02584001234", dialled());
        // Leaving by left_back sets result code 100 and fromdetail "1".
        click(root(page), R.id.left_back);
        assertEquals(100, shadowOf(page).getResultCode());
        assertEquals("1", shadowOf(page).getResultIntent().getStringExtra("fromdetail"));
    }

    @Test
    public void ownerCannotContactTheirOwnShop() throws Exception {
        // Here the signed-in user owns the shop.
        Store.User owner = signIn(server, "13800001113");
        shop(owner, 5, "诚信维修", true);
        BottomHomeFragment home = home(openShell());
        idleFor(1100);
        gridCell(home, "维修救援").performClick();
        BigCaDriverActivity page = tapRow(open(TestingOrganizationActivity.class), R.id.item_view1, "诚信维修", BigCaDriverActivity.class);
        loaded(page);
        assertTrue(texts(root(page)).contains("维修救援"));
        click(root(page), R.id.get_tel);
        tells("不能点击自己发布的");
        // The owner's tap leaves server.listings.contacts empty.
        assertTrue(server.listings.contacts.isEmpty());
    }

    @Test
    public void insurerPageShowsItsGoodsAndTakesFollowContactAndCalls() throws Exception {
        Store.User owner = merchant("13800001121");
        Map<String, Object> insurer = shop(owner, 2, "平安保险南京", true);
        // Priced "-999", so its row shows a blank line where the price would be.
        goods(insurer, "三者险", "-999", "保险");
        Map<String, Object> car = goods(insurer, "车损险", "1200", "保险");
        Store.User viewer = signIn(server, "13800001122");
        ShopHighQualityActivity insurers = merchants(home(openShell()), R.id.more_zixun, ShopHighQualityActivity.class, "平安保险南京");
        DetailsOfInsurersActivity page = tapRow(insurers, R.id.item_view1, "平安保险南京", DetailsOfInsurersActivity.class);
        loaded(page);
        // the shop's details and its goods are asked for together, and either may answer first;
        // the details fill the list's header, which may then push the goods below the screen
        waitFor("the shop", () -> texts(root(page)).contains("平安保险南京"));
        String shown = texts(root(page));
        assertTrue(shown, shown.contains("平安保险南京\n粉丝：\n0\n关注\n加关注\n联系人：\n张经理\n类型：\n保险咨询\n地址：\n中山路1号\n电话：\n02584001234"));
        // row scrolls down to reach the goods. scrollToPosition(0) below brings the header back
        // before its buttons are tapped.
        row(page.recyclerView, "三者险");
        shown = texts(page.recyclerView);
        // Goods are listed newest first: 车损险 was published after 三者险 and comes first.
        assertTrue(shown, shown.contains("车损险\n1200\n三者险\n\n"));
        page.recyclerView.scrollToPosition(0);

        click(root(page), R.id.iv_concern);
        // The server records a follow as "2:" plus the shop's id.
        waitFor("the follow", () -> viewer.follows.contains("2:" + insurer.get("id")));
        toast("关注成功");
        // After following, the fan count reads 1 and the label reads 已关注.
        assertEquals("1 已关注", ((TextView) root(page).findViewById(R.id.fensi)).getText() + " "
                + ((TextView) root(page).findViewById(R.id.concern_tv)).getText());
        // iv_concern2 undoes the follow, emptying the user's follows.
        click(root(page), R.id.iv_concern2);
        waitFor("the unfollow", () -> viewer.follows.isEmpty());
        toast("已取消关注");

        click(root(page), R.id.btn1);
        tells("提醒已发送");
        // btn1 sends a reminder, recorded as a contact request to the shop's owner.
        assertEquals(owner.userid, server.listings.contacts.get(0).get("owner"));
        click(root(page), R.id.btn2);
        assertEquals("tel:02584001234", dialled());

        ((EditText) root(page).findViewById(R.id.et_input_search)).setText("车损");
        click(root(page), R.id.search);
        // The search for 车损 narrows the adapter to one goods item.
        waitFor("the search", () -> page.adapter.getData().size() == 1);
        row(page.recyclerView, "车损险").performClick();
        Intent product = shadowOf(MyApplication.instance).getNextStartedActivity();
        assertEquals(ShopProductsGoodActivity.class.getName(), product.getComponent().getClassName());
        // The product screen gets the goods id, the shop id and the shop's phone as extras.
        assertEquals(car.get("id") + " " + insurer.get("id") + " 02584001234", product.getStringExtra("id") + " " + product.getStringExtra("shop_id") + " " + product.getStringExtra("phone"));
    }

    @Test
    public void partsShopShowsItsGoodsFindsThemAndIsFollowed() throws Exception {
        Store.User owner = merchant("13800001131");
        Map<String, Object> oil = shop(owner, 4, "中石化加油站", true);
        Map<String, Object> diesel = goods(oil, "0号柴油", "7.5", "油品");
        goods(oil, "液压油", "680", "油品");
        Map<String, Object> off = goods(oil, "过期机油", "10", "油品");
        // State 1 takes this goods item off the shelf, so buyers don't see it.
        off.put("state", 1);
        Store.User viewer = signIn(server, "13800001132");
        ShopParetsDelete page = oilShop("中石化加油站");
        // the details fill the list's header, which may push the goods below the screen
        waitFor("the shop", () -> texts(root(page)).contains("张经理"));
        String shown = texts(root(page));
        assertTrue(shown, shown.contains("中石化加油站\n粉丝：\n0\n关注\n加关注\n联系人：\n张经理\n类型：\n油品商家"));
        row(page.mRecyclerView, "0号柴油");
        shown = texts(page.mRecyclerView);
        // Newest first again: 液压油 was published after 0号柴油.
        assertTrue(shown, shown.contains("液压油\n680\n0号柴油\n7.5"));
        assertFalse(shown.contains("过期机油"));
        page.mRecyclerView.scrollToPosition(0);

        ((EditText) root(page).findViewById(R.id.et_input_search)).setText("柴油");
        click(root(page), R.id.search);
        waitFor("the search", () -> page.adapter.getData().size() == 1);
        // ll_result is hidden while search results are shown.
        assertEquals(View.GONE, page.ll_result.getVisibility());
        click(root(page), R.id.clean);
        // clean restores the full list. That is 2 items, not 3, since the off-shelf goods stays
        // excluded.
        waitFor("all goods again", () -> page.adapter.getData().size() == 2 && page.ll_result.getVisibility() == View.VISIBLE);

        click(root(page), R.id.iv_concern);
        waitFor("the follow", () -> viewer.follows.contains("2:" + oil.get("id")));
        toast("关注成功");
        row(page.mRecyclerView, "0号柴油").findViewById(R.id.item_view).performClick();
        ShopProductsGoodActivity product = open(ShopProductsGoodActivity.class);
        // The row opens the product page for that goods id.
        assertEquals(String.valueOf(diesel.get("id")), product.goodsId);
    }

    @Test
    public void productPageShowsTheGoodsAndTakesContactAndCalls() throws Exception {
        Store.User owner = merchant("13800001141");
        Map<String, Object> oil = shop(owner, 4, "中石化加油站", true);
        Map<String, Object> diesel = goods(oil, "0号柴油", "7.5", "油品");
        Store.User viewer = signIn(server, "13800001142");
        ShopParetsDelete shopPage = oilShop("中石化加油站");
        idleFor(1100);
        row(shopPage.mRecyclerView, "0号柴油").findViewById(R.id.item_view).performClick();
        ShopProductsGoodActivity page = open(ShopProductsGoodActivity.class);
        loaded(page);
        assertTrue(texts(root(page)).contains("0号柴油\n7.5\n油品"));
        WebView description = page.findViewById(R.id.webview);
        // The description's HTML reaches the WebView through loadDataWithBaseURL.
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("<p>0号柴油<b>原厂</b></p>"));

        click(root(page), R.id.get_tel);
        tells("您的请求已发送，请耐心等待");
        Map<String, Object> asked = server.listings.contacts.get(0);
        // A goods contact carries module 8 and the goods price in its params, unlike the shop
        // page's module 11.
        assertEquals(viewer.userid + " " + owner.userid + " " + ShopApi.GOODS + " " + diesel.get("id") + " 8 7.5",
                asked.get("asker") + " " + asked.get("owner") + " " + asked.get("kind") + " " + asked.get("id") + " "
                        + ((Map<?, ?>) asked.get("params")).get("module") + " " + ((Map<?, ?>) asked.get("params")).get("price"));
        click(root(page), R.id.call_shop);
        assertEquals("tel:02584001234", dialled());
    }
    @Test
    public void merchantOpensAServiceShopFromThePublishHub() throws Exception {
        Store.User u = signIn(server, "13800001151");
        // The user has paid for package 6 beforehand, so submitting is not stopped by the package
        // question.
        MemberApi.markPaid(server, u, 6, "600.00");
        PublishingShopsActivity form = shopForm("维修救援");
        assertEquals("维修救援", form.sortText.getText().toString());
        // This category shows the description field. The parts form hides it, as
        // shopFormStartsFromTheUsersShops checks.
        assertEquals(View.VISIBLE, form.describeLayout.getVisibility());
        fillShop(form, "诚信维修");
        assertEquals("江苏省-南京市-玄武区", form.regionText.getText().toString());
        type(root(form), R.id.et_suggest_content, "24小时救援");
        // "24小时救援" is 6 characters, and 1000 − 6 leaves 994.
        assertEquals("剩余字数：994", form.countText.getText().toString());
        click(root(form), R.id.btn_confirom);
        toast("提交成功");

        // The form's submission is the only SHOP record, saved pending with state 1 and type 5.
        Map<String, Object> shop = server.listings.all(Listings.SHOP).get(0);
        assertEquals(u.userid + " 5 1 诚信维修 李师傅 13912345678 江苏省 南京市 玄武区 中山路1号 24小时救援",
                String.join(" ", String.valueOf(shop.get("u_id")), String.valueOf(shop.get("type")), String.valueOf(shop.get("state")),
                        (String) shop.get("corporate_name"), (String) shop.get("username"), (String) shop.get("phone"), (String) shop.get("province_name"),
                        (String) shop.get("city_name"), (String) shop.get("area_name"), (String) shop.get("address"), (String) shop.get("describe")));
        ShopInfoPresenter model = (ShopInfoPresenter) form.model;
        // The record keeps exactly the logo and licence URLs the presenter uploaded.
        assertEquals(model.logoUrl + " " + model.thumbUrl, shop.get("thum_logo") + " " + shop.get("thum"));
        // A successful submission leaves the form open.
        assertFalse(form.isFinishing());
    }

    @Test
    public void shopFormChecksEachFieldAndAsksForThePackageFirst() throws Exception {
        Store.User u = signIn(server, "13800001152");
        PublishingShopsActivity form = shopForm("检测服务");
        View v = root(form);
        // Each step presses submit, expects the toast for the first empty field, then fills that
        // field. The list order is the order in which the form checks its fields.
        String[][] steps = {{"请输入公司名称", "name"}, {"请输入公司地址", "region"}, {"请输入详细地址", "address"}, {"请输入联系人姓名", "master"},
                {"请输入电话", "phone"}, {"请上传营业执照", "licence"}, {"请上传商铺LOGO", "logo"}, {"请填写商铺描述", "describe"}};
        ShopInfoPresenter model = (ShopInfoPresenter) form.model;
        for (String[] step : steps) {
            click(v, R.id.btn_confirom);
            toast(step[0]);
            switch (step[1]) {
                case "name": type(v, R.id.et_shop_name, "第三方检测中心"); break;
                case "region": region(form, "江苏省", "南京市", "玄武区"); break;
                case "address": type(v, R.id.xiangxi, "中山路1号"); break;
                case "master": type(v, R.id.et_shop_master, "李工"); break;
                case "phone": type(v, R.id.et_shop_phone, "13912345678"); break;
                case "licence": String l = ImageTest.pickPhoto(server, form, R.id.iv_business_license, "licence.png", null); waitFor("the licence", () -> l.equals(model.thumbUrl)); break;
                case "logo": String g = ImageTest.pickPhoto(server, form, R.id.upload_LOGO, "logo.png", null); waitFor("the logo", () -> g.equals(model.logoUrl)); break;
                default: type(v, R.id.et_suggest_content, "专业检测");
            }
        }
        // With every field filled, an unpaid user is asked to buy package 8 first, and no shop is
        // published.
        buyFirst(form, "开设该店铺需购买检测服务套餐", "8");
        assertEquals(0, shopsOf(u));
    }

    @Test
    public void shopFormStartsFromTheUsersShops() throws Exception {
        Store.User u = signIn(server, "13800001153");
        // An existing approved parts shop prefills the parts form and hides its description.
        Map<String, Object> parts = shop(u, 3, "老王配件", true);
        PublishingShopsActivity same = shopForm("配件商家");
        assertEquals("老王配件 张经理 江苏省-南京市-玄武区", same.shopNameEdit.getText() + " " + same.masterNameEdit.getText() + " " + same.regionText.getText());
        assertEquals(View.GONE, same.describeLayout.getVisibility());
        // Renaming and confirming updates that shop's record in place: its name changes and the
        // user still has one shop.
        type(root(same), R.id.et_shop_name, "老王配件城");
        click(root(same), R.id.btn_confirom);
        Intent goods = open(GoodsReleaseActivity.class).getIntent();
        // The goods form opens with the existing shop's id and type 3.
        assertEquals(parts.get("id") + " 3", goods.getStringExtra("shop_id") + " " + goods.getStringExtra("shop_type"));
        assertEquals("老王配件城", parts.get("corporate_name"));
        assertEquals(1, shopsOf(u));

        PublishingShopsActivity other = shopForm("油品商家");
        // For another category, the corporate name spinner offers the user's existing company
        // name.
        assertEquals(View.VISIBLE, other.corporateNameLayout.getVisibility());
        assertEquals("老王配件城", other.spinner.getSelectedItem());
        assertEquals("老王配件城", other.shopNameEdit.getText().toString());
        click(root(other), R.id.btn_confirom);
        open(GoodsReleaseActivity.class);
        // Confirming creates a second shop.
        assertEquals(2, shopsOf(u));
        // Index 0 is the new record: type 4, with the company name and address copied from the
        // existing shop.
        assertEquals("4 老王配件城 中山路1号", server.listings.all(Listings.SHOP).get(0).get("type") + " " + server.listings.all(Listings.SHOP).get(0).get("corporate_name")
                + " " + server.listings.all(Listings.SHOP).get(0).get("address"));
    }
    @Test
    public void merchantAddsGoodsToTheNewShop() throws Exception {
        Store.User u = signIn(server, "13800001161");
        // The user has paid for package 5, so the goods can be published.
        MemberApi.markPaid(server, u, 5, "600.00");
        Map<String, Object> parts = shop(u, 3, "老王配件", true);
        GoodsReleaseActivity form = goodsForm();
        String thumb = ImageTest.pickPhoto(server, form, R.id.upload_LOGO, "filter.png", null);
        waitFor("the thumbnail", () -> thumb.equals(((GoodsReleaseCallback) form.model).ossUrl));
        describe(form, "原厂滤芯");
        // Once a description is returned, the form shows 已输入 for it.
        assertTrue(texts(root(form)).contains("已输入"));
        type(root(form), R.id.et_shop_name, "机油滤芯");
        type(root(form), R.id.et_product_id, "LX-001");
        type(root(form), R.id.et_price, "85.5");
        click(root(form), R.id.btn_confirom);
        tells("发布成功");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_enter).performClick();
        assertTrue(form.isFinishing());

        Map<String, Object> g = server.listings.all(ShopApi.GOODS).get(0);
        // The saved goods link to the shop and user and take shop type 3. The product id is saved
        // as number, the type is 配件 and the state is 2, on the shelf.
        assertEquals(parts.get("id") + " " + u.userid + " 3 LX-001 机油滤芯 85.5 配件 2 " + thumb, g.get("shop_id") + " " + g.get("u_id") + " " + g.get("shop_type")
                + " " + g.get("number") + " " + g.get("goods_name") + " " + g.get("price") + " " + g.get("type") + " " + g.get("state") + " " + g.get("goods_thum"));
        assertTrue(String.valueOf(g.get("goods_desc")).contains("原厂滤芯"));
    }

    @Test
    public void goodsFormChecksEachFieldAndAsksForThePackageFirst() throws Exception {
        Store.User u = signIn(server, "13800001162");
        shop(u, 3, "老王配件", true);
        GoodsReleaseActivity form = goodsForm();
        View v = root(form);
        click(v, R.id.btn_confirom);
        toast("请输入商品名称");
        type(v, R.id.et_shop_name, "机油滤芯");
        click(v, R.id.btn_confirom);
        toast("请输入商品编号");
        type(v, R.id.et_product_id, "LX-001");
        // A price that isn't numeric is rejected.
        type(v, R.id.et_price, "八十");
        click(v, R.id.btn_confirom);
        toast("请输入正确的价格");
        type(v, R.id.et_price, "85");
        click(v, R.id.btn_confirom);
        toast("请输入商品描述");
        describe(form, "原厂滤芯");
        click(v, R.id.btn_confirom);
        toast("请上传缩略图");
        String thumb = ImageTest.pickPhoto(server, form, R.id.upload_LOGO, "filter.png", null);
        waitFor("the thumbnail", () -> thumb.equals(((GoodsReleaseCallback) form.model).ossUrl));
        // With every field valid, an unpaid user is asked to buy package 5, and no goods are
        // saved.
        buyFirst(form, "发布商品需购买配件套餐", "5");
        assertTrue(server.listings.all(ShopApi.GOODS).isEmpty());
    }
    @Test
    public void merchantManagesTheirShopsAndGoodsFromMine() throws Exception {
        Store.User u = signIn(server, "13800001171");
        Map<String, Object> parts = shop(u, 3, "老王配件", true);
        shop(u, 7, "王师傅大车运输", true);
        Map<String, Object> filter = goods(parts, "机油滤芯", "85", "配件");
        // This item is off the shelf and priced "-999".
        Map<String, Object> air = goods(parts, "空气滤芯", "-999", "配件");
        air.put("state", 1);
        TestingOrganizationActivity list = myShops("王师傅大车运输");
        // The owner's list shows each shop's category label and its review state.
        assertTrue(texts(row(list.recyclerView, "王师傅大车运输")).startsWith("王师傅大车运输\n大车司机\n审核通过"));
        assertTrue(texts(row(list.recyclerView, "老王配件")).startsWith("老王配件\n配件\n审核通过"));

        MyStoresActivity shop = tapRow(list, R.id.item_view1, "老王配件", MyStoresActivity.class);
        // the details fill the list's header, which may push the goods below the screen
        waitFor("the shop", () -> texts(root(shop)).contains("张经理"));
        String shown = texts(root(shop));
        assertTrue(shown, shown.contains("老王配件\n粉丝：\n0\n联系人：\n张经理\n类型：\n配件商家\n地址：\n中山路1号\n电话：\n02584001234"));
        row(shop.recyclerView, "机油滤芯");
        shown = texts(shop.recyclerView);
        // The owner sees off-shelf goods too. Descriptions appear as raw HTML, prices with ￥, and
        // "-999" as 面议.
        assertTrue(shown, shown.contains("空气滤芯\n<p>空气滤芯<b>原厂</b></p>\n面议\n机油滤芯\n<p>机油滤芯<b>原厂</b></p>\n￥85"));
        shop.recyclerView.scrollToPosition(0);
        // ll_first switches the header to the shop's description.
        click(root(shop), R.id.ll_first);
        assertTrue(texts(root(shop)).contains("老王配件，诚信经营"));

        // btn1 puts the off-shelf item on the shelf, turning its state from 1 to 2.
        manage(shop, "空气滤芯", R.id.btn1, "上架成功");
        assertEquals(2, air.get("state"));
        // Waits until the refreshed list shows the item with state 2 at the top.
        waitFor("the list again", () -> server.listings.all(ShopApi.GOODS).size() == 2 && shop.adapter.getData().get(0).state == 2);
        // btn2 deletes the item from the server's goods.
        manage(shop, "机油滤芯", R.id.btn2, "删除成功");
        assertFalse(server.listings.all(ShopApi.GOODS).contains(filter));
        waitFor("the list without it", () -> shop.adapter.getData().size() == 1);

        // A type-7 shop opens MyOnlyStoreActivity, not the goods list page.
        MyOnlyStoreActivity driver = tapRow(list, R.id.item_view1, "王师傅大车运输", MyOnlyStoreActivity.class);
        waitFor("the shop", () -> driver.shopNameView.getText().length() > 0);
        assertTrue(texts(root(driver)).contains("王师傅大车运输\n面议\n类型：\n大车司机\n联系人：\n张经理\n电话：\n02584001234"));
    }

    @Test
    public void pendingShopIsListedAsUnderReviewAndNotOpened() throws Exception {
        Store.User u = signIn(server, "13800001172");
        shop(u, 4, "新开油站", false);
        TestingOrganizationActivity list = myShops("新开油站");
        // A pending shop reads 审核中 in place of 审核通过.
        assertTrue(texts(row(list.recyclerView, "新开油站")).startsWith("新开油站\n油品\n审核中"));
        MyStoresActivity shop = tapRow(list, R.id.item_view1, "新开油站", MyStoresActivity.class);
        // Tapping a pending shop shows a toast and leaves the page's name empty.
        toast("您未成功开通店铺，请联系客服010-12345678");
        assertEquals("", shop.nameView.getText().toString());
    }
    @Test
    public void olderShopPagesLoadTheShopAndTakeContact() throws Exception {
        Store.User owner = merchant("13800001181");
        Map<String, Object> insurer = shop(owner, 2, "平安保险南京", true);
        goods(insurer, "车损险", "1200", "保险");
        Store.User viewer = signIn(server, "13800001182");
        String id = String.valueOf(insurer.get("id"));

        // Opened by intent with the shop's id and type "2". This page labels the category 保险机构.
        CheDaiShopDetailsActivity loans = byIntent(CheDaiShopDetailsActivity.class, "id", id, "type", "2");
        loaded(loans);
        waitFor("the shop's header", () -> texts(root(loans)).contains("平安保险南京")); // the shop and its goods come by two requests
        String shown = texts(root(loans));
        assertTrue(shown, shown.contains("平安保险南京\n粉丝：\n0\n关注\n加关注\n联系人：\n张经理\n类型：\n保险机构\n地址：\n中山路1号\n电话：\n02584001234"));
        // The goods row reads its name, an empty line and 面议.
        assertEquals("车损险\n\n面议\n", texts(row(loans.mIdRecyclerView, "车损险")));
        click(root(loans), R.id.iv_concern);
        waitFor("the follow", () -> viewer.follows.contains("2:" + id));
        click(root(loans), R.id.btn2);
        // This page dials the owner's account phone, not the phone listed on the shop.
        assertEquals("tel:" + owner.phone, dialled());

        AdvertiserStoreActivity advertiser = byIntent(AdvertiserStoreActivity.class, "id", id, "type", "8");
        loaded(advertiser);
        waitFor("the shop's header", () -> texts(root(advertiser)).contains("平安保险南京"));
        assertTrue(texts(root(advertiser)).contains("平安保险南京\n面议\n联系人：\n张经理\n电话：\n02584001234\n地址：\n中山路1号"));
        click(root(advertiser), R.id.get_tel);
        tells("提醒已发送");
        // The second contact request names this shop's owner.
        assertEquals("contact " + owner.userid, server.listings.contacts.get(1).get("type") + " " + server.listings.contacts.get(1).get("owner"));

        // MaintainActivity takes every shown field from its extras.
        MaintainActivity repair = byIntent(MaintainActivity.class, "id", id, "shop_name", "平安保险南京", "username", "张经理", "phone", "02584001234",
                "price", "面议", "address", "中山路1号", "describe", "诚信经营", "thum", "");
        assertTrue(texts(root(repair)).contains("商家姓名：张经理\n商家电话：02584001234\n商铺类型：维修机构\n价格：面议\n商铺地址：中山路1号\n商铺描述：诚信经营"));
        click(root(repair), R.id.btn1);
        tells("消息发送成功,请耐心等待");
        // The third contact request names the shop's id and owner.
        assertEquals(id + " " + owner.userid, server.listings.contacts.get(2).get("id") + " " + server.listings.contacts.get(2).get("owner"));
        viewer.expiration_time = 0; // the session runs out: the server turns the message down, and the page says so
        click(root(repair), R.id.btn1);
        tells("登录已过期，请重新登录");
    }

    @Test
    public void loanProductPagesShowTheGoods() throws Exception {
        Store.User owner = merchant("13800001183");
        Map<String, Object> loan = goods(shop(owner, 1, "南京车贷", true), "车贷30万", "300000", "贷款");
        signIn(server, "13800001184");
        String id = String.valueOf(loan.get("id"));
        // key and key2 both carry the goods id.
        InsurersDetailsActivity insurers = byIntent(InsurersDetailsActivity.class, "key", id, "key2", id);
        waitFor("the goods", () -> insurers.goodsNameText.getText().length() > 0);
        String shown = texts(root(insurers));
        assertTrue(shown, shown.contains("车贷30万\n车贷30万\n价格：\n300000\n类型：\n贷款"));
        click(root(insurers), R.id.call);
        assertEquals("tel:02584001234", dialled());
        InsuresDetailsActivity insures = byIntent(InsuresDetailsActivity.class, "key", id);
        waitFor("the goods", () -> insures.shopPhone.getText().length() > 0);
        shown = texts(root(insures));
        assertTrue(shown, shown.contains("车贷30万\n车贷30万\n价格：\n300000") && shown.contains("电话：\n02584001234"));
    }

    @Test
    public void layoutOnlyShopPagesOpenByIntent() throws Exception {
        signIn(server, "13800001185");
        // Each page opened with no extras shows its static layout, whose text begins with the
        // title.
        Object[][] pages = {{OilMerchantsDetailsActivity.class, "油品商家详情"}, {MaintenanceOrganizationDetailsActivity.class, "维修机构详情"},
                {ThirdPartyInspectionInstitutionsDetailsActivity.class, "第三方检测机构详情"}, {LendingInstitutionsDetailsActivity.class, "贷款机构详情"},
                {InsuranceCompanyDetailsActivity.class, "保险公司详情"}, {InsuranceProductsDetailsActivity.class, "保险产品详情"},
                {StoreMachinePartsBusinessDetailsActivity.class, "配件商家详情"}, {StoreDetailsActivity.class, "店铺详情"}, {ProductDetailsActivity.class, "商品详情"}};
        for (Object[] page : pages) {
            @SuppressWarnings("unchecked")
            Activity shown = byIntent((Class<? extends Activity>) page[0]);
            assertTrue(texts(root(shown)).startsWith(page[1] + "\n"));
        }
    }
    @Test
    public void storeTabsListTheMerchantsOfEachCategory() throws Exception {
        Store.User owner = merchant("13800001191");
        shop(owner, 2, "平安保险南京", true);
        Map<String, Object> parts = shop(owner, 3, "老王配件", true);
        shop(owner, 3, "待审配件", false);
        signIn(server, "13800001192");
        StoreActivity store = byIntent(StoreActivity.class);
        // The store screen has ten category tabs.
        assertEquals(10, store.tabLayout.getTabCount());
        RecyclerView all = store.fragments.get(0).rootView.findViewById(R.id.id_recycler_view);
        row(all, "平安保险南京");
        row(all, "老王配件");
        store.tabLayout.getTabAt(3).select();
        assertEquals("配件商家", store.tabLayout.getTabAt(3).getText().toString());
        RecyclerView partsTab = store.fragments.get(3).rootView.findViewById(R.id.my_concern_rv);
        idleFor(1100);
        row(partsTab, "老王配件").findViewById(R.id.item_view1).performClick();
        // The parts tab lists only the approved parts shop, not the pending one.
        assertEquals(1, ((ShopFragmentThree) store.fragments.get(3)).adapter.getData().size());
        // The row starts ShopParetsDelete for a result, with the shop's id as the id extra.
        Intent detail = shadowOf(store).getNextStartedActivityForResult().intent;
        assertEquals(ShopParetsDelete.class.getName() + " " + parts.get("id"), detail.getComponent().getClassName() + " " + detail.getStringExtra("id"));

        click(root(store), R.id.tv_store);
        // A user with no shop who taps tv_store is told they have none.
        tells("您是个人用户，暂没有商铺");
    }

    @Test
    public void orphanStoreFormsAndTabsOpenByIntent() throws Exception {
        signIn(server, "13800001193");
        ApplyStoreActivity apply = byIntent(ApplyStoreActivity.class);
        assertTrue(texts(root(apply)).startsWith("店铺申请\n店铺信息1\n"));
        click(root(apply), R.id.input_1);
        assertTrue(texts(root(open(ApplyStoreInput1Activity.class))).startsWith("店铺信息1\n"));
        AddNewProduceActivity produce = byIntent(AddNewProduceActivity.class);
        type(root(produce), R.id.et_produce_content, "三一原厂配件");
        // The counter shows the number of characters typed: 6 for this product text.
        assertEquals("6", produce.contentCountText.getText().toString());
        click(root(produce), R.id.input_1);
        assertTrue(texts(root(open(AddNewProduceInput1Activity.class))).startsWith("产品信息1\n"));
        click(root(produce), R.id.cancel_button);
        assertTrue(produce.isFinishing());

        BaseFragment[] tabs = {new StoreAllTheShopsFragment(), new StoreCartDriverFragment(), new StoreInsuranceCompanyFragment(), new StoreLendingInstitutionsFragment(),
                new StoreMachinePartsBusinessFragment(), new StoreMaintenanceOrganizationFragment(), new StoreOilMerchantsFragment(), new StoreThirdPartyInspectionInstitutionsFragment()};
        StringBuilder shown = new StringBuilder();
        for (BaseFragment tab : tabs) {
            // commitNow adds each fragment synchronously into the activity's content, so its
            // rootView exists when read on the next line.
            apply.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            shown.append(texts(tab.rootView));
        }
        // Each tab's text is just its title followed by a newline, in the array's order.
        assertEquals("全部店铺\n大车司机\n保险公司\n贷款机构\n配件商家\n维修机构\n油品商家\n第三方检测机构\n", shown.toString());
    }
}
