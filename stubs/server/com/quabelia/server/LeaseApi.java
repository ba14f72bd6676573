// Backend stand-in: machines offered for lease and requests to rent one. An owner's offer
// (AppRelease/user_release, or agentreleasee for the owner whose phone an agent gives) has the machine's photo and
// the regions it works in; it is a RENT record, listed by AppRent/apprent and shown by AppRent/details, as the
// app's 出租 section shows it. A request to rent (AppRent/rentinfo, agentrelease for the person whose phone an agent
// gives, or the older form's AppLease/apprentcar) has its working time and use; it is a LEASE record, listed by
// AppRelease/leaselist and shown by AppRelease/leasedetail (the 求租 section). Publishing either answers cscode -1
// with the other side's records that fit its machine. Contacting whoever asks to rent takes the owner's work
// package (车主接活套餐): cscode -3 without one, -2 once it ran out.
package com.quabelia.server;

import static com.quabelia.server.BackendServer.fail;
import static com.quabelia.server.BackendServer.reply;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class LeaseApi {
    static void register(BackendServer s) {
        Listings l = s.listings;
        s.on("api/v1/AppRelease/leasedetail", c -> CarApi.detail(l, c, Listings.LEASE));
        s.on("api/v1/AppRent/details", c -> CarApi.detail(l, c, Listings.RENT));
        s.onUser("api/v1/AppRelease/user_release", (c, u) -> offer(s, c, u));
        s.onUser("api/v1/AppRelease/agentreleasee", (c, u) -> offer(s, c, c.store.user(c.p("phone"))));
        s.onUser("api/v1/AppRent/rentinfo", (c, u) -> request(s, c, u));
        s.onUser("api/v1/AppRent/agentrelease", (c, u) -> request(s, c, c.store.user(c.p("phone"))));
        s.onUser("api/v1/AppLease/apprentcar", (c, u) -> {
            Map<String, Object> r = asker(l.publish(Listings.LEASE, CarApi.fields(c, u)), u);
            r.put("machine_name", c.p("brand") + c.p("model_str") + c.p("model"));
            return reply(0, "发布成功", CarApi.id(r));
        });
    }

    /** A machine offered for lease, with its work regions named; answers the requests it fits. */
    static Map<String, Object> offer(BackendServer s, BackendServer.Call c, Store.User owner) {
        if (owner == null) return fail(1, "该手机号未注册");
        Map<String, Object> r = s.listings.publish(Listings.RENT, CarApi.fields(c, owner));
        r.remove("working_place");
        List<Map<String, Object>> regions = new ArrayList<>();
        JsonElement places = BackendServer.GSON.fromJson(c.p("working_place").isEmpty() ? "[]" : c.p("working_place"), JsonElement.class);
        for (JsonElement p : places.getAsJsonArray()) {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("province_id", p.getAsJsonObject().get("province_id").getAsInt());
            a.put("city_id", p.getAsJsonObject().get("city_id").getAsInt());
            a.put("province_name", a.get("province_id").equals(0) ? "全国" : c.store.name("province", String.valueOf(a.get("province_id"))));
            a.put("city_name", c.store.name("city", String.valueOf(a.get("city_id"))));
            regions.add(a);
        }
        r.put("address", regions);
        priced(CarApi.named(s, r));
        return reply(-1, "发布成功", Collections.singletonMap("list", s.listings.all(Listings.LEASE).stream()
                .filter(w -> Listings.onShelf(w) && CarApi.fits(w, r)).collect(Collectors.toList())));
    }

    /** A request to rent a machine; answers the offers that fit it. */
    static Map<String, Object> request(BackendServer s, BackendServer.Call c, Store.User asker) {
        if (asker == null) return fail(1, "该手机号未注册");
        Map<String, Object> r = CarApi.named(s, asker(s.listings.publish(Listings.LEASE, CarApi.fields(c, asker)), asker));
        return reply(-1, "提交成功", Collections.singletonMap("list", s.listings.all(Listings.RENT).stream()
                .filter(o -> Listings.onShelf(o) && CarApi.fits(r, o)).collect(Collectors.toList())));
    }

    /** Who asks, as the 求租 lists show them. */
    static Map<String, Object> asker(Map<String, Object> r, Store.User u) {
        r.put("username", u.username);
        r.put("head_photo", u.photo);
        r.putIfAbsent("phone", u.phone);
        return priced(r);
    }

    /** The price as the server keeps it, with two decimals (-999.00 is 面议). */
    static Map<String, Object> priced(Map<String, Object> r) {
        r.put("price", String.format("%.2f", Double.parseDouble(String.valueOf(r.get("price")))));
        return r;
    }

    /** Null when the user may contact the record's owner; else the answer that asks for the package. */
    static Map<String, Object> member(BackendServer s, Store.User u, Map<String, Object> r) {
        if (r == null || !Listings.LEASE.equals(s.listings.kindOf(r))) return null;
        List<Map<String, Object>> paid = MemberApi.paid(s.listings, u, g -> g == MemberApi.MEMBERSHIP);
        if (paid.isEmpty()) return reply(-3, "您还不是会员", null);
        return paid.stream().anyMatch(p -> ((Number) p.get("expire_time")).longValue() > Store.now()) ? null : reply(-2, "会员已过期", null);
    }
}
