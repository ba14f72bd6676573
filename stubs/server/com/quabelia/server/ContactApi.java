// Backend stand-in: what a user does on another user's record, shared by every listing detail page: reveal
// the owner's phone (each kind's phone endpoint, managerOrder/appcall), ask to be contacted
// (contactme/contactme), follow and unfollow, take one's own listing off the shelf or put it back
// (releasemanager/uppershelf). Contact requests and calls are kept in Listings.contacts, follows in
// Store.User.follows ("model:id"), for the order, follow and message pages to build on.
package com.quabelia.server;

import static com.quabelia.server.BackendServer.fail;
import static com.quabelia.server.BackendServer.ok;
import static com.quabelia.server.BackendServer.reply;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

final class ContactApi {
    /** The kind each "module" of a contact request names (7-9 are shop goods, 10-13 shops by their type). */
    static final String[] MODULES = {null, Listings.WANTED, Listings.FOR_SALE, Listings.LEASE, Listings.RENT, Listings.SEEKER, Listings.JOB,
            null, null, null, Listings.SHOP, Listings.SHOP, Listings.SHOP, Listings.SHOP};
    /** The kind each "model" of an on/off-shelf request names (the order of the user's publication lists). */
    static final String[] SHELF_MODELS = {null, Listings.FOR_SALE, Listings.WANTED, Listings.SEEKER, Listings.JOB, Listings.LEASE, Listings.RENT};
    /** The key a follow's id comes under, by its "model": 1 a car for sale, 2 a shop, 3 a rent request. */
    static final String[] FOLLOW_KEYS = {"sellcar_id", "shop_id", "release_id"};
    /** Kinds a module names besides its own: a transport listing is contacted under the drivers' module (11). */
    static final Map<Integer, String> ALSO = Collections.singletonMap(11, TransferApi.TRANSFER);
    /** The keys a contact request or call sends its record's id under. */
    static final String[] ID_KEYS = {"id", "goods_id", "shops_id"};

    static void register(BackendServer s) {
        Listings l = s.listings;
        for (String path : new String[]{"BuyyCar/phone", "appsellcar/phone", "AppRent/phone"})
            s.onUser("api/v1/" + path, (c, u) -> {
                Map<String, Object> r = l.find(c.p("id"));
                if (r == null) return fail(404, "信息不存在");
                if (u.userid.equals(owner(r, c))) return reply(1, "这是您自己的电话", null);
                Map<String, Object> member = LeaseApi.member(s, u, r);
                if (member != null) return member;
                contact(l, "call", c, u, r);
                return ok(phone(c, r));
            });
        s.onUser("api/v1/managerOrder/appcall", (c, u) -> {
            Map<String, Object> r = l.find(c.p("id"));
            if (u.userid.equals(owner(r, c))) return reply(1, "这是您自己的电话", null);
            contact(l, "call", c, u, r);
            return ok(Collections.singletonMap("phone", phone(c, r)));
        });
        s.onUser("api/v1/contactme/contactme", (c, u) -> {
            Map<String, Object> r = record(l, c, MODULES, "module");
            if (u.userid.equals(owner(r, c))) return reply(1, "这是您自己发布的信息", null);
            for (Map<String, Object> asked : l.contacts)
                if (asked.get("type").equals("contact") && asked.get("asker").equals(u.userid) && asked.get("id").equals(idOf(c, r)))
                    return reply(3, "您已下过单，不能重复下单", null);
            Map<String, Object> member = LeaseApi.member(s, u, r);
            if (member != null) return member;
            contact(l, "contact", c, u, r);
            return reply(0, "您的请求已发送", null);
        });
        s.onUser("api/v1/AppFollow/appfollow", (c, u) -> {
            int model = (int) Math.max(1, Math.min(c.num("model"), FOLLOW_KEYS.length));
            Map<String, Object> r = l.find(c.p(FOLLOW_KEYS[model - 1]));
            if (r == null) return fail(404, "信息不存在");
            u.follows.add(model + ":" + r.get("id"));
            return reply(0, "关注成功", null);
        });
        s.onUser("api/v1/AppFollow/cancel", (c, u) -> {
            for (int i = 0; i < FOLLOW_KEYS.length; i++) u.follows.remove((i + 1) + ":" + c.p(FOLLOW_KEYS[i]));
            return reply(0, "取消关注成功", null);
        });
        s.onUser("api/v1/releasemanager/uppershelf", (c, u) -> {
            Map<String, Object> r = record(l, c, SHELF_MODELS, "model");
            if (r == null || !u.userid.equals(String.valueOf(r.get("u_id")))) return fail(404, "信息不存在");
            r.put("state", c.p("state"));
            return reply(0, c.p("state").equals("2") ? "下架成功" : "上架成功", null);
        });
    }

    /** True when the user follows the record (ids are unique over all kinds). */
    static boolean following(Store.User u, Map<String, Object> r) {
        return u.follows.stream().anyMatch(f -> f.endsWith(":" + r.get("id")));
    }

    /** The record the request names: by its id key, in the kind its code names when the code names one. */
    static Map<String, Object> record(Listings l, BackendServer.Call c, String[] kinds, String code) {
        int i = (int) c.num(code);
        for (String key : ID_KEYS) {
            Map<String, Object> r = c.p(key).isEmpty() ? null : l.find(c.p(key));
            if (r != null && (i <= 0 || i >= kinds.length || kinds[i] == null || kinds[i].equals(l.kindOf(r)) || l.kindOf(r).equals(ALSO.get(i)))) return r;
        }
        return null;
    }

    /** Whose the record is: its u_id, else the u_id the app sent. */
    static String owner(Map<String, Object> r, BackendServer.Call c) {
        return r != null && r.get("u_id") != null ? String.valueOf(r.get("u_id")) : c.p("u_id");
    }

    static String idOf(BackendServer.Call c, Map<String, Object> r) {
        if (r != null) return String.valueOf(r.get("id"));
        for (String key : ID_KEYS) if (!c.p(key).isEmpty()) return c.p(key);
        return "";
    }

    /** The number to call: the record's own, else its owner's account phone. */
    static String phone(BackendServer.Call c, Map<String, Object> r) {
        if (r != null && r.get("phone") != null && !String.valueOf(r.get("phone")).isEmpty()) return String.valueOf(r.get("phone"));
        Store.User owner = c.store.byId(owner(r, c));
        return owner == null ? "" : owner.phone;
    }

    /** Keeps a contact request or call: who asked, whose record, which kind and id, the fields sent, when. */
    static void contact(Listings l, String type, BackendServer.Call c, Store.User u, Map<String, Object> r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("asker", u.userid);
        m.put("owner", owner(r, c));
        m.put("kind", r == null ? null : l.kindOf(r));
        m.put("id", idOf(c, r));
        m.put("params", new LinkedHashMap<>(c.params));
        m.put("create_time", Store.now());
        l.contacts.add(m);
    }
}
