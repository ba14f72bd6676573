/*
 * Robolectric tests drive the app's payment screens against an in-process fake server: the
 * recharge voucher upload and its records list, binding the Alipay, WeChat and bank payout
 * accounts, the company account page, and service-charge and membership orders paid on the payment
 * page. The helpers at the top wrap repeated steps. account() reads the company account straight
 * from the server, submit() sends the recharge form and returns the records intent it starts for a
 * result, records() waits for that list to fill, and payPage() builds the payment page from the
 * intent a screen started. Tests read back what the server stored through payments() and change it
 * with MemberApi, marking orders paid or audited. Each test signs in with its own phone number and
 * then walks the UI from the Mine tab.
 */
package com.quabelia.app;

import static com.quabelia.app.AccountTest.click;
import static com.quabelia.app.AccountTest.pick;
import static com.quabelia.app.AccountTest.root;
import static com.quabelia.app.AccountTest.toast;
import static com.quabelia.app.AccountTest.type;
import static com.quabelia.app.ImageTest.handBack;
import static com.quabelia.app.ImageTest.startedForResult;
import static com.quabelia.app.MemberTest.mine;
import static com.quabelia.app.MemberTest.open;
import static com.quabelia.app.ShellTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quabelia.app.ui.activity.AlreadyBoughtActivity;
import com.quabelia.app.ui.activity.BankActivity;
import com.quabelia.app.ui.activity.BankListActivity;
import com.quabelia.app.ui.activity.BindDingZFBActivity;
import com.quabelia.app.ui.activity.BingDingWXActivity;
import com.quabelia.app.ui.activity.BingdingActivity;
import com.quabelia.app.ui.activity.CompanyAccountActivity;
import com.quabelia.app.ui.activity.MakeDealActivity;
import com.quabelia.app.ui.activity.MembersPackageActivity;
import com.quabelia.app.ui.activity.MoneyToPayActivity;
import com.quabelia.app.ui.activity.MyMemberActivity;
import com.quabelia.app.ui.activity.RechargeNotesActivity;
import com.quabelia.app.ui.activity.ServiceChargeActivity;
import com.quabelia.app.ui.activity.UploadRechargeMessageActivity;
import com.quabelia.app.wxapi.WXPayEntryActivity;
import com.quabelia.server.MemberApi;
import com.quabelia.server.Store;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.test.UploadRechargeMessageCallback;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Recharge with its voucher and the records, payout accounts, the company account, the service charge and paying online. */
public class PayTest extends AppTest {

    /**
     * Registers Robolectric's fake media provider under the MediaStore authority before every
     * test, so the photo picks made through voucher() have a MediaStore provider to resolve
     * against.
     */
    @Before
    public void mediaStore() {
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Called anew wherever a test needs the current rows, so a test sees orders made since its
     * last look; tests index into the result directly.
     */
    List<Map<String, Object>> payments() {
        return server.listings.all(MemberApi.PAYMENT);
    }

    /** The company's account as the server gives it: account, bank, WeChat, Alipay. */
    String account() {
        // Queries the server directly rather than going through the app, so the expected text does
        // not depend on the screens under test.
        JsonObject a = (JsonObject) server.ask("api/v1/payment/info", Collections.emptyMap()).get("data");
        // Joins account, opening bank, WeChat and Alipay with single spaces, in the same order and
        // with the same separator the tests use when joining the four text views they compare
        // against it.
        return a.get("account").getAsString() + " " + a.get("open_bank").getAsString() + " " + a.get("weixin").getAsString() + " " + a.get("alipay").getAsString();
    }

    /** Picks the photo with the system picker as the recharge's voucher; returned once the server keeps it. */
    String voucher(UploadRechargeMessageActivity form, String name) throws Exception {
        // Hands ImageTest.pickPhoto the form's screenshot view and a supplier for the model's
        // imageUrl; the first test expects the returned URL in the stored row's thum field.
        return ImageTest.pickPhoto(server, form, R.id.im_recharge_screenshoot, name, () -> ((UploadRechargeMessageCallback) form.model).imageUrl);
    }

    /** Sends the form with the amount; the records open for a result. */
    static Intent submit(UploadRechargeMessageActivity form, String amount) {
        // Clears earlier toasts so the toast check below matches only this submission's message.
        ShadowToast.reset();
        // The form must already hold a voucher, or the success toast never appears, as
        // rechargeNeedsAVoucherAndEnoughMoney shows.
        type(root(form), R.id.money, amount);
        click(root(form), R.id.upload_recharge_message);
        toast("提交成功");
        // Consuming this start here keeps a later getNextStartedActivity from returning it, which
        // rejectedVoucherIsMarkedInTheRecords relies on after its two submissions.
        shadowOf(MyApplication.instance).getNextStartedActivity(); // the same start, as the app records it
        // The returned intent is the records screen's, which the caller launches itself.
        return startedForResult(form);
    }

    /** The records screen, once it lists the rows. */
    static RechargeNotesActivity records(Intent intent, int rows) {
        RechargeNotesActivity list = launch(RechargeNotesActivity.class, intent);
        // Both conditions are needed: the adapter must hold exactly rows items, and at least that
        // many child views must be laid out, because rowText reads views by child index, not from
        // adapter data.
        waitFor("the records", () -> list.adapter.getData().size() == rows && list.recyclerView.getChildCount() >= rows);
        return list;
    }

    static String rowText(RechargeNotesActivity list, int row, int id) {
        // Reads the view inside the row-th attached child, so the index matches the adapter
        // position only while the list sits at its top.
        return ((TextView) list.recyclerView.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** The payment page the screen started for a result, once it shows the order the server made. */
    static ActivityController<MoneyToPayActivity> payPage(Activity caller) {
        // Fails fast if the screen started anything other than the payment page.
        Intent intent = startedForResult(caller);
        assertEquals(MoneyToPayActivity.class.getName(), intent.getComponent().getClassName());
        shadowOf(MyApplication.instance).getNextStartedActivity(); // the same start, as the app records it
        // setup() takes the page through create, start and resume. A visible content layout
        // signals that the order request has answered. The controller is returned because
        // weChatAnswers needs it to deliver a new intent.
        ActivityController<MoneyToPayActivity> page = Robolectric.buildActivity(MoneyToPayActivity.class, intent).setup();
        waitFor("the order", () -> page.get().contentLayout.getVisibility() == View.VISIBLE);
        return page;
    }

    static String order(MoneyToPayActivity pay) {
        // Joins order number, amount, fee type and button text with slashes, e.g.
        // 订单编号：…/订单金额：￥3000.00/费用类型：服务费/确认支付3000.00 for a 3000 service charge.
        return pay.orderTextView.getText() + "/" + pay.moneyTextView.getText() + "/" + pay.typeTextView.getText() + "/" + pay.nextButton.getText();
    }

    /** WeChat's answer, handed to the entry screen as the SDK hands it (no WeChat app is there to send it); the entry screen brings the payment page back with it. */
    static void weChatAnswers(ActivityController<MoneyToPayActivity> pay, int code) {
        // The entry screen is launched directly, and onResp is called with a PayResp carrying only
        // the error code.
        WXPayEntryActivity entry = launch(WXPayEntryActivity.class, new Intent(MyApplication.instance, WXPayEntryActivity.class));
        PayResp resp = new PayResp();
        resp.errCode = code;
        entry.onResp(resp);
        // The entry screen must finish itself once it has handled the answer.
        assertTrue(entry.isFinishing());
        Intent back = shadowOf(MyApplication.instance).getNextStartedActivity();
        assertEquals(MoneyToPayActivity.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP together with SINGLE_TOP makes Android reuse the payment page already on top
        // instead of stacking a second one.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
        // Delivers the intent to the existing controller as a new intent, which SINGLE_TOP would
        // route there; callers then check the page's toast and whether it is finishing.
        pay.newIntent(back);
    }

    /** From 我要充值 the user sees the company's accounts, uploads the transfer's voucher with its amount and finds it among the records, waiting. */
    @Test
    public void rechargeWithItsVoucherIsKeptAndListed() throws Exception {
        // The returned user's id is expected as u_id in the stored payment row.
        Store.User user = signIn(server, "13800001321");
        click(mine(), R.id.rl_make_deal);
        MakeDealActivity deal = open(MakeDealActivity.class);
        // The accounts load asynchronously, so the comparison waits until the account view has
        // text.
        waitFor("the company's accounts", () -> deal.accountView.length() > 0);
        assertEquals(account(), deal.accountView.getText() + " " + deal.openBankView.getText() + " " + deal.weixinView.getText() + " " + deal.alipayView.getText());
        click(root(deal), R.id.upload_recharge_message);
        UploadRechargeMessageActivity form = open(UploadRechargeMessageActivity.class);
        String url = voucher(form, "transfer.png");
        // 1000 is the smallest amount the form accepts.
        Intent notes = submit(form, "1000");

        assertEquals(1, payments().size());
        Map<String, Object> r = payments().get(0);
        // The row keeps good_type 0 for a recharge, the typed 1000 as 1000.00, the voucher URL in
        // thum, and state 0 for waiting.
        assertEquals(user.userid + " 0 1000.00 " + url + " 0", r.get("u_id") + " " + r.get("good_type") + " " + r.get("price") + " " + r.get("thum") + " " + r.get("state"));
        RechargeNotesActivity list = records(notes, 1);
        assertEquals("1000.00", rowText(list, 0, R.id.tv_recharge_money));
        // create_time is stored in seconds, so it is multiplied by 1000 before formatting in the
        // default time zone with the pattern the row shows.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date((Long) r.get("create_time") * 1000)), rowText(list, 0, R.id.tv_create_time));
        click(root(list), R.id.left_back);
        // Leaving the records by the back arrow sets result 444.
        assertEquals(444, shadowOf(list).getResultCode());
        // Once that result is handed back to the form, the form must finish with result 4.
        handBack(list, form);
        assertTrue(form.isFinishing());
        assertEquals(4, shadowOf(form).getResultCode());
    }

    /** A recharge needs its voucher and at least four figures; one under 1000 the server refuses, and nothing is kept. */
    @Test
    public void rechargeNeedsAVoucherAndEnoughMoney() throws Exception {
        signIn(server, "13800001322");
        click(mine(), R.id.rl_make_deal);
        click(root(open(MakeDealActivity.class)), R.id.upload_recharge_message);
        UploadRechargeMessageActivity form = open(UploadRechargeMessageActivity.class);
        // With an amount but no voucher, the missing photo is reported first.
        type(root(form), R.id.money, "5000");
        click(root(form), R.id.upload_recharge_message);
        toast("请上传凭证照片");
        voucher(form, "slip.png");
        // 999 is refused by the form itself, with no server call.
        type(root(form), R.id.money, "999");
        click(root(form), R.id.upload_recharge_message);
        toast("请输入金额（不低于1000元）");
        // 1.00 gets past the form's own check, unlike 999, and is sent to the server, whose
        // refusal arrives in a dialog after the submit dialog closes.
        type(root(form), R.id.money, "1.00");
        click(root(form), R.id.upload_recharge_message);
        waitFor("the refusal", () -> !form.submitDialog.isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("充值金额不低于1000元"));
        // A refused recharge starts no records screen and stores no row.
        assertNull(shadowOf(MyApplication.instance).getNextStartedActivity());
        assertTrue(payments().isEmpty());
    }

    /** The records mark in red a voucher the company rejected, not one it accepted. */
    @Test
    public void rejectedVoucherIsMarkedInTheRecords() throws Exception {
        Store.User user = signIn(server, "13800001323");
        click(mine(), R.id.rl_make_deal);
        MakeDealActivity deal = open(MakeDealActivity.class);
        click(root(deal), R.id.upload_recharge_message);
        UploadRechargeMessageActivity form = open(UploadRechargeMessageActivity.class);
        // One voucher is picked before both submissions, and each submission succeeds with it.
        voucher(form, "first.png");
        submit(form, "1000");
        submit(form, "2000");
        // get(1) is marked paid and get(0) is rejected with a reason; the assertions below expect
        // the rejected one to be the 2000 recharge shown first in the records.
        MemberApi.markPaid(payments().get(1));
        MemberApi.audit(payments().get(0), false, "凭证不清晰");

        click(root(deal), R.id.tv_recharge_notes);
        // The records intent is the next started activity, because submit consumed the earlier
        // starts.
        RechargeNotesActivity list = records(shadowOf(MyApplication.instance).getNextStartedActivity(), 2);
        assertEquals("2000.00 1000.00", rowText(list, 0, R.id.tv_recharge_money) + " " + rowText(list, 1, R.id.tv_recharge_money));
        // 0xFFFF0000 is opaque red.
        assertEquals(0xFFFF0000, ((TextView) list.recyclerView.getChildAt(0).findViewById(R.id.state)).getCurrentTextColor());
        assertNotEquals(0xFFFF0000, ((TextView) list.recyclerView.getChildAt(1).findViewById(R.id.state)).getCurrentTextColor());

        // more records than the screen holds: a row scrolled into view is red only for a rejected voucher
        for (int i = 0; i < 8; i++) MemberApi.markPaid(server, user, 0, "3000.00");
        // Eight more paid recharges make ten rows, more than fit on screen, so views are recycled
        // while scrolling.
        click(root(deal), R.id.tv_recharge_notes);
        RechargeNotesActivity longer = launch(RechargeNotesActivity.class, shadowOf(MyApplication.instance).getNextStartedActivity());
        // Only the adapter size is awaited; the rows are checked as they scroll into view.
        waitFor("the records", () -> longer.adapter.getData().size() == 10);
        // Steps -8 to -1 each scroll down 98 pixels and steps 0 to 7 scroll back up the same
        // distance, so the list ends at its top again.
        for (int step = -8; step < 8; step++) { // a row at a time down to the end, then back up
            longer.recyclerView.scrollBy(0, step < 0 ? 98 : -98);
            for (int i = 0; i < longer.recyclerView.getChildCount(); i++) {
                View row = longer.recyclerView.getChildAt(i);
                // Each attached child is mapped back to its adapter position, so a recycled view
                // must take its colour from its own record, with state 2 as rejected, and not keep
                // the red of an earlier row.
                int at = longer.recyclerView.getChildAdapterPosition(row);
                // past the tenth record comes the load-more row, which holds none
                if (at < 10) assertEquals(longer.adapter.getData().get(at).state == 2,
                        ((TextView) row.findViewById(R.id.state)).getCurrentTextColor() == 0xFFFF0000);
            }
        }
    }

    /** 财富绑定 binds the Alipay, WeChat and bank accounts, each kept by the server and shown again on the next visit. */
    @Test
    public void payoutAccountsAreBoundAndShownAgain() throws Exception {
        Store.User user = signIn(server, "13800001331");
        View mine = mine();
        click(mine, R.id.money_binding);
        BingdingActivity hub = open(BingdingActivity.class);
        // The closing loading dialog marks the end of the accounts request.
        waitFor("the accounts", () -> !hub.loadingDialog.isShowing());
        // A new user has no bound account, so all three texts are empty.
        assertEquals("", hub.alipayText.getText() + "" + hub.wxText.getText() + hub.cardText.getText());

        click(root(hub), R.id.company_zfb_ll);
        // Each binding form is launched from the intent the hub started for a result, so handBack
        // can return its result to the hub.
        BindDingZFBActivity alipay = launch(BindDingZFBActivity.class, startedForResult(hub));
        type(root(alipay), R.id.name_et, "张三");
        type(root(alipay), R.id.et_zfb_number, "zhangsan@example.com");
        click(root(alipay), R.id.baocun);
        waitFor("the Alipay account saved", alipay::isFinishing);
        handBack(alipay, hub);
        click(root(hub), R.id.company_wx_ll);
        BingDingWXActivity wx = launch(BingDingWXActivity.class, startedForResult(hub));
        // The WeChat form arrives with the name already given in the Alipay step.
        assertEquals("张三", ((TextView) wx.findViewById(R.id.name_et)).getText().toString());
        type(root(wx), R.id.et_wx_number, "zhangsan_wx");
        click(root(wx), R.id.baocun);
        waitFor("the WeChat account saved", wx::isFinishing);
        handBack(wx, hub);
        click(root(hub), R.id.company_card_ll);
        BankActivity bank = launch(BankActivity.class, startedForResult(hub));
        waitFor("the banks", () -> bank.contentLayout.getVisibility() == View.VISIBLE);
        click(root(bank), R.id.bank_ll);
        // Index 3 in the picker is 中国建设银行, which the server stores as card_id 4.
        pick(3);
        assertEquals("中国建设银行", bank.bankNameText.getText().toString());
        type(root(bank), R.id.et_card_number, "6217000000000000");
        type(root(bank), R.id.et_opening_bank, "南京分行");
        click(root(bank), R.id.baocun);
        waitFor("the card saved", bank::isFinishing);
        handBack(bank, hub);
        // After the three hand-backs the hub shows every bound account without being reopened.
        assertEquals("zhangsan@example.com zhangsan_wx 中国建设银行", hub.alipayText.getText() + " " + hub.wxText.getText() + " " + hub.cardText.getText());

        // The card row keeps the name typed in the Alipay step alongside the card fields.
        Map<String, Object> kept = server.listings.all("invitationcode/incomeinfo").get(0);
        assertEquals(user.userid + " 张三 4 6217000000000000 南京分行", kept.get("u_id") + " " + kept.get("name") + " " + kept.get("card_id") + " " + kept.get("card_number") + " " + kept.get("opening_bank"));
        click(mine, R.id.money_binding);
        BingdingActivity again = open(BingdingActivity.class);
        waitFor("the accounts", () -> !again.loadingDialog.isShowing());
        // A second visit reloads the same three accounts from the server.
        assertEquals("zhangsan@example.com zhangsan_wx 中国建设银行", again.alipayText.getText() + " " + again.wxText.getText() + " " + again.cardText.getText());
        click(root(again), R.id.company_card_ll);
        // Editing a bound card passes its stored values as string extras to the form started for a
        // result.
        Intent edit = startedForResult(again);
        assertEquals("4 中国建设银行 6217000000000000 南京分行 张三", edit.getStringExtra("card_id") + " " + edit.getStringExtra("card_name") + " "
                + edit.getStringExtra("card_number") + " " + edit.getStringExtra("opening_bank") + " " + edit.getStringExtra("name"));
    }

    /** An account is saved only with every field; the bank list (started by intent) opens with its list. */
    @Test
    public void accountsNeedEveryField() throws Exception {
        signIn(server, "13800001332");
        click(mine(), R.id.money_binding);
        BingdingActivity hub = open(BingdingActivity.class);
        click(root(hub), R.id.company_zfb_ll);
        BindDingZFBActivity alipay = launch(BindDingZFBActivity.class, startedForResult(hub));
        // On the Alipay form the account number is checked before the real name.
        click(root(alipay), R.id.baocun);
        assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
        type(root(alipay), R.id.et_zfb_number, "zhangsan@example.com");
        click(root(alipay), R.id.baocun);
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        // A refused save keeps the form open.
        assertFalse(alipay.isFinishing());

        click(root(hub), R.id.company_card_ll);
        BankActivity bank = launch(BankActivity.class, startedForResult(hub));
        waitFor("the banks", () -> bank.contentLayout.getVisibility() == View.VISIBLE);
        type(root(bank), R.id.et_card_number, "6217000000000000");
        // The bank form checks the bank, then the card number, then the opening bank.
        click(root(bank), R.id.baocun);
        assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());
        click(root(bank), R.id.bank_ll);
        pick(0);
        // The card number is cleared so the second check can be reached after a bank is chosen.
        type(root(bank), R.id.et_card_number, "");
        click(root(bank), R.id.baocun);
        assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
        type(root(bank), R.id.et_card_number, "6217000000000000");
        click(root(bank), R.id.baocun);
        assertEquals("请输入开户号", ShadowToast.getTextOfLatestToast());
        assertFalse(bank.isFinishing());
        // None of the refused saves stored a row on the server.
        assertTrue(server.listings.all("invitationcode/incomeinfo").isEmpty());

        // The bank list is started with a bare intent and given half a second, after which its
        // adapter is expected to be empty.
        BankListActivity banks = launch(BankListActivity.class, new Intent(MyApplication.instance, BankListActivity.class));
        idleFor(500);
        assertTrue(banks.adapter.getData().isEmpty());
    }

    /** The Mine tab's company account shows the account the company takes payments into. */
    @Test
    public void companyAccountIsTheOneTheServerGives() throws Exception {
        signIn(server, "13800001341");
        click(mine(), R.id.rl_company_account);
        CompanyAccountActivity page = open(CompanyAccountActivity.class);
        // The four fields are compared with the server's answer in the order account() joins them.
        assertEquals(account(), ((TextView) page.findViewById(R.id.tv_bank_account)).getText() + " " + ((TextView) page.findViewById(R.id.tv_opening_bank)).getText()
                + " " + ((TextView) page.findViewById(R.id.tv_wx)).getText() + " " + ((TextView) page.findViewById(R.id.tv_alipay)).getText());
        // The back arrow finishes the page.
        click(root(page), R.id.left_back);
        assertTrue(page.isFinishing());
    }

    /** The service charge page sends another amount, once typed, to payment, where the server's order for it shows; it opens the payment history. */
    @Test
    public void serviceChargeOfAnotherAmountIsOrdered() throws Exception {
        Store.User user = signIn(server, "13800001351");
        click(mine(), R.id.service);
        ServiceChargeActivity page = open(ServiceChargeActivity.class);
        // The other-amount row stays hidden until its button is pressed.
        assertEquals(View.GONE, page.findViewById(R.id.rl_other).getVisibility());
        click(root(page), R.id.btn_Other_amount);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_other).getVisibility());
        // Confirming with the amount field empty shows a toast and starts nothing.
        click(root(page), R.id.confirm_success);
        assertEquals("请输入其他金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(MyApplication.instance).getNextStartedActivity());
        type(root(page), R.id.et_price, "3000");
        click(root(page), R.id.confirm_success);
        MoneyToPayActivity pay = payPage(page).get();
        Map<String, Object> o = payments().get(0);
        // The page shows the server's own order number, and the amount is formatted as 3000.00.
        assertEquals("订单编号：" + o.get("order_str") + "/订单金额：￥3000.00/费用类型：服务费/确认支付3000.00", order(pay));
        // A service charge is stored as good_type 12, with state 0 for unpaid.
        assertEquals(user.userid + " 12 3000.00 0", o.get("u_id") + " " + o.get("good_type") + " " + o.get("price") + " " + o.get("state"));

        click(root(page), R.id.payment_history);
        AlreadyBoughtActivity history = open(AlreadyBoughtActivity.class);
        // The payment history is AlreadyBoughtActivity, opened with a title extra.
        assertEquals("支付历史", history.getIntent().getStringExtra("title"));
    }

    /** The fee paid with Alipay, whose client answers unpaid: the payment fails, the page stays and the order stays unpaid. */
    @Test
    public void alipayThatDoesNotPayLeavesTheOrderUnpaid() throws Exception {
        signIn(server, "13800001361");
        click(mine(), R.id.service);
        ServiceChargeActivity page = open(ServiceChargeActivity.class);
        // The preset service-charge button orders 2000.00 without any typing.
        click(root(page), R.id.btn_service_charge);
        MoneyToPayActivity pay = payPage(page).get();
        assertTrue(order(pay).endsWith("/订单金额：￥2000.00/费用类型：服务费/确认支付2000.00"));
        click(root(pay), R.id.zfb_chexk_true);
        // Tapping the Alipay mark sets its image to icon_check_true, choosing Alipay.
        assertEquals(R.mipmap.icon_check_true, shadowOf(((android.widget.ImageView) pay.findViewById(R.id.zfb_chexk_true)).getDrawable()).getCreatedFromResId());
        click(root(pay), R.id.button_next);
        toast("支付失败");
        Map<String, Object> o = payments().get(0);
        // After the failed payment the row keeps pay_type 0 and state 0.
        assertEquals("0 0", o.get("pay_type") + " " + o.get("state"));
        assertFalse(pay.isFinishing());
    }

    /**
     * The membership ordered from the member page is paid with WeChat, the method chosen unless another is;
     * with no WeChat on the device nothing is paid, and a cancelled answer leaves the page; once the company has
     * the payment, WeChat's answer closes the page as paid and the package is listed as bought.
     */
    @Test
    public void weChatAnswerComesBackThroughItsEntryScreen() throws Exception {
        Store.User user = signIn(server, "13800001362");
        click(mine(), R.id.rl_members_package);
        click(root(open(MembersPackageActivity.class)), R.id.btn_affirm);
        MyMemberActivity member = open(MyMemberActivity.class);
        click(root(member), R.id.btn_affirm);
        // The request code is peeked before payPage takes the start, so the payment result can
        // later be handed to the member page under it.
        int request = shadowOf(member).peekNextStartedActivityForResult().requestCode;
        ActivityController<MoneyToPayActivity> page = payPage(member);
        MoneyToPayActivity pay = page.get();
        Map<String, Object> o = payments().get(0);
        assertEquals("订单编号：" + o.get("order_str") + "/订单金额：￥200.00", order(pay).substring(0, order(pay).indexOf("/费用类型")));
        // A membership package is stored as good_type 1 at 200.00.
        assertEquals(user.userid + " 1 200.00", o.get("u_id") + " " + o.get("good_type") + " " + o.get("price"));

        // No method is tapped, so the default WeChat is used, and the server records pay_type 1.
        click(root(pay), R.id.button_next);
        waitFor("the WeChat order", () -> "1".equals(o.get("pay_type")));
        // After half a second with no WeChat on the device, the page is still open and the order
        // is unpaid.
        idleFor(500);
        assertFalse(pay.isFinishing());
        assertEquals(0, o.get("state"));
        // A cancelled answer shows 取消支付 and leaves the page open.
        weChatAnswers(page, BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());

        // The order must already be paid on the server when the OK answer arrives; the page then
        // finishes with result 100.
        MemberApi.markPaid(o);
        weChatAnswers(page, BaseResp.ErrCode.ERR_OK);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        assertEquals(100, shadowOf(pay).getResultCode());
        // Delivering that result to the member page is what opens the list of bought packages.
        shadowOf(member).callOnActivityResult(request, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        AlreadyBoughtActivity bought = open(AlreadyBoughtActivity.class);
        // One package row is awaited, and its text starts with the package name and 200.00.
        waitFor("what was bought", () -> bought.memberLayout.getChildCount() == 1);
        assertTrue(texts(bought.memberLayout).startsWith("车主接活套餐\n200.00\n"));
    }

    /** An amount the server refuses shows its reason and no order; an order paid meanwhile is not paid again. */
    @Test
    public void orderRefusedOrAlreadyPaidIsNotPaid() throws Exception {
        signIn(server, "13800001363");
        click(mine(), R.id.service);
        ServiceChargeActivity page = open(ServiceChargeActivity.class);
        click(root(page), R.id.btn_Other_amount);
        // An other amount of 0 gets past the page's own check and starts the payment page.
        type(root(page), R.id.et_price, "0");
        click(root(page), R.id.confirm_success);
        Intent refused = startedForResult(page);
        // Consumes the duplicate start, so it does not surface later as the next started activity.
        shadowOf(MyApplication.instance).getNextStartedActivity();
        // Launched directly rather than through payPage, because payPage waits for content that a
        // refused order never shows.
        MoneyToPayActivity none = launch(MoneyToPayActivity.class, refused);
        toast("请输入正确的金额");
        assertFalse(none.loadingDialog.isShowing());
        // After the refusal the loading dialog is closed and the content stays invisible, with no
        // row stored.
        assertEquals(View.INVISIBLE, none.contentLayout.getVisibility());
        assertTrue(payments().isEmpty());

        click(root(page), R.id.btn_service_charge);
        MoneyToPayActivity pay = payPage(page).get();
        // The new order is marked paid on the server before the user presses pay.
        MemberApi.markPaid(payments().get(0));
        click(root(pay), R.id.button_next);
        toast("订单已支付");
        // Pressing pay reports 订单已支付, records no pay_type, and leaves the page open.
        assertNull(payments().get(0).get("pay_type"));
        assertFalse(pay.isFinishing());
    }
}
