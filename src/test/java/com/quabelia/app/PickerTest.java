/*
 * Tests the shared picker screens, each reached by clicking a control on a screen that uses it.
 * Every picker follows the same round trip: open() clicks the control, checks which activity was
 * started for a result and launches it from that intent, the test works the picker, and answer()
 * delivers the picker's result code and data back to the caller. The started intent is kept in a
 * one-element array so that answer() can later name the request it is replying to. pick() and
 * pickMachine() build list picks out of open(), tapRow() and answer(). Region tests first wait for
 * RegionCache to fill, because the province, city and area lists draw from it.
 */
package com.quabelia.app;

import static com.quabelia.app.ShellTest.openShell;
import static com.quabelia.app.ShellTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quabelia.app.ui.activity.AddActivity;
import com.quabelia.app.ui.activity.AddInputActivity;
import com.quabelia.app.ui.activity.AddNewAddressActivity;
import com.quabelia.app.ui.activity.AreaActivity;
import com.quabelia.app.ui.activity.BrandActivity;
import com.quabelia.app.ui.activity.BrandList;
import com.quabelia.app.ui.activity.BuyAddActivity;
import com.quabelia.app.ui.activity.ChangeAddActivity;
import com.quabelia.app.ui.activity.ChangeAreaActivity;
import com.quabelia.app.ui.activity.CityActivity;
import com.quabelia.app.ui.activity.HelpSellCarActivity;
import com.quabelia.app.ui.activity.HelpSellCarInput12Activity;
import com.quabelia.app.ui.activity.JobSearchActivity;
import com.quabelia.app.ui.activity.LeaseCarsActivity;
import com.quabelia.app.ui.activity.LeaseReleaseActivity;
import com.quabelia.app.ui.activity.LookingForJobsActivity;
import com.quabelia.app.ui.activity.ModelActivity;
import com.quabelia.app.ui.activity.ProvinceActivity;
import com.quabelia.app.ui.activity.SearchOrderActivity;
import com.quabelia.app.ui.activity.SepecificModel;
import com.quabelia.app.ui.activity.TimeActivity;
import com.quabelia.app.ui.activity.VersionActivity;
import com.test.RegionCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shared pickers, each opened from a screen that uses it and answering to it. */
public class PickerTest extends AppTest {

    /** Clicks the caller's control and launches the picker it starts for a result (kept in started[0]). */
    static <A extends Activity> A open(Activity caller, int control, Class<A> picker, ShadowActivity.IntentForResult[] started) {
        // The click must come first: it is what queues the started-for-result intent that the next
        // line takes.
        caller.findViewById(control).performClick();
        started[0] = shadowOf(caller).getNextStartedActivityForResult();
        // Fails right away if the control started some other screen, before the test goes on to
        // work the wrong activity.
        assertEquals(picker.getName(), started[0].intent.getComponent().getClassName());
        // The picker is launched from the exact intent the caller sent, so it sees the same extras
        // the app would pass.
        return launch(picker, started[0].intent);
    }

    /** Hands the finished picker's result back to the caller. */
    static void answer(Activity caller, ShadowActivity.IntentForResult started, Activity picker) {
        // A result is only delivered once the picker has finished itself; a picker that refused
        // the input fails here.
        assertTrue(picker.isFinishing());
        // The request, result code and data are all read from the shadows, so the caller's
        // onActivityResult sees what the picker set.
        shadowOf(caller).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the row of a header-filled list whose text ends with the name. */
    static void tapRow(ViewGroup rows, String name) {
        // Collects every row's text so that a failed lookup reports what the list actually held.
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            String row = texts(rows.getChildAt(i)).trim();
            // Rows read as an index, then "--", then the name: "2--中型挖掘机" matches the name 中型挖掘机.
            if (row.endsWith("--" + name)) {
                rows.getChildAt(i).performClick();
                return;
            }
            seen.append(row).append('|');
        }
        // Reached only when no row matched; the list is left untouched.
        throw new AssertionError(name + " not in " + seen);
    }

    /** Opens a list picker from the form, taps the row of the name and hands the pick back; returns the rows it listed. */
    static String pick(Activity form, int control, Class<? extends Activity> picker, String name) {
        // The array slot receives the intent from open() and is later passed to answer().
        ShadowActivity.IntentForResult[] step = {null};
        Activity list = open(form, control, picker, step);
        // Every list picker used here fills the same ll_model_header container.
        ViewGroup rows = list.findViewById(R.id.ll_model_header);
        // Rows arrive after the picker loads its data, so reading them at once could find an empty
        // list.
        waitFor("the list", () -> rows.getChildCount() > 0);
        // Captured before the tap, so the caller can check what the list offered.
        String listed = texts(rows).trim();
        tapRow(rows, name);
        answer(form, step[0], list);
        return listed;
    }

    /** Picks model, specific model, brand and version by name on the publish form; returns the rows each listed. */
    static List<String> pickMachine(LeaseReleaseActivity form, String... names) {
        int[] controls = {R.id.model, R.id.specific, R.id.brand, R.id.version};
        List<Class<? extends Activity>> pickers = Arrays.asList(ModelActivity.class, SepecificModel.class, BrandActivity.class, VersionActivity.class);
        List<String> listed = new ArrayList<>();
        // The four levels are picked in order, each on the same form, which is updated by every
        // answer before the next pick opens.
        for (int i = 0; i < 4; i++) listed.add(pick(form, controls[i], pickers.get(i), names[i]));
        return listed;
    }

    /** The names a list's rows show, in code point order, on one line. */
    static String sorted(String rows) {
        // Removes the index prefixes and splits into names: "1--苏州市\n2--南京市\n3--徐州市" becomes [苏州市,
        // 南京市, 徐州市] and sorts to "南京市 徐州市 苏州市" (南, then 徐, then 苏 by code point). Row order stops
        // mattering.
        String[] each = rows.replaceAll("\\d+--", "").split("\n");
        Arrays.sort(each);
        return String.join(" ", each);
    }

    /** The machine the publish form shows. */
    static String machineOn(LeaseReleaseActivity form) {
        // Joins the form's four machine fields with single spaces, matching the order used by
        // pickMachine().
        return form.modelText.getText() + " " + form.specificText.getText() + " " + form.brandText.getText() + " " + form.versionText.getText();
    }

    @Test
    public void regionPickedStepByStepShowsOnThePublishForm() throws Exception {
        signIn(server, "13800000701");
        openShell();
        // Waits until the region tables hold 南京市, so the province, city and area lists have data
        // to show.
        waitFor("the region tables", () -> RegionCache.getCityIndex().containsKey("南京市"));
        LeaseReleaseActivity form = launch(LeaseReleaseActivity.class, new Intent(MyApplication.instance, LeaseReleaseActivity.class));
        ShadowActivity.IntentForResult[] toAdd = {null};
        // The address picker is itself a caller: the province, city and area pickers below answer
        // to it, and it answers to the form.
        AddActivity add = open(form, R.id.add, AddActivity.class, toAdd);

        pick(add, R.id.province, ProvinceActivity.class, "江苏省");
        assertEquals("南京市 徐州市 苏州市", sorted(pick(add, R.id.city, CityActivity.class, "苏州市"))); // each once, though the tables came twice
        pick(add, R.id.area, AreaActivity.class, "姑苏区");
        // The chosen province has to appear on the address picker's own screen as a line of its
        // own.
        assertTrue(texts(add.getWindow().getDecorView()).contains("江苏省\n"));

        // The add button makes the address picker finish with the three-part region it holds.
        add.findViewById(R.id.add_btn).performClick();
        answer(form, toAdd[0], add);
        // The form shows the region as province, city and area joined with hyphens.
        assertEquals("江苏省-苏州市-姑苏区", form.addressText.getText().toString());
    }

    @Test
    public void regionPickersAskForWhatIsMissing() throws Exception {
        signIn(server, "13800000706");
        openShell();
        waitFor("the region tables", () -> RegionCache.getCityIndex().containsKey("南京市"));
        ShadowActivity.IntentForResult[] toPicker = {null};
        LeaseCarsActivity list = launch(LeaseCarsActivity.class, new Intent(MyApplication.instance, LeaseCarsActivity.class));
        BuyAddActivity filter = open(list, R.id.rl_filter, BuyAddActivity.class, toPicker);
        filter.findViewById(R.id.add_btn).performClick();
        // The buy filter will not finish without a province.
        assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
        filter.findViewById(R.id.city).performClick();
        // With no province chosen, the city control starts no picker.
        assertNull(shadowOf(filter).getNextStartedActivityForResult());
        pick(filter, R.id.province, ProvinceActivity.class, "山东省");
        filter.findViewById(R.id.add_btn).performClick(); // a province is filter enough
        answer(list, toPicker[0], filter);
        assertEquals("山东省", list.moreText1.getText().toString());

        // The transfer screen's address picker is stricter than the buy filter: a province alone
        // is refused.
        ChangeAreaActivity transfer = launch(ChangeAreaActivity.class, new Intent(MyApplication.instance, ChangeAreaActivity.class));
        ChangeAddActivity from = open(transfer, R.id.rl_before_area, ChangeAddActivity.class, toPicker);
        pick(from, R.id.province, ProvinceActivity.class, "江苏省");
        from.findViewById(R.id.add_btn).performClick();
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        pick(from, R.id.city, CityActivity.class, "南京市");
        from.findViewById(R.id.add_btn).performClick();
        answer(transfer, toPicker[0], from);
        // The answer gives province and city only, joined with a hyphen.
        assertEquals("江苏省-南京市", transfer.beginAreaView.getText().toString());

        AddNewAddressActivity address = launch(AddNewAddressActivity.class, new Intent(MyApplication.instance, AddNewAddressActivity.class));
        AddActivity add = open(address, R.id.rl_add_dress, AddActivity.class, toPicker);
        pick(add, R.id.province, ProvinceActivity.class, "湖南省");
        pick(add, R.id.city, CityActivity.class, "长沙市");
        add.findViewById(R.id.add_btn).performClick(); // an address needs its area
        assertEquals("请选择区/县", ShadowToast.getTextOfLatestToast());
        // The new-address picker stays open after refusing, so its caller gets no result.
        assertFalse(add.isFinishing());
    }

    @Test
    public void machinePickedLevelByLevelShowsOnThePublishForm() throws Exception {
        signIn(server, "13800000702");
        LeaseReleaseActivity form = launch(LeaseReleaseActivity.class, new Intent(MyApplication.instance, LeaseReleaseActivity.class));
        List<String> listed = pickMachine(form, "挖掘机", "中型挖掘机", "小松", "PC200-8");
        // Index 1 is the specific-model list. It holds only the kinds under 挖掘机, numbered from 1.
        assertEquals("1--小型挖掘机\n2--中型挖掘机", listed.get(1));
        assertEquals("1--三一\n2--徐工\n3--卡特彼勒\n4--小松", listed.get(2)); // those that make a 中型挖掘机
        // Each of the four answers has filled its own field on the form.
        assertEquals("挖掘机 中型挖掘机 小松 PC200-8", machineOn(form));
    }

    @Test
    public void machineMissingFromTheListsIsAddedAndListedAfterwards() throws Exception {
        signIn(server, "13800000707");
        LeaseReleaseActivity form = launch(LeaseReleaseActivity.class, new Intent(MyApplication.instance, LeaseReleaseActivity.class));
        ShadowActivity.IntentForResult[] step = {null}, toInput = {null};
        ModelActivity models = open(form, R.id.model, ModelActivity.class, step);
        // Waits until the model list has loaded its three rows, so the add control leads from a
        // filled screen.
        waitFor("the models", () -> models.emptyLayout.getChildCount() == 3);
        AddInputActivity input = open(models, R.id.tv_add, AddInputActivity.class, toInput);
        input.findViewById(R.id.save_input).performClick();
        // Saving with every field blank is refused with a toast, and the input screen stays open.
        assertEquals("输入机型不能为空", ShadowToast.getTextOfLatestToast());
        String[] typed = {"压路机", "单钢轮压路机", "徐工", "XS263J"};
        int[] fields = {R.id.model_name, R.id.specific_model_name, R.id.brand_name, R.id.version_name};
        for (int i = 0; i < 4; i++) ((EditText) input.findViewById(fields[i])).setText(typed[i]);
        input.findViewById(R.id.save_input).performClick();
        // Saving is confirmed in a dialog, and its enter button must be pressed before the input
        // screen finishes.
        waitFor("the confirmation", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("提交成功"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_enter).performClick();
        // The reply goes back through both screens in order, from input to the model list and then
        // from the model list to the form.
        answer(models, toInput[0], input);
        answer(form, step[0], models);
        assertEquals("压路机 单钢轮压路机 徐工 XS263J", machineOn(form));

        // Lists opened afterwards include the new machine: 压路机 comes fourth among the models, and
        // each lower level then shows only the one entry typed for it.
        assertEquals("[1--挖掘机\n2--装载机\n3--推土机\n4--压路机, 1--单钢轮压路机, 1--徐工, 1--XS263J]",
                pickMachine(form, "压路机", "单钢轮压路机", "徐工", "XS263J").toString());
    }

    @Test
    public void brandPickedFromTheLetterIndexFiltersTheList() throws Exception {
        signIn(server, "13800000703");
        openShell();
        // The brand list reads its names from RegionCache, so the test waits until 小松 is there.
        waitFor("the region tables", () -> RegionCache.getBrandIndex().containsKey("小松"));
        LeaseCarsActivity list = launch(LeaseCarsActivity.class, new Intent(MyApplication.instance, LeaseCarsActivity.class));
        ShadowActivity.IntentForResult[] step = {null};
        BrandList brands = open(list, R.id.rl_type, BrandList.class, step);
        // Position 0 is a letter heading, not a brand, so the click must leave the picker open.
        brands.listView.performItemClick(null, 0, 0); // the letter A heads a section
        assertFalse(brands.isFinishing());
        // The test relies on each brand's list position matching its index in brandNames.
        int row = brands.brandNames.indexOf("小松");
        brands.listView.performItemClick(null, row, row);
        answer(list, step[0], brands);
        // The chosen brand is shown in the list screen's second filter field.
        assertEquals("小松", list.moreText2.getText().toString());
    }

    @Test
    public void keywordTypedComesBackToTheList() throws Exception {
        signIn(server, "13800000704");
        LeaseCarsActivity list = launch(LeaseCarsActivity.class, new Intent(MyApplication.instance, LeaseCarsActivity.class));
        ShadowActivity.IntentForResult[] step = {null};
        SearchOrderActivity search = open(list, R.id.et_search, SearchOrderActivity.class, step);
        // The spaces around the word test trimming: the list receives "PC200".
        search.searchInput.setText(" PC200 ");
        search.findViewById(R.id.textview).performClick();
        answer(list, step[0], search);
        assertEquals("PC200", ((TextView) list.findViewById(R.id.et_search)).getText().toString());

        LookingForJobsActivity jobs = launch(LookingForJobsActivity.class, new Intent(MyApplication.instance, LookingForJobsActivity.class));
        JobSearchActivity jobSearch = open(jobs, R.id.et_search, JobSearchActivity.class, step);
        // The job search screen has its own input field but follows the same round trip back to
        // the job list.
        jobSearch.et_input_search.setText("司机");
        jobSearch.findViewById(R.id.textview).performClick();
        answer(jobs, step[0], jobSearch);
        assertEquals("司机", ((TextView) jobs.findViewById(R.id.et_search)).getText().toString());
    }

    /** The transfer date and, in the app's own language (its column order), the factory month. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void datePickedShowsOnTheTransferForm() throws Exception {
        signIn(server, "13800000705");
        ChangeAreaActivity form = launch(ChangeAreaActivity.class, new Intent(MyApplication.instance, ChangeAreaActivity.class));
        ShadowActivity.IntentForResult[] step = {null};
        TimeActivity time = open(form, R.id.rl_date, TimeActivity.class, step);
        // A date ten days past today, so the picker is never handed a date in the past.
        Calendar in = Calendar.getInstance();
        in.add(Calendar.DAY_OF_MONTH, 10);
        time.datePicker.updateDate(in.get(Calendar.YEAR), in.get(Calendar.MONTH), in.get(Calendar.DAY_OF_MONTH));
        time.saveButton.performClick();
        answer(form, step[0], time);
        // Calendar months count from 0, and the form shows the month from 1 with no zero padding.
        // Month index 5 on the 20th of 2019 would read "2019-6-20".
        assertEquals(in.get(Calendar.YEAR) + "-" + (in.get(Calendar.MONTH) + 1) + "-" + in.get(Calendar.DAY_OF_MONTH), form.timeView.getText().toString());

        HelpSellCarActivity sell = launch(HelpSellCarActivity.class, new Intent(MyApplication.instance, HelpSellCarActivity.class).putExtra("car", "1"));
        HelpSellCarInput12Activity month = open(sell, R.id.time, HelpSellCarInput12Activity.class, step);
        // Month index 5 is June, which appears as 6 on the form.
        month.datePicker.updateDate(2019, 5, 20);
        String columns = texts(month.datePicker);
        // The picker shows two columns under the zh-rCN qualifier, year first and then month, so
        // its text starts with the year and splits into two lines.
        assertTrue(columns, columns.startsWith("2019\n") && columns.split("\n").length == 2); // the year and the month; the day's is hidden
        month.saveButton.performClick();
        answer(sell, step[0], month);
        // Only the year and the month come back, joined with a hyphen.
        assertEquals("2019-6", sell.yearText.getText().toString());
    }
}
