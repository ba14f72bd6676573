// Backend stand-in: machine transport (转场) listings, their details and matching drivers. A transport
// job published through the transfer form (AppTransfer/transfer) is a TRANSFER record, listed by AppTransfer/transferlist
// and shown by AppTransfer/details; it keeps every field the form sent, its owner (u_id), the names of its regions and
// what the list and detail pages read (the contact's name as shop_name / corporate_name, the start as province and city).
// The drivers that match a route are the driver shops (大车司机, type 7) on the shelf in a province where it starts or
// ends, those in one of its cities first. AppTransfer/contactme keeps a contact request on a record.
package com.quabelia.server;

import static com.quabelia.server.BackendServer.fail;
import static com.quabelia.server.BackendServer.ok;
import static com.quabelia.server.BackendServer.reply;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class TransferApi {
    /** The kind of transport jobs, named by their list endpoint. */
    public static final String TRANSFER = "AppTransfer/transferlist";
    /** The shop type of drivers (大车司机). */
    static final String DRIVER = "7";

    static void register(BackendServer s) {
        Listings l = s.listings;
        s.on("api/v1/" + TRANSFER, c -> ok(l.page(TRANSFER, c, Listings::onShelf)));
        s.on("api/v1/AppTransfer/details", c -> CarApi.detail(l, c, TRANSFER));
        s.onUser("api/v1/AppTransfer/transfer", (c, u) -> {
            Map<String, Object> r = l.publish(TRANSFER, CarApi.fields(c, u));
            for (String end : new String[]{"begin_", "end_"})
                for (String t : new String[]{"province", "city"}) r.put(end + t + "_name", s.store.name(t, c.p(end + t + "_id")));
            r.put("province_name", r.get("begin_province_name"));
            r.put("city_name", r.get("begin_city_name"));
            r.put("shop_name", c.p("name"));
            r.put("corporate_name", c.p("name"));
            r.put("price", c.p("money"));
            r.put("username", u.username);
            r.put("thum", u.photo);
            r.put("thum_logo", u.photo);
            r.put("distances", -1);
            return ok(CarApi.id(r));
        });
        s.on("api/v1/AppTransfer/matching", c -> {
            List<String> provinces = Arrays.asList(c.p("begin_province_id"), c.p("end_province_id"));
            List<String> cities = Arrays.asList(c.p("begin_city_id"), c.p("end_city_id"));
            Store.User u = c.user();
            return ok(Collections.singletonMap("list", l.all(Listings.SHOP).stream()
                    .filter(r -> DRIVER.equals(String.valueOf(r.get("type"))) && Listings.onShelf(r) && (u == null || !u.userid.equals(String.valueOf(r.get("u_id"))))
                            && provinces.contains(String.valueOf(r.get("province_id"))))
                    .sorted(Comparator.comparing(r -> !cities.contains(String.valueOf(r.get("city_id")))))
                    .map(r -> {
                        Map<String, Object> d = new LinkedHashMap<>(r);
                        d.putIfAbsent("distances", -1);
                        return d;
                    }).collect(Collectors.toList())));
        });
        s.onUser("api/v1/AppTransfer/contactme", (c, u) -> {
            Map<String, Object> r = l.find(c.p("id"));
            if (r == null) return fail(404, "信息不存在");
            ContactApi.contact(l, "contact", c, u, r);
            return reply(0, "您的请求已发送", null);
        });
    }
}
