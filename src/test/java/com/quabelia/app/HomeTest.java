/*
 * Publishes listings, banners and shops on the test server, signs a user in, opens the shell's
 * home tab and checks what the home feed shows and where each tap leads. Most taps are checked
 * through the intent of the next started activity. tapEach taps a list of views and maps each to
 * the screen it opened. The city test opens the chooser as a result-returning activity, picks a
 * city there and hands its result back to the shell by hand. Each test signs in with its own phone
 * number.
 */
package com.quabelia.app;

import static com.quabelia.app.ShellTest.home;
import static com.quabelia.app.ShellTest.openShell;
import static com.quabelia.app.ShellTest.signIn;
import static com.quabelia.app.ShellTest.tapEach;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quabelia.app.ui.activity.AboutUsActivity;
import com.quabelia.app.ui.activity.BuyCarDetailsActivity;
import com.quabelia.app.ui.activity.ChooseTypeActivity;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.fragment.BottomHomeFragment;
import com.quabelia.server.Listings;
import com.quabelia.server.Store;
import com.test.RegionCache;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The home feed, its shortcuts, banners and adverts, the city and the notice page. */
public class HomeTest extends AppTest {

    @Test
    public void feedShowsWhatUsersPublished() throws Exception {
        // Eight for-sale listings, one more than the section shows: 496 expects seven rows, and
        // 497 expects the first one published to be missing.
        for (int i = 1; i <= 8; i++)
            server.listings.publish(Listings.FOR_SALE, "machine_name", "三一SY" + i, "price", "28.5", "use_hours", "3200", "province_name", "江苏省", "city_name", "南京市", "area_name", "玄武区");
        server.listings.publish(Listings.WANTED, "machine_name", "徐工XE60", "price", "20", "discharge", 3, "vehicle_source", 2, "vehicle_city_name", "苏州市");
        server.listings.publish(Listings.RENT, "machine_name", "小松PC200", "price", "500", "price_type", "元/天");
        server.listings.publish(Listings.LEASE, "machine_name", "卡特320", "price", "-999", "username", "老王");
        server.listings.publish(Listings.JOB, "post", "挖机司机", "money", "8000元/月", "address", "南京");
        server.listings.publish(Listings.SEEKER, "post", "装载机司机", "money", "6000元/月", "address", "徐州");
        server.listings.publish(Listings.SHOP, "type", 2, "corporate_name", "平安保险");
        server.listings.publish(Listings.SHOP, "type", 3, "corporate_name", "配件城");
        server.listings.publish(Listings.SHOP, "type", 4, "corporate_name", "中石化");
        signIn(server, "13800000011");
        BottomHomeFragment home = home(openShell());
        // Waits until all nine sections have rows, because each loads on its own.
        waitFor("every section", () -> home.jobSeekerContainer.getChildCount() > 0 && home.recruitContainer.getChildCount() > 0
                && home.oilShopContainer.getChildCount() > 0 && home.partsShopContainer.getChildCount() > 0 && home.consultShopContainer.getChildCount() > 0
                && home.leaseListContainer.getChildCount() > 0 && home.letListContainer.getChildCount() > 0 && home.buyRequestContainer.getChildCount() > 0
                && home.newBusinessContainer.getChildCount() > 0);
        String feed = texts(home.rootView);
        // The feed formats raw fields: 28.5 reads as 28.5万元, discharge 3 and vehicle source 2
        // become one descriptive line, price_type is appended to 500, and -999 reads as 面议.
        for (String shown : new String[]{"三一SY8", "28.5万元", "求购 徐工XE60", "国三排放 个人车源 苏州市", "小松PC200", "500元/天", "卡特320", "面议",
                "挖机司机", "8000元/月", "装载机司机", "平安保险", "配件城", "中石化"})
            assertTrue(shown, feed.contains(shown));
        assertEquals(7, home.newBusinessContainer.getChildCount());
        assertFalse(feed.contains("三一SY1\n"));

        home.newBusinessContainer.getChildAt(0).performClick();
        Intent detail = shadowOf(MyApplication.instance).getNextStartedActivity();
        assertEquals(BuyCarDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The first row opens the details of the listing at index 0 of the server's for-sale list,
        // passing its id as the string extra key.
        assertEquals(String.valueOf(server.listings.all(Listings.FOR_SALE).get(0).get("id")), detail.getStringExtra("key"));
    }

    @Test
    public void moreLinksOpenTheFullLists() throws Exception {
        signIn(server, "13800000012");
        BottomHomeFragment home = home(openShell());
        List<View> links = new ArrayList<>();
        // The expected screens follow the links in this order. The number after a shop screen
        // matches the shop types published in feedShowsWhatUsersPublished: 2 insurance, 3 parts
        // and 4 oil.
        for (int id : new int[]{R.id.more_sell_car, R.id.more_buy_car, R.id.more_chuzu, R.id.more_qiuzu, R.id.more_zixun, R.id.more_oil,
                R.id.more_parts, R.id.more_zhaoren, R.id.more_qiuzhi})
            links.add(home.rootView.findViewById(id));
        assertEquals("[BuyCarsActivity, SellCarsActivity, LetActivity, LeaseCarsActivity, ShopHighQualityActivity 2, TestingOrganizationActivity 4,"
                + " TestingOrganizationActivity 3, LookingForJobsActivity, FindWorkersActivity]", tapEach(links, 0).values().toString());
    }

    @Test
    public void gridShortcutsOpenTheirScreens() throws Exception {
        signIn(server, "13800000013");
        BottomHomeFragment home = home(openShell());
        List<View> cells = new ArrayList<>();
        // The cells come from the adapter rather than the grid's children, so all 15 are built
        // whether or not the grid has laid them out.
        for (int i = 0; i < home.menuAdapter.getCount(); i++) cells.add(home.menuAdapter.getView(i, null, home.categoryGrid));
        assertEquals(15, cells.size());
        // Five columns, so the 15 cells make three rows.
        assertEquals(5, home.categoryGrid.getNumColumns());
        assertEquals("{我要买车=BuyCarsActivity, 我要卖车=SellCarsActivity, 我要出租=LeaseCarsActivity, 我要求租=LetActivity,"
                + " 我要转场=ChangeAreaListActivity, 我要求职=LookingForJobsActivity, 我要招人=FindWorkersActivity, 保险咨询=ShopHighQualityActivity 2,"
                + " 油品商家=TestingOrganizationActivity 4, 配件商家=TestingOrganizationActivity 3, 检测服务=TestingOrganizationActivity 6,"
                + " 维修救援=TestingOrganizationActivity 5, 大车司机=TestingOrganizationActivity 7, 技术培训=TestingOrganizationActivity 12, 我要代理=}",
                tapEach(cells, R.id.tv_grid_content).toString());
        // 我要代理 maps to an empty value in tapEach's result; the screen that cell starts is read
        // separately here.
        assertEquals("com.quabelia.app.ui.activity.ApplyAgencyActivity", nextStarted());
    }

    @Test
    public void bannerWithAnInsideLinkOpensThatScreenAndIsCounted() throws Exception {
        Store.User u = signIn(server, "13800000014");
        BottomHomeFragment home = home(openShell());
        // The first header banner opens an in-app screen, and the tap is logged on the server as
        // userid:bannerId; the log is written asynchronously, hence the wait.
        home.headerBanner.getChildAt(0).performClick();
        assertEquals(AboutUsActivity.class.getName(), nextStarted());
        Object banner = server.listings.all(Listings.BANNER).get(0).get("id");
        waitFor("the tap logged", () -> server.listings.adTaps.contains(u.userid + ":" + banner));
    }

    @Test
    public void advertWithAnOutsideLinkOpensTheBrowserWithoutTheToken() throws Exception {
        signIn(server, "13800000015");
        // A link to another host reaches the browser unchanged.
        assertEquals("https://www.example.com/news", openAdvert("https://www.example.com/news"));
    }

    @Test
    public void advertOnTheAppsOwnHostOpensTheBrowserWithTheToken() throws Exception {
        Store.User u = signIn(server, "13800000018");
        // A link on the server's own host gets the signed-in user's token appended as a query
        // parameter.
        assertEquals(server.url() + "news?token=" + u.token, openAdvert(server.url() + "news"));
    }

    /** Publishes an advert with the link, taps it and answers the address the browser got. */
    private String openAdvert(String url) throws Exception {
        // Position 1 puts the banner in the sub banner rather than the header.
        server.listings.publish(Listings.BANNER, "position", 1, "url", url, "local", 1);
        BottomHomeFragment home = home(openShell());
        waitFor("the advert", () -> home.subBanner.getChildCount() > 0);
        home.subBanner.getChildAt(0).performClick();
        Intent browser = shadowOf(MyApplication.instance).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        return browser.getDataString();
    }

    @Test
    public void pickedCityShowsItsOwnBanners() throws Exception {
        // Two header banners for different cities. Before a city is picked, the header pager holds
        // a single page.
        server.listings.publish(Listings.BANNER, "position", 0, "thum", "nanjing.png", "local", 1, "url", "", "province_id", 320000, "city_id", 320100);
        server.listings.publish(Listings.BANNER, "position", 0, "thum", "suzhou.png", "local", 1, "url", "", "province_id", 320000, "city_id", 320500);
        signIn(server, "13800000016");
        IndexActivity shell = openShell();
        BottomHomeFragment home = home(shell);
        assertEquals(1, home.pagerAdapterOne.getCount());
        // The chooser is opened only once the region tables contain the city.
        waitFor("the region tables", () -> RegionCache.getCityIndex().containsKey("南京市"));

        home.cityContainer.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(shell).getNextStartedActivityForResult();
        assertEquals(ChooseTypeActivity.class.getName(), pick.intent.getComponent().getClassName());
        ChooseTypeActivity chooser = launch(ChooseTypeActivity.class, pick.intent);
        // The list view's position is one past the name's index in cityNames.
        int row = chooser.cityNames.indexOf("南京市") + 1;
        chooser.cityListView.performItemClick(chooser.cityListView.getChildAt(row), row, row);
        assertTrue(chooser.isFinishing());
        // The chooser's result is handed to the shell by hand, because the two activities do not
        // deliver results to each other in this test.
        shadowOf(shell).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());

        assertEquals("南京市", home.cityText.getText().toString());
        waitFor("the city's banners", () -> home.pagerAdapterOne.getCount() == 4); // two banners and the two wrap-around copies
    }

    @Test
    public void noticeOpensTheAboutPage() throws Exception {
        signIn(server, "13800000017");
        BottomHomeFragment home = home(openShell());
        // The system notice opens the about page, whose contact details load after it opens; the
        // wait is for them to appear.
        home.sysNoticeLayout.performClick();
        Intent about = shadowOf(MyApplication.instance).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        AboutUsActivity page = launch(AboutUsActivity.class, about);
        waitFor("the contacts", () -> texts(page.getWindow().getDecorView()).contains("400-800-1234"));
        String shown = texts(page.getWindow().getDecorView());
        for (String s : new String[]{"service@quabelia.example", "quabelia_mc", "V2.6.0"}) assertTrue(s, shown.contains(s));
    }
}
