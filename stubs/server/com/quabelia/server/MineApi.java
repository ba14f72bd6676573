// Backend stand-in: the Mine tab, profile, settings, addresses, follows, footprints, my listings and complaints.
// Follows and footprints are counted from Store.User.follows / browses; profile changes and delivery
// addresses are kept on the user (Store.User.addresses), the region names come from refdata.json.
// A footprint is the id of a record whose detail page the user opened (browsed, called by the detail
// endpoints); the footprints list shows the cars for sale among them, the page that list opens. The user's
// publications are the Listings records they own, by the publication list's model. A complaint is a
// COMPLAINT record holding its thread (the complaint, the user's follow-ups, the company's answers).
package com.quabelia.server;

import static com.quabelia.server.BackendServer.fail;
import static com.quabelia.server.BackendServer.ok;
import static com.quabelia.server.BackendServer.reply;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class MineApi {
    /** The fields of an address as the app sends them. */
    private static final String[] ADDRESS = {"collect_people", "phone", "province_id", "city_id", "area_id", "detailed_address", "state"};
    /** The kinds of the user's publication list by its "model" 1-6 (the order of its kind choices). */
    static final String[] PUBLICATIONS = {null, Listings.FOR_SALE, Listings.WANTED, Listings.RENT, Listings.LEASE, Listings.SEEKER, Listings.JOB};
    /** The kind of complaints; who wrote an entry of a complaint's thread, as the thread shows it (the app sends tag 0). */
    public static final String COMPLAINT = "complaint/getcomplaintlist", USER = "我", COMPANY = "客服回复";

    static void register(BackendServer s) {
        s.onUser("api/v1/AppFollow/followtotal", (c, u) -> ok(Collections.singletonMap("count", u.follows.size())));
        // The app shows a count of 99 as "99+": the server counts up to 99.
        s.onUser("api/v1/Browse/browsetotal", (c, u) -> ok(Collections.singletonMap("count", Math.min(99, u.browses.size()))));
        s.onUser("api/v1/AppSetup/appsetup", (c, u) -> {
            u.username = c.p("name");
            u.photo = c.p("head_photo");
            if (c.p("sex").matches("[01]")) u.sex = (int) c.num("sex"); // the app sends 3 when no sex is set
            return reply(0, "修改成功", null);
        });
        int[] lastId = {0};
        s.onUser("api/v1/AppSetup/appsetup2", (c, u) -> {
            Map<String, Object> a = null;
            for (Map<String, Object> m : u.addresses) if (String.valueOf(m.get("id")).equals(c.p("id"))) a = m;
            boolean added = c.p("id").isEmpty();
            if (added) {
                a = new LinkedHashMap<>();
                a.put("id", ++lastId[0]);
                u.addresses.add(a);
            } else if (a == null) {
                return reply(1, "地址不存在", null);
            }
            for (String k : ADDRESS) a.put(k, c.p(k));
            // One default address (state 0) a user.
            if ("0".equals(a.get("state"))) for (Map<String, Object> m : u.addresses) if (m != a) m.put("state", "1");
            return reply(0, added ? "添加成功" : "修改成功", null);
        });
        s.onUser("api/v1/AppSetup/selectaddress", (c, u) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> a : u.addresses) {
                Map<String, Object> row = new LinkedHashMap<>(a);
                for (String t : new String[]{"province", "city", "area"}) row.put(t + "_name", regionName(c.store, t, (String) a.get(t + "_id")));
                list.add(row);
            }
            return ok(Collections.singletonMap("list", list));
        });

        Listings l = s.listings;
        s.onUser("api/v1/AppFollow/follows", (c, u) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String f : newestFirst(u.follows)) {
                int model = Integer.parseInt(f.substring(0, f.indexOf(':')));
                Map<String, Object> r = l.find(f.substring(f.indexOf(':') + 1));
                if (r == null) continue;
                Map<String, Object> row = row(r);
                row.put("mode", model);
                row.put(ContactApi.FOLLOW_KEYS[model - 1], r.get("id"));
                row.put("is_follow", "1");
                list.add(row);
            }
            return ok(Collections.singletonMap("list", Listings.page(list, c, "start")));
        });
        s.onUser("api/v1/browse/details", (c, u) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : newestFirst(u.browses)) {
                Map<String, Object> r = l.find(id);
                if (r == null || !Listings.FOR_SALE.equals(l.kindOf(r))) continue;
                Map<String, Object> row = row(r);
                row.put("sellcar_id", r.get("id"));
                list.add(row);
            }
            return ok(Collections.singletonMap("list", Listings.page(list, c, "start")));
        });
        s.onUser("api/v1/browse/browselist", (c, u) -> u.browses.contains(c.p("id")) && l.find(c.p("id")) != null ? ok(row(l.find(c.p("id")))) : fail(404, "信息不存在"));
        s.onUser("api/v1/browse/cleardata", (c, u) -> {
            if (c.p("all").equals("all")) u.browses.clear();
            else u.browses.removeAll(Arrays.asList(c.p("sellcar_ids").split(",\\s*")));
            return reply(0, "删除成功", null);
        });

        s.onUser("api/v1/appinput/publication_management", (c, u) -> {
            String kind = PUBLICATIONS[(int) Math.max(1, Math.min(c.num("model"), PUBLICATIONS.length - 1))];
            long from = c.p("start_time").isEmpty() ? 0 : day(c.p("start_time"), 0), to = c.p("end_time").isEmpty() ? Long.MAX_VALUE : day(c.p("end_time"), 1);
            List<Map<String, Object>> list = l.mine(kind, u).stream().filter(r -> (c.p("state").isEmpty() || c.p("state").equals(String.valueOf(r.get("state"))))
                    && Long.parseLong(String.valueOf(r.get("create_time"))) >= from && Long.parseLong(String.valueOf(r.get("create_time"))) < to)
                    .map(MineApi::row).collect(Collectors.toList());
            Map<String, Object> out = ok(Listings.page(list, c, "page"));
            out.put("count", list.size());
            return out;
        });
        s.onUser("api/v1/appinput/del", (c, u) -> {
            List<String> ids = Arrays.asList(c.p("ids").split(",\\s*"));
            for (int m = 1; m < PUBLICATIONS.length; m++)
                if (c.p("all").equals("all") || m == c.num("model"))
                    l.all(PUBLICATIONS[m]).removeIf(r -> String.valueOf(r.get("u_id")).equals(u.userid) && (c.p("all").equals("all") || ids.contains(String.valueOf(r.get("id")))));
            return reply(0, "删除成功", null);
        });

        s.on("api/v1/complaint/directcomplaint", c -> {
            JsonObject about = l.ref.getAsJsonObject("about");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("directcomplaint", about.get("phone").getAsString());
            d.put("operationdirector", about.get("mc_phone").getAsString());
            d.put("yx", about.get("mailbox").getAsString());
            return ok(d);
        });
        s.onUser("api/v1/Complaint/complaint", (c, u) -> {
            List<String> thum = c.p("thum").isEmpty() ? new ArrayList<>() : Arrays.asList(c.p("thum").split(","));
            Map<String, Object> r = l.publish(COMPLAINT, "u_id", u.userid, "phone", u.phone, "why", c.p("why"), "thum", thum, "tag", USER, "state", 0, "isread", 1);
            List<Map<String, Object>> thread = new ArrayList<>();
            thread.add(entry(USER, c.p("why"), thum));
            r.put("thread", thread);
            return reply(0, "提交成功", null);
        });
        s.onUser("api/v1/complaint/getcomplaintlist", (c, u) -> ok(Listings.page(l.mine(COMPLAINT, u).stream().map(r -> {
            Map<String, Object> row = new LinkedHashMap<>(r);
            row.remove("thread");
            return row;
        }).collect(Collectors.toList()), c, "page")));
        s.onUser("api/v1/complaint/getcomplaintdetail", (c, u) -> {
            Map<String, Object> r = complaint(l, u, c.p("id"));
            if (r == null) return fail(404, "投诉不存在");
            r.put("isread", 1);
            return ok(r.get("thread"));
        });
        s.onUser("api/v1/complaint/reply", (c, u) -> {
            Map<String, Object> r = complaint(l, u, c.p("id"));
            if (r == null) return fail(404, "投诉不存在");
            thread(r).add(entry(USER, c.p("why"), new ArrayList<>()));
            return reply(0, "提交成功", null);
        });
    }

    /** Called by the detail endpoints: the record becomes the signed-in user's newest footprint; returns it. */
    static Map<String, Object> browsed(BackendServer.Call c, Map<String, Object> r) {
        Store.User u = c.user();
        if (u != null) {
            u.browses.remove(String.valueOf(r.get("id")));
            u.browses.add(String.valueOf(r.get("id")));
        }
        return r;
    }

    /** What the company does: answers a complaint; the user sees it unread in the history until opening it. */
    public static void answer(BackendServer s, Object complaintId, String why) {
        Map<String, Object> r = s.listings.find(String.valueOf(complaintId));
        thread(r).add(entry(COMPANY, why, new ArrayList<>()));
        r.put("state", 1);
        r.put("isread", 0);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> thread(Map<String, Object> complaint) {
        return (List<Map<String, Object>>) complaint.get("thread");
    }

    static Map<String, Object> entry(String tag, String why, List<String> thum) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("tag", tag);
        e.put("why", why);
        e.put("thum", thum);
        e.put("create_time", Store.now());
        return e;
    }

    static Map<String, Object> complaint(Listings l, Store.User u, String id) {
        for (Map<String, Object> r : l.mine(COMPLAINT, u)) if (String.valueOf(r.get("id")).equals(id)) return r;
        return null;
    }

    /** A record as the follow, footprint and publication lists read it: a rent request's covered regions as addresslist and as text. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> row(Map<String, Object> r) {
        Map<String, Object> row = new LinkedHashMap<>(r);
        if (r.get("address") instanceof List) {
            row.put("addresslist", r.get("address"));
            row.put("address", ((List<Map<String, Object>>) r.get("address")).stream().map(a -> "" + a.getOrDefault("province_name", "") + a.getOrDefault("city_name", ""))
                    .collect(Collectors.joining("、")));
        }
        return row;
    }

    /** The footprints or follows, the newest (added last) first. */
    static List<String> newestFirst(java.util.Collection<String> added) {
        List<String> list = new ArrayList<>(added);
        Collections.reverse(list);
        return list;
    }

    /** The start of the day (yyyy-MM-dd) and the days after it, in epoch seconds. */
    static long day(String date, int plus) {
        return LocalDate.parse(date).plusDays(plus).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    /** The name of a province, city or area by its id, from the reference tables; "" when unknown. */
    static String regionName(Store store, String table, String id) {
        for (JsonElement e : store.table(table).getAsJsonArray("list")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(table + "_id").getAsString().equals(id)) return o.get(table + "_name").getAsString();
        }
        return "";
    }
}
