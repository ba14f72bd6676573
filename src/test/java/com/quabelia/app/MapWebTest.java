/*
 * Drives the app's location, map, geocoding and WebView screens under Robolectric, handing AMap
 * SDK callbacks their answers by hand. The static helpers build positions, failures and geocoder
 * results, find the listeners a location client holds by reflection, and tap a MapView as a finger
 * would. Each map test launches a screen, waits with requested() until the SDK's outgoing call
 * appears in outsideCalls, then calls the screen's own callback and checks its views and
 * MyApplication's static fields. freshProcess runs before every test and resets those statics; one
 * test also calls it midway to start over. The WebView tests read loaded URLs, settings and the
 * JavaScript bridge through shadows.
 */
package com.quabelia.app;

import static com.quabelia.app.ShellTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.quabelia.app.ui.activity.AuthShopActivity;
import com.quabelia.app.ui.activity.CheDaiDetailsActivity;
import com.quabelia.app.ui.activity.GaodeMapActivity;
import com.quabelia.app.ui.activity.HelpSellCarActivity;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.activity.SplashActivity;
import com.quabelia.app.ui.activity.Store2Activity;
import com.quabelia.app.ui.activity.UpgradeActivity;
import com.quabelia.app.ui.activity.UpgradeMerchantActivity;
import com.quabelia.app.ui.activity.WebViewActivity;
import com.quabelia.app.ui.fragment.BottomHomeFragment;
import com.quabelia.app.ui.fragment.UpgradeFragmentTwo;
import com.quabelia.server.Store;
import com.test.RegionCache;
import com.test.SellCarPresenter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The device position, picking a shop on the map, the stand-alone map, HTML
 * descriptions, the H5 page with its bridge and the mall page. No position fix or geocoder answer can come
 * from the AMap servers here (the requests are refused on this machine, see AppTest): the tests see the
 * requests go out and hand the answer to the listener the app registered, as the SDK does.
 */
public class MapWebTest extends AppTest {

    /** The app's process starts afresh: no location client, no pending upload, no position yet. */
    @Before
    public void freshProcess() {
        // These are static fields, so they outlive a single test; without this reset a client,
        // position or pending upload left by an earlier test could satisfy a later assertion.
        MyApplication.locationClient = null;
        MyApplication.locationStarted = 0;
        MyApplication.locationPostPending = 0;
        MyApplication.lastLatitude = MyApplication.lastLongitude = 0;
        MyApplication.locatedCity = MyApplication.currentProvince = null;
        MyApplication.regionChosen = 0; // the home picks its region from the position once a process
        MyApplication.selectedRegionLevel = MyApplication.selectedRegionId = MyApplication.selectedProvinceId = -1;
        MyApplication.activities.clear();
        // requested() matches any entry in outsideCalls, so a request left from an earlier test
        // would end its wait before this test's request goes out.
        outsideCalls.clear();
    }

    /**
     * Builds a successful location: the error code keeps the constructor default, and country,
     * district and street are fixed. Only the coordinates, province and city vary. A marker title
     * built from all five parts reads 中国 + 江苏省 + 南京市 + 玄武区 + 中山路 = 中国江苏省南京市玄武区中山路, as the map
     * tests expect.
     */
    static AMapLocation fix(double lat, double lon, String province, String city) {
        AMapLocation l = new AMapLocation("lbs");
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setCountry("中国");
        l.setProvince(province);
        l.setCity(city);
        l.setDistrict("玄武区");
        l.setStreet("中山路");
        return l;
    }

    /**
     * A location carrying only an error code and no coordinates or address, for checking that
     * listeners keep what they had before.
     */
    static AMapLocation failure(int code) {
        AMapLocation l = new AMapLocation("lbs");
        l.setErrorCode(code);
        return l;
    }

    /** Hands a fix to the listeners registered with the location client, as the SDK does when one comes in. */
    static void deliver(AMapLocationClient client, AMapLocation fix) throws Exception {
        waitFor("the listener registered", () -> !listeners(client).isEmpty()); // the SDK registers it on its own thread
        // Listeners run directly on the test thread, each receiving the same object; a null
        // location is passed through unchanged, as one test does.
        for (AMapLocationListener l : listeners(client)) l.onLocationChanged(fix);
    }

    /** The listeners the client keeps (in a list of its obfuscated core object). */
    static List<AMapLocationListener> listeners(AMapLocationClient client) {
        List<AMapLocationListener> registered = new ArrayList<>();
        try {
            // Searches one level deep: every declared field of the client, then every declared
            // field of each non-null value it holds. Context values are skipped so the search
            // never walks into the application context's own fields.
            for (Field f : AMapLocationClient.class.getDeclaredFields()) {
                f.setAccessible(true);
                Object core = f.get(client);
                if (core == null || core instanceof Context) continue;
                for (Field g : core.getClass().getDeclaredFields()) {
                    g.setAccessible(true);
                    // Only fields whose declared type is exactly ArrayList match. The list is
                    // copied before iterating, so a change made by the SDK's thread during the
                    // loop cannot break the iteration.
                    if (g.getType() == ArrayList.class && g.get(core) != null)
                        for (Object o : new ArrayList<>((List<?>) g.get(core))) if (o instanceof AMapLocationListener) registered.add((AMapLocationListener) o);
                }
            }
        } catch (IllegalAccessException e) {
            // Rethrown unchecked so the helper can be called inside waitFor's lambda, which
            // declares no checked exceptions.
            throw new IllegalStateException(e);
        }
        return registered;
    }

    /**
     * getDeclaredField looks only at the runtime class, so a field inherited from a superclass is
     * not found and NoSuchFieldException is thrown.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Waits until the SDK sends a request to the AMap path (it is refused on this machine). */
    static void requested(String path) {
        // Compares the URL path alone, ignoring host and query, so the forward (/geo) and reverse
        // (/regeo) geocode calls are told apart by path.
        waitFor(path, () -> outsideCalls.stream().anyMatch(u -> path.equals(u.getPath())));
    }

    /** Taps the map a third of the way in, as a finger would; returns the point tapped. */
    static LatLng tap(MapView map) {
        // On a 900×1500 view the tap lands at pixel (300, 500). The pixel is converted through the
        // current camera's projection before the touch, so the returned LatLng is the spot the map
        // itself will report.
        int x = map.getWidth() / 3, y = map.getHeight() / 3;
        LatLng at = map.getMap().getProjection().fromScreenLocation(new Point(x, y));
        long t = SystemClock.uptimeMillis();
        // Down and up at one pixel 50 ms apart, well under the long-press timeout, so the map sees
        // a click rather than a drag or a long press.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the looper so the map's click listener, and any reverse geocode it starts, have run
        // before the caller checks state.
        idleFor(500);
        return at;
    }

    /**
     * One geocode answer with a single address at the given coordinates; the address fills both
     * the name and the city argument of the query.
     */
    static GeocodeResult found(String address, double lat, double lon) {
        GeocodeAddress a = new GeocodeAddress();
        a.setFormatAddress(address);
        a.setLatLonPoint(new LatLonPoint(lat, lon));
        return new GeocodeResult(new GeocodeQuery(address, address), Collections.singletonList(a));
    }

    /**
     * The query carries the tapped point, a 20-metre radius and AMap coordinates, with the given
     * address as the only answer.
     */
    static RegeocodeResult named(LatLng at, String address) {
        RegeocodeAddress a = new RegeocodeAddress();
        a.setFormatAddress(address);
        return new RegeocodeResult(new RegeocodeQuery(new LatLonPoint(at.latitude, at.longitude), 20, GeocodeSearch.AMAP), a);
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if no view
     * has that id.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether the map shows a marker titled so (the location layer's own marker has no title). */
    static boolean marked(AMap map, String title) {
        // The comparison is written title.equals(m.getTitle()), so markers with a null title
        // simply fail to match.
        for (Marker m : map.getMapScreenMarkers()) if (title.equals(m.getTitle())) return true;
        return false;
    }

    static LatLng centre(AMap map) {
        return map.getCameraPosition().target;
    }

    @Test
    public void shellAsksForThePositionAndTheFixReachesTheServerAndTheHome() throws Exception {
        // The returned user record is the server's own copy; its latitude and longitude are read
        // later to confirm the app uploaded the position.
        Store.User user = signIn(server, "13800000701");
        // Without this grant the shell would not start a location client, and
        // MyApplication.locationClient would stay null.
        shadowOf(MyApplication.instance).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        launch(SplashActivity.class, MyApplication.instance.getPackageManager().getLaunchIntentForPackage(MyApplication.instance.getPackageName()));
        Intent[] next = new Intent[1];
        // The one-slot array lets the lambda keep the intent the splash starts; waitFor polls
        // until there is one.
        waitFor("the shell", () -> (next[0] = shadowOf(MyApplication.instance).getNextStartedActivity()) != null);
        // The fix below names 南京市, so the test waits until the city index is loaded and holds that
        // city.
        waitFor("the region tables", () -> RegionCache.getCityIndex().containsKey("南京市"));
        // Only create() runs here, so the position can arrive before start and resume, as the
        // comment at the delivery states.
        ActivityController<IndexActivity> opening = Robolectric.buildActivity(IndexActivity.class, next[0]).create();

        AMapLocationClientOption asked = MyApplication.locationOption;
        // The options the app asked for: high accuracy, a position every 60000 ms (one a minute),
        // and addresses included so province and city arrive with the coordinates.
        assertEquals(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy, asked.getLocationMode());
        assertEquals(60000, asked.getInterval());
        assertTrue(asked.isNeedAddress());

        deliver(MyApplication.locationClient, fix(32.0415, 118.7849, "江苏省", "南京市")); // while the shell is still opening
        assertEquals("南京市", MyApplication.locatedCity);
        assertEquals("江苏省", MyApplication.currentProvince);
        BottomHomeFragment home = ShellTest.home(opening.start().postCreate(null).resume().visible().get());
        // Compares as text: 32.0415 + "/" + 118.7849 gives "32.0415/118.7849" once the upload has
        // reached the server.
        waitFor("the position stored", () -> "32.0415/118.7849".equals(user.latitude + "/" + user.longitude));
        waitFor("the located city on the home tab", () -> "南京市".equals(home.cityText.getText().toString()));
        // The client is still started after the first position, so later ones keep coming at the
        // interval.
        assertTrue(MyApplication.locationClient.isStarted());
    }

    @Test
    public void failedFixKeepsTheLastPositionAndNoGpsAsksForNone() throws Exception {
        signIn(server, "13800000702");
        shadowOf(MyApplication.instance).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ShellTest.openShell();
        AMapLocationClient client = MyApplication.locationClient;
        deliver(client, fix(32.0415, 118.7849, "江苏省", "南京市"));
        // A connection failure after a good position changes neither the stored latitude nor the
        // located city.
        deliver(client, failure(AMapLocation.ERROR_CODE_FAILURE_CONNECTION));
        assertEquals(32.0415, MyApplication.lastLatitude, 0);
        assertEquals("南京市", MyApplication.locatedCity);
        PackageInfo app = shadowOf(MyApplication.instance.getPackageManager()).getInternalMutablePackageInfo(MyApplication.instance.getPackageName());
        // The package is given a signature before null is delivered; after that delivery
        // locatedCity is the empty string.
        app.signatures = new Signature[]{new Signature("30820122")};
        deliver(client, null);
        assertEquals("", MyApplication.locatedCity); // the home falls back to the saved city

        // Called by hand to start a second process within the same test, now with GPS turned off.
        freshProcess();
        LocationManager lm = (LocationManager) MyApplication.instance.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ShellTest.openShell();
        // With the GPS provider off the shell records gpsEnabled as false and creates no location
        // client.
        assertFalse(MyApplication.gpsEnabled);
        assertNull(MyApplication.locationClient);
    }

    /** The sell form: PUB 我要卖车, then the answer "position not known yet" (carinfo cscode 10) calls checkGpsAndLocate. */
    @Test
    public void sellFormWaitsForTheFixAndPostsIt() throws Exception {
        Store.User user = signIn(server, "13800000703");
        shadowOf(MyApplication.instance).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        IndexActivity shell = ShellTest.openShell();
        AMapLocationClient client = MyApplication.locationClient;
        HelpSellCarActivity form = openSellForm(shell);

        ((SellCarPresenter) form.model).checkGpsAndLocate();
        // No position has arrived yet, so the call only shows this toast and marks an upload as
        // pending.
        assertEquals("位置信息获取中，请稍后再试", ShadowToast.getTextOfLatestToast());
        // The counter records one waiting upload; the next position clears it to 0 after posting.
        assertEquals(1, MyApplication.locationPostPending);
        // Compared by identity: the same client object proves no second request was created.
        assertTrue(client == MyApplication.locationClient); // the shell's request goes on, no second one
        deliver(client, fix(31.2304, 121.4737, "上海市", "上海市"));
        waitFor("the position stored", () -> "31.2304/121.4737".equals(user.latitude + "/" + user.longitude));
        assertEquals(0, MyApplication.locationPostPending);

        LocationManager lm = (LocationManager) MyApplication.instance.getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, the same call shows a dialog instead of waiting for a position.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ((SellCarPresenter) form.model).checkGpsAndLocate();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("为了更好的为您服务，请您打开您的GPS!"));
        // Cleared so that the next started activity read below can only come from the dialog's
        // button.
        shadowOf(MyApplication.instance).clearNextStartedActivities();
        ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idleFor(100);
        // The neutral button opens the system location settings screen.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(MyApplication.instance).getNextStartedActivity().getAction());
    }

    static HelpSellCarActivity openSellForm(IndexActivity shell) {
        shell.findViewById(R.id.bottom_menu_issue).performClick();
        RecyclerView grid = shell.screenPopup.getContentView().findViewById(R.id.ll_content);
        // The popup's RecyclerView has no parent layout pass here, so it is measured and laid out
        // by hand; otherwise getChildCount is 0 and no cell could be clicked. The tall 1000×3000
        // area lets cells far down the grid be laid out as well.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 3000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            TextView label = cell.findViewById(R.id.tv_grid_content);
            // contentEquals accepts any CharSequence, so styled label text still matches; every
            // cell with this label is clicked.
            if (label != null && "我要卖车".contentEquals(label.getText())) cell.performClick();
        }
        // The click only records the intent in the shadow; the form is launched from it on the
        // next line.
        Intent open = shadowOf(MyApplication.instance).getNextStartedActivity();
        assertEquals(HelpSellCarActivity.class.getName(), open.getComponent().getClassName());
        return launch(HelpSellCarActivity.class, open);
    }

    @Test
    public void merchantUpgradeTakesTheShopAddressFromTheMap() throws Exception {
        signIn(server, "13800000704");
        UpgradeMerchantActivity form = launch(UpgradeMerchantActivity.class, new Intent(MyApplication.instance, UpgradeMerchantActivity.class));
        MapView mapView = form.findViewById(R.id.mapview);
        AMap map = mapView.getMap();
        // The map opens at zoom 15 before any address is set.
        assertEquals(15, map.getCameraPosition().zoom, 0);

        // Typing the address makes the form send a forward geocode call, which the test waits for
        // next.
        form.addressEdit.setText("南京市玄武区中山路1号");
        requested("/v3/geocode/geo");
        // 1000 is the SDK's success code; the callback takes the single address from found().
        form.onGeocodeSearched(found("南京市玄武区中山路1号", 32.0453, 118.7969), 1000);
        assertEquals("32.0453", form.latitudeText.getText().toString());
        assertEquals("118.7969", form.longitudeText.getText().toString());
        assertEquals(32.0453, centre(map).latitude, 1e-4);
        // One marker at the geocoded point, and the camera centred on it.
        assertEquals(1, map.getMapScreenMarkers().size());

        LatLng at = tap(mapView);
        // The tap sets the flag to 1 while its reverse geocode is outstanding.
        assertEquals(1, form.mapClickFlag);
        requested("/v3/geocode/regeo");
        form.onRegeocodeSearched(named(at, "江苏省南京市鼓楼区北京西路"), 1000);
        assertEquals("江苏省南京市鼓楼区北京西路", form.addressEdit.getText().toString());
        assertEquals(at.latitude, Double.parseDouble(form.latitudeText.getText().toString()), 1e-4);
        assertEquals(at.longitude, Double.parseDouble(form.longitudeText.getText().toString()), 1e-4);
        // The reply fills in the address and the tapped coordinates and resets the flag; the
        // marker count stays 1, so the old marker is replaced rather than a new one added.
        assertEquals(0, form.mapClickFlag);
        assertEquals(1, map.getMapScreenMarkers().size());

        tap(mapView); // a reverse geocode that fails leaves the form open and the map tappable again
        // A null result with a code other than 1000 shows the toast and still resets the flag, so
        // the next tap works.
        form.onRegeocodeSearched(null, 1806);
        assertEquals("该地点无法获取位置信息", ShadowToast.getTextOfLatestToast());
        assertEquals(0, form.mapClickFlag);
    }

    @Test
    public void shopAuthKeepsItsCoordinatesWhenTheGeocoderFindsNothing() throws Exception {
        signIn(server, "13800000705");
        Intent open = new Intent(MyApplication.instance, AuthShopActivity.class);
        // Opens the form for merchant level "1".
        open.putExtra("merchant_level", "1");
        AuthShopActivity form = launch(AuthShopActivity.class, open);
        MapView mapView = form.findViewById(R.id.mapview);

        form.addressEdit.setText("无此地址");
        requested("/v3/geocode/geo");
        form.onGeocodeSearched(null, 1806); // the connection failed
        // Neither the failed call nor a successful answer with an empty address list changes the
        // latitude (still 0), its text (still blank) or the marker count (still 0).
        form.onGeocodeSearched(new GeocodeResult(new GeocodeQuery("无此地址", "无此地址"), new ArrayList<>()), 1000);
        assertEquals(0, form.latitude, 0);
        assertEquals("", form.latitudeText.getText().toString());
        assertEquals(0, mapView.getMap().getMapScreenMarkers().size());

        LatLng at = tap(mapView);
        // The reply stands in for the tap's own; the refused SDK call answers after it.
        form.onRegeocodeSearched(named(at, ""), 1000);
        // The SDK's own reverse geocode call is only seen going out after the hand-made reply.
        requested("/v3/geocode/regeo");
        assertEquals("该地点无法获取位置信息", ShadowToast.getTextOfLatestToast());
        assertEquals("", form.addressEdit.getText().toString());
        assertEquals(at.latitude, Double.parseDouble(form.latitudeText.getText().toString()), 1e-4);
        // An empty address gets the same toast as a failure and leaves the address blank, but the
        // tapped coordinates are still taken and the state returns to 0.
        assertEquals(0, form.mapClickState);
    }

    @Test
    public void upgradeTabLocatesTheUserAndTakesTheTappedAddress() throws Exception {
        signIn(server, "13800000706");
        Intent open = new Intent(MyApplication.instance, UpgradeActivity.class);
        open.putExtra("id", "0");
        UpgradeActivity upgrade = launch(UpgradeActivity.class, open);
        // Switches to the second tab; idling lets its fragment create its views and map.
        upgrade.pager.setCurrentItem(1);
        idleFor(500);
        UpgradeFragmentTwo tab = (UpgradeFragmentTwo) upgrade.fragments.get(1);
        MapView mapView = tab.rootView.findViewById(R.id.dt);
        AMap map = mapView.getMap();

        // Two reflective reads: the tab's private location helper, then that helper's own client.
        AMapLocationClient client = (AMapLocationClient) field(field(tab, "locationHelper"), "locationClient");
        deliver(client, fix(32.0415, 118.7849, "江苏省", "南京市"));
        assertEquals(32.0415, centre(map).latitude, 1e-4);
        // The marker title is the address parts joined, as worked out in fix().
        assertTrue(marked(map, "中国江苏省南京市玄武区中山路"));

        LatLng at = tap(mapView);
        // The tap sets the latitude at once, before any reverse geocode reply arrives.
        assertEquals(at.latitude, Double.parseDouble(tab.latitudeView.getText().toString()), 1e-4);
        requested("/v3/geocode/regeo");
        tab.onRegeocodeSearched(named(at, "江苏省南京市秦淮区中华路"), 1000);
        assertEquals("江苏省南京市秦淮区中华路", tab.addressInput.getText().toString());
        // The reply fills the address input and puts searchMode back to 0.
        assertEquals(0, tab.searchMode);
    }

    @Test
    public void standAloneMapLocatesSearchesAndNamesTheTappedPlace() throws Exception {
        signIn(server, "13800000707");
        GaodeMapActivity page = launch(GaodeMapActivity.class, new Intent(MyApplication.instance, GaodeMapActivity.class));
        MapView mapView = page.findViewById(R.id.mapview);
        AMap map = mapView.getMap();

        AMapLocationClient client = (AMapLocationClient) field(field(page, "locationHelper"), "locationClient");
        // A permission failure adds no marker, so the count stays 0.
        deliver(client, failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION));
        assertEquals(0, map.getMapScreenMarkers().size());
        deliver(client, fix(32.0415, 118.7849, "江苏省", "南京市"));
        assertTrue(marked(map, "中国江苏省南京市玄武区中山路"));
        assertEquals(32.0415, centre(map).latitude, 1e-4);

        ((EditText) page.findViewById(R.id.et)).setText("上海市人民广场");
        // The button starts a forward geocode of the typed text.
        page.findViewById(R.id.btn).performClick();
        requested("/v3/geocode/geo");
        page.onGeocodeSearched(found("上海市黄浦区人民广场", 31.2317, 121.4756), 1000);
        assertEquals(31.2317, centre(map).latitude, 1e-4);
        // The camera moves to the answer's coordinates, not to the located position.
        assertEquals(121.4756, centre(map).longitude, 1e-4);

        LatLng at = tap(mapView);
        // The toast joins latitude and longitude with a comma, so both sides come from the same
        // projection and match exactly as strings.
        assertEquals(at.latitude + "," + at.longitude, ShadowToast.getTextOfLatestToast());
        assertEquals(1, map.getMapScreenMarkers().size());
        requested("/v3/geocode/regeo");
        page.onRegeocodeSearched(named(at, "上海市黄浦区南京东路"), 1000);
        assertEquals("上海市黄浦区南京东路", text(page.getWindow().getDecorView(), R.id.et));
        // The toast joins address and result code with four dashes: 上海市黄浦区南京东路 + ---- + 1000.
        assertEquals("上海市黄浦区南京东路----1000", ShadowToast.getTextOfLatestToast());
    }

    /** A shop product as 我的商铺's list opens it (MyStoreAdapter's extras). */
    @Test
    public void productPageShowsItsHtmlDescriptionFittedToTheScreen() throws Exception {
        signIn(server, "13800000708");
        Intent open = new Intent(MyApplication.instance, CheDaiDetailsActivity.class);
        // Extras set as the shop list sets them for a product.
        open.putExtra("key", "5");
        open.putExtra("a", "1");
        open.putExtra("goods_name", "液压油");
        open.putExtra("goods_desc", "<p>原厂<b>液压油</b></p><img src=\"" + server.url() + "image/oil.png\">");
        open.putExtra("type", "油品");
        open.putExtra("price", "680");
        open.putExtra("state", 2);
        open.putExtra("phone", "3");
        CheDaiDetailsActivity page = launch(CheDaiDetailsActivity.class, open);

        WebView description = page.findViewById(R.id.webview);
        ShadowWebView.LoadDataWithBaseURL shown = shadowOf(description).getLastLoadDataWithBaseURL();
        // Loaded with a null base URL, so the image needs its absolute server address to load.
        assertNull(shown.baseUrl);
        assertEquals("text/html", shown.mimeType);
        assertTrue(shown.data, shown.data.contains("<p>原厂<b>液压油</b></p>"));
        // Each img tag gains full-width sizing: <img src="X"> becomes <img src="X" width="100%"
        // height="auto">.
        assertTrue(shown.data, shown.data.contains("<img src=\"" + server.url() + "image/oil.png\" width=\"100%\" height=\"auto\">"));
        WebSettings settings = description.getSettings();
        // Text zoom stays at 100 while the default font size is raised to 45, with a wide
        // viewport.
        assertEquals(100, settings.getTextZoom());
        assertEquals(45, settings.getDefaultFontSize());
        assertTrue(settings.getUseWideViewPort());
        // The price extra "680" is shown with a ￥ prefix as ￥680.
        assertTrue(texts(page.getWindow().getDecorView()).contains("￥680"));
    }

    /** Keeps every URL a WebView is told to load, "javascript:" ones included (the host's shadow keeps the last). */
    @Implements(WebView.class)
    public static class ShadowLoggingWebView extends ShadowWebView {
        /**
         * Static, so one list is shared by every WebView in the test; the H5 test clears it first.
         */
        static final List<String> loaded = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            // Recorded before delegating, so the list keeps every URL in call order, while the
            // parent shadow keeps only the latest one.
            loaded.add(url);
            super.loadUrl(url, headers);
        }
    }

    static WebViewActivity openH5(String url) {
        Intent open = new Intent(MyApplication.instance, WebViewActivity.class);
        // The page reads its address and title from these two extras.
        open.putExtra("webUrl", url);
        open.putExtra("webTitle", "会员活动");
        return launch(WebViewActivity.class, open);
    }

    static void jsintent(WebViewActivity page, String s) throws Exception {
        // Fetches the object the page registered with the WebView under the name MYOBJECT.
        Object bridge = shadowOf(page.webView).getJavascriptInterface("MYOBJECT");
        // getDeclaredMethod looks only at the bridge's own runtime class, and setAccessible allows
        // a call even when the method or its class is not public.
        Method m = bridge.getClass().getDeclaredMethod("jsintent", String.class);
        m.setAccessible(true);
        m.invoke(bridge, s);
    }

    @Test
    @Config(shadows = ShadowLoggingWebView.class)
    public void h5PageGetsTheTokenAndItsBridgeOpensTheApp() throws Exception {
        Store.User user = signIn(server, "13800000709");
        // The list is static, so entries from an earlier test are cleared before this page loads.
        ShadowLoggingWebView.loaded.clear();
        String url = server.url() + "h5/activity.html";
        WebViewActivity page = openH5(url);
        assertTrue(texts(page.getWindow().getDecorView()).contains("会员活动"));
        assertTrue(page.webView.getSettings().getJavaScriptEnabled());
        assertEquals("dtdk_android", page.webView.getSettings().getUserAgentString());
        // The loading dialog is up from the start of the load.
        assertTrue(page.loadingDialog.isShowing());

        // The finished-loading callback is invoked by hand, since nothing is actually fetched.
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, url);
        assertEquals(url, ShadowLoggingWebView.loaded.get(0));
        // After the page finishes, the token is injected through a second load of a javascript:
        // URL that calls the page's getToken.
        assertEquals("javascript:getToken('" + user.token + "')", ShadowLoggingWebView.loaded.get(1));
        assertFalse(page.loadingDialog.isShowing());

        jsintent(page, "7");
        // Argument "7" shows its own text as a toast and leaves the page open.
        assertEquals("7", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        // Each pair maps a bridge argument to the kid extra of the IndexActivity it opens; for
        // example "3" opens it with kid "2".
        String[][] tabs = {{"3", "2"}, {"4", "3"}, {"5", "1"}, {"6", "4"}};
        for (String[] t : tabs) {
            // A new page for each row, because each of these calls finishes the page it is made
            // on.
            WebViewActivity p = openH5(url);
            jsintent(p, t[0]);
            Intent back = shadowOf(MyApplication.instance).getNextStartedActivity();
            assertEquals(IndexActivity.class.getName(), back.getComponent().getClassName());
            assertEquals(t[1], back.getStringExtra("kid"));
            assertTrue(p.isFinishing());
        }
        jsintent(page, "1");
        // Argument "1" closes the first page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void h5PageGoesBackInItsHistoryThenCloses() throws Exception {
        signIn(server, "13800000710");
        WebViewActivity page = openH5(server.url() + "h5/activity.html");
        shadowOf(page.webView).setCanGoBack(true);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // While the WebView can go back, the back key goes back once in its history and leaves the
        // page open.
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.img_public_left).performClick();
        // The top-left button clears the WebView cache and then closes the page.
        assertTrue(shadowOf(page.webView).wasClearCacheCalled());
        assertTrue(page.isFinishing());
    }

    @Test
    public void mallPageOpensTheShopSiteAndShowsItsTitle() throws Exception {
        signIn(server, "13800000711");
        Store2Activity page = launch(Store2Activity.class, new Intent(MyApplication.instance, Store2Activity.class));
        WebView web = page.findViewById(R.id.webview);
        // The page loads a fixed https address with JavaScript on.
        assertEquals("https://www.jd.com/", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // Pages come from the cache when present and from the network otherwise.
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, web.getSettings().getCacheMode());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "京东商城");
        // The title the chrome client receives becomes the action bar title.
        assertEquals("京东商城", page.getSupportActionBar().getTitle());
    }
}
