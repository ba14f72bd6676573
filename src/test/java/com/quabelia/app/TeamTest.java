/*
 * Drives the team and agent screens end to end against the backend server from AppTest. A test
 * seeds users and records directly in server.store or server.listings, then opens the shell and
 * taps through to a screen. It waits for the fetched data to reach the views, then checks what the
 * server recorded. The helpers build on one another: tap waits past the double-tap window, opened
 * takes the next started intent and launches it, and confirm answers the tip dialog once its text
 * shows. agency and mine bring a signed-in user to the agent dashboard or the Mine tab, where most
 * tests begin.
 */
package com.quabelia.app;

import static com.quabelia.app.ShellTest.openShell;
import static com.quabelia.app.ShellTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.myapplication.imagePicker.preview.ImagePreviewActivity;
import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.ui.activity.AddEntrepreneurActivity;
import com.quabelia.app.ui.activity.AddTerritoryActivity;
import com.quabelia.app.ui.activity.AgencyManagerActivity;
import com.quabelia.app.ui.activity.ApplyAgencyActivity;
import com.quabelia.app.ui.activity.BusinessReview;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.activity.MyRecommendationActivity;
import com.quabelia.app.ui.activity.MyTeamActivity;
import com.quabelia.app.ui.activity.NameplateListActivity;
import com.quabelia.app.ui.activity.RecommendEntrepreneurs;
import com.quabelia.app.ui.activity.RegionalDataStatistics;
import com.quabelia.app.ui.activity.TerritoryActivity;
import com.quabelia.app.ui.activity.UploadTheNameplate;
import com.quabelia.app.ui.fragment.BottomMineFragment;
import com.quabelia.app.ui.fragment.MyWholeFragment;
import com.quabelia.server.Listings;
import com.quabelia.server.OrderApi;
import com.quabelia.server.Store;
import com.quabelia.server.TeamApi;
import com.test.LoadState;
import com.test.MinePresenter;
import com.test.UserCacheManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The team, becoming an agent and the agent's screens. */
public class TeamTest extends AppTest {

    /** Waits for the app to start the screen and starts it as the system would. */
    static <A extends Activity> A opened(Class<A> type) {
        // A one-slot array lets the lambda keep the intent it polled, since a lambda cannot assign
        // a local; getNextStartedActivity removes that intent from the queue.
        Intent[] next = new Intent[1];
        waitFor("a screen to start", () -> (next[0] = shadowOf(MyApplication.instance).getNextStartedActivity()) != null);
        // Fails if the app started any other screen first.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return launch(type, next[0]);
    }

    /** The shell's Mine tab, once it has loaded. */
    static BottomMineFragment mine(IndexActivity shell) {
        // The click selects the tab, and the fragment is read from slot 2 of shell.fragments; the
        // cast fails if that slot holds another fragment type.
        shell.findViewById(R.id.bottom_menu_mine).performClick();
        BottomMineFragment mine = (BottomMineFragment) shell.fragments.get(2);
        waitFor("the Mine tab", () -> mine.loaded);
        // Drops starts queued while the shell and tab loaded, so the next opened call sees only
        // the screen the test's own tap starts.
        shadowOf(MyApplication.instance).clearNextStartedActivities();
        return mine;
    }

    /** Taps as a user does: not within a second of the last tap. */
    static void tap(View v) {
        // Idling 1100 ms, just past one second, keeps back-to-back taps in a test from being
        // ignored as repeats.
        idleFor(1100);
        v.performClick();
    }

    /** A user who registered with by's invitation code. */
    Store.User member(Store.User by, String phone, String name, int type) {
        // Every member gets the password secret1; the recommender link is what puts the member in
        // by's team, and a null by leaves the user without one.
        Store.User m = server.store.createUser(phone, "secret1");
        m.username = name;
        m.type = type;
        m.recommender = by;
        return m;
    }

    /** The tip dialog the app shows, once it says the text; its 确定 is tapped. */
    static void confirm(String text) {
        // Only the latest dialog is checked, so an earlier dialog with this text that was replaced
        // does not satisfy the wait.
        waitFor("the tip " + text, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_enter).performClick();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Team tabs and the whole-team page all keep their list under R.id.id_recycler_view in
     * rootView.
     */
    static RecyclerView list(BaseFragment<?, ?> page) {
        return page.rootView.findViewById(R.id.id_recycler_view);
    }

    static int rows(RecyclerView list) {
        // Counts the adapter's data rather than laid-out children, so rows not yet measured or
        // offscreen still count.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** My team by type (someone else's recruit not among them), and a member's own team. */
    @Test
    public void teamShowsWhoRegisteredWithMyCodeByTypeAndEachMembersOwnTeam() throws Exception {
        Store.User me = signIn(server, "13800001601");
        // Two direct recruits of me, one of ann and one of an unrelated user; only ann and the
        // type-2 member belong in my team.
        Store.User ann = member(me, "13800001602", "安然", 0);
        member(me, "13800001603", "薄言", 2);
        member(ann, "13800001604", "岑溪", 4);
        member(server.store.createUser("13800001605", "secret1"), "13800001606", "邓林", 0);
        BottomMineFragment mine = mine(openShell());
        tap(mine.rootView.findViewById(R.id.rl_my_recommendation));
        MyRecommendationActivity team = opened(MyRecommendationActivity.class);
        RecyclerView whole = list(team.fragments.get(0));
        // Exactly two rows: ann's recruit and the unrelated user's recruit stay out.
        waitFor("my team", () -> rows(whole) == 2);
        assertEquals("全部,个人,合伙人,商家,广告商", tabs(team.tabLayout));
        assertTrue(texts(whole).contains("安然\n薄言\n"));

        // Tab 2 is expected to list only the type-2 member.
        team.tabLayout.getTabAt(2).select();
        RecyclerView partners = list(team.fragments.get(2));
        waitFor("my partners", () -> rows(partners) == 1);
        assertTrue(texts(partners).contains("薄言"));

        // Row 0 is ann's, and it opens her own team with her name in the title.
        tap(whole.findViewHolderForAdapterPosition(0).itemView);
        MyTeamActivity second = opened(MyTeamActivity.class);
        assertEquals("安然的团队", ((TextView) second.findViewById(R.id.title)).getText().toString());
        RecyclerView hers = list(second.fragments.get(0));
        waitFor("her team", () -> rows(hers) == 1);
        assertTrue(texts(hers).contains("岑溪"));
    }

    /** With no one recruited, the list settles empty and says 暂无数据. */
    @Test
    public void anEmptyTeamListsNoOne() throws Exception {
        signIn(server, "13800001611");
        member(server.store.createUser("13800001612", "secret1"), "13800001613", "邓林", 0);
        BottomMineFragment mine = mine(openShell());
        tap(mine.rootView.findViewById(R.id.rl_my_recommendation));
        MyWholeFragment whole = (MyWholeFragment) opened(MyRecommendationActivity.class).fragments.get(0);
        // Waits for load state END instead of a row count, since an empty list gives no row to
        // wait on.
        waitFor("the answer", () -> whole.adapter.loadState.getState() == LoadState.END);
        assertFalse(whole.progressDialog.isShowing());
        assertEquals(0, rows(list(whole)));
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    /** The application is stored pending, the button then locks, and once approved the agent tab opens the dashboard. */
    @Test
    public void aUserAppliesToBeAnAgentAndTheCompanyApproves() throws Exception {
        Store.User me = signIn(server, "13800001621");
        IndexActivity shell = openShell();
        tap(shell.findViewById(R.id.bottom_menu_agent));
        ApplyAgencyActivity apply = opened(ApplyAgencyActivity.class);
        tap(apply.findViewById(R.id.confirm_success));
        // The tip must be confirmed before the apply screen finishes and the stored record can be
        // checked.
        confirm("申请已提交，请等待审核");
        assertTrue(apply.isFinishing());
        assertEquals(2, server.listings.all(TeamApi.APPLY).get(0).get("state"));
        assertEquals(me.userid, server.listings.all(TeamApi.APPLY).get(0).get("u_id"));

        // A second visit while the application is pending finds the button disabled with its own
        // label.
        tap(shell.findViewById(R.id.bottom_menu_agent));
        Button pending = opened(ApplyAgencyActivity.class).findViewById(R.id.confirm_success);
        assertFalse(pending.isEnabled());
        assertEquals("您已提交过申请", pending.getText().toString());

        // Approval is made on the server alone, so the next agent-tab tap must learn of it and
        // open the dashboard instead of the apply screen.
        TeamApi.approve(server, me, 320102);
        tap(shell.findViewById(R.id.bottom_menu_agent));
        opened(AgencyManagerActivity.class);
        // One roleinfo entry in the cached user shows the app stored the role it received.
        waitFor("the agent role kept", () -> UserCacheManager.getUserData().roleinfo.size() == 1);
        assertEquals(2, MyApplication.agentRole);
    }

    /** An approved agent's dashboard, reached from the shell's agent tab. */
    AgencyManagerActivity agency(String phone, long... regions) throws Exception {
        Store.User me = signIn(server, phone);
        // Approval happens before the shell opens, so the agent tab leads straight to the
        // dashboard.
        TeamApi.approve(server, me, regions);
        IndexActivity shell = openShell();
        tap(shell.findViewById(R.id.bottom_menu_agent));
        return opened(AgencyManagerActivity.class);
    }

    /** The day's task, and an entrepreneur added, listed and counted against it. */
    @Test
    public void anAgentRecommendsEntrepreneursAgainstTheDaysTask() throws Exception {
        AgencyManagerActivity agency = agency("13800001631", 320102);
        TextView task = agency.findViewById(R.id.tv_text);
        waitFor("the day's task", () -> task.getText().length() > 0);
        // With no entrepreneurs yet, the task reads 0 done and 10 left.
        assertEquals("今日任务：10条推荐创业者，已完成0条，还有10条，加油哦！", task.getText().toString());

        tap(agency.findViewById(R.id.btn_recommend));
        RecommendEntrepreneurs list = opened(RecommendEntrepreneurs.class);
        waitFor("the empty list", () -> list.adapter.loadState.getState() == LoadState.END);
        tap(list.findViewById(R.id.bt_add));
        // The add screen's intent is peeked, not taken, so opened can still consume it, and the
        // copy later hands a result back to the list.
        Intent addIntent = shadowOf(MyApplication.instance).peekNextStartedActivity();
        AddEntrepreneurActivity add = opened(AddEntrepreneurActivity.class);
        type(add, R.id.et_name, "周全");
        type(add, R.id.et_phone, "13900001632");
        tap(add.findViewById(R.id.bt_add));
        confirm("添加成功");
        assertTrue(add.isFinishing());
        assertEquals("周全/13900001632", server.listings.all(TeamApi.ENTREPRENEUR).get(0).get("username") + "/" + server.listings.all(TeamApi.ENTREPRENEUR).get(0).get("phone"));

        // receiveResult delivers result code 200 to the list as if the add screen had returned,
        // after which the list is expected to reload with the new row.
        shadowOf(list).receiveResult(addIntent, 200, null);
        waitFor("the entrepreneur listed", () -> list.adapter.getData().size() == 1);
        assertTrue(texts(list.recyclerView).contains("周全\n13900001632\n"));
        // A new dashboard instance loads the task again, now 1 done and 9 left.
        TextView again = launch(AgencyManagerActivity.class, new Intent(MyApplication.instance, AgencyManagerActivity.class)).findViewById(R.id.tv_text);
        waitFor("the task updated", () -> again.getText().toString().contains("已完成1条，还有9条"));
    }

    /** Name and phone are asked for, and the stand-in refuses a wrong number. */
    @Test
    public void anEntrepreneurNeedsANameAndAPhoneNumber() throws Exception {
        agency("13800001641", 320100);
        AddEntrepreneurActivity add = launch(AddEntrepreneurActivity.class, new Intent(MyApplication.instance, AddEntrepreneurActivity.class));
        // Phone filled but name empty, so the name check answers first.
        type(add, R.id.et_phone, "13900001642");
        tap(add.findViewById(R.id.bt_add));
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_name, "吴用");
        // A single space must count as no phone.
        type(add, R.id.et_phone, " ");
        tap(add.findViewById(R.id.bt_add));
        assertEquals("请输入电话", ShadowToast.getTextOfLatestToast());
        // A seven-digit number passes the empty check and is refused in a tip dialog rather than a
        // toast.
        type(add, R.id.et_phone, "1390000");
        tap(add.findViewById(R.id.bt_add));
        confirm("手机号格式不正确");
        assertTrue(server.listings.all(TeamApi.ENTREPRENEUR).isEmpty());
    }

    /** The agent's regions and term; a downstream agent added over two regions, listed and deleted. */
    @Test
    public void anAgentAddsAndDeletesDownstreamAgentsInItsRegions() throws Exception {
        // One district and one whole city are approved, so the region text has a three-level line
        // and a two-level line.
        AgencyManagerActivity agency = agency("13800001651", 320102, 320300);
        tap(agency.findViewById(R.id.btn_territoty));
        TerritoryActivity territory = opened(TerritoryActivity.class);
        waitFor("my regions", () -> territory.areaView.getText().length() > 0);
        assertEquals("江苏省-南京市-玄武区\n江苏省-徐州市", territory.areaView.getText().toString());
        // The term line starts with today's date in yyyy-MM-dd, read from the device clock when
        // asserting.
        assertTrue(territory.myView.getText().toString().startsWith("我代理的区域（" + new SimpleDateFormat("yyyy-MM-dd").format(new Date())));

        tap(territory.findViewById(R.id.bt_add));
        Intent addIntent = shadowOf(MyApplication.instance).peekNextStartedActivity();
        AddTerritoryActivity add = opened(AddTerritoryActivity.class);
        type(add, R.id.et_name, "郑和");
        type(add, R.id.et_phone, "13900001652");
        RecyclerView rows = add.findViewById(R.id.rv_area_list);
        // Row 0 gets province and city only; its iv_add button then appends row 1, which gets all
        // three levels.
        pickRegion(rows, 0, "江苏省", "徐州市");
        tap(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_add));
        pickRegion(rows, 1, "江苏省", "南京市", "玄武区");
        tap(add.findViewById(R.id.bt_add));
        confirm("添加成功");
        assertTrue(add.isFinishing());
        shadowOf(territory).receiveResult(addIntent, 200, null);
        waitFor("the agent listed", () -> territory.adapter.getData().size() == 1);
        assertTrue(texts(territory.recyclerView).contains("郑和\n13900001652\n江苏省-徐州市\n江苏省-南京市-玄武区\n"));

        // Deleting from the row removes the record on the server as well as the row from the
        // adapter.
        tap(territory.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_delete));
        waitFor("the agent deleted", () -> territory.adapter.getData().isEmpty());
        assertTrue(server.listings.all(TeamApi.AGENT).isEmpty());
    }

    /** A region is needed, and one outside the agent's regions is refused. */
    @Test
    public void aDownstreamAgentMustLieInTheAgentsRegions() throws Exception {
        agency("13800001661", 320102);
        AddTerritoryActivity add = launch(AddTerritoryActivity.class, new Intent(MyApplication.instance, AddTerritoryActivity.class));
        type(add, R.id.et_name, "钱塘");
        type(add, R.id.et_phone, "13900001662");
        // With no region picked, the toast asks for at least province and city.
        tap(add.findViewById(R.id.bt_add));
        assertEquals("请至少选择负责人的省和市", ShadowToast.getTextOfLatestToast());
        // Only 320102 is approved here, so a different district of the same city must be refused.
        pickRegion(add.findViewById(R.id.rv_area_list), 0, "江苏省", "南京市", "秦淮区");
        tap(add.findViewById(R.id.bt_add));
        confirm("所选区域不在您的代理区域内");
        assertTrue(server.listings.all(TeamApi.AGENT).isEmpty());
    }

    /** A record published at the place (province, city, area ids), the given seconds ago. */
    Map<String, Object> publishAt(String kind, long city, long area, long ago) {
        // city / 10000 * 10000 keeps the first two digits, so 320100 gives province id 320000;
        // create_time is Store.now() minus ago seconds.
        return server.listings.publish(kind, "province_id", city / 10000 * 10000, "city_id", city, "area_id", area, "create_time", Store.now() - ago);
    }

    /** A deal order on the listing that the company finished today, with its service fee and the user's share of it. */
    void dealOn(Map<String, Object> listing, String fee, String share) {
        // The order is published already in audit with the contract passed and no steps, and
        // OrderApi.approve then completes it with the fee and share as strings.
        OrderApi.approve(server, server.listings.publish(OrderApi.ORDERS, "u_id", "0", "sellcar_id", listing.get("id"), "state", OrderApi.AUDIT,
                "audit_process", OrderApi.CONTRACT_PASSED, "steps", new ArrayList<>()), fee, share);
    }

    /** Counts of what was published and who registered in the regions, and the deals done there, over today and then a longer range. */
    @Test
    public void regionalStatisticsCountWhatWasPublishedAndWhoRegisteredInTheRegionsInTheTimeRange() throws Exception {
        // Today's records in 320102 or city 320300 are the two sales, the wanted and the shop, so
        // the count is 4. The lease in 320104 and the job in 440106 fall outside. The deals add
        // 3000 + 1500.5 = 4500.50 and 600 + 300 = 900.00, and the two-day-old sale's deal counts
        // because it was approved today.
        dealOn(publishAt(Listings.FOR_SALE, 320100, 320102, 0), "3000", "600");
        publishAt(Listings.FOR_SALE, 320100, 320102, 0);
        dealOn(publishAt(Listings.FOR_SALE, 320100, 320102, 2 * 86400), "1500.5", "300");
        publishAt(Listings.WANTED, 320300, 320303, 0);
        publishAt(Listings.SHOP, 320300, 320303, 0);
        publishAt(Listings.LEASE, 320100, 320104, 0);
        dealOn(publishAt(Listings.JOB, 440100, 440106, 0), "1000", "200"); // outside the regions
        // Placed in 320303 with no recommender, this is the one registered user the figures
        // report.
        Store.User partner = member(null, "13800001672", "许", 2);
        partner.province_id = "320000";
        partner.city_id = "320300";
        partner.area_id = "320303";
        AgencyManagerActivity agency = agency("13800001671", 320102, 320300);
        tap(agency.findViewById(R.id.btn_regional_d_s));
        RegionalDataStatistics stats = opened(RegionalDataStatistics.class);
        // Both the eight category rows and the count text must be present before the figures are
        // read.
        waitFor("the figures", () -> stats.adapter.getData().size() == 8 && stats.countView.getText().length() > 0);
        assertEquals("4 4500.50 900.00", stats.countView.getText() + " " + stats.dealPriceView.getText() + " " + stats.totalShareView.getText());
        // Measuring and laying out at 1000 by 3000 binds all eight rows and the footer, since an
        // unmeasured RecyclerView has no children whose text can be read.
        stats.recyclerView.measure(0, 0);
        stats.recyclerView.layout(0, 0, 1000, 3000);
        assertEquals("卖车\n2\n求购\n1\n出租\n0\n求租\n0\n招聘\n0\n求职\n0\n商家\n1\n注册用户\n1\n没有更多数据了\n", texts(stats.recyclerView));

        tap(stats.findViewById(R.id.btn_start));
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Calendar earlier = Calendar.getInstance();
        // Four days back takes in the sale published two days ago, raising the count from 4 to 5.
        earlier.add(Calendar.DAY_OF_MONTH, -4);
        DatePicker date = find(picker, DatePicker.class);
        date.updateDate(earlier.get(Calendar.YEAR), earlier.get(Calendar.MONTH), earlier.get(Calendar.DAY_OF_MONTH));
        ArrayList<View> ok = new ArrayList<>();
        picker.findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        waitFor("the longer range", () -> stats.countView.getText().toString().equals("5"));
    }

    /**
     * Depth-first search that returns the first view of the type, the root included, or null when
     * none matches.
     */
    static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** The items of the service-area dialog the Mine tab shows. */
    static String serviceArea(BottomMineFragment mine) {
        tap(mine.rootView.findViewById(R.id.btn_quyu));
        AlertDialog areas = (AlertDialog) ShadowDialog.getLatestDialog();
        StringBuilder s = new StringBuilder();
        // Every item ends in a newline, so an empty list gives an empty string.
        for (int i = 0; i < areas.getListView().getCount(); i++) s.append(areas.getListView().getItemAtPosition(i)).append('\n');
        return s.toString();
    }

    /** The shops in the agent's regions, one approved; the Mine tab's service area. */
    @Test
    public void anAgentReviewsTheShopsInItsRegionsAndSeesItsServiceArea() throws Exception {
        // One shop in city 320300, one in 320102 already at state 2, and one in 440100 outside the
        // regions; only the first two should be listed.
        server.listings.publish(Listings.SHOP, "type", 4, "corporate_name", "徐州石化", "province_id", 320000, "city_id", 320300, "area_id", 320303);
        server.listings.publish(Listings.SHOP, "type", 3, "corporate_name", "玄武配件", "province_id", 320000, "city_id", 320100, "area_id", 320102, "state", 2);
        server.listings.publish(Listings.SHOP, "type", 2, "corporate_name", "广州保险", "province_id", 440000, "city_id", 440100, "area_id", 440106);
        Store.User me = signIn(server, "13800001681");
        TeamApi.approve(server, me, 320102, 320300);
        BottomMineFragment mine = mine(openShell());
        // The review tile shows only for agents, so the test waits for it instead of asserting at
        // once.
        waitFor("the review tile", () -> mine.rootView.findViewById(R.id.business_review) != null);
        waitFor("the service area", () -> ((MinePresenter) mine.model).agentAreas != null);
        assertEquals("江苏省-南京市-玄武区\n江苏省-徐州市\n", serviceArea(mine));

        tap(mine.rootView.findViewById(R.id.business_review));
        BusinessReview review = opened(BusinessReview.class);
        waitFor("the shops", () -> review.adapter.getData().size() == 2);
        String shown = texts(review.recyclerView);
        // The approved 320102 shop comes first; passing the shown text as the message makes a
        // failure print what was on screen.
        assertTrue(shown, shown.startsWith("玄武配件\n配件商家\n") && shown.contains("审核通过\n徐州石化\n油品商家\n") && shown.contains("审核中\n"));
        // Row 1 holds the pending shop, and tapping its state approves it.
        tap(review.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.state));
        waitFor("the approval", () -> !texts(review.recyclerView).contains("审核中"));
        assertEquals(2, server.listings.all(Listings.SHOP).get(2).get("state"));
        assertEquals(null, server.listings.all(Listings.SHOP).get(0).get("state"));
    }

    /** Someone who is not an agent gets no review tile, no service area, and the review list refuses. */
    @Test
    public void aUserWhoIsNotAnAgentHasNoReviewTileNoAreaAndNoAgencyAnswers() throws Exception {
        signIn(server, "13800001691");
        BottomMineFragment mine = mine(openShell());
        waitFor("the service area", () -> ((MinePresenter) mine.model).agentAreas != null);
        assertEquals("", serviceArea(mine));
        assertEquals(null, mine.rootView.findViewById(R.id.business_review));
        // Launched directly, since the Mine tab offers no tile for it.
        launch(BusinessReview.class, new Intent(MyApplication.instance, BusinessReview.class));
        waitFor("the refusal", () -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还不是代理商"));
    }

    /** Photos picked in the album and uploaded, submitted as a nameplate, listed, and opened in the preview. */
    @Test
    public void anAgentUploadsNameplatePhotosAndFindsThemInTheList() throws Exception {
        // Registers a fake media provider under the media authority, so the album can find the two
        // photos created next.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        ImageTest.photo("DCIM/Camera", "plate1.png");
        ImageTest.photo("DCIM/Camera", "plate2.png");
        AgencyManagerActivity agency = agency("13800001701", 320102);
        tap(agency.findViewById(R.id.btn_upload_t_n));
        UploadTheNameplate page = opened(UploadTheNameplate.class);
        tap(page.findViewById(R.id.bt_add));
        // Submitting before any photo is added is refused with a toast.
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        ImageTest.grantStorage(Manifest.permission.CAMERA);
        tap(page.findViewById(R.id.iv_upload));
        ImageTest.pickAll(ImageTest.album(page, 2), page);
        waitFor("both uploaded", () -> page.photoPaths.size() == 2);
        tap(page.findViewById(R.id.bt_add));
        confirm("提交成功");
        assertTrue(page.isFinishing());
        // The stored record's thum field must equal the page's uploaded paths.
        assertEquals(page.photoPaths, server.listings.all(TeamApi.NAMEPLATE).get(0).get("thum"));

        tap(agency.findViewById(R.id.btn_upload_t_n));
        // The nameplate list is reached from a new upload screen.
        tap(opened(UploadTheNameplate.class).findViewById(R.id.name_plate));
        NameplateListActivity plates = opened(NameplateListActivity.class);
        waitFor("the nameplate listed", () -> plates.adapter.getData().size() == 1);
        // The entry shows today's date in yyyy.MM.dd.
        assertTrue(texts(plates.recyclerView).contains(new SimpleDateFormat("yyyy.MM.dd").format(new Date())));
        tap(plates.recyclerView.findViewHolderForAdapterPosition(0).itemView);
        // Opening the entry shows both photos in the preview.
        assertEquals(2, opened(ImagePreviewActivity.class).adapter.getCount());
    }

    /** Picks province, city and (unless null) area by name in the pickers of the region row. */
    static void pickRegion(RecyclerView rows, int row, String... names) {
        // Pickers for province, city and area in that order, so names go top-down; a fourth name
        // would run past ids.
        int[] ids = {R.id.ll_province, R.id.ll_city, R.id.ll_area};
        for (int i = 0; i < names.length; i++) {
            // Laid out on every pass so the row's view holder exists, including for a row just
            // appended.
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 3000);
            rows.findViewHolderForAdapterPosition(row).itemView.findViewById(ids[i]).performClick();
            ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ArrayList<View> found = new ArrayList<>();
            picker.findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
            // The wheel is reached from the OK button: two parents up is the dialog's container,
            // whose second child holds the NumberPicker as its first child.
            NumberPicker wheel = (NumberPicker) ((ViewGroup) ((ViewGroup) found.get(0).getParent().getParent()).getChildAt(1)).getChildAt(0);
            // The value set is the name's position in the displayed values, so it matches the
            // wheel only while the wheel's minimum is 0.
            wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(names[i]));
            found.get(0).performClick();
        }
    }

    static String tabs(android.support.design.widget.TabLayout t) {
        StringBuilder s = new StringBuilder();
        // Titles joined by commas with none before the first, so three tabs give A,B,C.
        for (int i = 0; i < t.getTabCount(); i++) s.append(i == 0 ? "" : ",").append(t.getTabAt(i).getText());
        return s.toString();
    }
}
