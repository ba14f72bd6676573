/*
 * Opens each activity the app's manifest declares, in one signed-in session, and pages through
 * every ViewPager in its view tree. Each screen gets a launch intent whose string extras are
 * looked up by the activity's simple name in a static table. Preview screens from the image picker
 * also get an album and an empty selection. A failure is reduced to its deepest cause and that
 * cause's top stack frame and collected, so one broken screen does not hide the rest. The test
 * ends by asserting that the joined list of failures is empty.
 */
package com.quabelia.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.example.myapplication.imagePicker.bean.Album;
import com.test.SelectedItemCollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Every activity the manifest declares opens when an intent starts it, with the extras its
 * callers give (none where nothing starts it), after the app's start; and each page of its tabs opens.
 */
public class EveryScreenTest extends AppTest {

    /** The extras each screen's callers put in its intent, as key/value pairs. */
    static final Map<String, String[]> CALLERS_EXTRAS = new HashMap<>();

    static {
        // Each row is a simple class name followed by alternating keys and values, so a row must
        // have an odd length; an even one makes intent() read past the end of the extras. For
        // example, the CityActivity row yields the extras {province_id, 320000}.
        String[][] table = {
                {"AuthPartnerActivity", "post_nature", "1"},
                {"AuthShopActivity", "merchant_level", "0"},
                {"BigCaDriverActivity", "id", "1", "type", "7"},
                {"CheDaiShopDetailsActivity", "id", "1", "type", "2"},
                {"DetectionActivity", "key", "2"},
                {"EditAddressActivity", "orderid", "1", "state", "0", "collect_people", "王工", "phone", "13800000000", "province_id", "320000",
                        "province_name", "江苏省", "city_id", "320100", "city_name", "南京市", "area_id", "320102", "area_name", "玄武区", "detailed_address", "中山路1号"},
                {"GoodsOrderDetailActivity", "order_str", "1", "state", "1"},
                {"GoodsSettleAccountsActivity", "SP", "2", "type1", "2", "id", "1", "goods_id", "1", "num", "1", "price", "10", "totalprice", "10", "u_id", "1"},
                {"HelpSellCarActivity", "car", "1"},
                {"HelpSellCarInput7Activity", "id", "0"},
                {"HelpSellCarInput8Activity", "id", "0"},
                {"HelpSellCarInput9Activity", "id", "0"},
                {"InputStateActivity", "s", "1"},
                {"MaintainActivity", "id", "1", "price", "面议"},
                {"OrderDetailsActivity", "id", "1", "state", "1", "car_phone2", ""},
                {"PublishingShopsActivity", "type", "2"},
                {"RenewDetailActivity", "id", "1", "key", "1"},
                {"SearchBuyActivity", "btn", "1"},
                {"SuccessBuyCarsActivity", "id", "1", "price", "-999"},
                {"SuccessLeaseActivity", "price", "-999"},
                {"SuccessReleaseActivity", "price", "-999"},
                {"SuccessSellCarsActivity", "id", "1", "price", "-999"},
                {"SuccessFindJobsActivity", "job_nature", "1"},
                {"WorkAddActivity", "working_place", "0"},
                {"CityActivity", "province_id", "320000"},
                {"AreaActivity", "city_id", "320100"},
        };
        for (String[] row : table) {
            // Drops the name from the row: the five-element BigCaDriverActivity row gives a
            // four-element extras array. If a name appeared twice, put() would keep only its later
            // row.
            String[] extras = new String[row.length - 1];
            System.arraycopy(row, 1, extras, 0, extras.length);
            CALLERS_EXTRAS.put(row[0], extras);
        }
    }

    @Test
    public void everyDeclaredActivityOpens() throws Exception {
        // Signing in comes before opening the shell, so every screen below starts with a session
        // already in place.
        ShellTest.signIn(server, "13800009999");
        ShellTest.openShell(); // the start: reference tables cached, session kept
        // the publish forms hand their matches to the success pages through the application
        MyApplication.instance.leaseCarList = new ArrayList<>();
        MyApplication.instance.letList = new ArrayList<>();
        // The list comes from the package manager, so a newly declared activity is covered without
        // editing this test; it needs a row in CALLERS_EXTRAS only if its callers pass extras.
        ActivityInfo[] declared = MyApplication.instance.getPackageManager()
                .getPackageInfo(MyApplication.instance.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        for (ActivityInfo a : declared) {
            try {
                // A declared name with no loadable class throws here and is recorded in the catch
                // like any other failure.
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(a.name);
                // setup() takes the activity through create, start, post-create, resume and
                // visible; the idle afterwards lets work it posted run before its pagers are
                // searched.
                Activity screen = Robolectric.buildActivity(type, intent(type)).setup().get();
                idleFor(300);
                // Each page index is selected without smooth scrolling and given time to load. The
                // count is read again on every pass, and a pager with no adapter is skipped.
                for (ViewPager pager : pagers(screen.getWindow().getDecorView(), new ArrayList<>()))
                    for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
                        pager.setCurrentItem(i, false);
                        idleFor(300);
                    }
            } catch (Throwable t) {
                // Wrapped exceptions are unwound to the innermost cause, so the report names the
                // real error, e.g. "X: java.lang.NullPointerException at X.onCreate(...)". The
                // frame is null when the cause carries no stack trace.
                Throwable root = t;
                while (root.getCause() != null) root = root.getCause();
                StackTraceElement at = root.getStackTrace().length > 0 ? root.getStackTrace()[0] : null;
                failed.add(a.name + ": " + root + " at " + at);
            }
        }
        // Comparing with the empty string, rather than testing for an empty list, puts every
        // collected failure into the assertion message.
        assertEquals("", String.join("\n", failed));
    }

    /** The intent a screen's callers build (the picker's previews get the album and the selection they travel with). */
    static Intent intent(Class<? extends Activity> type) {
        Intent intent = new Intent(MyApplication.instance, type);
        // A screen without a row gets an empty array and so a bare intent; every value is added as
        // a String extra.
        String[] extras = CALLERS_EXTRAS.getOrDefault(type.getSimpleName(), new String[0]);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        // The package-prefix test picks out the picker's preview screens; their album and
        // selection bundle are added on top of any table extras.
        if (type.getName().startsWith("com.example.myapplication.imagePicker.preview.")) {
            Bundle selection = new Bundle();
            selection.putParcelableArrayList(SelectedItemCollection.STATE_SELECTION, new ArrayList<>());
            intent.putExtra("extra_album", new Album(Album.ALBUM_ID_ALL, "所有照片", "", 0));
            intent.putExtra("extra_default_bundle", selection);
        }
        return intent;
    }

    /**
     * Depth-first search that appends to the shared found list and returns it. A ViewPager is also
     * a ViewGroup, so its children are searched too and nested pagers are found.
     */
    static List<ViewPager> pagers(View v, List<ViewPager> found) {
        if (v instanceof ViewPager) found.add((ViewPager) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) pagers(((ViewGroup) v).getChildAt(i), found);
        return found;
    }
}
