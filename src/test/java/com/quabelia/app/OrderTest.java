/*
 * Exercises the app's deal orders: a buyer's call-back request on a car's page creates an order,
 * which tests move on through the app's own step pages or by setting fields and calling OrderApi,
 * then check the orders tabs, the audit page, cancellation and the income screens. Most tests call
 * contact first; it publishes car, signs the buyer in and makes the order that order() then reads.
 * Orders are live maps, so put, finish and the OrderApi calls change what the app loads next. The
 * tabs used line up with state codes: tab 1 holds state 1, tab 2 state 2, tab 4 state 4 (under
 * audit) and tab 6 state 6 (cancelled), with 0 for all and 5 for completed.
 */
package com.quabelia.app;

import static com.quabelia.app.AccountTest.click;
import static com.quabelia.app.AccountTest.root;
import static com.quabelia.app.AccountTest.toast;
import static com.quabelia.app.AccountTest.type;
import static com.quabelia.app.ImageTest.handBack;
import static com.quabelia.app.ImageTest.startedForResult;
import static com.quabelia.app.MemberTest.open;
import static com.quabelia.app.ShellTest.home;
import static com.quabelia.app.ShellTest.openShell;
import static com.quabelia.app.ShellTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.ui.activity.BuyCarDetailsActivity;
import com.quabelia.app.ui.activity.BuyCarsActivity;
import com.quabelia.app.ui.activity.CancelOrderActivity;
import com.quabelia.app.ui.activity.CarOrderDetail;
import com.quabelia.app.ui.activity.CheckAllOrdersActivity;
import com.quabelia.app.ui.activity.CheckEarningsDetailsActivity;
import com.quabelia.app.ui.activity.CheckOrdersDetailsActivity;
import com.quabelia.app.ui.activity.CheckRechageDetails;
import com.quabelia.app.ui.activity.Contract;
import com.quabelia.app.ui.activity.EarningActivity;
import com.quabelia.app.ui.activity.EarningsDetailsActivity;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.activity.OrderDetailsActivity;
import com.quabelia.app.ui.activity.OrderEnd;
import com.quabelia.app.ui.activity.Paymentvoucher;
import com.quabelia.app.ui.fragment.EarningFragmentSeven;
import com.quabelia.app.ui.fragment.EarningFragmentSex;
import com.quabelia.server.Listings;
import com.quabelia.server.OrderApi;
import com.quabelia.server.Store;
import com.test.PaymentVoucherPresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Deal orders made by contact requests, their steps and audits, and the income they bring. */
public class OrderTest extends AppTest {

    /**
     * seller is made on the first car() call and shared by every car in a test; car holds the one
     * contact published, so asserts can compare its id and state.
     */
    private Store.User seller;
    private Map<String, Object> car;

    @Before
    public void mediaStore() {
        // Registers a fake MediaStore provider before each test, for the photo picks the step
        // pages make.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
    }

    /** A seller's car for sale, as the sell form leaves it. */
    Map<String, Object> car(String name) {
        if (seller == null) seller = server.store.createUser("13900000001", "secret1");
        // factory_time is in epoch seconds and rows show it as year-month, here 2019-07; price 26
        // shows as 26 in rows and 26万 on the details page.
        return server.listings.publish(Listings.FOR_SALE, "u_id", seller.userid, "state", "1", "machine_name", name, "price", "26",
                "province_name", "江苏省", "city_name", "南京市", "area_name", "玄武区", "use_hours", "3000", "factory_time", "1561939200",
                "name", "王师傅", "phone", "13900000002");
    }

    /** Asks the seller to call back from the car's page, as the buyer does (a deal order). */
    static void askToCall(BuyCarDetailsActivity page) {
        waitFor("the car's page", () -> !page.loadingDialog.isShowing());
        click(root(page), R.id.let_call);
        // The null check covers the time before any dialog exists; the request counts as sent once
        // a dialog reads 您的请求已发送.
        waitFor("the request sent", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的请求已发送"));
    }

    /** A buyer (李工) who finds a car in the market and asks the seller to call back; returns the buyer's shell. */
    IndexActivity contact(String buyer) throws Exception {
        car = car("三一SY60C");
        // The buyer's username is set on the server user, and the order and rows then read 李工.
        signIn(server, buyer).username = "李工";
        IndexActivity shell = openShell();
        // Reaches the car through the market list so the page gets the intent the list starts;
        // only one car exists, so row 0 is it.
        home(shell).rootView.findViewById(R.id.more_sell_car).performClick();
        BuyCarsActivity list = open(BuyCarsActivity.class);
        waitFor("the car", () -> !list.adapter.getData().isEmpty());
        idleFor(100);
        list.recyclerView.getChildAt(0).findViewById(R.id.item_view).performClick();
        askToCall(launch(BuyCarDetailsActivity.class, startedForResult(list)));
        shadowOf(MyApplication.instance).clearNextStartedActivities(); // the same start, as the app records it
        return shell;
    }

    /** The user's only order, as the stand-in keeps it. */
    Map<String, Object> order() {
        return OrderApi.orders(server).get(0);
    }

    /** Sets the order's fields as its steps so far left them. */
    static void put(Map<String, Object> order, Object... fields) {
        // Arguments must come as key-value pairs, applied in order so a later pair overrides an
        // earlier one.
        for (int i = 0; i < fields.length; i += 2) order.put((String) fields[i], fields[i + 1]);
    }

    /** The company approves the order's payment voucher, taking the fee on the deal and giving the user 600 of it. */
    Map<String, Object> finish(Map<String, Object> order, String fee) {
        // Puts the order under audit with the contract passed before approving, so fee and 600
        // become its service fee and the user's share.
        put(order, "state", OrderApi.AUDIT, "audit_process", OrderApi.CONTRACT_PASSED);
        OrderApi.approve(server, order, fee, "600");
        return order;
    }

    /** The orders screen as a row of the Mine tab opens it. */
    static CheckAllOrdersActivity orders(IndexActivity shell, int row) {
        shell.findViewById(R.id.bottom_menu_mine).performClick();
        // Fragment 2 of the shell, shown by the bottom menu's Mine button, is the tab row ids are
        // looked up in.
        click(shell.fragments.get(2).rootView, row);
        return open(CheckAllOrdersActivity.class);
    }

    /** The tab's list, once it shows the rows. */
    static RecyclerView tab(CheckAllOrdersActivity orders, int index, int rows) {
        // Switches the pager, then waits on that tab's own adapter, since each tab fragment keeps
        // its own list.
        orders.vp_all_menus.setCurrentItem(index);
        RecyclerView list = orders.fragments.get(index).rootView.findViewById(R.id.id_recycler_view);
        waitFor("tab " + index, () -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == rows);
        idleFor(100);
        return list;
    }

    /** The buyer's order under audit with the steps' fields given, which the company rejects with the reason; returns the 审核中 tab showing it. */
    RecyclerView rejected(String buyer, String reason, Object... steps) throws Exception {
        IndexActivity shell = contact(buyer);
        // Moves the order under audit and sets the step fields before the rejection, so the reason
        // attaches to that step.
        put(order(), "state", OrderApi.AUDIT);
        put(order(), steps);
        OrderApi.reject(order(), reason);
        return tab(orders(shell, R.id.rl_review), 4, 1);
    }

    /** The audit page a row's 查看审批流程 link opens, once it shows the order's audit, which reads as given. */
    static CheckRechageDetails audit(RecyclerView rows, String reads) {
        // The audit page is ready once ll_lease is shown; its one-line text must contain reads.
        click(rows.getChildAt(0), R.id.tv_order_auditor);
        CheckRechageDetails audit = open(CheckRechageDetails.class);
        waitFor("the audit", () -> audit.ll_lease.isShown());
        assertTrue(shown(root(audit)), shown(root(audit)).contains(reads));
        return audit;
    }

    /** The step page a row's confirm link opens. */
    static OrderDetailsActivity confirm(RecyclerView rows) {
        // Always uses row 0's link, so callers pass a tab where the wanted order is first.
        rows.getChildAt(0).findViewById(R.id.tv_order_confirm).performClick();
        return open(OrderDetailsActivity.class);
    }

    /** Chooses the reason (by its place) in the cancel sheet, with the words typed, and confirms. */
    static void cancel(Dialog sheet, int reason, String words) {
        RadioGroup reasons = sheet.findViewById(R.id.radioGroup);
        // reason is the radio's position; the stored cancel_reason is that position plus one, e.g.
        // position 3 gives 4 and position 1 gives 2. Position 3 needs words, positions 0 and 1
        // accept none.
        reasons.check(reasons.getChildAt(reason).getId());
        type(sheet.getWindow().getDecorView(), R.id.input_reason, words);
        click(sheet.getWindow().getDecorView(), R.id.confirm);
    }

    static String shown(View v) {
        // Flattens texts to one line so asserts can match runs of words separated by spaces.
        return texts(v).replace('\n', ' ');
    }

    /** With no orders 全部 says so; the order a contact request made is listed under 全部 and its state's tab; cancelled, it moves to 已取消. */
    @Test
    public void contactRequestMakesAnOrderListedByStateAndCancelled() throws Exception {
        signIn(server, "13800001200");
        // A fresh user's 全部 tab is empty and toasts 暂无数据.
        orders(openShell(), R.id.tv_check_all_orders);
        toast("暂无数据");
        IndexActivity shell = contact("13800001201");
        CheckAllOrdersActivity orders = orders(shell, R.id.rl_notlookcars);
        // The rl_notlookcars row opens the orders screen on tab 1, where new orders in state 1
        // show.
        assertEquals(1, orders.vp_all_menus.getCurrentItem());
        RecyclerView waiting = tab(orders, 1, 1);
        Map<String, Object> order = order();
        // Row text runs: order number, car, factory year-month, hours, province-city-area, price.
        assertTrue(shown(waiting), shown(waiting).startsWith(order.get("order_str") + "  三一SY60C 2019-07 3000 江苏省-南京市-玄武区 26 "));
        assertEquals(car.get("id") + " 1 李工", order.get("sellcar_id") + " " + order.get("state") + " " + order.get("username"));

        RecyclerView all = tab(orders, 0, 1);
        click(all.getChildAt(0), R.id.tv_order_cancel);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Confirming with no reason picked only toasts; the sheet stays open for the tries that
        // follow.
        click(sheet.getWindow().getDecorView(), R.id.confirm);
        toast("请选择取消原因");
        cancel(sheet, 3, "");
        toast("请填写取消原因");
        cancel(sheet, 3, "买到了别的车");
        toast("取消订单成功");
        assertFalse(sheet.isShowing());
        // State becomes 6, cancel_type 2, position 3 is stored as cancel_reason 4, and the typed
        // words go to other_reasons.
        assertEquals("6 2 4 买到了别的车", order.get("state") + " " + order.get("cancel_type") + " " + order.get("cancel_reason") + " " + order.get("other_reasons"));
        assertTrue(shown(tab(orders, 6, 1)).contains(" 已取消 "));
    }

    /** With two orders waiting for the contract, a row's confirm link shows that row's car, and each cancel asks for its own reason. */
    @Test
    public void eachRowConfirmsAndCancelsItsOwnOrder() throws Exception {
        IndexActivity shell = contact("13800001206");
        Map<String, Object> first = order(), second = server.listings.publish(OrderApi.ORDERS);
        // The second order copies every field of the first it lacks, keeping the id publish gave
        // it, then gets its own number, a 2020 factory time and an empty steps list.
        first.forEach((k, v) -> second.putIfAbsent(k, v));
        put(second, "order_str", first.get("order_str") + "2", "factory_time", "1593561600", "steps", new ArrayList<>());
        put(first, "state", OrderApi.CONTRACT);
        put(second, "state", OrderApi.CONTRACT);
        CheckAllOrdersActivity orders = orders(shell, R.id.rl_notlookcars);
        RecyclerView waiting = tab(orders, 2, 2);
        // Row 0 is the second order, as its 2020-07 shows, so the confirm page shows the row's own
        // car and not the first order's.
        String shown = shown(root(confirm(waiting)));
        assertTrue(shown, shown.contains(" 三一SY60C 2020-07 "));

        // Cancelling row 0, the second order, at position 0 needs no words.
        click(waiting.getChildAt(0), R.id.tv_order_cancel);
        cancel(ShadowDialog.getLatestDialog(), 0, "");
        toast("取消订单成功");
        waiting = tab(orders, 2, 1);
        click(waiting.getChildAt(0), R.id.tv_order_cancel);
        // The remaining row's sheet, confirmed with no reason picked, changes nothing, so the
        // first order stays in CONTRACT.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.confirm);
        idleFor(500);
        assertEquals(OrderApi.CANCELLED + " " + OrderApi.CONTRACT, second.get("state") + " " + first.get("state"));
    }

    /** A row opens the order's details, which lead to the car and cancel the order. */
    @Test
    public void orderDetailsShowTheDealAndCancelIt() throws Exception {
        IndexActivity shell = contact("13800001202");
        tab(orders(shell, R.id.tv_check_all_orders), 0, 1).getChildAt(0).findViewById(R.id.item_view1).performClick();
        CarOrderDetail detail = open(CarOrderDetail.class);
        waitFor("the order", () -> !detail.loadingDialog.isShowing());
        String shown = shown(root(detail));
        // The details page adds 小时 to hours and 万 to price, then lists both contacts and ends with
        // the two actions.
        assertTrue(shown, shown.contains(order().get("order_str") + " 待看车 三一SY60C 2019-07 3000小时 江苏省-南京市-玄武区 26万 "));
        assertTrue(shown, shown.contains(" 李工 13800001202 联系人 王师傅 13900000002 "));
        assertTrue(shown, shown.endsWith(" 取消订单 上传带看协议 "));

        // itemView1 starts the car's page with the car id under "key".
        detail.itemView1.performClick();
        Intent opened = shadowOf(MyApplication.instance).getNextStartedActivity();
        assertEquals(BuyCarDetailsActivity.class.getName() + " " + car.get("id"), opened.getComponent().getClassName() + " " + opened.getStringExtra("key"));
        detail.cancelText.performClick();
        cancel(ShadowDialog.getLatestDialog(), 1, "");
        toast("取消订单成功");
        // After the cancel the page reloads: state reads 已取消 and hideLayout is gone; position 1
        // gives cancel_reason 2.
        waitFor("the order reloaded", () -> detail.stateText.getText().toString().equals("已取消"));
        assertEquals(View.GONE, detail.hideLayout.getVisibility());
        assertEquals("6 2", order().get("state") + " " + order().get("cancel_reason"));
    }

    /** The viewing agreement, the contract and the payment voucher, each from its tab, move the order on. */
    @Test
    public void stepPhotosMoveTheOrderOn() throws Exception {
        CheckAllOrdersActivity orders = orders(contact("13800001203"), R.id.rl_notlookcars);
        Map<String, Object> order = order();
        OrderDetailsActivity viewing = confirm(tab(orders, 1, 1));
        String shown = shown(root(viewing));
        assertTrue(shown, shown.contains(" 待看车 三一SY60C 2019-07 3000 ") && shown.contains(" 李工 13800001203 联系人 王师傅 13900000002 上传带看协议照片 ")
                && shown.contains(" 江苏省-南京市-玄武区 "));
        click(root(viewing), R.id.btn);
        // Submitting without a photo is refused.
        toast("最少上传一张凭证照片");
        String agreement = ImageTest.pickPhoto(server, viewing, R.id.real_picture, "agreement.png", () -> viewing.uploadedImage1);
        assertEquals(View.VISIBLE, viewing.pictureView1.getVisibility());
        click(root(viewing), R.id.btn);
        toast("提交成功");
        assertTrue(viewing.isFinishing());
        // The viewing agreement moves the order to state 2 and is stored as a one-element list
        // under sure.
        assertEquals("2 [" + agreement + "]", order.get("state") + " " + order.get("sure"));

        OrderDetailsActivity signing = confirm(tab(orders, 2, 1));
        assertTrue(shown(root(signing)).contains("上传合同照片"));
        // Two contract pages fill two slots; sending moves the order to state 4 with audit_process
        // 1.
        String page1 = ImageTest.pickPhoto(server, signing, R.id.real_picture, "contract1.png", () -> signing.uploadedImage1);
        String page2 = ImageTest.pickPhoto(server, signing, R.id.real_picture1, "contract2.png", () -> signing.uploadedImage2);
        click(root(signing), R.id.btn);
        waitFor("the contract sent", signing::isFinishing);
        assertEquals("4 1 [" + page1 + ", " + page2 + "]", order.get("state") + " " + order.get("audit_process") + " " + order.get("contract"));

        // Approving with null fee and share passes the contract audit and brings the order to tab
        // 3, 待付款.
        OrderApi.approve(server, order, null, null);
        OrderDetailsActivity paying = confirm(tab(orders, 3, 1));
        assertTrue(shown(root(paying)).contains(" 待付款 "));
        String voucher = ImageTest.pickPhoto(server, paying, R.id.real_picture, "voucher.png", () -> paying.uploadedImage1);
        // On the payment page pictureView1 stays gone after the pick, where the viewing page
        // showed it.
        assertEquals(View.GONE, paying.pictureView1.getVisibility());
        click(root(paying), R.id.btn);
        waitFor("the voucher sent", paying::isFinishing);
        // The voucher puts the order back under audit with audit_process 3.
        assertEquals("4 3 [" + voucher + "]", order.get("state") + " " + order.get("audit_process") + " " + order.get("payment_voucher"));
        tab(orders, 4, 1);
    }

    /** A rejected contract is shown with its reason and uploaded again; the order under audit is cancelled, and a cancelled order takes no contract. */
    @Test
    public void rejectedContractIsUploadedAgain() throws Exception {
        // A contract url under the server's image path serves as the one sent before; the Contract
        // page must load it as imageUrl1.
        String first = server.url() + "image/contract0.png";
        RecyclerView review = rejected("13800001204", "合同缺少签字页", "audit_process", OrderApi.CONTRACT_AUDIT, "contract", Collections.singletonList(first));
        Map<String, Object> order = order();
        CheckRechageDetails audit = audit(review, " 合同已提交 合同审核失败 重新上传合同 失败原因：合同缺少签字页 ");
        // With only the contract failed, the voucher button btn3 stays hidden.
        assertFalse(audit.btn3.isShown());

        click(root(audit), R.id.btn2);
        Contract contract = open(Contract.class);
        waitFor("the contract sent before", () -> contract.imageUrl1.equals(first));
        String again = ImageTest.pickPhoto(server, contract, R.id.real_picture, "contract.png", () -> contract.imageUrl1);
        click(root(contract), R.id.button);
        toast("提交成功");
        // handBack passes the Contract result to the audit page, which then closes.
        handBack(contract, audit);
        assertTrue(audit.isFinishing());
        // Resubmitting sets failure_cause to an empty string, hence the trailing space in the
        // expected text.
        assertEquals("4 1 [" + again + "] ", order.get("state") + " " + order.get("audit_process") + " " + order.get("contract") + " " + order.get("failure_cause"));

        click(review.getChildAt(0), R.id.tv_order_cancel);
        cancel(ShadowDialog.getLatestDialog(), 0, "");
        toast("取消订单成功");
        // Cancelled under audit the order gets cancel_type 5, against 2 when cancelled while
        // waiting for viewing.
        assertEquals("6 5", order.get("state") + " " + order.get("cancel_type"));
        // Launching Contract directly for the cancelled order loads its last contract, but sending
        // is refused with 上传失败 and the page stays open.
        Contract twice = launch(Contract.class, new Intent(MyApplication.instance, Contract.class).putExtra("id", String.valueOf(order.get("id"))).putExtra("a", "1"));
        waitFor("the contract", () -> twice.imageUrl1.equals(again));
        click(root(twice), R.id.button);
        toast("上传失败");
        assertFalse(twice.isFinishing());
    }

    /** A rejected payment voucher is uploaded again; once the company approves it the order ends and the car is sold. */
    @Test
    public void rejectedVoucherIsUploadedAgainAndTheApprovedOrderEnds() throws Exception {
        String first = server.url() + "image/voucher0.png";
        RecyclerView review = rejected("13800001205", "金额不符", "audit_process", OrderApi.CONTRACT_PASSED, "payment_voucher", Collections.singletonList(first));
        Map<String, Object> order = order();
        CheckRechageDetails audit = audit(review, " 合同已提交 合同审核成功 付款审核失败 重新上传付款凭证 失败原因：金额不符 ");
        // With the contract passed, only the voucher button btn3 shows.
        assertFalse(audit.btn2.isShown());

        click(root(audit), R.id.btn3);
        Paymentvoucher voucher = open(Paymentvoucher.class);
        // The presenter holds the voucher url, starting from the rejected one before a new photo
        // replaces it.
        PaymentVoucherPresenter sent = (PaymentVoucherPresenter) voucher.model;
        assertEquals(first, sent.uploadedUrl);
        String again = ImageTest.pickPhoto(server, voucher, R.id.real_picture, "voucher.png", () -> sent.uploadedUrl);
        click(root(voucher), R.id.button);
        toast("提交成功");
        handBack(voucher, audit);
        assertTrue(audit.isFinishing());
        assertEquals("4 3 [" + again + "]", order.get("state") + " " + order.get("audit_process") + " " + order.get("payment_voucher"));

        // Once approved with fee 2000 and share 600, the audit link's page closes itself and
        // OrderEnd opens.
        OrderApi.approve(server, order, "2000", "600");
        click(review.getChildAt(0), R.id.tv_order_auditor);
        CheckRechageDetails done = open(CheckRechageDetails.class);
        OrderEnd end = open(OrderEnd.class);
        assertTrue(done.isFinishing());
        assertTrue(shown(root(end)).contains("交易已完成"));
        end.findViewById(R.id.register_imageback).performClick();
        assertTrue(end.isFinishing());
        // Leaving the end page opens the orders on tab 5, completed; the row shows iv_sell and the
        // car's state becomes "4".
        CheckAllOrdersActivity completed = open(CheckAllOrdersActivity.class);
        assertEquals(5, completed.vp_all_menus.getCurrentItem());
        RecyclerView rows = tab(completed, 5, 1);
        assertTrue(shown(rows).contains(" 已完成 "));
        assertTrue(rows.getChildAt(0).findViewById(R.id.iv_sell).isShown());
        assertEquals("4", car.get("state"));
    }

    /** The month's finished orders are the user's income, in total and by type, for this month and not the one before. */
    @Test
    public void finishedOrdersAreTheMonthsIncome() throws Exception {
        IndexActivity shell = contact("13800001206");
        Map<String, Object> second = car("徐工XE60");
        askToCall(launch(BuyCarDetailsActivity.class, new Intent(MyApplication.instance, BuyCarDetailsActivity.class).putExtra("key", String.valueOf(second.get("id")))));
        // OrderApi.orders lists the newer order first: index 0 is the 徐工XE60 order, which gets
        // 1500.5, and index 1 the first car's, which gets 2000.
        finish(OrderApi.orders(server).get(1), "2000");
        finish(OrderApi.orders(server).get(0), "1500.5");
        shell.findViewById(R.id.bottom_menu_mine).performClick();
        click(shell.fragments.get(2).rootView, R.id.tv_earnings_details);
        EarningActivity earning = open(EarningActivity.class);
        waitFor("the income", () -> earning.allOrdersView.getText().toString().equals("2"));
        // Fees 2000 + 1500.5 = 3500.50 and shares 2 × 600 = 1200.00, both shown with two decimals.
        assertEquals("3500.50 1200.00", earning.successOrdersView.getText() + " " + earning.otherOrdersView.getText());
        click(root(earning), R.id.month);
        PopupMenu months = ShadowPopupMenu.getLatestPopupMenu();
        // The second popup item is the month before, with no finished orders, so all totals read
        // 0.
        shadowOf(months).getOnMenuItemClickListener().onMenuItemClick(months.getMenu().getItem(1));
        waitFor("last month's income", () -> earning.allOrdersView.getText().toString().equals("0"));
        assertEquals("0.00 0.00", earning.successOrdersView.getText() + " " + earning.otherOrdersView.getText());

        click(root(earning), R.id.button);
        EarningsDetailsActivity details = open(EarningsDetailsActivity.class);
        // Finish dates are today's, formatted yyyy-MM-dd in the default time zone.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // 李工-13900000001 joins the buyer's name with the seller's account phone.
        String[] rows = {"订单号:" + OrderApi.orders(server).get(0).get("order_str") + " 李工-13900000001 徐工XE60 服务费 1500.5元 分成金额: 600元 成交时间:" + today,
                "订单号:" + OrderApi.orders(server).get(1).get("order_str") + " 李工-13900000001 三一SY60C 服务费 2000元 分成金额: 600元 成交时间:" + today};
        // Tabs 0 and 1 both show the same totals and both rows, newest first.
        for (int tab : new int[]{0, 1}) {
            details.viewPager.setCurrentItem(tab);
            BaseFragment page = details.fragments.get(tab);
            RecyclerView list = page.rootView.findViewById(R.id.let_rv);
            waitFor("tab " + tab, () -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
            idleFor(100);
            assertTrue(shown(page.rootView), shown(page.rootView).contains(" 2 订单数 3500.50 总收益 1200.00 分成收益 " + rows[0] + " " + rows[1] + " "));
        }
        details.viewPager.setCurrentItem(2); // 代理费: no such income
        TextView agency = details.fragments.get(2).rootView.findViewById(R.id.tv_all_orders_threee);
        waitFor("the agency fees", () -> agency.getText().toString().equals("0"));
    }

    /** The tabs and the list that no screen opens show the income of their type, or all of it. */
    @Test
    public void incomeScreensNothingOpensShowTheirRows() throws Exception {
        contact("13800001207");
        Map<String, Object> order = finish(order(), "2000");
        // Launched without extras, the list shows the user's income rows, here the one finished
        // order.
        CheckEarningsDetailsActivity list = launch(CheckEarningsDetailsActivity.class, new Intent(MyApplication.instance, CheckEarningsDetailsActivity.class));
        waitFor("the income rows", () -> list.adapter.getData().size() == 1);
        idleFor(100);
        assertTrue(shown(list.recyclerView).contains("订单号:" + order.get("order_str") + " 李工-13900000001 三一SY60C 服务费 2000元 分成金额: 600元 "));

        EarningsDetailsActivity details = launch(EarningsDetailsActivity.class, new Intent(MyApplication.instance, EarningsDetailsActivity.class));
        EarningFragmentSex packages = new EarningFragmentSex();
        // The package fragment is added by hand beside EarningFragmentSeven, and loadData is
        // called directly after loaded is set.
        details.getSupportFragmentManager().beginTransaction().add(android.R.id.content, packages).add(new EarningFragmentSeven(), "seven").commitNow();
        packages.loaded = true; // as the host marks the tab it shows
        packages.loadData();
        // No order counts as package income, so it reports 0 orders and 0.00.
        waitFor("the package income", () -> ((TextView) packages.rootView.findViewById(R.id.tv_all_orders_threee)).getText().toString().equals("0"));
        assertEquals("0.00", ((TextView) packages.rootView.findViewById(R.id.tv_success_orders_threee)).getText().toString());
    }

    /** The cancel page and the bare order page that no screen opens: the one cancels with its reason, the other only goes back. */
    @Test
    public void orderScreensNothingOpensCancelAndGoBack() throws Exception {
        contact("13800001208");
        Map<String, Object> order = order();
        // carid carries the order id; cityname is passed as "2".
        CancelOrderActivity cancel = launch(CancelOrderActivity.class, new Intent(MyApplication.instance, CancelOrderActivity.class)
                .putExtra("carid", String.valueOf(order.get("id"))).putExtra("cityname", "2"));
        RadioGroup reasons = cancel.findViewById(R.id.radioGroup);
        reasons.check(reasons.getChildAt(2).getId());
        // Position 2 is stored as cancel_reason 3; the page closes at once, before its toast is
        // checked.
        click(root(cancel), R.id.confirm);
        assertTrue(cancel.isFinishing());
        toast("订单已取消");
        assertEquals("6 2 3", order.get("state") + " " + order.get("cancel_type") + " " + order.get("cancel_reason"));

        // Without extras the bare page still finishes through its left_back button.
        CheckOrdersDetailsActivity bare = launch(CheckOrdersDetailsActivity.class, new Intent(MyApplication.instance, CheckOrdersDetailsActivity.class));
        click(root(bare), R.id.left_back);
        assertTrue(bare.isFinishing());
    }
}
