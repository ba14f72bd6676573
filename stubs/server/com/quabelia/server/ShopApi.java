// Backend stand-in: merchants, shops and their goods. A shop is a SHOP record (its type 2..12,
// owner u_id), opened or changed through shop/launch_product, one a type for each user; it waits (state 1)
// until an agent approves it (state 2, TeamApi's business review) and is listed by its type once approved.
// Goods are GOODS records of a shop (owner u_id, shop_id), on the shelf (state 2) or off it (state 1). A
// shop of a type that needs a package opens (types 5, 6, 7, 12), or takes goods (types 2, 3, 4), only once
// its owner's package for it is paid (MemberApi: only the company marks a payment paid). Reminders to a
// merchant and calls are kept in Listings.contacts with the others (ContactApi).
package com.quabelia.server;

import static com.quabelia.server.BackendServer.fail;
import static com.quabelia.server.BackendServer.ok;
import static com.quabelia.server.BackendServer.reply;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class ShopApi {
    /** Goods of the shops, named by their list endpoint. */
    public static final String GOODS = "goods/goodslist";
    /** The package each shop type needs (MemberApi's package types): to open (5, 6, 7, 12) or to take goods (2, 3, 4). */
    static final int[][] PACKAGES = {{5, 6}, {6, 8}, {7, 9}, {12, 10}, {2, 3}, {3, 5}, {4, 4}};
    /** The shop fields the publish form sends, under the names the pages read them. */
    private static final String[][] FORM = {{"corporate_name", "corporate_name"}, {"corporate_name", "shop_name"}, {"name", "username"},
            {"phone", "phone"}, {"address", "address"}, {"province_id", "province_id"}, {"city_id", "city_id"}, {"area_id", "area_id"},
            {"thum", "thum"}, {"logo", "thum_logo"}, {"describe", "describe"}};

    static void register(BackendServer s) {
        Listings l = s.listings;
        // approved shops of the type asked for ("model", or "type" on the store's tabs; all when none)
        s.on("api/v1/shop/shoplist", c -> {
            String type = c.p(c.params.containsKey("model") ? "model" : "type");
            return ok(page(l.all(Listings.SHOP).stream().filter(r -> approved(r) && (type.isEmpty() || type.equals(String.valueOf(r.get("type")))))
                    .collect(Collectors.toList()), c));
        });
        s.on("api/v1/shop/details", c -> {
            Map<String, Object> r = l.find(c.p("id"));
            return r == null || !Listings.SHOP.equals(l.kindOf(r)) ? fail(404, "店铺不存在") : ok(shop(c, MineApi.browsed(c, r)));
        });
        // a shop's goods on the shelf, those whose name holds the word searched for
        s.on("api/v1/" + GOODS, c -> ok(page(goods(l, c.p("id"), g -> "2".equals(String.valueOf(g.get("state"))) && String.valueOf(g.get("goods_name")).contains(c.p("goods_name"))), c)));
        // goods with their shop's phone (the loan pages read the same goods)
        for (String path : new String[]{"goods/details", "AppShops/loanlistdetail", "AppShops/loanlist"})
            s.on("api/v1/" + path, c -> {
                Map<String, Object> g = l.find(c.p("id"));
                if (g == null || !GOODS.equals(l.kindOf(g))) return fail(404, "商品不存在");
                MineApi.browsed(c, g);
                Map<String, Object> d = new LinkedHashMap<>(g);
                Map<String, Object> shop = l.find(String.valueOf(g.get("shop_id")));
                d.put("phone", shop == null ? "" : shop.get("phone"));
                d.put("shop_phone", d.get("phone"));
                return ok(d);
            });
        // a reminder to the merchant (its owner's u_id, or its shop's or goods' id)
        for (String path : new String[]{"appshops/contactme_shop", "AppShops/loanlistdetail_call"})
            s.onUser("api/v1/" + path, (c, u) -> {
                Map<String, Object> r = c.p("id").isEmpty() ? null : l.find(c.p("id"));
                if (u.userid.equals(ContactApi.owner(r, c))) return reply(1, "这是您自己的店铺", null);
                ContactApi.contact(l, "contact", c, u, r);
                return reply(0, "提醒已发送", null);
            });
        // the merchant's number for a call by its owner's u_id; none ([]) for the user's own
        s.onUser("api/v1/ManagerOrder/call", (c, u) -> {
            if (u.userid.equals(c.p("u_id"))) return ok(new ArrayList<>());
            ContactApi.contact(l, "call", c, u, null);
            return ok(Collections.singletonMap("phone", ContactApi.phone(c, null)));
        });

        // the user's shop of the type fills the form (isnew 0); else the user's other shops are offered (isnew 1)
        s.onUser("api/v1/shop/shopInfo", (c, u) -> {
            Map<String, Object> d = new LinkedHashMap<>();
            Map<String, Object> same = mine(l, u, c.p("type"));
            List<Map<String, Object>> shops = owned(l, u);
            d.put("isnew", same != null ? 0 : shops.isEmpty() ? 2 : 1);
            if (same != null) d.put("myshopinfo", same);
            else d.put("history", shops);
            return ok(d);
        });
        s.onUser("api/v1/shop/launch_product", (c, u) -> {
            int need = pkg(c.p("type"));
            if (need > 0 && c.p("type").matches("5|6|7|12") && !paid(l, u, need))
                return reply(2, "开设该店铺需购买" + MemberApi.pkg(need).get("name").getAsString() + "，是否立即购买？", null);
            Map<String, Object> r = mine(l, u, c.p("type"));
            if (r == null) r = l.publish(Listings.SHOP, "u_id", u.userid, "type", Integer.parseInt(c.p("type")), "state", 1);
            for (String[] f : FORM) if (c.params.containsKey(f[0])) r.put(f[1], c.p(f[0]));
            for (String t : new String[]{"province", "city", "area"}) r.put(t + "_name", c.store.name(t, c.p(t + "_id")));
            return reply(0, "提交成功", r.get("id"));
        });
        s.onUser("api/v1/goods/add_goods", (c, u) -> {
            Map<String, Object> shop = l.find(c.p("shop_id"));
            if (shop == null || !Listings.SHOP.equals(l.kindOf(shop)) || !u.userid.equals(shop.get("u_id"))) return fail(404, "店铺不存在");
            int need = pkg(String.valueOf(shop.get("type")));
            if (need > 0 && !paid(l, u, need)) return reply(2, "发布商品需购买" + MemberApi.pkg(need).get("name").getAsString() + "，是否立即购买？", null);
            Map<String, Object> g = l.publish(GOODS, "u_id", u.userid, "shop_id", shop.get("id"), "app_shops_id", shop.get("id"), "state", 2);
            for (String f : new String[]{"shop_type", "number", "goods_name", "goods_desc", "price", "type", "goods_thum"}) g.put(f, c.p(f));
            g.put("thum", c.p("goods_thum"));
            return reply(0, "发布成功", null);
        });

        s.onUser("api/v1/appshops/myshops", (c, u) -> ok(page(owned(l, u), c)));
        s.onUser("api/v1/appshops/myshopsdetal", (c, u) -> {
            Map<String, Object> r = l.find(c.p("id"));
            if (r == null || !u.userid.equals(r.get("u_id")) || !Listings.SHOP.equals(l.kindOf(r))) return fail(404, "店铺不存在");
            return approved(r) ? ok(shop(c, r)) : reply(1, "店铺审核中", null);
        });
        // all the goods of the user's shop, on the shelf or not
        s.onUser("api/v1/goods/appgoodslist", (c, u) -> {
            Map<String, Object> shop = l.find(c.p("id"));
            return shop == null || !u.userid.equals(shop.get("u_id")) ? fail(404, "店铺不存在") : ok(page(goods(l, c.p("id"), g -> true), c));
        });
        s.onUser("api/v1/goods/operation", (c, u) -> {
            Map<String, Object> g = ownGoods(l, c, u);
            if (g == null || !c.p("state").matches("[12]")) return fail(404, "商品不存在");
            g.put("state", Integer.parseInt(c.p("state")));
            return reply(0, c.p("state").equals("2") ? "上架成功" : "下架成功", null);
        });
        s.onUser("api/v1/appshops/delgoods", (c, u) -> {
            Map<String, Object> g = ownGoods(l, c, u);
            if (g == null) return fail(404, "商品不存在");
            l.all(GOODS).remove(g);
            return reply(0, "删除成功", null);
        });
    }

    /** Approved by an agent (TeamApi's business review). */
    static boolean approved(Map<String, Object> shop) {
        return "2".equals(String.valueOf(shop.get("state")));
    }

    /** A shop as its pages read it: with its followers (num) and whether the signed-in user follows it. */
    static Map<String, Object> shop(BackendServer.Call c, Map<String, Object> r) {
        Map<String, Object> d = new LinkedHashMap<>(r);
        Store.User u = c.user();
        d.put("num", c.store.users().stream().filter(f -> ContactApi.following(f, r)).count());
        d.put("is_follow", u != null && ContactApi.following(u, r) ? 1 : 0);
        d.put("list", new LinkedHashMap<>(d)); // the older shop pages read the shop under "list"
        return d;
    }

    /** The user's shops, newest first. */
    static List<Map<String, Object>> owned(Listings l, Store.User u) {
        return l.all(Listings.SHOP).stream().filter(r -> u.userid.equals(r.get("u_id"))).collect(Collectors.toList());
    }

    /** The user's shop of the type, or null. */
    static Map<String, Object> mine(Listings l, Store.User u, String type) {
        for (Map<String, Object> r : owned(l, u)) if (String.valueOf(r.get("type")).equals(type)) return r;
        return null;
    }

    static List<Map<String, Object>> goods(Listings l, String shopId, Predicate<Map<String, Object>> also) {
        return l.all(GOODS).stream().filter(g -> String.valueOf(g.get("shop_id")).equals(shopId) && also.test(g)).collect(Collectors.toList());
    }

    static Map<String, Object> ownGoods(Listings l, BackendServer.Call c, Store.User u) {
        Map<String, Object> g = l.find(c.p("id"));
        return g != null && GOODS.equals(l.kindOf(g)) && u.userid.equals(g.get("u_id")) ? g : null;
    }

    /** The package the shop type needs; 0 for none. */
    static int pkg(String type) {
        for (int[] p : PACKAGES) if (String.valueOf(p[0]).equals(type)) return p[1];
        return 0;
    }

    static boolean paid(Listings l, Store.User u, int pkg) {
        return !MemberApi.paid(l, u, g -> g == pkg).isEmpty();
    }

    /**
     * The page asked for (page, or start, from 1; pagenum rows); all rows when no page size is sent (a search). The
     * pages that count by start (the store's tabs, the older shop page) read the rows under "list".
     */
    static Object page(List<Map<String, Object>> rows, BackendServer.Call c) {
        List<Map<String, Object>> p = c.p("pagenum").isEmpty() ? rows : TeamApi.page(rows, c);
        return c.params.containsKey("start") ? Collections.singletonMap("list", p) : p;
    }
}
