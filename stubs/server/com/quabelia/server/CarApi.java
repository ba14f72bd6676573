// Backend stand-in: cars wanted and cars for sale. A buyer's "help me find a car"
// request (BuyyCar/lookcar, or lookcar_delivery for another user) is a WANTED record, listed by
// AppSellCar/car_search; a car published or edited through the sell form (AppSellCar/carinfo) is a FOR_SALE
// record, listed by BuyyCar/maiche. Each side's matches are the other side's records that fit the catalogue
// levels the request names. Records keep every field the form sent, their owner (u_id) and the names of
// the regions and catalogue entries they name.
package com.quabelia.server;

import static com.quabelia.server.BackendServer.fail;
import static com.quabelia.server.BackendServer.ok;
import static com.quabelia.server.BackendServer.reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class CarApi {
    /** The catalogue levels a record names, from the machine type down to its version. */
    static final String[] LEVELS = {"model", "specific_model", "brand", "version"};
    /** The fields besides ids that the forms send and the lists read as numbers. */
    static final List<String> NUMBERS = Arrays.asList("price", "use_hours", "factory_time", "discharge", "vehicle_source", "job_nature", "expiration_time", "sex");

    static void register(BackendServer s) {
        Listings l = s.listings;
        s.on("api/v1/BuyyCar/info", c -> detail(l, c, Listings.FOR_SALE));
        s.on("api/v1/AppSellCar/details", c -> detail(l, c, Listings.WANTED));
        s.onUser("api/v1/AppInput/recorddetails", (c, u) -> {
            Map<String, Object> r = l.find(c.p("id"));
            return r == null || !u.userid.equals(r.get("u_id")) ? fail(404, "信息不存在") : ok(r);
        });
        s.onUser("api/v1/BuyyCar/lookcar", (c, u) -> ok(id(wanted(s, c, u))));
        s.onUser("api/v1/BuyyCar/lookcar_delivery", (c, u) -> {
            Store.User owner = c.store.user(c.p("call"));
            return owner == null ? fail(1, "该手机号未注册") : ok(id(wanted(s, c, owner)));
        });
        s.onUser("api/v1/AppSellCar/carinfo", (c, u) -> {
            // a car for sale is placed where its seller is: without a position the app locates the user first
            if (u.latitude.isEmpty() || Double.parseDouble(u.latitude) == 0) return reply(10, "位置信息获取中", null);
            if (c.p("id").isEmpty()) return ok(id(named(s, l.publish(Listings.FOR_SALE, fields(c, u)))));
            Map<String, Object> r = l.find(c.p("id"));
            if (r == null || !u.userid.equals(r.get("u_id"))) return fail(404, "信息不存在");
            if (c.params.entrySet().stream().allMatch(e -> e.getKey().equals("model") || same(e.getValue(), r.get(e.getKey()))))
                return reply(1, "未修改", id(r));
            c.params.forEach((k, v) -> {
                if (!k.equals("model")) r.put(k, v); // "model" is the form's edit mode, not a field
            });
            return reply(0, "修改成功", id(named(s, r)));
        });
        // the cars for sale that fit a buyer's request (its id), and the buyers' requests that fit a car for sale
        s.on("api/v1/BuyyCar/matching", c -> {
            Map<String, Object> asked = l.find(c.p("id"));
            return ok(Collections.singletonMap("list", l.page(Listings.FOR_SALE, c, car -> Listings.onShelf(car) && fits(asked, car))));
        });
        s.on("api/v1/AppSellCar/sellcarmate", c -> {
            Map<String, Object> car = l.find(c.p("sellcar_id"));
            return ok(Collections.singletonMap("list", l.all(Listings.WANTED).stream()
                    .filter(w -> car != null && Listings.onShelf(w) && fits(w, car)).collect(Collectors.toList())));
        });
        // state 1: the user may publish on behalf of others (an agent)
        s.onUser("api/v1/UserManager/querys", (c, u) -> ok(Collections.singletonMap("list",
                Collections.singletonMap("state", u.roleinfo.stream().anyMatch(r -> "代理商".equals(r.role_name)) ? 1 : 0))));
    }

    /** A record of the kind with is_follow for the signed-in user. */
    static Map<String, Object> detail(Listings l, BackendServer.Call c, String kind) {
        Map<String, Object> r = l.find(c.p("id"));
        if (r == null || !kind.equals(l.kindOf(r))) return fail(404, "信息不存在");
        MineApi.browsed(c, r);
        Map<String, Object> d = new LinkedHashMap<>(r);
        Store.User u = c.user();
        d.put("is_follow", u != null && ContactApi.following(u, r) ? 1 : 0);
        return ok(d);
    }

    /** A buyer's request, owned by the user it is for. */
    static Map<String, Object> wanted(BackendServer s, BackendServer.Call c, Store.User owner) {
        Map<String, Object> r = s.listings.publish(Listings.WANTED, fields(c, owner));
        r.put("username", owner.username);
        r.put("head_photo", owner.photo);
        r.put("phone", owner.phone);
        r.put("vehicle_province_name", c.store.name("province", c.p("vehicle_province_id")));
        r.put("vehicle_city_name", c.store.name("city", c.p("vehicle_city_id")));
        return named(s, r);
    }

    /** The fields the form sent and the owner, as publish takes them. */
    static Object[] fields(BackendServer.Call c, Store.User owner) {
        Map<String, Object> f = new LinkedHashMap<>(c.params);
        // kept as sent, but for an empty number, which the record then doesn't hold (or holds as publish's default)
        f.entrySet().removeIf(e -> e.getValue() == null || e.getValue().toString().isEmpty() && (e.getKey().endsWith("_id") || NUMBERS.contains(e.getKey())));
        f.remove("id");
        f.put("u_id", owner.userid);
        f.put("state", "1");
        return f.entrySet().stream().flatMap(e -> Stream.of(e.getKey(), e.getValue())).toArray();
    }

    /**
     * Adds the names of the regions and of the catalogue entries the record's ids name (as the pickers list them), and
     * the machine's name. An entry the user added (is_newdata 1) is found by its version (application_id) and gets its
     * levels' ids as well.
     */
    static Map<String, Object> named(BackendServer s, Map<String, Object> r) {
        for (String t : new String[]{"province", "city", "area"}) r.put(t + "_name", s.store.name(t, String.valueOf(r.get(t + "_id"))));
        if ("1".equals(r.get("is_newdata"))) locate(s, r, String.valueOf(r.get("application_id")));
        r.put("model_name", name(listed(s, "model"), "model", r));
        r.put("specific_model_name", name(listed(s, "specific_model", "model_id", r.get("model_id")), "specific_model", r));
        r.put("brand_name", name(listed(s, "brand", "specific_model_id", r.get("specific_model_id")), "brand", r));
        r.put("version_name", name(listed(s, "version", "brand_id", r.get("brand_id"), "specific_model_id", r.get("specific_model_id")), "version", r));
        String deepest = r.get("specific_model_name").toString().isEmpty() ? r.get("model_name").toString() : r.get("specific_model_name").toString();
        r.put("machine_name", "" + r.get("brand_name") + r.get("version_name") + deepest); // the levels picked, as far as picked
        return r;
    }

    /** Sets the four catalogue ids of the version, walking the catalogue down from the machine types. */
    static void locate(BackendServer s, Map<String, Object> r, String version) {
        for (JsonElement m : listed(s, "model"))
            for (JsonElement sm : listed(s, "specific_model", "model_id", id(m, "model")))
                for (JsonElement b : listed(s, "brand", "specific_model_id", id(sm, "specific_model")))
                    for (JsonElement v : listed(s, "version", "brand_id", id(b, "brand"), "specific_model_id", id(sm, "specific_model")))
                        if (same(id(v, "version"), version)) {
                            JsonElement[] path = {m, sm, b, v};
                            for (int i = 0; i < LEVELS.length; i++) r.put(LEVELS[i] + "_id", id(path[i], LEVELS[i]));
                        }
    }

    /** A catalogue level's entries as its picker lists them (province/{level}, asked with the ids above it). */
    static JsonArray listed(BackendServer s, String level, Object... above) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < above.length; i += 2) params.put((String) above[i], String.valueOf(above[i + 1]));
        Map<String, Object> answer = s.ask("api/v1/province/" + level, params);
        JsonElement data = answer == null ? null : BackendServer.GSON.toJsonTree(answer.get("data"));
        return data != null && data.isJsonArray() ? data.getAsJsonArray() : new JsonArray();
    }

    static String id(JsonElement entry, String level) {
        return entry.getAsJsonObject().get(level + "_id").getAsString();
    }

    /** The name of the record's entry at the level among the listed ones; "" when there is none. */
    static String name(JsonArray listed, String level, Map<String, Object> r) {
        for (JsonElement e : listed)
            if (id(e, level).equals(String.valueOf(r.get(level + "_id")))) return e.getAsJsonObject().get(level + "_name").getAsString();
        return "";
    }

    /** True when the car has every catalogue level the request names (an empty or 0 level asks for any). */
    static boolean fits(Map<String, Object> asked, Map<String, Object> car) {
        if (asked == null || Objects.equals(asked.get("u_id"), car.get("u_id"))) return false;
        for (String t : LEVELS) {
            String want = String.valueOf(asked.getOrDefault(t + "_id", ""));
            if (!want.isEmpty() && !want.equals("0") && !want.equals(String.valueOf(car.get(t + "_id")))) return false;
        }
        return true;
    }

    /** The same value as the form shows it: equal text, or equal numbers (an empty id reads as 0). */
    static boolean same(Object sent, Object stored) {
        String a = sent == null ? "" : sent.toString(), b = stored == null ? "" : stored.toString();
        try {
            return a.equals(b) || Double.parseDouble(a.isEmpty() ? "0" : a) == Double.parseDouble(b.isEmpty() ? "0" : b);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** {id} as the forms read it (a string). */
    static Map<String, Object> id(Map<String, Object> r) {
        return Collections.singletonMap("id", String.valueOf(r.get("id")));
    }
}
