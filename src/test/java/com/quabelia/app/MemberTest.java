package com.quabelia.app;

import static com.quabelia.app.AccountTest.click;
import static com.quabelia.app.AccountTest.root;
import static com.quabelia.app.AccountTest.toast;
import static com.quabelia.app.AccountTest.type;
import static com.quabelia.app.ImageTest.startedForResult;
import static com.quabelia.app.ShellTest.openShell;
import static com.quabelia.app.ShellTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.quabelia.app.ui.activity.AlreadyBoughtActivity;
import com.quabelia.app.ui.activity.DetectionActivity;
import com.quabelia.app.ui.activity.DetectionTrueActivity;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.activity.IntroduceActivity;
import com.quabelia.app.ui.activity.InviteWeaithActivity;
import com.quabelia.app.ui.activity.InviteWeaithOneActivity;
import com.quabelia.app.ui.activity.InviteWeaithTwoActivity;
import com.quabelia.app.ui.activity.MembersPackageActivity;
import com.quabelia.app.ui.activity.MoneyToPayActivity;
import com.quabelia.app.ui.activity.MyCollectActivity;
import com.quabelia.app.ui.activity.MyMemberActivity;
import com.quabelia.app.ui.activity.PackageIntroductionActivity;
import com.quabelia.app.ui.activity.RegisterActivity;
import com.quabelia.app.ui.activity.RenewActivity;
import com.quabelia.app.ui.activity.RenewDetailActivity;
import com.quabelia.app.ui.activity.StrategyActivity;
import com.quabelia.app.ui.activity.UpRenewActivity;
import com.quabelia.server.MemberApi;
import com.quabelia.server.Store;
import com.test.UserCacheManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowDialog;

/** Membership packages and what was bought, renewals and their audit, the free and the paid invitation codes, the guide. */
public class MemberTest extends AppTest {

    @Before
    public void mediaStore() {
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
    }

    /** The app's start with a saved session, on the Mine tab: its view. */
    static View mine() {
        IndexActivity shell = openShell();
        shell.findViewById(R.id.bottom_menu_mine).performClick();
        return shell.fragments.get(2).rootView;
    }

    /** Waits for the screen the app starts next, which must be of the type, and opens it. */
    static <A extends Activity> A open(Class<A> type) {
        Intent[] next = new Intent[1];
        waitFor(type.getSimpleName(), () -> (next[0] = shadowOf(MyApplication.instance).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return launch(type, next[0]);
    }

    static Dialog shownDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(texts(d.getWindow().getDecorView()).contains(text));
        return d;
    }

    static String clipboard(Activity a) {
        return String.valueOf(((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText());
    }

    String link(String code) {
        return server.url() + "invite.html?code=" + code;
    }

    /** The renewal form the app opens next, once it shows who renews. */
    static UpRenewActivity renewalForm() {
        UpRenewActivity form = open(UpRenewActivity.class);
        waitFor("the renewer", () -> form.hideLayout.getVisibility() == View.VISIBLE);
        return form;
    }

    /** Fills the renewal form with the amount and a voucher photo and sends it; the form gives way to the renewal list. */
    String submit(UpRenewActivity form, String amount, String photo) throws Exception {
        type(root(form), R.id.money, amount);
        String url = ImageTest.pickPhoto(server, form, R.id.im_recharge_screenshoot, photo, () -> form.model.imageUrl);
        click(root(form), R.id.upload_recharge_message);
        open(MyCollectActivity.class);
        assertTrue(form.isFinishing());
        return url;
    }

    /** The details of the list's first renewal. */
    static RenewDetailActivity detail(MyCollectActivity list) {
        list.recyclerView.getChildAt(0).performClick();
        return open(RenewDetailActivity.class);
    }

    /** The renewal list as it is opened from the renewal page, once it shows the user's rows (and the list's footer). */
    static MyCollectActivity renewals(RenewActivity renew, int rows) {
        click(root(renew), R.id.tv_recharge_notes);
        MyCollectActivity list = open(MyCollectActivity.class);
        waitFor("the renewals", () -> list.adapter.getData().size() == rows && list.recyclerView.getChildCount() > rows);
        return list;
    }

    /** A package picked from the Mine tab's 会员套餐 is described by the server and goes to payment with its type, price and name. */
    @Test
    public void packageFromTheMineTabIsDescribedAndGoesToPayment() throws Exception {
        signIn(server, "13800001401");
        click(mine(), R.id.rl_members_package);
        MembersPackageActivity menu = open(MembersPackageActivity.class);
        assertTrue(texts(root(menu)).contains("13800001401"));
        click(root(menu), R.id.ll_2);
        PackageIntroductionActivity intro = open(PackageIntroductionActivity.class);
        waitFor("the package", () -> intro.introduceText.getText().length() > 0);
        assertEquals("保险套餐", intro.introduceText.getText().toString());
        assertEquals("　　保险套餐，可在保险咨询栏目开设店铺并展示，每年600.00元。", intro.contentText.getText().toString());
        click(root(intro), R.id.confirm_success);
        Intent pay = shadowOf(MyApplication.instance).getNextStartedActivity();
        assertEquals(MoneyToPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("3/600.00/保险套餐", pay.getStringExtra("good_type") + "/" + pay.getStringExtra("price") + "/" + pay.getStringExtra("cost_type"));
        assertTrue(server.listings.all(MemberApi.PAYMENT).isEmpty());
    }

    /** 开通会员 opens the member page at once for a user who bought nothing, and asks first after a purchase; a paid membership lists what was bought. */
    @Test
    public void memberPageIsOpenedAfterAskingWhetherAPackageWasBought() throws Exception {
        Store.User user = signIn(server, "13800001402");
        click(mine(), R.id.rl_members_package);
        MembersPackageActivity menu = open(MembersPackageActivity.class);
        click(root(menu), R.id.btn_affirm);
        MyMemberActivity member = open(MyMemberActivity.class);
        assertTrue(texts(root(member)).contains("¥200/年  车主接活专用哦"));

        MemberApi.markPaid(server, user, 3, "600.00");
        click(root(menu), R.id.btn_affirm);
        waitFor("the question", () -> ShadowDialog.getLatestDialog() != null);
        Dialog ask = shownDialog("您已经购买过套餐,是否继续购买");
        ask.findViewById(R.id.tv_enter).performClick();
        assertFalse(ask.isShowing());
        assertNull(shadowOf(MyApplication.instance).getNextStartedActivity());
        click(root(menu), R.id.btn_affirm);
        waitFor("the question again", () -> ShadowDialog.getLatestDialog() != ask);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_out).performClick();
        member = open(MyMemberActivity.class);

        click(root(member), R.id.btn_affirm);
        Intent pay = startedForResult(member);
        assertEquals(MoneyToPayActivity.class.getName(), pay.getComponent().getClassName());
        assertNull(pay.getExtras());
        shadowOf(MyApplication.instance).getNextStartedActivity(); // the same start, as the app records it
        MemberApi.markPaid(server, user, MemberApi.MEMBERSHIP, "200.00");
        shadowOf(member).receiveResult(pay, 100, new Intent());
        assertTrue(member.isFinishing());
        AlreadyBoughtActivity bought = open(AlreadyBoughtActivity.class);
        waitFor("what was bought", () -> bought.memberLayout.getChildCount() == 2);
        assertTrue(texts(bought.memberLayout).startsWith("车主接活套餐\n200.00\n"));
    }

    /** The packages page lists what the server recorded as paid by this user, newest first; with nothing paid it says so. */
    @Test
    public void boughtPackagesAreWhatWasPaid() throws Exception {
        Store.User user = signIn(server, "13800001403");
        MemberApi.markPaid(server, user, 3, "600.00");
        MemberApi.markPaid(server, user, 12, "1000.00");
        MemberApi.markPaid(server, server.store.createUser("13800001499", "secret1"), 4, "600.00");
        click(mine(), R.id.rl_members_package);
        click(root(open(MembersPackageActivity.class)), R.id.already_bought);
        AlreadyBoughtActivity bought = open(AlreadyBoughtActivity.class);
        waitFor("what was bought", () -> bought.memberLayout.getChildCount() == 2);
        String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        assertEquals("服务费\n1000.00\n" + today + "\n保险套餐\n600.00\n" + today + "\n", texts(bought.memberLayout));
    }

    /** From a package's page, a user who paid nothing is told there is nothing bought. */
    @Test
    public void nothingPaidShowsNoPackages() throws Exception {
        signIn(server, "13800001404");
        click(mine(), R.id.rl_members_package);
        click(root(open(MembersPackageActivity.class)), R.id.ll_1);
        click(root(open(PackageIntroductionActivity.class)), R.id.already_bought);
        AlreadyBoughtActivity bought = open(AlreadyBoughtActivity.class);
        toast("暂无套餐购买信息");
        assertEquals(0, bought.memberLayout.getChildCount());
    }

    /**
     * A renewal with its voucher goes to the server and is listed as under review; rejected by the
     * company it is uploaded again from its details, and approved it shows as renewed.
     */
    @Test
    public void renewalWithVoucherIsAuditedAndUploadedAgain() throws Exception {
        Store.User user = signIn(server, "13800001410");
        user.type = 1;
        user.merchant_level = 1;
        click(mine(), R.id.xufei);
        RenewActivity renew = open(RenewActivity.class);
        waitFor("the company's account", () -> renew.contentLayout.getVisibility() == View.VISIBLE);
        assertTrue(texts(root(renew)).contains("6222 0000 0000 0000 000\n"));
        click(root(renew), R.id.upload_recharge_message);
        UpRenewActivity form = renewalForm();
        assertEquals("商家vip/13800001410", form.typeView.getText() + "/" + form.phoneView.getText());
        String first = submit(form, "300", "voucher.png");
        Map<String, Object> renewal = server.listings.all(MemberApi.RENEWAL).get(0);
        assertEquals("300 " + first + " 1", renewal.get("price") + " " + renewal.get("thum") + " " + renewal.get("state"));

        MyCollectActivity list = renewals(renew, 1);
        assertTrue(texts(list.recyclerView).contains("金额:300\n"));
        assertEquals("审核中\n提交成功，请等待管理员审核！\n", texts(root(detail(list))).replaceAll("(?s).*续费详情\n", ""));

        MemberApi.audit(renewal, false, "金额不符");
        list = renewals(renew, 1);
        assertTrue(texts(list.recyclerView).contains("续费失败"));
        click(root(detail(list)), R.id.btn_pingzheng);
        UpRenewActivity again = renewalForm();
        assertEquals("300 商家vip", again.moneyEdit.getText() + " " + again.typeView.getText());
        String second = submit(again, "360", "voucher2.png");
        assertEquals(1, server.listings.all(MemberApi.RENEWAL).size());
        assertEquals("360 " + second + " 1", renewal.get("price") + " " + renewal.get("thum") + " " + renewal.get("state"));

        MemberApi.audit(renewal, true, "");
        assertTrue(texts(root(detail(renewals(renew, 1)))).endsWith("续费成功\n恭喜，您的续费已成功！\n"));
    }

    /** The renewal form wants an amount and a voucher before it sends anything. */
    @Test
    public void renewalFormWantsAmountAndVoucher() throws Exception {
        signIn(server, "13800001411");
        click(mine(), R.id.xufei);
        click(root(open(RenewActivity.class)), R.id.upload_recharge_message);
        UpRenewActivity form = renewalForm();
        click(root(form), R.id.upload_recharge_message);
        toast("请输入续费金额");
        type(root(form), R.id.money, "300");
        click(root(form), R.id.upload_recharge_message);
        toast("请选择凭证图片");
        idleFor(500);
        assertFalse(form.isFinishing());
        assertTrue(server.listings.all(MemberApi.RENEWAL).isEmpty());
    }

    /** The Mine tab's 邀请码 makes the free code on request, shows its link and copies it; asked again, the server has both; it registers a friend under its maker. */
    @Test
    public void freeInvitationCodeIsMadeShownAndCopied() throws Exception {
        Store.User user = signIn(server, "13800001420");
        View mine = mine();
        click(mine, R.id.money_invite);
        InviteWeaithOneActivity page = open(InviteWeaithOneActivity.class);
        assertEquals(View.GONE, page.ll_free.getVisibility());
        click(root(page), R.id.btn_code2);
        waitFor("the free code", () -> page.ll_free.getVisibility() == View.VISIBLE);
        String code = user.free_invitation_code;
        assertFalse(code.isEmpty());
        assertEquals(code, page.code_two_tv.getText().toString());
        assertEquals(code, UserCacheManager.getUserData().free_invitation_code);
        click(root(page), R.id.free_tv_shencheng);
        waitFor("the link", () -> link(code).equals(page.free_url_tv.getText().toString()));
        click(root(page), R.id.copy_tv);
        assertEquals(link(code), clipboard(page));
        toast("邀请链接复制成功，可以发给朋友们了。");

        click(mine, R.id.money_invite);
        InviteWeaithOneActivity again = open(InviteWeaithOneActivity.class);
        assertEquals(View.GONE, again.btn_code2.getVisibility());
        assertEquals(View.GONE, again.free_tv_shencheng.getVisibility());
        assertEquals(code + "\n" + link(code), again.code_two_tv.getText() + "\n" + again.free_url_tv.getText());

        // a code whose link is not made yet, as the Mine tab opens it: the link is made on request
        Intent noLink = new Intent(MyApplication.instance, InviteWeaithOneActivity.class).putExtra("free_code_is", "1")
                .putExtra("free_url_is", "0").putExtra("free_invitation_code", code).putExtra("free_url", "0");
        InviteWeaithOneActivity linkless = launch(InviteWeaithOneActivity.class, noLink);
        click(root(linkless), R.id.free_tv_shencheng);
        waitFor("the made link", () -> link(code).equals(linkless.free_url_tv.getText().toString()));
        assertTrue(linkless.free_rl.isShown());

        // a friend registers with the free code, under its maker
        View form = launch(RegisterActivity.class, new Intent(MyApplication.instance, RegisterActivity.class)).fragments.get(0).getView();
        AccountTest.fillRegisterForm(server, form, R.id.edittext_number1, R.id.edittext_passqord1, "13700001421");
        type(form, R.id.tel1, code);
        click(form, R.id.register_textview1);
        waitFor("the new account", () -> server.store.user("13700001421") != null);
        assertEquals(user, server.store.user("13700001421").recommender);
    }

    /** The paid-code programme's screen, started as a host starts it: no free code, no link. */
    static InviteWeaithActivity programme() {
        return launch(InviteWeaithActivity.class, new Intent(MyApplication.instance, InviteWeaithActivity.class)
                .putExtra("iscode", "2").putExtra("charge_url", "0").putExtra("free_invitation_code", "0"));
    }

    /** Without the paid code each question explains how to get one, and 什么是收费邀请码 goes to payment. */
    @Test
    public void withoutThePaidCodeEachQuestionExplainsOrOffersPayment() throws Exception {
        signIn(server, "13800001430");
        InviteWeaithActivity page = programme();
        click(root(page), R.id.btn_one);
        waitFor("the payment", () -> !page.loadingDialog.isShowing());
        Intent pay = startedForResult(page);
        assertEquals(MoneyToPayActivity.class.getName(), pay.getComponent().getClassName());
        shadowOf(MyApplication.instance).getNextStartedActivity(); // the same start, as the app records it
        StringBuilder keys = new StringBuilder();
        for (int id : new int[]{R.id.btn_two, R.id.btn_three, R.id.btn_four, R.id.btn_fif, R.id.btn_code1}) {
            click(root(page), id);
            DetectionActivity why = open(DetectionActivity.class);
            keys.append(why.getIntent().getStringExtra("key"));
            if (id == R.id.btn_two) assertTrue(texts(root(why)).contains("认证成功后可获得收费邀请码"));
            if (id == R.id.btn_code1) assertTrue(texts(root(why)).contains("3. 充值200元激活收费邀请码"));
        }
        assertEquals("23456", keys.toString());
        assertFalse(page.isFinishing());
    }

    /**
     * Once the membership is paid the programme hands over the paid code; its link and the free
     * code's link are made by the server and copied; the activity's dates come from the server.
     */
    @Test
    public void paidCodeIsHandedOverWithItsLinks() throws Exception {
        Store.User user = signIn(server, "13800001431");
        MemberApi.markPaid(server, user, MemberApi.MEMBERSHIP, "200.00");
        InviteWeaithActivity page = programme();
        click(root(page), R.id.btn_sex);
        waitFor("the free code", () -> page.ll_free.getVisibility() == View.VISIBLE);
        String free = user.free_invitation_code, paid = user.invitation_code;
        click(root(page), R.id.btn_two);
        DetectionTrueActivity got = open(DetectionTrueActivity.class);
        assertTrue(page.isFinishing());
        assertEquals(paid, UserCacheManager.getUserData().invitation_code);
        assertEquals(paid, ((TextView) got.findViewById(R.id.shoufei_tv)).getText().toString());
        click(root(got), R.id.pay_tv_shencheng);
        waitFor("the paid code's link", () -> got.payLayout.getVisibility() == View.VISIBLE);
        assertEquals(link(paid), got.payUrlView.getText().toString());
        click(root(got), R.id.copy_payurl_tv);
        assertEquals(link(paid), clipboard(got));

        click(root(got), R.id.left_back);
        InviteWeaithTwoActivity mine = open(InviteWeaithTwoActivity.class);
        assertEquals(paid + " " + link(paid) + " " + free, mine.shoufei_tv.getText() + " " + mine.pay_url_tv.getText() + " " + mine.mianfei_tv.getText());
        assertEquals(View.GONE, mine.free_rl.getVisibility());
        click(root(mine), R.id.free_shengcheng);
        waitFor("the free code's link", () -> mine.free_rl.getVisibility() == View.VISIBLE);
        click(root(mine), R.id.copy_free);
        assertEquals(link(free), clipboard(mine));

        click(root(mine), R.id.btn_introduce);
        IntroduceActivity intro = open(IntroduceActivity.class);
        waitFor("the activity's dates", () -> intro.ll_huodong.getVisibility() == View.VISIBLE);
        assertEquals("2026-01-01至2026-12-31", intro.tv_time.getText().toString());

        InviteWeaithActivity again = programme();
        click(root(again), R.id.btn_code1);
        InviteWeaithTwoActivity activated = open(InviteWeaithTwoActivity.class);
        assertTrue(again.isFinishing());
        assertEquals(paid + " 2 0", activated.invitationCode + " " + activated.isCode + " " + activated.chargeUrl);
    }

    /** The Mine tab's 攻略 opens the guide with its two pages as tabs. */
    @Test
    public void guideShowsItsTwoTabs() throws Exception {
        signIn(server, "13800001440");
        click(mine(), R.id.tv_strategy);
        StrategyActivity guide = open(StrategyActivity.class);
        assertEquals(2, guide.tabLayout.getTabCount());
        assertEquals("赚钱宝典 求职攻略", guide.tabLayout.getTabAt(0).getText() + " " + guide.tabLayout.getTabAt(1).getText());
        assertTrue(texts(guide.fragments.get(0).rootView).startsWith("赚钱宝典\n"));
        guide.tabLayout.getTabAt(1).select();
        assertEquals(1, guide.viewPager.getCurrentItem());
        assertTrue(texts(guide.fragments.get(1).rootView).startsWith("求职攻略\n"));
    }
}
