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
import com.quabelia.app.ui.activity.ShopParetsDelete;
import com.quabelia.server.GoodsOrderApi;
import com.quabelia.server.Listings;
import com.quabelia.server.Store;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 11.1-11.3: my goods orders by status, an order's page, buying again through the product page. */
public class GoodsOrderTest extends AppTest {
    static final String GOODS = "goods/goodslist", ADDRESS = "江苏省南京市玄武区中山路1号";

    private Store.User merchant;
    private Map<String, Object> filter, oil;
    private ActivityController<GoodsOrderActivity> screen;

    /** A merchant's parts shop with two products. */
    @Before
    public void shop() {
        merchant = server.store.createUser("13900001100", "secret1");
        merchant.username = "张老板";
        Map<String, Object> shop = server.listings.publish(Listings.SHOP, "u_id", Integer.parseInt(merchant.userid), "type", 3,
                "corporate_name", "徐州配件城", "phone", "13900001100", "thum_logo", "");
        filter = server.listings.publish(GOODS, "shop_id", shop.get("id"), "u_id", Integer.parseInt(merchant.userid), "name", "机油滤芯", "price", "35.00", "thum", "");
        oil = server.listings.publish(GOODS, "shop_id", shop.get("id"), "u_id", Integer.parseInt(merchant.userid), "name", "液压油", "price", "480.00", "thum", "");
    }

    /** From the app's start: the Mine tab's goods order row (or one of its states) opens the orders on its tab. */
    GoodsOrderActivity orders(int row) {
        tap(mine(openShell()).rootView.findViewById(row));
        Intent[] next = new Intent[1];
        waitFor("the orders", () -> (next[0] = shadowOf(MyApplication.instance).getNextStartedActivity()) != null);
        screen = Robolectric.buildActivity(GoodsOrderActivity.class, next[0]).setup();
        return screen.get();
    }

    /** The tab's list, once it shows the number of orders. */
    static RecyclerView tab(GoodsOrderActivity orders, int i, int count) {
        orders.tabLayout.getTabAt(i).select();
        RecyclerView rows = list(orders.fragments.get(i));
        waitFor(count + " orders on " + orders.tabLayout.getTabAt(i).getText(), () -> rows(rows) == count);
        idleFor(100);
        return rows;
    }

    static View row(RecyclerView rows, int i, int id) {
        return rows.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
    }

    /** The bottom dialog now showing. */
    static Dialog dialog() {
        waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
        return ShadowDialog.getLatestDialog();
    }

    static String id(Map<String, Object> order) {
        return String.valueOf(order.get("id"));
    }

    /** 11.1: my orders (no one else's) by status; a placed one is cancelled with its reason and moves to 已取消. */
    @Test
    public void ordersListByStatusAndACancelledOneMoves() throws Exception {
        Store.User buyer = signIn(server, "13800001101");
        Map<String, Object> first = GoodsOrderApi.place(server, buyer, ADDRESS, filter.get("id"), 2);
        GoodsOrderApi.ship(server, id(GoodsOrderApi.place(server, buyer, ADDRESS, oil.get("id"), 1)), "顺丰速运", "SF1001");
        GoodsOrderApi.place(server, server.store.createUser("13800001102", "secret1"), ADDRESS, oil.get("id"), 3);
        GoodsOrderActivity orders = orders(R.id.tv_goods_order);
        assertEquals("全部,已下单,已发货,已完成,已取消", tabs(orders.tabLayout));
        RecyclerView all = tab(orders, 0, 2);
        String shown = texts(all);
        assertTrue(shown, shown.startsWith("徐州配件城\n\n液压油\n480.00\n1\n1\n480.00\n确认收货\n徐州配件城\n\n机油滤芯\n35.00\n2\n2\n70.00\n取消订单\n"));

        RecyclerView placed = tab(orders, 1, 1);
        tap(row(placed, 0, R.id.tv_order_cancel));
        Dialog reason = dialog();
        tap(reason.findViewById(R.id.confirm));
        assertTrue("no reason picked: nothing sent", reason.isShowing());
        assertEquals(GoodsOrderApi.PLACED, first.get("state"));
        RadioGroup reasons = reason.findViewById(R.id.radioGroup);
        reasons.getChildAt(reasons.getChildCount() - 1).performClick();
        ((EditText) reason.findViewById(R.id.input_reason)).setText("买错型号");
        tap(reason.findViewById(R.id.confirm));
        toast("取消订单成功");
        assertEquals(GoodsOrderApi.CANCELLED, first.get("state"));
        assertEquals("买错型号", first.get("other_reasons"));
        waitFor("the placed tab emptied", () -> rows(placed) == 0);
        assertTrue(texts(tab(orders, 4, 1)).startsWith("徐州配件城\n已取消\n机油滤芯\n¥35.00\nX2\n"));
    }

    /** 11.1: the merchant ships a placed order, it moves to 已发货; confirmed received there, it moves to 已完成. */
    @Test
    public void shippingAndConfirmingReceiptMoveAnOrderAcrossTheTabs() throws Exception {
        Store.User buyer = signIn(server, "13800001103");
        Map<String, Object> order = GoodsOrderApi.place(server, buyer, ADDRESS, oil.get("id"), 1);
        GoodsOrderActivity orders = orders(R.id.placed_an_order);
        assertEquals(1, orders.viewPager.getCurrentItem());
        RecyclerView placed = tab(orders, 1, 1);
        assertEquals(View.GONE, row(placed, 0, R.id.tv_order_confirm).getVisibility());

        assertTrue(GoodsOrderApi.ship(server, id(order), "顺丰速运", "SF1002"));
        screen.pause().resume();
        waitFor("the placed tab emptied", () -> rows(placed) == 0);
        RecyclerView shipped = tab(orders, 2, 1);
        assertTrue(texts(shipped).contains("已发货"));
        assertEquals(View.GONE, row(shipped, 0, R.id.tv_order_cancel).getVisibility());
        tap(row(shipped, 0, R.id.tv_order_confirm));
        tap(dialog().findViewById(R.id.confirm));
        toast("订单已完成");
        assertEquals(GoodsOrderApi.COMPLETED, order.get("state"));
        assertTrue((Long) order.get("receiving_time") > 0);
        waitFor("the shipped tab emptied", () -> rows(shipped) == 0);
        assertTrue(texts(tab(orders, 3, 1)).contains("已完成"));
    }

    /** 11.2: an order's page from its row; remind the merchant to ship, the shop's page, and confirm receipt once shipped. */
    @Test
    public void anOrdersPageRemindsToShipAndConfirmsReceipt() throws Exception {
        Store.User buyer = signIn(server, "13800001104");
        Map<String, Object> order = GoodsOrderApi.place(server, buyer, ADDRESS, filter.get("id"), 2, oil.get("id"), 1);
        GoodsOrderActivity orders = orders(R.id.tv_goods_order);
        RecyclerView all = tab(orders, 0, 1);
        tap(row(all, 0, R.id.item_view1));
        GoodsOrderDetailActivity detail = opened(GoodsOrderDetailActivity.class);
        waitFor("the order", () -> detail.adapter.getData().size() == 2);
        idleFor(100);
        String shown = texts(detail.getWindow().getDecorView());
        for (String s : new String[]{"已下单", "徐州配件城", "机油滤芯", "液压油", "共3件商品", "550.00", String.valueOf(order.get("order_str")), "张老板", "13900001100", ADDRESS, "提醒发货"})
            assertTrue(s + " in " + shown, shown.contains(s));

        tap(detail.findViewById(R.id.btn2));
        toast("提醒已发送");
        Map<String, Object> remind = server.listings.contacts.get(server.listings.contacts.size() - 1);
        assertEquals("remind " + buyer.userid + " " + merchant.userid + " " + id(order), remind.get("type") + " " + remind.get("asker") + " " + remind.get("owner") + " " + remind.get("id"));

        tap(detail.shopNameText);
        Intent shop = shadowOf(MyApplication.instance).getNextStartedActivity();
        assertEquals(ShopParetsDelete.class.getName(), shop.getComponent().getClassName());
        assertEquals(String.valueOf(order.get("shop_id")) + " 3 " + merchant.userid, shop.getStringExtra("id") + " " + shop.getStringExtra("type").replace(".0", "") + " " + shop.getStringExtra("u_id"));

        GoodsOrderApi.ship(server, id(order), "顺丰速运", "SF1003");
        tap(detail.findViewById(R.id.btn2));
        TeamTest.confirm("订单已发货");
        detail.finish();

        screen.pause().resume();
        waitFor("the order shipped", () -> texts(all).contains("确认收货"));
        tap(row(all, 0, R.id.item_view1));
        GoodsOrderDetailActivity shipped = opened(GoodsOrderDetailActivity.class);
        waitFor("the courier", () -> shipped.expressNumberText.getText().toString().equals("SF1003"));
        assertTrue(texts(shipped.getWindow().getDecorView()).contains("顺丰速运"));
        tap(shipped.findViewById(R.id.btn));
        tap(dialog().findViewById(R.id.confirm));
        toast("订单已完成");
        assertEquals(GoodsOrderApi.COMPLETED, order.get("state"));
        assertTrue(shipped.isFinishing());
    }
}
