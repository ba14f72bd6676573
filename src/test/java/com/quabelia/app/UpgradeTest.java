package com.quabelia.app;

import static com.quabelia.app.ImageTest.startedForResult;
import static com.quabelia.app.ShellTest.openShell;
import static com.quabelia.app.ShellTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.activity.UpgradeActivity;
import com.quabelia.app.ui.activity.UpgradeAudit;
import com.quabelia.app.ui.activity.UpgradeContrac;
import com.quabelia.app.ui.activity.UpgradeEnd;
import com.quabelia.app.ui.activity.UpgradePayment;
import com.quabelia.server.Store;
import com.quabelia.server.UpgradeApi;
import com.test.UpaymentCallback;
import com.test.UserCacheManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowToast;

/** Jobs 15.1-15.7: level upgrades, authentication, the records, real-name verification and asset transfer. */
public class UpgradeTest extends AppTest {

    @Before
    public void mediaStore() {
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
    }

    UpgradeApi applications() {
        return UpgradeApi.of(server);
    }

    /** The shell on the Mine tab, with the tile tapped; returns the screen it starts. */
    static Intent tapTile(int tile) {
        IndexActivity shell = openShell();
        shell.findViewById(R.id.bottom_menu_mine).performClick();
        idleFor(1100);
        shell.fragments.get(2).rootView.findViewById(tile).performClick();
        Intent[] next = new Intent[1];
        waitFor("a screen from the tile", () -> (next[0] = shadowOf(MyApplication.instance).getNextStartedActivity()) != null);
        return next[0];
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static <A extends Activity> A next(Class<A> type) {
        Intent[] next = new Intent[1];
        waitFor(type.getSimpleName(), () -> { // the system picker's requests before it are passed over
            while ((next[0] = shadowOf(MyApplication.instance).getNextStartedActivity()) != null && next[0].getComponent() == null) ;
            return next[0] != null;
        });
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return launch(type, next[0]);
    }

    /** Puts the device photo in the screen's picture slot through the system picker; returns once the screen holds its URL. */
    String pick(Activity a, int slot, Uri photo, Supplier<String> held) {
        a.findViewById(slot).performClick();
        shadowOf(a).receiveResult(startedForResult(a), Activity.RESULT_OK, new Intent().setData(photo));
        waitFor("the upload", () -> url(photo).equals(held.get()));
        return held.get();
    }

    String url(Uri photo) {
        return server.url() + "image/" + new File(ImageTest.path(photo)).getName();
    }

    /** Pulls the list down, as a finger would, to reload it. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    static Map<String, String> form(String... pairs) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put(pairs[i], pairs[i + 1]);
        return m;
    }

    static String shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** 15.1: a personal user's upgrade tile opens the upgrade tabs; the partner form is sent and the contract step follows. */
    @Test
    public void partnerUpgradeFromTheMineTileLeadsToTheContract() throws Exception {
        Store.User user = signIn(server, "13800001501");
        Intent open = tapTile(R.id.rl_input_my_cars_1);
        assertEquals(UpgradeActivity.class.getName(), open.getComponent().getClassName());
        UpgradeActivity upgrade = launch(UpgradeActivity.class, open);
        idleFor(1100);
        type(upgrade, R.id.name, "张三");
        type(upgrade, R.id.id_card, "32010219900101123x");
        type(upgrade, R.id.brand, "6222020202020202");
        type(upgrade, R.id.brand_name, "工商银行");
        upgrade.findViewById(R.id.btn2).performClick();
        UpgradeContrac contract = next(UpgradeContrac.class);
        UpgradeApi.Application app = applications().last(user, UpgradeApi.UPGRADE);
        assertEquals(String.valueOf(app.id), contract.upgradeId);
        assertEquals(1, app.state);
        assertEquals("张三/32010219900101123x/1", app.form.get("username") + "/" + app.form.get("id_card") + "/" + app.form.get("post_nature"));
        assertTrue(upgrade.isFinishing());
    }

    /** 15.2: the contract photos, then the payment voucher, then the company's audit; the upgrade ends and the user is a partner. */
    @Test
    public void upgradeGoesFromTheContractThroughTheAuditToTheEnd() throws Exception {
        Store.User user = signIn(server, "13800001502");
        UpgradeApi.Application app = applications().create(UpgradeApi.UPGRADE, user, form("type", "2", "post_nature", "1", "username", "李四"));
        Uri page1 = ImageTest.photo("DCIM/Camera", "contract1.png"), page2 = ImageTest.photo("DCIM/Camera", "contract2.png");
        Uri voucher = ImageTest.photo("DCIM/Camera", "voucher.png");
        ImageTest.grantStorage();
        UpgradeContrac contract = launch(UpgradeContrac.class, tapTile(R.id.rl_input_my_cars_1));
        assertEquals(String.valueOf(app.id), contract.upgradeId);
        contract.findViewById(R.id.button).performClick();
        assertEquals("最少上传一张合同照片", ShadowToast.getTextOfLatestToast());
        pick(contract, R.id.real_picture, page1, () -> contract.thumb1);
        assertEquals(View.VISIBLE, contract.picture1.getVisibility());
        pick(contract, R.id.real_picture1, page2, () -> contract.thumb2);
        contract.findViewById(R.id.button).performClick();

        UpgradePayment payment = next(UpgradePayment.class);
        assertEquals(Arrays.asList(url(page1), url(page2)), app.contract);
        assertEquals(2, app.state);
        payment.findViewById(R.id.button).performClick();
        assertEquals("上传付款凭证照片", ShadowToast.getTextOfLatestToast());
        pick(payment, R.id.real_picture, voucher, () -> ((UpaymentCallback) payment.model).imageUrl);
        payment.findViewById(R.id.button).performClick();

        UpgradeAudit audit = next(UpgradeAudit.class);
        assertEquals(Collections.singletonList(url(voucher)), app.payment);
        waitFor("the progress", () -> audit.step2Label.isShown());
        assertTrue(shown(audit), shown(audit).contains("合同审核中"));
        applications().audit(app, true, null);
        pull(audit.refreshLayout);
        waitFor("the contract passed", () -> audit.step3Label.isShown());
        assertTrue(shown(audit), shown(audit).contains("合同审核成功\n付款凭证审核中"));
        applications().audit(app, true, null);
        pull(audit.refreshLayout);
        next(UpgradeEnd.class);
        assertTrue(audit.isFinishing());
        assertEquals("2/1/1/李四", user.type + "/" + user.post_nature + "/" + user.is_auth + "/" + user.username);
        assertEquals("1/1/李四", UserCacheManager.getUserData().post_nature + "/" + UserCacheManager.getUserData().is_auth + "/" + UserCacheManager.getUserData().username);
    }

    /** 15.2: a step the company turns down shows its reason and is sent again from the audit screen. */
    @Test
    public void stepTurnedDownIsSentAgainFromTheAudit() throws Exception {
        Store.User user = signIn(server, "13800001503");
        user.type = 1;
        user.is_auth = 1;
        UpgradeApi.Application app = applications().create(UpgradeApi.UPGRADE, user, form("type", "1", "merchant_level", "1", "shop_name", "宏达机械"));
        app.contract.add(server.url() + "image/old.png");
        app.payment.add(server.url() + "image/paid.png");
        app.state = 3;
        app.auditProcess = 1;
        applications().audit(app, false, "合同缺少签字");
        Uri page = ImageTest.photo("DCIM/Camera", "signed.png");
        ImageTest.grantStorage();

        UpgradeAudit audit = launch(UpgradeAudit.class, tapTile(R.id.rl_input_my_cars_1));
        waitFor("the progress", () -> audit.contractButton.isShown());
        assertTrue(shown(audit), shown(audit).contains("失败原因:合同缺少签字"));
        assertTrue(shown(audit), shown(audit).contains("合同审核失败"));
        audit.contractButton.performClick();
        UpgradeContrac again = next(UpgradeContrac.class);
        waitFor("the contract sent before", () -> again.thumb1.equals(server.url() + "image/old.png"));
        pick(again, R.id.real_picture1, page, () -> again.thumb2);
        again.findViewById(R.id.button).performClick();
        UpgradeAudit back = next(UpgradeAudit.class);
        assertEquals(Arrays.asList(server.url() + "image/old.png", url(page)), app.contract);
        assertEquals(1, app.auditProcess);

        applications().audit(app, true, null);
        applications().audit(app, false, "凭证金额不符");
        pull(back.refreshLayout);
        waitFor("the voucher turned down", () -> back.paymentButton.isShown());
        assertTrue(shown(back), shown(back).contains("付款审核失败"));
        back.paymentButton.performClick();
        UpgradePayment payment = next(UpgradePayment.class);
        payment.findViewById(R.id.button).performClick();
        next(UpgradeAudit.class);
        assertEquals(3, app.auditProcess);
        assertEquals(Collections.singletonList(server.url() + "image/paid.png"), app.payment);
    }
}
