// Backend stand-in: the Mine tab, profile, settings, addresses, follows, footprints, my listings and complaints (JOBS areas 18 and 19).
// Follows and footprints are counted from Store.User.follows / browses; profile changes and delivery
// addresses are kept on the user (Store.User.addresses), the region names come from refdata.json.
package com.quabelia.server;

import static com.quabelia.server.BackendServer.ok;
import static com.quabelia.server.BackendServer.reply;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MineApi {
    /** The fields of an address as the app sends them. */
    private static final String[] ADDRESS = {"collect_people", "phone", "province_id", "city_id", "area_id", "detailed_address", "state"};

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
