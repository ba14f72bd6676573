// Backend stand-in: team and agency. A user's team is the users who registered with
// their invitation code (and, one level down, those users' own teams). A user applies to become an
// agent; the company approves the application and gives the agent its regions (approve, called by a
// test). An agent keeps downstream agents, recommended entrepreneurs (against a daily task) and
// nameplate photos, sees statistics counted from what is published, who registered and the deals done
// in its regions, and audits the merchants' shops there. Applications, downstream agents, entrepreneurs
// and nameplates are records in Listings, under the kinds below.
package com.quabelia.server;

import static com.quabelia.server.BackendServer.fail;
import static com.quabelia.server.BackendServer.ok;
import static com.quabelia.server.BackendServer.reply;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class TeamApi {
    /** Kinds in Listings: agency applications (state 2 pending, 1 approved), downstream agents, entrepreneurs, nameplates. */
    public static final String APPLY = "applicationagency/applystate", AGENT = "applicationagency/agentlist",
            ENTREPRENEUR = "applicationagency/entrepreneurs_list", NAMEPLATE = "applicationagency/appnameplate_list";
    /** Entrepreneurs an agent is asked to recommend each day. */
    static final int DAILY_TASK = 10;
    /** How long an agency lasts from its approval. */
    static final long TERM_SECONDS = 365L * 24 * 3600;
    /** The published kinds the regional statistics count, with their names. */
    private static final String[][] ITEMS = {{Listings.FOR_SALE, "卖车"}, {Listings.WANTED, "求购"}, {Listings.LEASE, "出租"},
            {Listings.RENT, "求租"}, {Listings.JOB, "招聘"}, {Listings.SEEKER, "求职"}, {Listings.SHOP, "商家"}};

    static void register(BackendServer s) {
        Listings l = s.listings;
        s.onUser("api/v1/AppRecommend/team", (c, u) -> ok(Collections.singletonMap("list", team(c, u))));
        s.onUser("api/v1/AppRecommend/secondaryteam", (c, u) -> {
            for (Store.User m : c.store.users()) if (m.userid.equals(c.p("id")) && m.recommender == u) return ok(Collections.singletonMap("list", team(c, m)));
            return fail(1, "该用户不在您的团队中");
        });
        s.onUser("api/v1/applicationagency/applystate", (c, u) -> {
            for (Store.Role r : u.roleinfo) if ("代理商".equals(r.role_name)) return reply(1, "已是代理商", r);
            return application(l, u) != null ? reply(2, "审核中", null) : reply(3, "未申请", null);
        });
        s.onUser("api/v1/applicationagency/add_apply", (c, u) -> {
            Map<String, Object> a = application(l, u);
            if (a != null) return reply(1, "1".equals(String.valueOf(a.get("state"))) ? "您已是代理商" : "您已提交过申请，请等待审核", null);
            l.publish(APPLY, "u_id", u.userid, "state", 2);
            return reply(0, "申请已提交，请等待审核", null);
        });
        s.onUser("api/v1/userconfig/agent_area", (c, u) -> ok(regions(l, u)));
        s.onUser("api/v1/applicationagency/app_agent_managementdtail", (c, u) -> agent(l, u, a -> {
            Map<String, Object> d = new LinkedHashMap<>();
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            d.put("start_time", day.format(new Date(1000 * (long) a.get("start_time"))));
            d.put("end_time", day.format(new Date(1000 * (long) a.get("end_time"))));
            d.put("address", a.get("address"));
            return ok(d);
        }));
        // downstream agents, each with the regions (inside the agent's own) they look after
        s.onUser("api/v1/applicationagency/agentlist", (c, u) -> agent(l, u, a -> ok(page(l.mine(AGENT, u), c))));
        s.onUser("api/v1/applicationagency/add_agent", (c, u) -> agent(l, u, a -> {
            List<Map<String, Object>> address = new ArrayList<>();
            for (JsonElement e : BackendServer.GSON.fromJson(c.p("address"), JsonElement[].class)) {
                JsonObject o = e.getAsJsonObject();
                Map<String, Object> r = region(c.store, o.get("city_id").getAsLong(), o.get("area_id").getAsLong());
                if (r == null || !within(a, r.get("province_id"), r.get("city_id"), r.get("area_id"))) return reply(1, "所选区域不在您的代理区域内", null);
                address.add(r);
            }
            l.publish(AGENT, "u_id", u.userid, "name", c.p("name"), "phone", c.p("phone"), "address", address);
            return reply(0, "添加成功", null);
        }));
        s.onUser("api/v1/applicationagency/delagent", (c, u) -> agent(l, u, a ->
                l.all(AGENT).removeIf(r -> r.get("u_id").equals(u.userid) && String.valueOf(r.get("id")).equals(c.p("id")))
                        ? reply(0, "删除成功", null) : fail(1, "该代理不存在")));
        s.onUser("api/v1/applicationagency/add_entrepreneurs", (c, u) -> agent(l, u, a -> {
            if (!c.p("phone").matches("1\\d{10}")) return fail(1, "手机号格式不正确");
            l.publish(ENTREPRENEUR, "u_id", u.userid, "username", c.p("username"), "phone", c.p("phone"));
            return reply(0, "添加成功", null);
        }));
        s.onUser("api/v1/applicationagency/entrepreneurs_list", (c, u) -> agent(l, u, a -> ok(page(l.mine(ENTREPRENEUR, u), c))));
        // the day's task: num to recommend, surplusnum still to go
        s.onUser("api/v1/applicationagency/entrepreneursnum", (c, u) -> agent(l, u, a -> {
            long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            long done = l.mine(ENTREPRENEUR, u).stream().filter(r -> (long) r.get("create_time") >= today).count();
            Map<String, Object> m = reply(0, "成功", null);
            m.put("num", DAILY_TASK);
            m.put("surplusnum", Math.max(0, DAILY_TASK - done));
            return m;
        }));
        s.onUser("api/v1/applicationagency/add_nameplate", (c, u) -> agent(l, u, a -> {
            if (c.p("thum").isEmpty()) return fail(1, "请上传图片");
            l.publish(NAMEPLATE, "u_id", u.userid, "thum", Arrays.asList(c.p("thum").split(",")));
            return reply(0, "提交成功", null);
        }));
        s.onUser("api/v1/applicationagency/appnameplate_list", (c, u) -> agent(l, u, a -> ok(page(l.mine(NAMEPLATE, u), c))));
        // what was published in the agent's regions between start_time and end_time, and who registered there; the deal
        // orders the company finished in that time on listings there, their service fees and shares as income rows count them
        s.onUser("api/v1/applicationagency/regional_overview", (c, u) -> agent(l, u, a -> {
            long n = 0;
            for (String[] item : ITEMS) n += published(l, a, c, item[0]);
            Map<String, Object> deals = OrderApi.sums(OrderApi.orders(s).stream().filter(o -> o.get("state").equals(OrderApi.DONE)
                    && (Long) o.get("payment_time") >= c.num("start_time") && (Long) o.get("payment_time") <= c.num("end_time")).filter(o -> {
                        Map<String, Object> r = l.find(String.valueOf(o.get("sellcar_id")));
                        return r != null && within(a, r.get("province_id"), r.get("city_id"), r.get("area_id"));
                    }).map(o -> OrderApi.incomeRow(s, o)).collect(Collectors.toList()));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("statisticsinfocount", n);
            d.put("dealprice", deals.get("summoney"));
            d.put("total_share", deals.get("dividemoney"));
            return ok(d);
        }));
        s.onUser("api/v1/applicationagency/overviewofitems", (c, u) -> agent(l, u, a -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String[] item : ITEMS) rows.add(item(item[1], published(l, a, c, item[0])));
            rows.add(item("注册用户", c.store.users().stream().filter(m -> m.registered >= c.num("start_time") && m.registered <= c.num("end_time")
                    && within(a, m.province_id, m.city_id, m.area_id)).count()));
            return ok(page(rows, c));
        }));
        // the shops in the agent's regions, pending (state 1) until the agent approves them (state 2)
        s.onUser("api/v1/businessaudit/businessaudit_list", (c, u) -> agent(l, u, a -> ok(page(l.all(Listings.SHOP).stream()
                .filter(r -> within(a, r.get("province_id"), r.get("city_id"), r.get("area_id"))).map(r -> {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (String f : new String[]{"id", "type", "corporate_name", "thum_logo", "create_time"}) row.put(f, r.get(f));
                    row.put("state", r.getOrDefault("state", 1));
                    return row;
                }).collect(Collectors.toList()), c))));
        s.onUser("api/v1/businessaudit/approved", (c, u) -> agent(l, u, a -> {
            for (Map<String, Object> r : l.all(Listings.SHOP))
                if (String.valueOf(r.get("id")).equals(c.p("id")) && within(a, r.get("province_id"), r.get("city_id"), r.get("area_id"))) {
                    r.put("state", 2);
                    MessageApi.audited(r, r.get("u_id"), "shop", true, "");
                    return reply(0, "审核通过", null);
                }
            return fail(1, "该商家不在您的代理区域内");
        }));
    }

    /**
     * What the company does: approves the user's application (or appoints the user) as agent for a year
     * over the regions, each an area id or, for a whole city, a city id of the reference tables.
     */
    public static void approve(BackendServer s, Store.User u, long... regionIds) {
        Map<String, Object> a = application(s.listings, u);
        if (a == null) a = s.listings.publish(APPLY, "u_id", u.userid);
        List<Map<String, Object>> address = new ArrayList<>();
        for (long id : regionIds) {
            JsonObject area = find(s.store, "area", "area_id", id);
            address.add(area == null ? region(s.store, id, 0) : region(s.store, area.get("city_id").getAsLong(), id));
        }
        a.put("state", 1);
        a.put("start_time", Store.now());
        a.put("end_time", Store.now() + TERM_SECONDS);
        a.put("address", address);
        Store.Role role = new Store.Role();
        role.role_id = 3;
        role.role_name = "代理商";
        u.roleinfo.add(role);
        MessageApi.audited(s, u.userid, "agency", true, "");
    }

    /** The user's application, or null. */
    static Map<String, Object> application(Listings l, Store.User u) {
        for (Map<String, Object> a : l.all(APPLY)) if (a.get("u_id").equals(u.userid)) return a;
        return null;
    }

    /** The regions the user is agent for; none unless approved. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> regions(Listings l, Store.User u) {
        Map<String, Object> a = application(l, u);
        return a == null || !a.containsKey("address") ? new ArrayList<>() : (List<Map<String, Object>>) a.get("address");
    }

    /** Answers for an approved agent only. */
    static Map<String, Object> agent(Listings l, Store.User u, Function<Map<String, Object>, Map<String, Object>> h) {
        Map<String, Object> a = application(l, u);
        return a == null || !"1".equals(String.valueOf(a.get("state"))) ? fail(1, "您还不是代理商") : h.apply(a);
    }

    /** The team: users who registered with u's invitation code, of the type asked for (all when none). */
    static List<Map<String, Object>> team(BackendServer.Call c, Store.User u) {
        return page(c.store.users().stream().filter(m -> m.recommender == u && (c.p("type").isEmpty() || c.p("type").equals(String.valueOf(m.type)))).map(m -> {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", m.userid);
            row.put("type", m.type);
            row.put("username", m.username);
            row.put("head_photo", m.photo);
            return row;
        }).collect(Collectors.toList()), c);
    }

    /** The page asked for: page (or start) counts from 1, pagenum rows. */
    static <T> List<T> page(List<T> rows, BackendServer.Call c) {
        return Listings.page(rows, c, c.params.containsKey("page") ? "page" : "start");
    }

    static long published(Listings l, Map<String, Object> a, BackendServer.Call c, String kind) {
        Predicate<Map<String, Object>> inTime = r -> ((Number) r.get("create_time")).longValue() >= c.num("start_time")
                && ((Number) r.get("create_time")).longValue() <= c.num("end_time");
        return l.all(kind).stream().filter(r -> inTime.test(r) && within(a, r.get("province_id"), r.get("city_id"), r.get("area_id"))).count();
    }

    static Map<String, Object> item(String name, long num) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("type_name", name);
        row.put("num", num);
        return row;
    }

    /** True when the place lies in one of the agent's regions (a region with no area is the whole city). */
    @SuppressWarnings("unchecked")
    static boolean within(Map<String, Object> agency, Object province, Object city, Object area) {
        for (Map<String, Object> r : (List<Map<String, Object>>) agency.get("address"))
            if (id(r.get("province_id")).equals(id(province)) && id(r.get("city_id")).equals(id(city)) && (id(r.get("area_id")).equals("0") || id(r.get("area_id")).equals(id(area))))
                return true;
        return false;
    }

    static String id(Object o) {
        return o instanceof Number ? String.valueOf(((Number) o).longValue()) : String.valueOf(o);
    }

    /** A region from the reference tables: the city, its province and the area (0 for the whole city); null for an unknown city. */
    static Map<String, Object> region(Store st, long cityId, long areaId) {
        JsonObject city = find(st, "city", "city_id", cityId), area = find(st, "area", "area_id", areaId);
        if (city == null || areaId != 0 && (area == null || area.get("city_id").getAsLong() != cityId)) return null;
        JsonObject province = find(st, "province", "province_id", city.get("province_id").getAsLong());
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("province_id", province.get("province_id").getAsLong());
        r.put("province_name", province.get("province_name").getAsString());
        r.put("city_id", cityId);
        r.put("city_name", city.get("city_name").getAsString());
        r.put("area_id", areaId);
        r.put("area_name", area == null ? "" : area.get("area_name").getAsString());
        return r;
    }

    static JsonObject find(Store st, String table, String key, long id) {
        for (JsonElement e : st.table(table).getAsJsonArray("list"))
            if (e.getAsJsonObject().get(key).getAsLong() == id) return e.getAsJsonObject();
        return null;
    }
}
