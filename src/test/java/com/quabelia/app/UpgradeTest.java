/*
 * Drives the app's upgrade, authentication, records, real-name and asset-transfer screens under
 * Robolectric against the in-process test server, and checks both what the screens show and what
 * the server's UpgradeApi records. Most tests build an application on the server, set its state by
 * hand, then tap a Mine-tab tile through tap or tapTile, which returns the started Intent for
 * launch to open. Forms are filled with type, photos go in through pick, and next both takes the
 * following screen and checks its class. Audits are applied straight to the application, and pull
 * makes the open screen reload. The server, the UserCacheManager cache and the shadow
 * application's queue of started activities are shared, and each helper takes intents off that
 * queue in order.
 */
package com.quabelia.app;

import static com.quabelia.app.ImageTest.startedForResult;
import static com.quabelia.app.ShellTest.openShell;
import static com.quabelia.app.ShellTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quabelia.app.ui.activity.AuthAuditActivity;
import com.quabelia.app.ui.activity.AuthContractActivity;
import com.quabelia.app.ui.activity.AuthDetail;
import com.quabelia.app.ui.activity.AuthEndActivity;
import com.quabelia.app.ui.activity.AuthPartnerActivity;
import com.quabelia.app.ui.activity.AuthPaymentActivity;
import com.quabelia.app.ui.activity.AuthShopActivity;
import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.ui.activity.ChangePropertyActivity;
import com.quabelia.app.ui.activity.ExplainActivity;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.activity.LoginRegisterActivity;
import com.quabelia.app.ui.activity.RealNameActivity;
import com.quabelia.app.ui.activity.RecordActivity;
import com.quabelia.app.ui.activity.TransferFiveActivity;
import com.quabelia.app.ui.activity.TransferFourActivity;
import com.quabelia.app.ui.activity.TransferOneActivity;
import com.quabelia.app.ui.activity.TransferThreeActivity;
import com.quabelia.app.ui.activity.TransferTwoActivity;
import com.quabelia.app.ui.activity.UpgradeActivity;
import com.quabelia.app.ui.activity.UpgradeAudit;
import com.quabelia.app.ui.activity.UpgradeContrac;
import com.quabelia.app.ui.activity.UpgradeEnd;
import com.quabelia.app.ui.activity.UpgradeMerchanrTwo;
import com.quabelia.app.ui.activity.UpgradeMerchantActivity;
import com.quabelia.app.ui.activity.UpgradePartnerFull;
import com.quabelia.app.ui.activity.UpgradePayment;
import com.quabelia.app.ui.fragment.RealPersonalFragment;
import com.quabelia.app.ui.fragment.RecordOneFragment;
import com.quabelia.app.ui.fragment.RecordThreeFragment;
import com.quabelia.app.ui.fragment.RecordTwoFragment;
import com.quabelia.app.ui.fragment.TransferFiveFragment;
import com.quabelia.app.ui.fragment.TransferFourFragment;
import com.quabelia.app.ui.fragment.TransferThreeFragment;
import com.quabelia.app.ui.fragment.TransferTwoFragment;
import com.quabelia.app.ui.fragment.UpgradeFragmentTwo;
import com.quabelia.server.BackendServer;
import com.quabelia.server.Store;
import com.quabelia.server.UpgradeApi;
import com.test.AuthPaymentPresenter2;
import com.test.AuthShopPresenter2;
import com.test.ImageUploadPresenter;
import com.test.UpaymentCallback;
import com.test.UserCacheManager;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Level upgrades, authentication, the records, real-name verification and asset transfer. */
public class UpgradeTest extends AppTest {

    /**
     * Runs before every test so that the device photos made by ImageTest.photo resolve through a
     * MediaStore provider.
     */
    @Before
    public void mediaStore() {
        // Without a provider under the MediaStore authority, the content URIs handed to the picker
        // would have nothing to answer them.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Wraps the shared server on each call, so tests read and change the applications the app's
     * requests touched, such as their state, auditProcess, form, contract and payment.
     */
    UpgradeApi applications() {
        return UpgradeApi.of(server);
    }

    /** An account of the type (0 personal, 1 merchant, 2 partner) with its level, signed in as the login keeps it. */
    Store.User member(String phone, int type, int postNature, int merchantLevel, int isAuth) throws Exception {
        // The store creates the account and then signs it in, and the type, nature, level and auth
        // fields are set afterwards on that same object, so the server reports them on the app's
        // next request.
        Store.User u = server.store.signIn(server.store.createUser(phone, "secret1"));
        u.type = type;
        u.post_nature = postNature;
        u.merchant_level = merchantLevel;
        u.is_auth = isAuth;
        // The app reads the signed-in user from UserCacheManager, so the fields must be set before
        // this save; saved earlier, the cached copy would still hold the store's defaults and the
        // tiles would pick the wrong screen.
        UserCacheManager.saveUserData(new JSONObject(BackendServer.GSON.toJson(u)));
        return u;
    }

    /** The app's start with the session, on the Mine tab. */
    static IndexActivity mine() {
        // openShell starts the app with the session, and the click on the bottom menu item
        // switches to the Mine tab.
        IndexActivity shell = openShell();
        shell.findViewById(R.id.bottom_menu_mine).performClick();
        return shell;
    }

    /** Taps the Mine tab's tile; returns the screen it starts. */
    static Intent tap(IndexActivity shell, int tile) {
        // Lets the shell settle first, and then reads the Mine page as the fragment at index 2.
        idleFor(1100);
        shell.fragments.get(2).rootView.findViewById(tile).performClick();
        // A one-element array carries the intent out of the lambda, because the lambda can only
        // capture an effectively final variable.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the shadow queue, so each tap takes
        // exactly one started screen and leaves later ones for next or started.
        waitFor("a screen from the tile", () -> (next[0] = shadowOf(MyApplication.instance).getNextStartedActivity()) != null);
        return next[0];
    }

    static Intent tapTile(int tile) {
        return tap(mine(), tile);
    }

    /** Taps the tile when it only shows a tip; returns the tip. */
    static String tip(IndexActivity shell, int tile) {
        // Uses the same settling wait and the same index-2 page as tap, but here the tile shows a
        // dialog instead of starting a screen.
        idleFor(1100);
        shell.fragments.get(2).rootView.findViewById(tile).performClick();
        Dialog[] d = new Dialog[1];
        // Waits until the latest dialog is showing and its view tree holds the tip's title text,
        // so an older dialog that is still registered is not taken by mistake.
        waitFor("the tip", () -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing() && texts(d[0].getWindow().getDecorView()).contains("温馨提示"));
        String shown = texts(d[0].getWindow().getDecorView());
        // The dialog is dismissed after its text is read, so the next tap on the same shell is not
        // covered by it.
        d[0].dismiss();
        return shown;
    }

    static String name(Intent i) {
        // getShortClassName gives the class relative to the package, for example
        // ".ui.activity.UpgradeEnd", and the greedy pattern removes everything up to the last dot,
        // which leaves "UpgradeEnd".
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /**
     * Sets the text straight on the EditText, so any input filter on the field still runs, as the
     * name check in the partner tab test relies on.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The next screen the app starts (the system picker's requests before it are passed over). */
    static Intent started() {
        // Holds the found intent for the lambda, as in tap.
        Intent[] next = new Intent[1];
        waitFor("a screen", () -> {
            while ((next[0] = shadowOf(MyApplication.instance).getNextStartedActivity()) != null && next[0].getComponent() == null) ;
            return next[0] != null;
        });
        return next[0];
    }

    static <A extends Activity> A next(Class<A> type) {
        // Takes the next screen intent, skipping any picker intents left in the queue.
        Intent next = started();
        // The full class name is compared, so a screen that was started but is of the wrong class
        // fails here before it is launched.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(type, next);
    }

    /** Puts the device photo in the screen's picture slot through the system picker; returns once the screen holds its URL. */
    String pick(Activity a, int slot, Uri photo, Supplier<String> held) {
        // The tap on the slot makes the screen start the picker for a result.
        a.findViewById(slot).performClick();
        // startedForResult finds the intent the screen started for a result, and the result hands
        // the photo URI back as if it had been chosen in the picker.
        shadowOf(a).receiveResult(startedForResult(a), Activity.RESULT_OK, new Intent().setData(photo));
        // The upload runs asynchronously, so this waits until the screen's own field, read through
        // held, equals the server URL the photo is stored under.
        waitFor("the upload", () -> url(photo).equals(held.get()));
        return held.get();
    }

    String url(Uri photo) {
        // The server stores an upload under image/ with the photo's file name, so for a photo file
        // contract1.png the expected value is the server URL followed by image/contract1.png.
        return server.url() + "image/" + new File(ImageTest.path(photo)).getName();
    }

    /** Pulls the list down, as a finger would, to reload it. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // Reads the private listener field by name through reflection, because no swipe gesture is
        // simulated, and calling onRefresh on it does what a finished pull would do; this depends
        // on the support library keeping the field name mListener.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    /**
     * Builds a map from alternating keys and values in a LinkedHashMap, so the form's order is
     * kept.
     */
    static Map<String, String> form(String... pairs) {
        Map<String, String> m = new LinkedHashMap<>();
        // Each pass takes a key and the value after it; with an odd number of arguments the last
        // key has no value and reading pairs[i + 1] throws, and a repeated key keeps its last
        // value.
        for (int i = 0; i < pairs.length; i += 2) m.put(pairs[i], pairs[i + 1]);
        return m;
    }

    static String shown(Activity a) {
        // Gathers the texts of the whole window, dialogs not included, so assertion messages show
        // the entire screen.
        return texts(a.getWindow().getDecorView());
    }

    /** A personal user's upgrade tile opens the upgrade tabs; the partner form is sent and the contract step follows. */
    @Test
    public void partnerUpgradeFromTheMineTileLeadsToTheContract() throws Exception {
        // A freshly signed-in user is personal, so the upgrade tile opens the upgrade tabs and not
        // one of the later steps.
        Store.User user = signIn(server, "13800001501");
        Intent open = tapTile(R.id.rl_input_my_cars_1);
        assertEquals(UpgradeActivity.class.getName(), open.getComponent().getClassName());
        UpgradeActivity upgrade = launch(UpgradeActivity.class, open);
        idleFor(1100);
        type(upgrade, R.id.name, "张三");
        type(upgrade, R.id.id_card, "32010219900101123x");
        type(upgrade, R.id.brand, "6222020202020202");
        type(upgrade, R.id.brand_name, "工商银行");
        // btn2 sends the partner tab, whose name, ID card and bank card fields are filled above.
        upgrade.findViewById(R.id.btn2).performClick();
        UpgradeContrac contract = next(UpgradeContrac.class);
        // last returns the user's most recent application of the given kind, which here is the one
        // this send created.
        UpgradeApi.Application app = applications().last(user, UpgradeApi.UPGRADE);
        assertEquals(String.valueOf(app.id), contract.upgradeId);
        // State 1 is the contract step, the same mapping the tile test checks through its steps
        // array.
        assertEquals(1, app.state);
        // The partner tab sends post_nature 1 when its first nature is left selected, and the ID
        // card number is kept with its lower-case final letter.
        assertEquals("张三/32010219900101123x/1", app.form.get("username") + "/" + app.form.get("id_card") + "/" + app.form.get("post_nature"));
        assertTrue(upgrade.isFinishing());
    }

    /** The contract photos, then the payment voucher, then the company's audit; the upgrade ends and the user is a partner. */
    @Test
    public void upgradeGoesFromTheContractThroughTheAuditToTheEnd() throws Exception {
        Store.User user = signIn(server, "13800001502");
        // Created directly on the server at state 1, so the upgrade tile opens the contract step
        // for this id.
        UpgradeApi.Application app = applications().create(UpgradeApi.UPGRADE, user, form("type", "2", "post_nature", "1", "username", "李四"));
        Uri page1 = ImageTest.photo("DCIM/Camera", "contract1.png"), page2 = ImageTest.photo("DCIM/Camera", "contract2.png");
        Uri voucher = ImageTest.photo("DCIM/Camera", "voucher.png");
        // Storage permission is granted beforehand, so picking a photo goes straight to the picker
        // without a permission prompt.
        ImageTest.grantStorage();
        UpgradeContrac contract = launch(UpgradeContrac.class, tapTile(R.id.rl_input_my_cars_1));
        assertEquals(String.valueOf(app.id), contract.upgradeId);
        // With no photo picked, sending is refused with a toast and no screen starts.
        contract.findViewById(R.id.button).performClick();
        assertEquals("最少上传一张合同照片", ShadowToast.getTextOfLatestToast());
        pick(contract, R.id.real_picture, page1, () -> contract.thumb1);
        // The first picked page makes the first thumbnail view visible.
        assertEquals(View.VISIBLE, contract.picture1.getVisibility());
        pick(contract, R.id.real_picture1, page2, () -> contract.thumb2);
        contract.findViewById(R.id.button).performClick();

        UpgradePayment payment = next(UpgradePayment.class);
        // The contract holds both uploaded pages in the order they were picked, and the state
        // moves to 2, the payment step.
        assertEquals(Arrays.asList(url(page1), url(page2)), app.contract);
        assertEquals(2, app.state);
        payment.findViewById(R.id.button).performClick();
        // The payment screen also refuses to send until a voucher photo is uploaded.
        assertEquals("上传付款凭证照片", ShadowToast.getTextOfLatestToast());
        pick(payment, R.id.real_picture, voucher, () -> ((UpaymentCallback) payment.model).imageUrl);
        payment.findViewById(R.id.button).performClick();

        UpgradeAudit audit = next(UpgradeAudit.class);
        // The voucher is stored as the only payment entry, and the audit screen opens with the
        // contract still pending review.
        assertEquals(Collections.singletonList(url(voucher)), app.payment);
        waitFor("the progress", () -> audit.step2Label.isShown());
        assertTrue(shown(audit), shown(audit).contains("合同审核中"));
        // The first passing audit accepts the contract; pull reloads the screen so it shows the
        // contract as accepted and the voucher as under review.
        applications().audit(app, true, null);
        pull(audit.refreshLayout);
        waitFor("the contract passed", () -> audit.step3Label.isShown());
        assertTrue(shown(audit), shown(audit).contains("合同审核成功\n付款凭证审核中"));
        // The second passing audit accepts the voucher, and after the reload the audit screen
        // starts the end screen and finishes itself.
        applications().audit(app, true, null);
        pull(audit.refreshLayout);
        next(UpgradeEnd.class);
        assertTrue(audit.isFinishing());
        // The upgrade writes the form's type, post_nature and name into the server user and sets
        // is_auth, and the same values reach the cached login.
        assertEquals("2/1/1/李四", user.type + "/" + user.post_nature + "/" + user.is_auth + "/" + user.username);
        assertEquals("2/1/1/李四", UserCacheManager.getUserData().type + "/" + UserCacheManager.getUserData().post_nature + "/" + UserCacheManager.getUserData().is_auth
                + "/" + UserCacheManager.getUserData().username);
    }

    /** A step the company turns down shows its reason and is sent again from the audit screen. */
    @Test
    public void stepTurnedDownIsSentAgainFromTheAudit() throws Exception {
        Store.User user = signIn(server, "13800001503");
        // The user is made an authenticated merchant, so the application is a merchant upgrade to
        // level 1.
        user.type = 1;
        user.is_auth = 1;
        UpgradeApi.Application app = applications().create(UpgradeApi.UPGRADE, user, form("type", "1", "merchant_level", "1", "shop_name", "宏达机械"));
        // An earlier contract page and voucher are set up so that the resend can be checked for
        // keeping them.
        app.contract.add(server.url() + "image/old.png");
        app.payment.add(server.url() + "image/paid.png");
        // State 3 with auditProcess 1 means the audit has reached the contract, so the failing
        // audit that follows turns the contract down with its reason.
        app.state = 3;
        app.auditProcess = 1;
        applications().audit(app, false, "合同缺少签字");
        Uri page = ImageTest.photo("DCIM/Camera", "signed.png");
        ImageTest.grantStorage();

        UpgradeAudit audit = launch(UpgradeAudit.class, tapTile(R.id.rl_input_my_cars_1));
        // The contract resend button appears only after the refusal has loaded, so the test waits
        // for it before reading the texts.
        waitFor("the progress", () -> audit.contractButton.isShown());
        assertTrue(shown(audit), shown(audit).contains("失败原因:合同缺少签字"));
        assertTrue(shown(audit), shown(audit).contains("合同审核失败"));
        audit.contractButton.performClick();
        UpgradeContrac again = next(UpgradeContrac.class);
        // The contract screen reloads the page sent before into its first slot, and the new page
        // is picked into the second.
        waitFor("the contract sent before", () -> again.thumb1.equals(server.url() + "image/old.png"));
        pick(again, R.id.real_picture1, page, () -> again.thumb2);
        again.findViewById(R.id.button).performClick();
        UpgradeAudit back = next(UpgradeAudit.class);
        // The resent contract keeps the old page first and adds the new one, and auditProcess goes
        // back to the contract step.
        assertEquals(Arrays.asList(server.url() + "image/old.png", url(page)), app.contract);
        assertEquals(1, app.auditProcess);

        // This pass accepts the contract again, and the failure that follows turns down the
        // voucher.
        applications().audit(app, true, null);
        applications().audit(app, false, "凭证金额不符");
        pull(back.refreshLayout);
        waitFor("the voucher turned down", () -> back.paymentButton.isShown());
        assertTrue(shown(back), shown(back).contains("付款审核失败"));
        back.paymentButton.performClick();
        UpgradePayment payment = next(UpgradePayment.class);
        // The voucher is sent again without a new pick, so the old voucher is resubmitted and the
        // payment list stays as it was.
        payment.findViewById(R.id.button).performClick();
        next(UpgradeAudit.class);
        // After the voucher is resent, auditProcess moves to 3, the voucher stage.
        assertEquals(3, app.auditProcess);
        assertEquals(Collections.singletonList(server.url() + "image/paid.png"), app.payment);
    }

    /** The upgrade tile opens the step the application is at; once done, the user's level is kept and shown. */
    @Test
    public void upgradeTileOpensTheStepTheApplicationIsAt() throws Exception {
        Store.User user = signIn(server, "13800001504");
        IndexActivity shell = mine();
        UpgradeApi.Application app = applications().create(UpgradeApi.UPGRADE, user, form("type", "2", "post_nature", "1", "username", "王五"));
        // The array index is the application state, with index 0 unused: state 1 expects the
        // contract, 2 the payment and 3 the audit, so for example state 2 must start
        // UpgradePayment.
        String[] steps = {"", "UpgradeContrac", "UpgradePayment", "UpgradeAudit"};
        for (int state = 1; state <= 3; state++) {
            app.state = state;
            Intent open = tap(shell, R.id.rl_input_my_cars_1);
            assertEquals(steps[state], name(open));
            // Each step screen receives the application id as a string extra named id.
            assertEquals(String.valueOf(app.id), open.getStringExtra("id"));
        }
        // State 5 opens the upgrade tabs again; it is checked before state 4 because state 4
        // updates the user to the top level, after which the tile only shows a tip.
        app.state = 5;
        assertEquals("UpgradeActivity", name(tap(shell, R.id.rl_input_my_cars_1)));
        app.state = 4;
        // Opening the finished upgrade also stores the new type, nature and auth flag in the
        // cached login and shows the form's name on the Mine page.
        assertEquals("UpgradeEnd", name(tap(shell, R.id.rl_input_my_cars_1)));
        assertEquals("2/1/1", UserCacheManager.getUserData().type + "/" + UserCacheManager.getUserData().post_nature + "/" + UserCacheManager.getUserData().is_auth);
        assertTrue(texts(shell.fragments.get(2).rootView).contains("王五"));
        // Once the user is a full partner, the same tile shows a tip saying no further upgrade is
        // needed instead of starting a screen.
        assertTrue(tip(shell, R.id.rl_input_my_cars_1).contains("你已经是最高级，暂不需要升级"));
    }

    /** The partner tab checks the name and the ID card number; a part-time partner is upgraded at once. */
    @Test
    public void partnerTabChecksItsFieldsAndAPartTimePartnerIsDoneAtOnce() throws Exception {
        Store.User user = signIn(server, "13800001505");
        UpgradeActivity upgrade = launch(UpgradeActivity.class, tapTile(R.id.rl_input_my_cars_1));
        idleFor(1100);
        // The name check comes first, so an empty form is refused with the empty-name toast.
        upgrade.findViewById(R.id.btn2).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        // The name field filters its input, keeping only the Chinese characters: the typed value
        // with a letter, a space and a digit ends up as just the two-character name.
        type(upgrade, R.id.name, "赵a六 1");
        assertEquals("赵六", ((EditText) upgrade.findViewById(R.id.name)).getText().toString());
        // A 16-digit number fails the ID card check, while the 18-digit number typed below passes
        // and the bank card check comes next.
        type(upgrade, R.id.id_card, "3201021990010112");
        idleFor(1100);
        upgrade.findViewById(R.id.btn2).performClick();
        assertEquals("身份证号不正确", ShadowToast.getTextOfLatestToast());
        type(upgrade, R.id.id_card, "320102199001011234");
        idleFor(1100);
        upgrade.findViewById(R.id.btn2).performClick();
        assertEquals("银行卡号不能为空", ShadowToast.getTextOfLatestToast());
        // No check passed, so no application reached the server.
        assertTrue(applications().applications.isEmpty());

        RadioGroup nature = upgrade.findViewById(R.id.radioGroup);
        // Choosing the second nature, part-time, hides the activity_llone section, and the send
        // then finishes the upgrade without a contract step.
        nature.check(nature.getChildAt(1).getId());
        assertEquals(View.GONE, upgrade.findViewById(R.id.activity_llone).getVisibility());
        type(upgrade, R.id.brand, "6222020202020202");
        type(upgrade, R.id.brand_name, "建设银行");
        idleFor(1100);
        upgrade.findViewById(R.id.btn2).performClick();
        UpgradeEnd end = next(UpgradeEnd.class);
        // The end screen receives extra a with value 1, the success toast shows, and the user
        // becomes a part-time partner at once.
        assertEquals("1", end.getIntent().getStringExtra("a"));
        assertEquals("升级成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2/2/1/赵六", user.type + "/" + user.post_nature + "/" + user.is_auth + "/" + user.username);
        assertEquals("2/2/1", UserCacheManager.getUserData().type + "/" + UserCacheManager.getUserData().post_nature + "/" + UserCacheManager.getUserData().is_auth);
    }

    /** The merchant tab uploads the licence, takes the position from the geocoder and sends the shop. */
    @Test
    public void merchantTabSendsTheShopWithItsLicence() throws Exception {
        Store.User user = signIn(server, "13800001506");
        Uri licence = ImageTest.photo("DCIM/Camera", "licence.png");
        ImageTest.grantStorage();
        UpgradeActivity upgrade = launch(UpgradeActivity.class, tapTile(R.id.rl_input_my_cars_1));
        // Page 1 of the pager is the merchant tab, taken from the activity's fragment list after
        // the switch.
        upgrade.pager.setCurrentItem(1);
        idleFor(500);
        UpgradeFragmentTwo tab = (UpgradeFragmentTwo) upgrade.fragments.get(1);
        upgrade.findViewById(R.id.button2).performClick();
        assertEquals("请输入店铺名称", ShadowToast.getTextOfLatestToast());
        type(upgrade, R.id.shop_name, "恒通工程机械");
        type(upgrade, R.id.et_address, "南京市江宁区天元路8号");
        // The checks run in order: shop name, then licence, then position, so each send shows only
        // the first thing missing.
        upgrade.findViewById(R.id.button2).performClick();
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());
        pick(upgrade, R.id.real_picture, licence, () -> tab.model.imageUrl);
        upgrade.findViewById(R.id.button2).performClick();
        assertEquals("请获取经纬度", ShadowToast.getTextOfLatestToast());
        // The checks failed, so no upgrade application exists yet.
        assertNull(applications().last(user, UpgradeApi.UPGRADE));
        // The geocode result is passed straight to the tab's callback with code 1000, which gives
        // the tab its latitude and longitude without a real search.
        tab.onGeocodeSearched(MapWebTest.found("南京市江宁区天元路8号", 31.9286, 118.8408), 1000);
        RadioGroup level = upgrade.findViewById(R.id.rg);
        // Choosing the second level button sends merchant_level 0, as the assertion below shows.
        level.check(level.getChildAt(1).getId());
        upgrade.findViewById(R.id.button2).performClick();
        next(UpgradeContrac.class);
        UpgradeApi.Application app = applications().last(user, UpgradeApi.UPGRADE);
        assertEquals("1/恒通工程机械/0/31.9286", app.form.get("type") + "/" + app.form.get("shop_name") + "/" + app.form.get("merchant_level") + "/" + app.form.get("latitude"));
        // The uploaded licence URL is sent as the form's thum field.
        assertEquals(url(licence), app.form.get("thum"));
    }

    /** An authenticated shop's upgrade tile opens the VIP upgrade with the price difference, its shop from the authentication, and the explanation. */
    @Test
    public void shopUpgradeShowsThePriceDifferenceAndTheExplanation() throws Exception {
        // A level-0 merchant who is already authenticated, so the upgrade tile opens the VIP shop
        // upgrade.
        Store.User user = member("13800001507", 1, 0, 0, 1);
        // A finished authentication at state 4 supplies the licence and address the upgrade form
        // fills in.
        UpgradeApi.Application auth = applications().create(UpgradeApi.AUTH, user, form("thum", server.url() + "image/licence.png", "address", "南京市玄武区中山路1号", "merchant_level", "0"));
        auth.state = 4;
        UpgradeMerchantActivity form = launch(UpgradeMerchantActivity.class, tapTile(R.id.rl_input_my_cars_1));
        // The form loads the price difference and the shop's address asynchronously, so both are
        // waited for.
        waitFor("the price difference", () -> form.moneyText.getText().toString().equals("6800.00元"));
        waitFor("the shop's address", () -> form.addressEdit.getText().toString().equals("南京市玄武区中山路1号"));
        assertEquals(server.url() + "image/licence.png", form.model.imageUrl);
        // The explanation button starts ExplainActivity, whose notes also load asynchronously.
        form.findViewById(R.id.suoming).performClick();
        ExplainActivity explain = next(ExplainActivity.class);
        waitFor("the explanation", () -> explain.notes.getText().length() > 0);
        assertTrue(shown(explain), shown(explain).contains("商家：普通商家与VIP商家均需上传营业执照"));

        form.findViewById(R.id.button2).performClick();
        // Only the shop name is missing, because the address and licence came from the
        // authentication.
        assertEquals("请输入商铺名称", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_shop_name, "宏达机械");
        form.findViewById(R.id.button2).performClick();
        next(UpgradeContrac.class);
        UpgradeApi.Application app = applications().last(user, UpgradeApi.UPGRADE);
        // This form sends merchant_level 1, the VIP level.
        assertEquals("1/1/宏达机械", app.form.get("type") + "/" + app.form.get("merchant_level") + "/" + app.form.get("shop_name"));
    }

    /** The forms no screen opens, started by intent: the VIP upgrade shows the price difference, checks its fields, goes back to the Mine tab and, sent, opens the contract step for its application; the full-time partner form is sent. */
    @Test
    public void upgradeFormsStartedByIntent() throws Exception {
        // A part-time partner who is already authenticated; the two forms below are started
        // directly, with no tile.
        Store.User user = member("13800001508", 2, 2, 0, 1);
        UpgradeMerchanrTwo shop = launch(UpgradeMerchanrTwo.class, new Intent(MyApplication.instance, UpgradeMerchanrTwo.class));
        waitFor("the price difference", () -> "差价6800.00元".equals(shop.moneyText.getText().toString()));
        // No toast at all means the price request succeeded and no failure message was shown.
        assertNull(ShadowToast.getTextOfLatestToast()); // no 提交失败
        shop.findViewById(R.id.button2).performClick();
        assertEquals("请输入店铺名称", ShadowToast.getTextOfLatestToast());
        // The back button starts IndexActivity with kid 4 instead of only finishing the form.
        shop.findViewById(R.id.register_imageback).performClick();
        Intent back = shadowOf(MyApplication.instance).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName() + " 4", back.getComponent().getClassName() + " " + back.getStringExtra("kid"));
        ImageTest.grantStorage();
        // A second instance is launched so that the sent form starts with fresh fields.
        UpgradeMerchanrTwo sent = launch(UpgradeMerchanrTwo.class, new Intent(MyApplication.instance, UpgradeMerchanrTwo.class));
        type(sent, R.id.shop_name, "宏达机械");
        type(sent, R.id.et_address, "南京市江宁区天元路8号");
        pick(sent, R.id.real_picture, ImageTest.photo("DCIM/Camera", "vip.png"), () -> sent.model.imageUrl);
        sent.findViewById(R.id.button2).performClick();
        UpgradeContrac contract = next(UpgradeContrac.class);
        // The contract step receives the id of the upgrade this form created.
        assertEquals(String.valueOf(applications().last(user, UpgradeApi.UPGRADE).id), contract.getIntent().getStringExtra("id"));

        UpgradePartnerFull full = launch(UpgradePartnerFull.class, new Intent(MyApplication.instance, UpgradePartnerFull.class));
        type(full, R.id.name, "钱七");
        // Five digits fail the ID card check before any bank field is looked at.
        type(full, R.id.id_card, "12345");
        full.findViewById(R.id.btn2).performClick();
        assertEquals("身份证号不正确", ShadowToast.getTextOfLatestToast());
        type(full, R.id.id_card, "110101199003070038");
        type(full, R.id.brand, "6222020202020202");
        type(full, R.id.brand_name, "农业银行");
        full.findViewById(R.id.btn2).performClick();
        next(UpgradeContrac.class);
        // The full-time partner form sends post_nature 1 with the typed name.
        assertEquals("1/钱七", applications().last(user, UpgradeApi.UPGRADE).form.get("post_nature") + "/" + applications().last(user, UpgradeApi.UPGRADE).form.get("username"));
    }

    /** A full-time partner's auth tile opens the partner form, which checks its fields; sent, the contract step follows. */
    @Test
    public void partnerAuthFromTheMineTileLeadsToTheContract() throws Exception {
        // A full-time partner who is not authenticated, so the auth tile opens the partner form
        // showing the full-time label.
        Store.User user = member("13800001531", 2, 1, 0, 0);
        AuthPartnerActivity form = launch(AuthPartnerActivity.class, tapTile(R.id.rl_my_stores_1));
        assertTrue(shown(form), shown(form).contains("全职"));
        form.findViewById(R.id.btn2).performClick();
        assertEquals("请输入你的姓名", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_name, "孙八");
        // A final letter Y fails the ID card check.
        type(form, R.id.et_id1, "32010219900101123Y");
        form.findViewById(R.id.btn2).performClick();
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_id1, "320102199001011234");
        type(form, R.id.et_id2, "6222020202020202");
        form.findViewById(R.id.btn2).performClick();
        assertEquals("请输入你的开户银行", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_id3, "招商银行");
        form.findViewById(R.id.btn2).performClick();
        AuthContractActivity contract = next(AuthContractActivity.class);
        UpgradeApi.Application app = applications().last(user, UpgradeApi.AUTH);
        assertEquals(String.valueOf(app.id), contract.authId);
        // Sending creates an authentication at state 1, the contract step, and leaves is_auth at 0
        // until the audit passes.
        assertEquals("1/孙八/1", app.state + "/" + app.form.get("username") + "/" + app.form.get("post_nature"));
        assertEquals(0, user.is_auth);

        // Started with no id, the auth audit screen's back button only finishes it.
        AuthAuditActivity audit = launch(AuthAuditActivity.class, new Intent(MyApplication.instance, AuthAuditActivity.class));
        audit.findViewById(R.id.fanhui).performClick();
        assertTrue(audit.isFinishing());
    }

    /** A part-time partner is authenticated as soon as the form is sent. */
    @Test
    public void partTimePartnerIsAuthenticatedAtOnce() throws Exception {
        Store.User user = member("13800001532", 2, 2, 0, 0);
        AuthPartnerActivity form = launch(AuthPartnerActivity.class, tapTile(R.id.rl_my_stores_1));
        // A part-time partner sees the part-time label, and sending the form authenticates the
        // user at once.
        assertTrue(shown(form), shown(form).contains("兼职"));
        type(form, R.id.et_name, "周九");
        type(form, R.id.et_id1, "320102199001011234");
        type(form, R.id.et_id2, "6222020202020202");
        type(form, R.id.et_id3, "招商银行");
        form.findViewById(R.id.btn2).performClick();
        AuthEndActivity end = next(AuthEndActivity.class);
        // The end screen receives extra a with value 1, and both the server user and the cached
        // login get is_auth and the name.
        assertEquals("1", end.getIntent().getStringExtra("a"));
        assertEquals("1/周九", user.is_auth + "/" + user.username);
        assertEquals("1/2/周九", UserCacheManager.getUserData().is_auth + "/" + UserCacheManager.getUserData().post_nature + "/" + UserCacheManager.getUserData().username);
    }

    /** A VIP shop's auth form needs the address, the licence and a position before it is sent. */
    @Test
    public void shopAuthSendsItsLicenceAndPosition() throws Exception {
        // A merchant at level 1 and not authenticated, so the form is the shop form with the VIP
        // label.
        Store.User user = member("13800001533", 1, 0, 1, 0);
        Uri licence = ImageTest.photo("DCIM/Camera", "shop.png");
        ImageTest.grantStorage();
        AuthShopActivity form = launch(AuthShopActivity.class, tapTile(R.id.rl_my_stores_1));
        assertTrue(shown(form), shown(form).contains("商铺-VIP"));
        form.findViewById(R.id.btn2).performClick();
        assertEquals("请输入商铺地点", ShadowToast.getTextOfLatestToast());
        type(form, R.id.shop_add, "南京市建邺区江东中路100号");
        // The checks run in order: address, then licence photo, then a geocoded position.
        form.findViewById(R.id.btn2).performClick();
        assertEquals("请上传有效证件照片", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.upload_picture, licence, () -> ((AuthShopPresenter2) form.model).imageUrl);
        form.findViewById(R.id.btn2).performClick();
        assertEquals("请输入正确的地址", ShadowToast.getTextOfLatestToast());
        // Without this geocode result the send is refused as a wrong address; with it the contract
        // step starts.
        form.onGeocodeSearched(MapWebTest.found("南京市建邺区江东中路100号", 32.0051, 118.7313), 1000);
        form.findViewById(R.id.btn2).performClick();
        AuthContractActivity contract = next(AuthContractActivity.class);
        UpgradeApi.Application app = applications().last(user, UpgradeApi.AUTH);
        assertEquals(String.valueOf(app.id), contract.authId);
        // The form sends the user's merchant level, the geocoded latitude and the licence URL.
        assertEquals("1/32.0051/" + url(licence), app.form.get("merchant_level") + "/" + app.form.get("latitude") + "/" + app.form.get("thum"));
    }

    /** The authentication's contract, then its payment voucher, then the company's audit; the partner is authenticated. */
    @Test
    public void authGoesFromTheContractThroughTheAuditToTheEnd() throws Exception {
        Store.User user = member("13800001541", 2, 1, 0, 0);
        // An authentication at state 1, so the auth tile opens its contract step.
        UpgradeApi.Application app = applications().create(UpgradeApi.AUTH, user, form("post_nature", "1", "username", "吴十"));
        Uri page = ImageTest.photo("DCIM/Camera", "auth1.png"), voucher = ImageTest.photo("DCIM/Camera", "authpaid.png");
        ImageTest.grantStorage();
        AuthContractActivity contract = launch(AuthContractActivity.class, tapTile(R.id.rl_my_stores_1));
        contract.findViewById(R.id.button).performClick();
        assertEquals("请上传合同照片", ShadowToast.getTextOfLatestToast());
        // This contract screen keeps its first page in path1, which pick waits on.
        pick(contract, R.id.real_picture, page, () -> contract.path1);
        contract.findViewById(R.id.button).performClick();
        AuthPaymentActivity payment = next(AuthPaymentActivity.class);
        assertEquals(Collections.singletonList(url(page)), app.contract);
        payment.findViewById(R.id.button).performClick();
        assertEquals("请上传付款凭证照片", ShadowToast.getTextOfLatestToast());
        pick(payment, R.id.real_picture, voucher, () -> ((AuthPaymentPresenter2) payment.model).imageUrl);
        payment.findViewById(R.id.button).performClick();

        AuthDetail detail = next(AuthDetail.class);
        // Sending the voucher moves the authentication to state 3, the audit step.
        assertEquals(3, app.state);
        waitFor("the progress", () -> detail.statusText.isShown());
        assertTrue(shown(detail), shown(detail).contains("合同审核中"));
        // Two passing audits accept the contract and then the voucher, so a single reload reaches
        // the end screen.
        applications().audit(app, true, null);
        applications().audit(app, true, null);
        pull(detail.swipeRefreshLayout);
        next(AuthEndActivity.class);
        assertEquals("1/吴十", user.is_auth + "/" + user.username);
        assertEquals("1/1/吴十", UserCacheManager.getUserData().is_auth + "/" + UserCacheManager.getUserData().post_nature + "/" + UserCacheManager.getUserData().username);
    }

    /** A turned-down contract and then a turned-down voucher are sent again from the progress screen. */
    @Test
    public void authStepTurnedDownIsSentAgain() throws Exception {
        Store.User user = member("13800001542", 1, 0, 0, 0);
        // A level-0 merchant's authentication with two contract pages and a voucher already sent.
        UpgradeApi.Application app = applications().create(UpgradeApi.AUTH, user, form("merchant_level", "0", "address", "南京市"));
        app.contract.add(server.url() + "image/a1.png");
        app.contract.add(server.url() + "image/a2.png");
        app.payment.add(server.url() + "image/apaid.png");
        // State 3 with auditProcess 1 puts the audit on the contract, so the failure below turns
        // the contract down.
        app.state = 3;
        app.auditProcess = 1;
        applications().audit(app, false, "合同页数不全");
        Uri page = ImageTest.photo("DCIM/Camera", "a3.png");
        ImageTest.grantStorage();

        AuthDetail detail = launch(AuthDetail.class, tapTile(R.id.rl_my_stores_1));
        waitFor("the progress", () -> detail.btnStep2.isShown());
        assertTrue(shown(detail), shown(detail).contains("失败原因:合同页数不全"));
        detail.btnStep2.performClick();
        AuthContractActivity again = next(AuthContractActivity.class);
        // The pages sent before are reloaded into the first slots, and the new page goes into the
        // third slot, path3.
        waitFor("the pages sent before", () -> again.path2.equals(server.url() + "image/a2.png"));
        pick(again, R.id.real_picture2, page, () -> again.path3);
        again.findViewById(R.id.button).performClick();
        AuthDetail back = next(AuthDetail.class);
        // The resent contract keeps both old pages and adds the new one in the third place.
        assertEquals(Arrays.asList(server.url() + "image/a1.png", server.url() + "image/a2.png", url(page)), app.contract);

        // The contract passes and then the voucher fails, so after the reload the voucher resend
        // button shows.
        applications().audit(app, true, null);
        applications().audit(app, false, "未收到款项");
        pull(back.swipeRefreshLayout);
        waitFor("the voucher turned down", () -> back.btnStep3.isShown());
        assertTrue(shown(back), shown(back).contains("付款审核失败"));
        back.btnStep3.performClick();
        AuthPaymentActivity payment = next(AuthPaymentActivity.class);
        // The voucher is resent as it was, with no new pick.
        payment.findViewById(R.id.button).performClick();
        next(AuthDetail.class);
        // auditProcess moves to 3 and the user stays unauthenticated while the audit is pending.
        assertEquals(3, app.auditProcess);
        assertEquals(0, user.is_auth);
    }

    /** The auth tile opens the step the authentication is at; once done, it only tells that nothing is missing. */
    @Test
    public void authTileOpensTheStepTheAuthenticationIsAt() throws Exception {
        Store.User user = member("13800001543", 1, 0, 0, 0);
        IndexActivity shell = mine();
        UpgradeApi.Application app = applications().create(UpgradeApi.AUTH, user, form("merchant_level", "0"));
        // The state indexes this array as in the upgrade tile test: state 3, for example, expects
        // AuthDetail.
        String[] steps = {"", "AuthContractActivity", "AuthPaymentActivity", "AuthDetail"};
        for (int state = 1; state <= 3; state++) {
            app.state = state;
            Intent open = tap(shell, R.id.rl_my_stores_1);
            assertEquals(steps[state], name(open));
            assertEquals(String.valueOf(app.id), open.getStringExtra("id"));
        }
        // State 5 reopens the shop form, passing the user's merchant level 0 as a string extra.
        app.state = 5;
        Intent again = tap(shell, R.id.rl_my_stores_1);
        assertEquals("AuthShopActivity 0", name(again) + " " + again.getStringExtra("merchant_level"));
        // State 4 is checked last because opening the finished authentication sets is_auth in the
        // cached login, after which the tile only shows its tip.
        app.state = 4;
        assertEquals("AuthEndActivity", name(tap(shell, R.id.rl_my_stores_1)));
        assertEquals(1, UserCacheManager.getUserData().is_auth);
        assertTrue(tip(shell, R.id.rl_my_stores_1).contains("您的信息已完善，暂时不需要认证"));
    }

    static String rows(View page) {
        // The list must be measured and laid out before its rows exist as child views, otherwise
        // texts would find no row text.
        RecyclerView list = page.findViewById(R.id.my_concern_rv);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return texts(list);
    }

    /** The records tile lists the user's finished upgrades and authentications, each with the time of its steps. */
    @Test
    public void recordsListTheFinishedApplications() throws Exception {
        Store.User user = signIn(server, "13800001551");
        // A finished part-time partner upgrade; the full-time one created after it stays pending,
        // so it is not listed.
        UpgradeApi.Application upgrade = applications().create(UpgradeApi.UPGRADE, user, form("type", "2", "post_nature", "2"));
        upgrade.state = 4;
        user.type = 2;
        user.post_nature = 2;
        applications().create(UpgradeApi.UPGRADE, user, form("type", "2", "post_nature", "1"));
        // The finished authentication is the only row expected on the second tab.
        UpgradeApi.Application auth = applications().create(UpgradeApi.AUTH, user, form("post_nature", "2"));
        auth.state = 4;
        RecordActivity records = launch(RecordActivity.class, tapTile(R.id.rl_make_deal_1));
        RecordOneFragment upgrades = (RecordOneFragment) records.fragments.get(0);
        waitFor("the upgrades", () -> upgrades.adapter.getData().size() == 1);
        // times holds seconds, so it is multiplied by 1000L to get milliseconds; the long literal
        // keeps a value such as 1.7 billion seconds from overflowing int.
        String when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1000L * upgrade.times[0]));
        String shown = rows(upgrades.rootView);
        // The first row shows the type change, then the submission step and the success step, both
        // with the first step's time.
        assertTrue(shown, shown.startsWith("个人--合伙人兼职\n资料提交\n" + when + "\n升级成功\n" + when + "\n"));

        records.viewPager.setCurrentItem(1);
        RecordTwoFragment auths = (RecordTwoFragment) records.fragments.get(1);
        waitFor("the authentications", () -> auths.adapter.getData().size() == 1);
        assertTrue(rows(auths.rootView), rows(auths.rootView).startsWith("合伙人兼职认证\n"));
        // With one row present, the empty placeholder stays hidden.
        assertFalse(auths.emptyContainer.isShown());

        // The third records page is added on its own to the activity's content, and its view is
        // shown there.
        RecordThreeFragment empty = new RecordThreeFragment();
        records.getSupportFragmentManager().beginTransaction().add(android.R.id.content, empty).commitNow();
        assertTrue(empty.rootView.isShown());
    }

    /** Real-name verification, started by intent: the personal form needs the name, the number and the card photo; accepted, the login follows. */
    @Test
    public void realNameIsSentWithTheCardPhoto() throws Exception {
        Store.User user = signIn(server, "13800001561");
        Uri card = ImageTest.photo("DCIM/Camera", "card.png");
        ImageTest.grantStorage();
        RealNameActivity page = launch(RealNameActivity.class, new Intent(MyApplication.instance, RealNameActivity.class));
        idleFor(500);
        RealPersonalFragment personal = (RealPersonalFragment) page.fragments.get(0);
        // The checks run in order: name, then ID number, then card photo.
        page.findViewById(R.id.success_real).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(page, R.id.real_p_name, "郑十一");
        page.findViewById(R.id.success_real).performClick();
        assertEquals("身份证号不能为空", ShadowToast.getTextOfLatestToast());
        type(page, R.id.real_p_idnumber, "320102199001011234");
        page.findViewById(R.id.success_real).performClick();
        assertEquals("银行卡照片不能为空", ShadowToast.getTextOfLatestToast());
        // The personal tab keeps the uploaded photo URL in its presenter's ossUrl.
        pick(page, R.id.real_picture, card, () -> ((ImageUploadPresenter) personal.model).ossUrl);
        page.findViewById(R.id.success_real).performClick();
        // Acceptance starts the login screen; started skips the picker requests still left in the
        // queue.
        assertEquals(LoginRegisterActivity.class.getName(), started().getComponent().getClassName());
        waitFor("the verification", () -> applications().last(user, UpgradeApi.AUTH) != null);
        UpgradeApi.Application app = applications().last(user, UpgradeApi.AUTH);
        // The verification is stored as an AUTH application of type 0 with the number and the card
        // photo, and the name is written to the user.
        assertEquals("0/320102199001011234/" + url(card), app.form.get("type") + "/" + app.form.get("id_card") + "/" + app.form.get("thum"));
        assertEquals("郑十一", user.username);

        // turned down, the verification shows the server's reason and opens no login
        server.on("api/v1/auth/auth", c -> BackendServer.fail(1, "身份证号有误"));
        // After the failing handler is installed, the same send shows the server's message as a
        // toast.
        page.findViewById(R.id.success_real).performClick();
        waitFor("the refusal", () -> "身份证号有误".equals(ShadowToast.getTextOfLatestToast()));
        // The refused send starts no screen at all.
        assertNull(shadowOf(MyApplication.instance).getNextStartedActivity());
        // The abandon button finishes the verification screen.
        page.findViewById(R.id.abandon_real).performClick();
        assertTrue(page.isFinishing());
    }

    /** Asset transfer, started by intent: the recipient (which opens the transfer's contract page), the contract, the payment voucher, the progress; once audited the membership has moved. */
    @Test
    public void assetTransferGoesToTheRecipient() throws Exception {
        Store.User user = member("13800001571", 2, 1, 0, 1);
        // The recipient is a separate member who has to exist in the store before their number is
        // accepted.
        Store.User heir = server.store.createUser("13900001572", "secret1");
        Uri paper = ImageTest.photo("DCIM/Camera", "transfer.png"), voucher = ImageTest.photo("DCIM/Camera", "transferpaid.png");
        ImageTest.grantStorage();
        TransferOneActivity one = launch(TransferOneActivity.class, new Intent(MyApplication.instance, TransferOneActivity.class));
        // A five-digit number fails the phone check before any request is made.
        type(one, R.id.et_phone, "12345");
        one.findViewById(R.id.property_btn).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // A well-formed number that belongs to no member is refused by the server.
        type(one, R.id.et_phone, "13900001579");
        one.findViewById(R.id.property_btn).performClick();
        waitFor("the refusal", () -> "该手机号不是其他会员".equals(ShadowToast.getTextOfLatestToast()));
        type(one, R.id.et_phone, "13900001572");
        one.findViewById(R.id.property_btn).performClick();
        TransferTwoActivity two = next(TransferTwoActivity.class); // the transfer's own contract page
        UpgradeApi.Application app = applications().last(user, UpgradeApi.ASSET);
        // The application's recipient is the very store object created above, compared by
        // identity.
        assertTrue(app.to == heir);

        two.findViewById(R.id.bt_confirm).performClick();
        assertEquals("请上传合同照片", ShadowToast.getTextOfLatestToast());
        // This page asks for storage permission itself, with request code 100, before it opens the
        // picker.
        two.findViewById(R.id.upload_picture).performClick();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertEquals(100, shadowOf(two).getLastRequestedPermission().requestCode);
        // The permission result is passed straight to the activity, which then starts the picker
        // that the received result answers.
        two.onRequestPermissionsResult(100, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(two).receiveResult(startedForResult(two), Activity.RESULT_OK, new Intent().setData(paper));
        waitFor("the contract uploaded", () -> url(paper).equals(two.model.imageUrl));
        two.findViewById(R.id.bt_confirm).performClick();
        // Sending stores the contract page, and the submit dialog closes once the reply arrives.
        waitFor("the contract sent", () -> app.contract.equals(Collections.singletonList(url(paper))));
        waitFor("the dialog closed", () -> !two.submitDialog.isShowing());

        // Started with no id, the voucher page still attaches its voucher to this transfer, as the
        // payment assertion shows.
        TransferThreeActivity three = launch(TransferThreeActivity.class, new Intent(MyApplication.instance, TransferThreeActivity.class));
        pick(three, R.id.real_picture, voucher, () -> three.model.ossUrl);
        three.findViewById(R.id.button).performClick();
        waitFor("the voucher sent", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Collections.singletonList(url(voucher)), app.payment);

        // With auditProcess at its default, this failure turns down the contract.
        applications().audit(app, false, "合同未签字");
        Intent progress = new Intent(MyApplication.instance, TransferFourActivity.class).putExtra("id", String.valueOf(app.id));
        TransferFourActivity four = launch(TransferFourActivity.class, progress);
        // status 2 marks the refused contract: the voucher button stays hidden and the contract
        // button resends.
        waitFor("the progress", () -> four.status == 2);
        assertTrue(shown(four), shown(four).contains("合同审核失败"));
        assertFalse(four.button3.isShown());
        four.button2.performClick();
        Intent again = shadowOf(MyApplication.instance).getNextStartedActivity();
        // The resend screen receives the id as an int extra, unlike the string id the other step
        // screens get.
        assertEquals(TransferTwoActivity.class.getName() + " " + app.id, again.getComponent().getClassName() + " " + again.getIntExtra("id", 0));

        // Setting auditProcess back to 1 lets the two passing audits accept the contract and then
        // the voucher.
        app.auditProcess = 1;
        applications().audit(app, true, null);
        applications().audit(app, true, null);
        // Once audited, the recipient holds the partner type, nature and auth flag, and the
        // sender's type and auth flag are cleared to 0.
        assertEquals("2/1/1 0/0", heir.type + "/" + heir.post_nature + "/" + heir.is_auth + " " + user.type + "/" + user.is_auth);
        TransferFiveActivity five = launch(TransferFiveActivity.class, new Intent(MyApplication.instance, TransferFiveActivity.class));
        // The finished page's back button finishes it.
        five.findViewById(R.id.left_back).performClick();
        assertTrue(five.isFinishing());
    }

    /** The change-of-property screen, started by intent, shows the transfer pages in its container. */
    @Test
    public void changePropertyHostsTheTransferPages() throws Exception {
        signIn(server, "13800001573");
        ImageTest.grantStorage();
        ChangePropertyActivity page = launch(ChangePropertyActivity.class, new Intent(MyApplication.instance, ChangePropertyActivity.class));
        // The container starts on the recipient phone page.
        assertTrue(shown(page), shown(page).contains("受让人手机号"));
        TransferTwoFragment contract = new TransferTwoFragment();
        // The contract fragment is placed in the container, and its upload view opens the system
        // document picker.
        page.getSupportFragmentManager().beginTransaction().replace(R.id.container, contract).commitNow();
        contract.uploadPictureView.performClick();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, startedForResult(page).getAction());
        // Each later transfer page is swapped into the same container and must be visible there.
        for (BaseFragment f : new BaseFragment[]{new TransferThreeFragment(), new TransferFourFragment(), new TransferFiveFragment()}) {
            page.getSupportFragmentManager().beginTransaction().replace(R.id.container, f).commitNow();
            assertTrue(f.rootView.isShown());
        }
        // The last page put in the container shows the completed transfer text.
        assertTrue(shown(page), shown(page).contains("资产转让已完成"));
        page.findViewById(R.id.left_back).performClick();
        assertTrue(page.isFinishing());
    }
}
