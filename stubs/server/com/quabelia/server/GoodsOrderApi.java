// Backend stand-in: goods orders placed in merchants' shops. An order is a record in Listings
// (kind ORDERS) that the buyer's ordergoods/ordergoods makes from the goods records it names (their shop, seller,
// names and prices) and the delivery address: placed (state 1) and unpaid (is_pay 0; no request here pays it).
// The merchant ships it (ship, a plain method a test calls: state 2 with the courier); the buyer cancels a placed
// order (order/cancel: state 4 with the reason) or confirms a shipped one received (AppGoodsOrder/complete:
// state 3). A new order is a notice to the seller, its shipping one to the buyer. Reminders to ship and requests
// to be contacted about an order go to Listings.contacts.
package com.quabelia.server;

import static com.quabelia.server.BackendServer.fail;
import static com.quabelia.server.BackendServer.ok;
import static com.quabelia.server.BackendServer.reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class GoodsOrderApi {
    /** The kind in Listings, named by the list endpoint. */
    public static final String ORDERS = "AppGoodsOrder/goods_order_list";
    /** Order states as the app reads them. */
    public static final String PLACED = "1", SHIPPED = "2", COMPLETED = "3", CANCELLED = "4";

    static void register(BackendServer s) {
        Listings l = s.listings;
        s.onUser("api/v1/ordergoods/ordergoods", (c, u) -> {
            List<Object> lines = new ArrayList<>();
            for (JsonElement e : BackendServer.GSON.fromJson(c.p("goods").isEmpty() ? "[]" : c.p("goods"), JsonArray.class))
                Collections.addAll(lines, e.getAsJsonObject().get("goods_id").getAsString(), e.getAsJsonObject().get("num").getAsInt());
            Map<String, Object> r = place(s, u, c.p("address"), lines.toArray());
            if (r == null) return reply(1, "商品不存在或已下架", null);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", r.get("id"));
            info.put("order_str", r.get("order_str"));
            return reply(0, "下单成功", Collections.singletonMap("orderinfo", info));
        });
        s.onUser("api/v1/AppGoodsOrder/goods_order_list", (c, u) -> ok(Collections.singletonMap("list",
                l.page(ORDERS, c, r -> u.userid.equals(r.get("u_id")) && (c.p("state").isEmpty() || c.p("state").equals(r.get("state"))))
                        .stream().map(GoodsOrderApi::row).collect(Collectors.toList()))));
        s.onUser("api/v1/AppGoodsOrder/details", (c, u) -> {
            Map<String, Object> r = order(l, u, c.p("id"));
            return r == null ? fail(404, "订单不存在") : ok(row(r));
        });
        s.onUser("api/v1/order/cancel", (c, u) -> {
            Map<String, Object> r = order(l, u, c.p("id"));
            if (r == null || !PLACED.equals(r.get("state"))) return fail(1, "订单已发货，不能取消");
            r.put("state", CANCELLED);
            r.put("cancel_type", c.p("cancel_type"));
            r.put("other_reasons", c.p("other_reasons"));
            r.put("update_time", Store.now());
            return reply(0, "取消订单成功", null);
        });
        s.onUser("api/v1/AppGoodsOrder/complete", (c, u) -> {
            Map<String, Object> r = order(l, u, c.p("id"));
            if (r == null || !SHIPPED.equals(r.get("state"))) return fail(1, "订单尚未发货");
            r.put("state", COMPLETED);
            r.put("receiving_time", Store.now());
            return reply(0, "订单已完成", null);
        });
        s.onUser("api/v1/AppGoodsOrder/erinnert", (c, u) -> {
            Map<String, Object> r = order(l, u, c.p("id"));
            if (r == null || !PLACED.equals(r.get("state"))) return fail(1, "订单已发货");
            note(l, "remind", u, r);
            return reply(0, "提醒已发送", null);
        });
        s.onUser("api/v1/ordergoods/contactme", (c, u) -> {
            Map<String, Object> r = order(l, u, c.p("order_id"));
            if (r == null) return fail(404, "订单不存在");
            note(l, "contact", u, r);
            return reply(0, "消息发送成功", null);
        });
    }

    /**
     * A new placed order of the buyer for goods of one shop (goods id, number, ...), delivered to the address; its
     * shop, seller, names and prices come from the goods and shop records (ShopApi). Null when a product is gone or
     * off the shelf (its state is not 2).
     */
    public static Map<String, Object> place(BackendServer s, Store.User buyer, String address, Object... goodsAndNums) {
        List<Map<String, Object>> goods = new ArrayList<>();
        Map<String, Object> first = null;
        double total = 0;
        int count = 0;
        for (int i = 0; i < goodsAndNums.length; i += 2) {
            Map<String, Object> g = s.listings.find(String.valueOf(goodsAndNums[i]));
            int num = (Integer) goodsAndNums[i + 1];
            if (g == null || !ShopApi.GOODS.equals(s.listings.kindOf(g)) || !"2".equals(text(g, "state")) || num <= 0) return null;
            if (first == null) first = g;
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("goods_id", String.valueOf(g.get("id")));
            line.put("goods_name", text(g, "goods_name"));
            line.put("price", text(g, "price"));
            line.put("goods_num", String.valueOf(num));
            line.put("thum", text(g, "goods_thum"));
            line.put("goods_desc", text(g, "goods_desc"));
            line.put("type", text(g, "type"));
            goods.add(line);
            total += Double.parseDouble(text(g, "price")) * num;
            count += num;
        }
        if (first == null) return null;
        Map<String, Object> shop = s.listings.find(text(first, "shop_id"));
        if (shop == null) shop = Collections.emptyMap();
        Store.User seller = s.store.byId(text(first, "u_id"));
        Map<String, Object> r = s.listings.publish(ORDERS, "u_id", buyer.userid, "state", PLACED, "is_pay", 0,
                "shop_id", text(first, "shop_id"), "shop_name", text(shop, "corporate_name"), "shop_logo", text(shop, "thum_logo"),
                "shop_type", shop.get("type") == null ? 0 : Integer.parseInt(String.valueOf(shop.get("type"))),
                "seller_uid", text(first, "u_id"), "username", shop.containsKey("username") ? text(shop, "username") : seller == null ? "" : seller.username,
                "seller_phone", shop.containsKey("phone") ? text(shop, "phone") : seller == null ? "" : seller.phone,
                "address", address, "num", String.valueOf(count), "price", String.format("%.2f", total), "goods", goods,
                "express_name", "", "express_number", "", "delivery_time", 0, "receiving_time", 0, "cancel_type", "", "other_reasons", "");
        r.put("order_str", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + r.get("id"));
        MessageApi.write(s, r.get("seller_uid"), MessageApi.NOTICE, "商品订单", "您的店铺有新订单：" + r.get("order_str"), 0, null);
        return r;
    }

    /** The merchant sends the placed order off with the courier; false when the order is not waiting to ship. */
    public static boolean ship(BackendServer s, String orderId, String expressName, String expressNumber) {
        Map<String, Object> r = s.listings.find(orderId);
        if (r == null || !ORDERS.equals(s.listings.kindOf(r)) || !PLACED.equals(r.get("state"))) return false;
        r.put("state", SHIPPED);
        r.put("express_name", expressName);
        r.put("express_number", expressNumber);
        r.put("delivery_time", Store.now());
        MessageApi.write(s, r.get("u_id"), MessageApi.NOTICE, "商品订单", "您的订单" + r.get("order_str") + "已发货：" + expressName + " " + expressNumber, 0, null);
        return true;
    }

    /** The user's own order with the id, or null. */
    private static Map<String, Object> order(Listings l, Store.User u, String id) {
        Map<String, Object> r = l.find(id);
        return r != null && ORDERS.equals(l.kindOf(r)) && u.userid.equals(r.get("u_id")) ? r : null;
    }

    /** The order as the app reads it: its id as text. */
    private static Map<String, Object> row(Map<String, Object> r) {
        Map<String, Object> m = new LinkedHashMap<>(r);
        m.put("id", String.valueOf(r.get("id")));
        return m;
    }

    private static String text(Map<String, Object> r, String key) {
        return r.get(key) == null ? "" : String.valueOf(r.get(key));
    }

    /** Keeps what the buyer asked of the seller about the order (a reminder to ship, a request to be contacted). */
    private static void note(Listings l, String type, Store.User u, Map<String, Object> r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("asker", u.userid);
        m.put("owner", r.get("seller_uid"));
        m.put("kind", ORDERS);
        m.put("id", String.valueOf(r.get("id")));
        m.put("params", Collections.emptyMap());
        m.put("create_time", Store.now());
        l.contacts.add(m);
    }
}
