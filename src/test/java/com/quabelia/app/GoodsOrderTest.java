/*
 * Drives the buyer's goods-order screens against the in-process test server. Orders are placed,
 * shipped or cancelled directly through GoodsOrderApi, and the test checks what the order tabs,
 * the order page, the product page and the checkout show and send back. The @Before step creates
 * one merchant whose parts shop holds two shelved products, and every test buys from them. The
 * helpers chain: orders() opens the list from the Mine tab and keeps its controller in screen,
 * tab() selects a tab and waits for its row count, row() reads a view inside a bound row, and
 * product() walks from the only order's page to its product page. After a change made on the
 * server, a test reloads the list by pausing and resuming screen.
 */
package com.quabelia.app;

import static com.quabelia.app.AccountTest.toast;
import static com.quabelia.app.ShellTest.openShell;
import static com.quabelia.app.ShellTest.signIn;
import static com.quabelia.app.TeamTest.list;
import static com.quabelia.app.TeamTest.mine;
import static com.quabelia.app.TeamTest.opened;
import static com.quabelia.app.TeamTest.rows;
import static com.quabelia.app.TeamTest.tabs;
import static com.quabelia.app.TeamTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.quabelia.app.ui.activity.GoodsOrderActivity;
import com.quabelia.app.ui.activity.GoodsOrderDetailActivity;
import com.quabelia.app.ui.activity.GoodsSettleAccountsActivity;
import com.quabelia.app.ui.activity.ManageAddressActivity;
import com.quabelia.app.ui.activity.ShopParetsDelete;
import com.quabelia.app.ui.activity.ShopProductsParetsDeleteActivity;
import com.quabelia.server.GoodsOrderApi;
import com.quabelia.server.Listings;
import com.quabelia.server.MessageApi;
import com.quabelia.server.ShopApi;
import com.quabelia.server.Store;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** My goods orders by status, an order's page, buying again through the product page. */
public class GoodsOrderTest extends AppTest {
    /**
     * The full address the checkout shows for the province, city and area codes that address()
     * stores with the street 中山路1号. Orders placed directly use the same string, so both kinds of
     * order read alike.
     */
    static final String ADDRESS = "江苏省南京市玄武区中山路1号";

    /**
     * merchant is kept for the remind, shop-page and dialer checks.
     */
    private Store.User merchant;
    private Map<String, Object> filter, oil;
    /**
     * Set by orders(); tests call screen.pause().resume() only after that, to make the list
     * reload.
     */
    private ActivityController<GoodsOrderActivity> screen;

    /** Goods of the shop as the goods form leaves them, on the shelf. */
    private Map<String, Object> goods(Map<String, Object> shop, String name, String price) {
        // The shop id goes into both shop_id and app_shops_id. State 2 is the shelved value; the
        // checkout test sets it to 1 and back to 2 to make the server refuse the order and then
        // accept it.
        return server.listings.publish(ShopApi.GOODS, "u_id", shop.get("u_id"), "shop_id", shop.get("id"), "app_shops_id", shop.get("id"),
                "goods_name", name, "price", price, "type", "配件", "goods_desc", "<p>" + name + "</p>", "goods_thum", "", "state", 2);
    }

    /** A merchant's parts shop with two products. */
    @Before
    public void shop() {
        merchant = server.store.createUser("13900001100", "secret1");
        // Shop type 3 is the value the order page passes to the shop page in
        // anOrdersPageRemindsToShipAndConfirmsReceipt.
        Map<String, Object> shop = server.listings.publish(Listings.SHOP, "u_id", merchant.userid, "type", 3, "state", 2, "corporate_name", "徐州配件城",
                "shop_name", "徐州配件城", "username", "张经理", "phone", "13900001100", "thum_logo", "");
        filter = goods(shop, "机油滤芯", "35.00");
        oil = goods(shop, "液压油", "480.00");
    }

    /** From the app's start: the Mine tab's goods order row (or one of its states) opens the orders on its tab. */
    GoodsOrderActivity orders(int row) {
        // Opens a fresh shell on each call. The row id decides which tab the list opens on:
        // tv_goods_order opens tab 0 and placed_an_order opens tab 1.
        tap(mine(openShell()).rootView.findViewById(row));
        // A one-element array lets the waitFor lambda hand the started intent back out, because a
        // lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        waitFor("the orders", () -> (next[0] = shadowOf(MyApplication.instance).getNextStartedActivity()) != null);
        assertEquals(GoodsOrderActivity.class.getName(), next[0].getComponent().getClassName());
        // The list is built from the captured intent, so the extras the Mine row set, such as the
        // starting tab, reach it.
        screen = Robolectric.buildActivity(GoodsOrderActivity.class, next[0]).setup();
        return screen.get();
    }

    /** The tab's list, once it shows the number of orders. */
    static RecyclerView tab(GoodsOrderActivity orders, int i, int count) {
        orders.tabLayout.getTabAt(i).select();
        // Reads the list of fragment i, which is assumed to belong to tab i.
        RecyclerView rows = list(orders.fragments.get(i));
        waitFor(count + " orders on " + orders.tabLayout.getTabAt(i).getText(), () -> rows(rows) == count);
        // The short idle lets the rows bind, so that row() finds view holders for them.
        idleFor(100);
        return rows;
    }

    static View row(RecyclerView rows, int i, int id) {
        // Throws NullPointerException if position i has no bound view holder.
        return rows.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
    }

    /** The bottom dialog now showing. */
    static Dialog dialog() {
        // Waits until the latest dialog has a confirm view, so a dialog without one is never
        // returned.
        waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
        return ShadowDialog.getLatestDialog();
    }

    static String id(Map<String, Object> order) {
        // String.valueOf turns a numeric id into the string the API calls and intent extras are
        // compared with; an order without an id gives "null".
        return String.valueOf(order.get("id"));
    }

    /** The buyer's session runs out before the cancel is sent: the server turns it down and the order stays placed. */
    static void cancelTurnedDown(Store.User buyer, View cancel, Map<String, Object> order) {
        // Setting the expiry to 0 makes the server refuse the cancel. The saved value is restored
        // at the end, so later steps in the same test keep a valid session.
        long session = buyer.expiration_time;
        buyer.expiration_time = 0;
        tap(cancel);
        // The first reason is picked because confirm sends nothing without a reason, as the test
        // at 256 shows.
        Dialog reason = dialog();
        ((RadioGroup) reason.findViewById(R.id.radioGroup)).getChildAt(0).performClick();
        tap(reason.findViewById(R.id.confirm));
        ShopTest.tells("登录已过期，请重新登录");
        assertEquals(GoodsOrderApi.PLACED, order.get("state"));
        buyer.expiration_time = session;
    }

    /** My orders (no one else's) by status; a placed one is cancelled with its reason and moves to 已取消. */
    @Test
    public void ordersListByStatusAndACancelledOneMoves() throws Exception {
        // Places three orders: the first stays placed, the second is placed and then shipped, and
        // the third belongs to another user. The All tab must therefore show exactly two rows.
        Store.User buyer = signIn(server, "13800001101");
        Map<String, Object> first = GoodsOrderApi.place(server, buyer, ADDRESS, filter.get("id"), 2);
        GoodsOrderApi.ship(server, id(GoodsOrderApi.place(server, buyer, ADDRESS, oil.get("id"), 1)), "顺丰速运", "SF1001");
        GoodsOrderApi.place(server, server.store.createUser("13800001102", "secret1"), ADDRESS, oil.get("id"), 3);
        GoodsOrderActivity orders = orders(R.id.tv_goods_order);
        assertEquals("全部,已下单,已发货,已完成,已取消", tabs(orders.tabLayout));
        RecyclerView all = tab(orders, 0, 2);
        String shown = texts(all);
        // The shipped oil order comes first and offers 确认收货. The filter order follows with
        // quantity 2 and total 2 × 35.00 = 70.00, and offers 取消订单.
        assertTrue(shown, shown.startsWith("徐州配件城\n\n液压油\n480.00\n1\n1\n480.00\n确认收货\n徐州配件城\n\n机油滤芯\n35.00\n2\n2\n70.00\n取消订单\n"));
        // Row 1 is the filter order, the one held in first.
        cancelTurnedDown(buyer, row(all, 1, R.id.tv_order_cancel), first);

        // The placed tab has one row, because the oil order has moved to shipped.
        RecyclerView placed = tab(orders, 1, 1);
        tap(row(placed, 0, R.id.tv_order_cancel));
        Dialog reason = dialog();
        tap(reason.findViewById(R.id.confirm));
        // Confirming with no reason picked leaves the dialog open and the order unchanged.
        assertTrue("no reason picked: nothing sent", reason.isShowing());
        assertEquals(GoodsOrderApi.PLACED, first.get("state"));
        RadioGroup reasons = reason.findViewById(R.id.radioGroup);
        // The last radio button is the free-text reason; what is typed is stored as other_reasons.
        reasons.getChildAt(reasons.getChildCount() - 1).performClick();
        ((EditText) reason.findViewById(R.id.input_reason)).setText("买错型号");
        tap(reason.findViewById(R.id.confirm));
        toast("取消订单成功");
        assertEquals(GoodsOrderApi.CANCELLED, first.get("state"));
        assertEquals("买错型号", first.get("other_reasons"));
        // The placed tab empties without a reload, so the screen refreshes itself after a
        // successful cancel.
        waitFor("the placed tab emptied", () -> rows(placed) == 0);
        // Tab 4 holds cancelled orders, and its rows use a different layout, with ¥ before the
        // price and X before the quantity.
        assertTrue(texts(tab(orders, 4, 1)).startsWith("徐州配件城\n已取消\n机油滤芯\n¥35.00\nX2\n"));
    }

    /** The merchant ships a placed order, it moves to 已发货; confirmed received there, it moves to 已完成. */
    @Test
    public void shippingAndConfirmingReceiptMoveAnOrderAcrossTheTabs() throws Exception {
        Store.User buyer = signIn(server, "13800001103");
        Map<String, Object> order = GoodsOrderApi.place(server, buyer, ADDRESS, oil.get("id"), 1);
        GoodsOrderActivity orders = orders(R.id.placed_an_order);
        // Opening from the placed_an_order row starts the pager on tab 1.
        assertEquals(1, orders.viewPager.getCurrentItem());
        RecyclerView placed = tab(orders, 1, 1);
        // A placed order shows cancel but not confirm receipt; 286 checks the reverse once it has
        // shipped.
        assertEquals(View.GONE, row(placed, 0, R.id.tv_order_confirm).getVisibility());
        cancelTurnedDown(buyer, row(placed, 0, R.id.tv_order_cancel), order);

        // Shipping also sends the buyer a message naming the courier and the tracking number.
        assertTrue(GoodsOrderApi.ship(server, id(order), "顺丰速运", "SF1002"));
        assertTrue(MessageApi.messages(server, buyer.userid).get(0).get("content").toString().contains("已发货：顺丰速运 SF1002"));
        // The list only learns of the server-side shipment through a pause and resume.
        screen.pause().resume();
        waitFor("the placed tab emptied", () -> rows(placed) == 0);
        RecyclerView shipped = tab(orders, 2, 1);
        assertTrue(texts(shipped).contains("已发货"));
        assertEquals(View.GONE, row(shipped, 0, R.id.tv_order_cancel).getVisibility());
        tap(row(shipped, 0, R.id.tv_order_confirm));
        tap(dialog().findViewById(R.id.confirm));
        toast("订单已完成");
        assertEquals(GoodsOrderApi.COMPLETED, order.get("state"));
        // Confirming receipt stamps receiving_time on the order.
        assertTrue((Long) order.get("receiving_time") > 0);
        waitFor("the shipped tab emptied", () -> rows(shipped) == 0);
        assertTrue(texts(tab(orders, 3, 1)).contains("已完成"));
    }

    /** An order's page from its row; remind the merchant to ship, the shop's page, and confirm receipt once shipped. */
    @Test
    public void anOrdersPageRemindsToShipAndConfirmsReceipt() throws Exception {
        Store.User buyer = signIn(server, "13800001104");
        // One order with two products: 2 × 35.00 + 1 × 480.00 = 550.00 over 3 items, which are the
        // total and the count the page must show.
        Map<String, Object> order = GoodsOrderApi.place(server, buyer, ADDRESS, filter.get("id"), 2, oil.get("id"), 1);
        GoodsOrderActivity orders = orders(R.id.tv_goods_order);
        RecyclerView all = tab(orders, 0, 1);
        tap(row(all, 0, R.id.item_view1));
        GoodsOrderDetailActivity detail = opened(GoodsOrderDetailActivity.class);
        waitFor("the order", () -> detail.adapter.getData().size() == 2);
        idleFor(100);
        String shown = texts(detail.getWindow().getDecorView());
        for (String s : new String[]{"已下单", "徐州配件城", "机油滤芯", "液压油", "共3件商品", "550.00", String.valueOf(order.get("order_str")), "张经理", "13900001100", ADDRESS, "提醒发货"})
            assertTrue(s + " in " + shown, shown.contains(s));

        // While the order is placed, btn2 is the remind-to-ship button. It records a contact of
        // type remind from the buyer to the merchant for this order.
        tap(detail.findViewById(R.id.btn2));
        toast("提醒已发送");
        Map<String, Object> remind = server.listings.contacts.get(server.listings.contacts.size() - 1);
        assertEquals("remind " + buyer.userid + " " + merchant.userid + " " + id(order), remind.get("type") + " " + remind.get("asker") + " " + remind.get("owner") + " " + remind.get("id"));

        // The shop name opens the shop page with the shop's id, type 3 and the merchant's user id
        // as string extras.
        tap(detail.shopNameText);
        Intent shop = shadowOf(MyApplication.instance).getNextStartedActivity();
        assertEquals(ShopParetsDelete.class.getName(), shop.getComponent().getClassName());
        assertEquals(order.get("shop_id") + " 3 " + merchant.userid, shop.getStringExtra("id") + " " + shop.getStringExtra("type") + " " + shop.getStringExtra("u_id"));

        // The order now ships on the server while the page stays as it was, so the same button
        // ends in a message that the order has already shipped.
        GoodsOrderApi.ship(server, id(order), "顺丰速运", "SF1003");
        tap(detail.findViewById(R.id.btn2));
        TeamTest.confirm("订单已发货");
        detail.finish();

        // Reloads the list so the row reflects the shipment before the order page is opened again.
        screen.pause().resume();
        waitFor("the order shipped", () -> texts(all).contains("确认收货"));
        tap(row(all, 0, R.id.item_view1));
        GoodsOrderDetailActivity shipped = opened(GoodsOrderDetailActivity.class);
        waitFor("the courier", () -> shipped.expressNumberText.getText().toString().equals("SF1003"));
        assertTrue(texts(shipped.getWindow().getDecorView()).contains("顺丰速运"));
        // On the shipped order, btn confirms receipt; after it succeeds the page closes itself.
        tap(shipped.findViewById(R.id.btn));
        tap(dialog().findViewById(R.id.confirm));
        toast("订单已完成");
        assertEquals(GoodsOrderApi.COMPLETED, order.get("state"));
        assertTrue(shipped.isFinishing());
    }

    /** A delivery address of the user, as the address book keeps it (state 0 is the default). */
    static void address(Store.User u, String people, String street, String state) {
        Map<String, Object> a = new LinkedHashMap<>();
        // Ids run 1, 2, … in the order addresses are added. State "1" marks an address that is not
        // the default.
        a.put("id", u.addresses.size() + 1);
        for (Object[] f : new Object[][]{{"collect_people", people}, {"phone", u.phone}, {"province_id", "320000"}, {"city_id", "320100"},
                {"area_id", "320102"}, {"detailed_address", street}, {"state", state}}) a.put((String) f[0], f[1]);
        u.addresses.add(a);
    }

    /** From an order's page, its first product row opens the product page, loaded. */
    static ShopProductsParetsDeleteActivity product(GoodsOrderActivity orders) {
        // Expects exactly one order on the All tab and opens the page of its first row.
        tap(row(tab(orders, 0, 1), 0, R.id.item_view1));
        GoodsOrderDetailActivity detail = opened(GoodsOrderDetailActivity.class);
        waitFor("the order's goods", () -> detail.adapter.getData().size() > 0);
        idleFor(100);
        tap(detail.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_view1));
        ShopProductsParetsDeleteActivity product = opened(ShopProductsParetsDeleteActivity.class);
        // unitPrice being set is taken as the sign that the product has loaded.
        waitFor("the product", () -> product.unitPrice != null);
        return product;
    }

    /** Buy again from an order's product row: a quantity, the checkout, an address picked from my addresses, the new order placed and unpaid. */
    @Test
    public void buyingAgainPlacesANewOrderShownAsPlaced() throws Exception {
        Store.User buyer = signIn(server, "13800001105");
        // A non-default address, so the checkout starts with no address and refuses to submit at
        // 380.
        address(buyer, "李四", "中山路1号", "1");
        GoodsOrderApi.place(server, buyer, ADDRESS, filter.get("id"), 2);
        GoodsOrderActivity orders = orders(R.id.tv_goods_order);
        ShopProductsParetsDeleteActivity product = product(orders);
        assertEquals("机油滤芯 ¥35.00", product.goods_name.getText() + " " + product.price.getText());
        // With quantity 0 the product page refuses to go on.
        tap(product.findViewById(R.id.submit1));
        toast("请至少选择一件商品");
        // Three taps give 3 × 35.00 = ¥105.00.
        for (int i = 0; i < 3; i++) tap(product.findViewById(R.id.btn_add));
        assertEquals("¥105.00", product.money.getText().toString());
        tap(product.findViewById(R.id.submit1));
        GoodsSettleAccountsActivity settle = opened(GoodsSettleAccountsActivity.class);
        assertTrue(product.isFinishing());
        waitFor("the goods to buy", () -> settle.adapter.getData().size() == 1);
        String shown = texts(settle.getWindow().getDecorView());
        assertTrue(shown, shown.contains("徐州配件城\n机油滤芯\n") && shown.contains("¥105.00\n提交订单"));
        tap(settle.findViewById(R.id.submit));
        toast("请选择收货地址");

        // Holds the result-request intent that PickerTest.open captures, so PickerTest.answer can
        // return the picked address to the checkout.
        ShadowActivity.IntentForResult[] pick = {null};
        ManageAddressActivity book = PickerTest.open(settle, R.id.ll_address, ManageAddressActivity.class, pick);
        waitFor("my addresses", () -> book.emptyLayout.getChildCount() == 1);
        tap(book.emptyLayout.getChildAt(0).findViewById(R.id.rdbutton));
        PickerTest.answer(settle, pick[0], book);
        assertEquals("江苏省南京市玄武区中山路1号", settle.addressText.getText().toString());
        tap(settle.findViewById(R.id.submit));
        // Index 0 is taken as the new order; its fields confirm it: this buyer, state 1, is_pay 0,
        // price 105.00 and the picked address.
        waitFor("the order placed", () -> server.listings.all(GoodsOrderApi.ORDERS).size() == 2);
        Map<String, Object> placed = server.listings.all(GoodsOrderApi.ORDERS).get(0);
        assertEquals(buyer.userid + " 1 0 105.00 江苏省南京市玄武区中山路1号", placed.get("u_id") + " " + placed.get("state") + " " + placed.get("is_pay") + " " + placed.get("price") + " " + placed.get("address"));
        // Picking an address in the book also makes it the default, state "0", on the server.
        waitFor("the address made default", () -> "0".equals(buyer.addresses.get(0).get("state")));

        // The dialog's cancel sends the merchant a contact of type contact with the new order's
        // id; its confirm dials instead, as the last test shows.
        tap(dialog().findViewById(R.id.cancel));
        toast("消息发送成功");
        Map<String, Object> asked = server.listings.contacts.get(server.listings.contacts.size() - 1);
        assertEquals("contact " + id(placed), asked.get("type") + " " + asked.get("id"));
        // The checkout closes itself some time after the message; three seconds of idle covers
        // that delay.
        idleFor(3000);
        assertTrue(settle.isFinishing());

        screen.pause().resume();
        // The placed tab now holds two orders, with the new three-item order of 105.00 at the top.
        assertTrue(texts(tab(orders, 1, 2)).startsWith("徐州配件城\n\n机油滤芯\n35.00\n3\n3\n105.00\n取消订单\n"));
    }

    /** A part whose price is negotiable (-999) reads 面议 on the product page, as in the shop's list. */
    @Test
    public void negotiablePartReadsAsSuchOnItsProductPage() throws Exception {
        Store.User buyer = signIn(server, "13800001109");
        // -999 is changed in the server's map before the product page loads, so the page reads the
        // new value.
        filter.put("price", "-999");
        GoodsOrderApi.place(server, buyer, ADDRESS, filter.get("id"), 1);
        assertEquals("面议", product(orders(R.id.tv_goods_order)).price.getText().toString());
    }

    /** My default address fills the checkout; a product taken off the shelf meanwhile is refused; the merchant is called from the placed order. */
    @Test
    public void checkoutTakesTheDefaultAddressAndRefusesAProductOffTheShelf() throws Exception {
        Store.User buyer = signIn(server, "13800001106");
        // A default address (state "0"), which the checkout fills in without any picking.
        address(buyer, "王五", "珠江路8号", "0");
        GoodsOrderApi.place(server, buyer, ADDRESS, oil.get("id"), 1);
        ShopProductsParetsDeleteActivity product = product(orders(R.id.tv_goods_order));
        tap(product.findViewById(R.id.btn_add));
        tap(product.findViewById(R.id.submit1));
        GoodsSettleAccountsActivity settle = opened(GoodsSettleAccountsActivity.class);
        waitFor("the default address", () -> settle.addressText.getText().toString().equals("江苏省南京市玄武区珠江路8号"));

        // Taking the product off the shelf (state 1) makes the server reject the submit, and no
        // order is added.
        oil.put("state", 1);
        tap(settle.findViewById(R.id.submit));
        toast("提交订单失败！");
        assertEquals(1, server.listings.all(GoodsOrderApi.ORDERS).size());

        oil.put("state", 2);
        tap(settle.findViewById(R.id.submit));
        // After the order is placed, the dialog's confirm dials the merchant's number.
        tap(dialog().findViewById(R.id.confirm));
        Intent[] call = {null};
        waitFor("the dialer", () -> (call[0] = shadowOf(MyApplication.instance).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_DIAL + " tel:13900001100", call[0].getAction() + " " + call[0].getData());
        assertEquals(2, server.listings.all(GoodsOrderApi.ORDERS).size());
    }
}
