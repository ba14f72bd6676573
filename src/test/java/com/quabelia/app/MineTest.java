/*
 * Drives the Mine tab and the screens it reaches under Robolectric. openMine signs a user in,
 * edits that user on the server, copies it into the app's user cache and opens the shell on tab 2.
 * Tests then tap views and read the class and extras of each activity started. A screen started
 * for a result is launched by hand from its recorded intent and answered back through
 * PickerTest.answer, so the calling screen receives the result; the toSettings and editing arrays
 * carry those recorded intents between steps. Address tests go through openAddresses, which waits
 * for both the address list and the region tables before picking regions level by level.
 */
package com.quabelia.app;

import static com.quabelia.app.AccountTest.click;
import static com.quabelia.app.AccountTest.root;
import static com.quabelia.app.AccountTest.toast;
import static com.quabelia.app.AccountTest.type;
import static com.quabelia.app.PickerTest.answer;
import static com.quabelia.app.PickerTest.open;
import static com.quabelia.app.PickerTest.pick;
import static com.quabelia.app.ShellTest.openShell;
import static com.quabelia.app.ShellTest.signIn;
import static com.quabelia.app.ShellTest.tapEach;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.quabelia.app.ui.activity.AboutUsActivity;
import com.quabelia.app.ui.activity.AddActivity;
import com.quabelia.app.ui.activity.AddNewAddressActivity;
import com.quabelia.app.ui.activity.AddNewAddressInput2Activity;
import com.quabelia.app.ui.activity.AreaActivity;
import com.quabelia.app.ui.activity.CityActivity;
import com.quabelia.app.ui.activity.EditAddressActivity;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.activity.ManageAddressActivity;
import com.quabelia.app.ui.activity.ProvinceActivity;
import com.quabelia.app.ui.activity.SettingActivity;
import com.quabelia.app.ui.activity.SettingNameActivity;
import com.quabelia.app.ui.activity.SettingSexActivity;
import com.quabelia.app.ui.activity.TermsService;
import com.quabelia.app.ui.activity.UserAgreementActivity;
import com.quabelia.app.ui.fragment.BottomMineFragment;
import com.quabelia.server.BackendServer;
import com.quabelia.server.Store;
import com.test.RegionCache;
import com.test.SettingCallback;
import com.test.UserCacheManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab, name, sex and avatar, the sound switch, delivery addresses, about and terms. */
public class MineTest extends AppTest {

    /**
     * The shell from the latest openMine, kept so that the settings screen's result can be
     * answered back to it.
     */
    private IndexActivity shell;

    /** The app's start with a signed-in user (changed as given before the session is kept), on the Mine tab. */
    BottomMineFragment openMine(String phone, java.util.function.Consumer<Store.User> user) throws Exception {
        Store.User u = signIn(server, phone);
        user.accept(u);
        // The edited user is serialised with the server's Gson and saved to the app's cache, so
        // the tab reads the fields the caller set.
        UserCacheManager.saveUserData(new JSONObject(BackendServer.GSON.toJson(u)));
        shell = openShell();
        shell.findViewById(R.id.bottom_menu_mine).performClick();
        BottomMineFragment mine = (BottomMineFragment) shell.fragments.get(2);
        // The tab counts as loaded only once both counter texts are non-empty.
        waitFor("the counters", () -> !mine.followTotalText.getText().toString().isEmpty() && !mine.browseTotalText.getText().toString().isEmpty());
        return mine;
    }

    /** Taps each view by id and notes the screen it starts with its kid extra. */
    static String opens(View screen, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            click(screen, id);
            Intent next = shadowOf(MyApplication.instance).getNextStartedActivity();
            // For each tap it appends the started activity's class name after its last dot, plus a
            // space and the kid extra when present, or "-" if nothing started, each followed by
            // ';'; for example, a tap starting CheckAllOrdersActivity with kid "1" appends
            // "CheckAllOrdersActivity 1;".
            out.append(next == null ? "-" : next.getComponent().getShortClassName().replaceAll(".*\\.", "")
                    + (next.hasExtra("kid") ? " " + next.getStringExtra("kid") : "")).append(';');
        }
        return out.toString();
    }

    /** The grid's tiles that open their screen at once (upgrade, auth and invitation ask the stand-in first: their areas' tests follow them). */
    static List<View> tiles(BottomMineFragment mine) {
        List<View> tiles = new ArrayList<>();
        for (int i = 0; i < mine.selectorView.getChildCount(); i++) {
            int id = mine.selectorView.getChildAt(i).getId();
            // Drops the invitation tile and the two tiles with the _1 ids; every other child of
            // the grid is kept in grid order.
            if (id != R.id.money_invite && id != R.id.rl_input_my_cars_1 && id != R.id.rl_my_stores_1) tiles.add(mine.selectorView.getChildAt(i));
        }
        return tiles;
    }

    @Test
    public void mineTabShowsTheUserCountersOrdersAndTools() throws Exception {
        BottomMineFragment mine = openMine("13800000021", u -> {
            u.username = "王工";
            u.follows.add("1:7");
            u.follows.add("2:3");
            u.browses.add("1:7");
        });
        String shown = texts(mine.rootView);
        for (String s : new String[]{"王工", "13800000021"}) assertTrue(s, shown.contains(s));
        // Two follows and one browse give counters of "2" and "1".
        assertEquals("2", mine.followTotalText.getText().toString());
        assertEquals("1", mine.browseTotalText.getText().toString());
        TextView label = shell.findViewById(R.id.bottom_menu_mine).findViewById(android.support.design.R.id.largeLabel);
        // A luminance below 0.5 means the selected tab's label is drawn in a dark color.
        assertTrue("the selected tab's label reads on the bar", Color.luminance(label.getCurrentTextColor()) < 0.5f);

        Map<String, String> started = tapEach(tiles(mine), R.id.tv_text);
        // A plain user's grid has twelve tiles; tiles() drops three, and each of the remaining
        // nine starts a screen, keyed by its tv_text label.
        assertEquals(12, mine.selectorView.getChildCount());
        assertEquals("{我的商铺=TestingOrganizationActivity 02, 发布管理=InputMyCarsActivity, 财富绑定=BingdingActivity,"
                + " 会员套餐=MembersPackageActivity, 服务费=ServiceChargeActivity, 申请记录=RecordActivity, 我的团队=MyRecommendationActivity,"
                + " 我要充值=MakeDealActivity, 续费管理=RenewActivity}", started.toString());
        // The all-orders link starts with no kid, and the six state rows pass kid 1 to 6 in the
        // order tapped.
        assertEquals("CheckAllOrdersActivity;CheckAllOrdersActivity 1;CheckAllOrdersActivity 2;CheckAllOrdersActivity 3;"
                + "CheckAllOrdersActivity 4;CheckAllOrdersActivity 5;CheckAllOrdersActivity 6;", opens(mine.rootView, R.id.tv_check_all_orders,
                R.id.rl_notlookcars, R.id.rl_reach_agreement, R.id.rl_recharge, R.id.rl_review, R.id.rl_completed, R.id.rl_canceled));
        // The goods-order link starts with no kid, and its four state rows pass kid 1 to 4.
        assertEquals("GoodsOrderActivity;GoodsOrderActivity 1;GoodsOrderActivity 2;GoodsOrderActivity 3;GoodsOrderActivity 4;",
                opens(mine.rootView, R.id.tv_goods_order, R.id.placed_an_order, R.id.rl_shipped, R.id.rl_completed2, R.id.rl_cancel2));
        // Some pairs start the same screen, such as the follow label and its count, or the browse
        // label and its count.
        assertEquals("MyConcernActivity;MyConcernActivity;MyBrowseActivity;MyBrowseActivity;StrategyActivity;EarningActivity;EarningActivity;"
                        + "SuggestionsActivity;CompanyAccountActivity;AboutUsActivity;SettingActivity;",
                opens(mine.rootView, R.id.tv_my_concern, R.id.followtotal, R.id.my_browse, R.id.browsetotal, R.id.tv_strategy,
                        R.id.tv_earnings_details, R.id.ll_earnings_details, R.id.rl_suggestions, R.id.rl_company_account, R.id.rl_about_us, R.id.rl_settings));
    }

    @Test
    public void anAgentAlsoGetsTheMerchantReviewTile() throws Exception {
        BottomMineFragment mine = openMine("13800000022", u -> {
            // Adds a role with id 3, sets an empty name and adds 120 browses, to exercise the
            // agent tile, the name placeholder and the counter cap.
            Store.Role agent = new Store.Role();
            agent.role_id = 3;
            agent.role_name = "代理商";
            u.roleinfo.add(agent);
            u.username = "";
            for (int i = 0; i < 120; i++) u.browses.add("1:" + i);
        });
        assertEquals("未设置", mine.nameText.getText().toString());
        assertEquals("0", mine.followTotalText.getText().toString());
        // 120 browses are shown as "99+" rather than as the number.
        assertEquals("99+", mine.browseTotalText.getText().toString());
        Map<String, String> started = tapEach(tiles(mine), R.id.tv_text);
        assertEquals(13, mine.selectorView.getChildCount());
        assertEquals(10, started.size());
        // The agent's grid has 13 tiles; ten survive tiles() and all start a screen, and the extra
        // tile starts BusinessReview.
        assertEquals("BusinessReview", started.get("商家审核"));
    }

    /** Opens the header's settings (asking for a result) and returns the settings screen. */
    SettingActivity openSettings(BottomMineFragment mine) {
        click(mine.rootView, R.id.settings);
        assertEquals(SettingActivity.class.getName(), nextStarted());
        // After checking the class name, reads the shell's for-result record of the same start and
        // keeps it in toSettings, so the settings screen's finish can later be answered to the
        // shell.
        toSettings[0] = shadowOf(shell).getNextStartedActivityForResult();
        return launch(SettingActivity.class, toSettings[0].intent);
    }

    /** The settings screen and the editor it opened, each as started for a result. */
    private final ShadowActivity.IntentForResult[] toSettings = {null}, editing = {null};

    @Test
    public void changeNameAndSexShowsOnTheMineTab() throws Exception {
        BottomMineFragment mine = openMine("13800000023", u -> u.username = "王工");
        SettingActivity settings = openSettings(mine);
        assertTrue(texts(root(settings)).contains("王工"));

        SettingNameActivity name = open(settings, R.id.rl_setting_name, SettingNameActivity.class, editing);
        assertEquals("王工", name.nameInput.getText().toString());
        type(root(name), R.id.et_input_my_name, "李工");
        click(root(name), R.id.bt_save);
        // Each editor is opened for a result, saved, and answered back, so the settings screen
        // shows the new value before anything is confirmed.
        answer(settings, editing[0], name);
        SettingSexActivity sex = open(settings, R.id.rl_set_sex, SettingSexActivity.class, editing);
        ((RadioButton) sex.findViewById(R.id.rb_female)).setChecked(true);
        click(root(sex), R.id.bt_save);
        answer(settings, editing[0], sex);
        String shown = texts(root(settings));
        assertTrue(shown, shown.contains("李工") && shown.contains("女"));

        // Nothing reaches the server until this confirm: afterwards the server holds the new name
        // and sex 1, and the app's cache holds the new name.
        click(root(settings), R.id.tv_confirm_change);
        toast("修改成功");
        Store.User u = server.store.user("13800000023");
        assertEquals("李工", u.username);
        assertEquals(1, u.sex);
        assertEquals("李工", UserCacheManager.getUserData().username);

        settings.finish();
        // Answering the settings screen's recorded result to the shell makes the tab show the new
        // name.
        answer(shell, toSettings[0], settings);
        assertEquals("李工", mine.nameText.getText().toString());
    }

    @Test
    public void pickAndUploadAnAvatar() throws Exception {
        BottomMineFragment mine = openMine("13800000028", u -> { });
        SettingActivity settings = openSettings(mine);
        click(root(settings), R.id.rl_my_photo);
        // The photo row first requests storage permissions under request code 100; the grant is
        // simulated in the shadow, and the result callback is called by hand.
        assertEquals(100, shadowOf(settings).getLastRequestedPermission().requestCode);
        shadowOf(MyApplication.instance).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        settings.onRequestPermissionsResult(100, shadowOf(settings).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        // Once permitted, the screen opens the document picker under request code 300.
        assertEquals(300, pick.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        File photo = new File(MyApplication.instance.getCacheDir(), "me.jpg");
        Files.write(photo.toPath(), "a photo".getBytes("UTF-8"));
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Polls the screen's model until the upload sets a URL; the test then reads that URL back
        // and expects the exact bytes written above.
        waitFor("the upload", () -> !((SettingCallback) settings.model).uploadedUrl.isEmpty());
        String url = ((SettingCallback) settings.model).uploadedUrl;
        try (InputStream in = new URL(url).openStream()) {
            assertEquals("a photo", new Scanner(in, "UTF-8").nextLine());
        }

        click(root(settings), R.id.tv_confirm_change);
        toast("修改成功");
        assertEquals(url, server.store.user("13800000028").photo);
        settings.finish();
        answer(shell, toSettings[0], settings);
        // After the confirm and the answer to the shell, the server's photo and the tab's head
        // photo are both that uploaded URL.
        assertEquals(url, mine.headPhotoUrl);
    }

    @Test
    public void anEmptyNameKeepsTheSavedOne() throws Exception {
        BottomMineFragment mine = openMine("13800000024", u -> u.username = "王工");
        SettingActivity settings = openSettings(mine);
        SettingNameActivity name = open(settings, R.id.rl_setting_name, SettingNameActivity.class, editing);
        type(root(name), R.id.et_input_my_name, "");
        click(root(name), R.id.bt_save);
        answer(settings, editing[0], name);
        click(root(settings), R.id.tv_confirm_change);
        toast("修改成功");
        // Saving an empty name through the editor and confirming leaves the server's earlier name
        // in place, and the tab still shows it.
        assertEquals("王工", server.store.user("13800000024").username);
        settings.finish();
        answer(shell, toSettings[0], settings);
        assertEquals("王工", mine.nameText.getText().toString());
    }

    @Test
    public void soundSwitchMutesAndUnmutesMessages() throws Exception {
        BottomMineFragment mine = openMine("13800000025", u -> { });
        click(mine.rootView, R.id.rl_settings);
        assertEquals(SettingActivity.class.getName(), nextStarted());
        // The screen is launched afresh each time, so the switch shows MyApplication.soundOff:
        // checked while it is 0, unchecked after a click sets it to 1.
        Switch sound = launch(SettingActivity.class, null).findViewById(R.id.sound);
        assertTrue(sound.isChecked());
        sound.performClick();
        assertEquals(1, MyApplication.soundOff);
        Switch again = launch(SettingActivity.class, null).findViewById(R.id.sound);
        assertFalse(again.isChecked());
        again.performClick();
        assertEquals(0, MyApplication.soundOff);
    }

    /** Picks the form's region through the region picker, level by level. */
    static void region(Activity form, String province, String city, String area) {
        ShadowActivity.IntentForResult[] toAdd = {null};
        // Opens the region screen for a result, picks province, city and area in that order,
        // confirms, and answers the result back to the form.
        AddActivity add = open(form, R.id.rl_add_dress, AddActivity.class, toAdd);
        pick(add, R.id.province, ProvinceActivity.class, province);
        pick(add, R.id.city, CityActivity.class, city);
        pick(add, R.id.area, AreaActivity.class, area);
        click(root(add), R.id.add_btn);
        answer(form, toAdd[0], add);
    }

    ManageAddressActivity openAddresses() throws Exception {
        BottomMineFragment mine = openMine("13800000026", u -> { });
        click(mine.rootView, R.id.rl_settings);
        assertEquals(SettingActivity.class.getName(), nextStarted());
        SettingActivity settings = launch(SettingActivity.class, null);
        click(root(settings), R.id.change_address_rl2);
        assertEquals(ManageAddressActivity.class.getName(), nextStarted());
        ManageAddressActivity list = launch(ManageAddressActivity.class, null);
        // Waits for the loading dialog to close and for RegionCache to index the city that the
        // tests pick.
        waitFor("the list and the region tables", () -> !list.loadingDialog.isShowing() && RegionCache.getCityIndex().containsKey("南京市"));
        return list;
    }

    @Test
    public void addAndEditADeliveryAddress() throws Exception {
        ManageAddressActivity list = openAddresses();
        // emptyLayout holds one child per address row, so a new user starts with none.
        assertEquals(0, list.emptyLayout.getChildCount());
        ShadowActivity.IntentForResult[] toAdd = {null}, toEdit = {null};
        AddNewAddressActivity add = open(list, R.id.tv_add_new_addreess, AddNewAddressActivity.class, toAdd);
        type(root(add), R.id.et_name, "王工");
        type(root(add), R.id.et_new_tel, "13900000001");
        type(root(add), R.id.et_area_details, "中山路1号");
        region(add, "江苏省", "南京市", "玄武区");
        // The chosen region is shown as province, city and area joined by dashes.
        assertEquals("江苏省-南京市-玄武区", add.addressText.getText().toString());
        click(root(add), R.id.tv_add_new_address);
        waitFor("the address saved", add::isFinishing);
        answer(list, toAdd[0], add);
        waitFor("the new row", () -> list.emptyLayout.getChildCount() == 1);
        String row = texts(list.emptyLayout);
        for (String s : new String[]{"王工", "13900000001", "江苏省", "南京市", "玄武区", "中山路1号"}) assertTrue(s, row.contains(s));
        // A newly added address is shown without the default label.
        assertFalse(row.contains("默认"));

        list.emptyLayout.getChildAt(0).performClick();
        // Tapping the row starts the editor for a result; the recorded intent is then used to
        // launch it, prefilled with the row's fields.
        toEdit[0] = shadowOf(list).getNextStartedActivityForResult();
        EditAddressActivity edit = launch(EditAddressActivity.class, toEdit[0].intent);
        assertEquals("王工", edit.et_edit_name.getText().toString());
        type(root(edit), R.id.et_address_details, "中山路2号");
        region(edit, "江苏省", "南京市", "秦淮区");
        assertEquals("江苏省-南京市-秦淮区", edit.tv_address.getText().toString());
        ((CheckBox) edit.findViewById(R.id.checkbox)).setChecked(true);
        click(root(edit), R.id.tv_edit_address);
        waitFor("the address changed", edit::isFinishing);
        answer(list, toEdit[0], edit);
        waitFor("the changed row", () -> texts(list.emptyLayout).contains("中山路2号"));
        row = texts(list.emptyLayout);
        // Ticking the checkbox makes the address the default: the row shows the default label, and
        // the server stores state "0" and area_id "320104" for the district picked.
        assertTrue(row, row.contains("秦淮区") && row.contains("默认"));
        Map<String, Object> stored = server.store.user("13800000026").addresses.get(0);
        assertEquals("中山路2号", stored.get("detailed_address"));
        assertEquals("0", stored.get("state"));
        assertEquals("320104", stored.get("area_id"));
    }

    @Test
    public void addressFormsCheckTheirFields() throws Exception {
        ManageAddressActivity list = openAddresses();
        AddNewAddressActivity add = open(list, R.id.tv_add_new_addreess, AddNewAddressActivity.class, new ShadowActivity.IntentForResult[1]);
        // The checks run phone first, then name, then details, then region; each tap shows only
        // the toast for the first field that fails.
        click(root(add), R.id.tv_add_new_address);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(root(add), R.id.et_new_tel, "13900000001");
        click(root(add), R.id.tv_add_new_address);
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        type(root(add), R.id.et_name, "王工");
        click(root(add), R.id.tv_add_new_address);
        assertEquals("请输入详细收货地址", ShadowToast.getTextOfLatestToast());
        type(root(add), R.id.et_area_details, "中山路1号");
        click(root(add), R.id.tv_add_new_address);
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
        // Idles a second to show that the form stays open and no address was stored.
        idleFor(1000);
        assertFalse(add.isFinishing());
        assertTrue(server.store.user("13800000026").addresses.isEmpty());

        // An edit intent with every field prefilled; clearing the name alone is enough to show the
        // name toast.
        Intent existing = new Intent(MyApplication.instance, EditAddressActivity.class).putExtra("orderid", "1").putExtra("collect_people", "王工")
                .putExtra("phone", "13900000001").putExtra("state", "1").putExtra("detailed_address", "中山路1号");
        EditAddressActivity edit = launch(EditAddressActivity.class, existing);
        type(root(edit), R.id.et_name, "");
        click(root(edit), R.id.tv_edit_address);
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());

        AddNewAddressInput2Activity input = launch(AddNewAddressInput2Activity.class, new Intent(MyApplication.instance, AddNewAddressInput2Activity.class));
        // The second address input screen is checked only for its save label and its back button.
        assertTrue(texts(root(input)).contains("保存"));
        click(root(input), R.id.left_back);
        assertTrue(input.isFinishing());
    }

    @Test
    public void aboutUsLeadsToTheAgreementAndTerms() throws Exception {
        BottomMineFragment mine = openMine("13800000027", u -> { });
        click(mine.rootView, R.id.rl_about_us);
        assertEquals(AboutUsActivity.class.getName(), nextStarted());
        AboutUsActivity about = launch(AboutUsActivity.class, null);
        // Waits for the contacts to load into the about screen.
        waitFor("the contacts", () -> texts(root(about)).contains("400-800-1234"));
        click(root(about), R.id.privacy_clause);
        assertEquals(UserAgreementActivity.class.getName(), nextStarted());
        assertTrue(texts(root(launch(UserAgreementActivity.class, null))).contains("用户协议与隐私政策"));
        // The two links are checked the same way: each is identified by the class it starts and
        // then launched on its own.
        click(root(about), R.id.user_agreement);
        assertEquals(TermsService.class.getName(), nextStarted());
        TermsService terms = launch(TermsService.class, null);
        assertTrue(texts(root(terms)).contains("服务条款"));
        click(root(terms), R.id.left_back);
        assertTrue(terms.isFinishing());
    }
}
