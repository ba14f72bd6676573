// Backend stand-in: the shell and the home tab: the function grid, the latest release
// (its package is served for download), banners and adverts by region with the taps on them, the about
// page. (The agency state the shell asks for is TeamApi's.)
package com.quabelia.server;

import static com.quabelia.server.BackendServer.ok;
import static com.quabelia.server.BackendServer.reply;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

final class HomeApi {
    static void register(BackendServer s) {
        JsonObject release = s.listings.ref.getAsJsonObject("release");
        s.files.put(release.get("apk").getAsString(), "quabelia update package".getBytes(StandardCharsets.UTF_8));
        s.on("api/v1/img/img", c -> ok(s.listings.ref.get("grid")));
        s.on("api/v1/Userconfig/userconfig", c -> {
            Store.User u = c.user();
            if (u != null && c.params.containsKey("latitude")) {
                u.latitude = c.p("latitude");
                u.longitude = c.p("longitude");
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("localtion", s.listings.ref.get("localtion").getAsString());
            d.put("lastversion", release.get("lastversion").getAsString());
            d.put("url", s.url() + release.get("apk").getAsString());
            return reply(1, "成功", d);
        });
        s.on("api/v1/rotationchart/selectphoto", c -> {
            Map<String, Object> d = new LinkedHashMap<>();
            for (String p : c.p("position").split(","))
                d.put("ad_" + (Integer.parseInt(p) + 1), s.listings.all(Listings.BANNER).stream().filter(b -> shown(b, p, c)).collect(Collectors.toList()));
            return ok(d);
        });
        s.onUser("api/v1/Appadvertising/advertis_user", (c, u) -> {
            s.listings.adTaps.add(u.userid + ":" + c.p("id"));
            return ok(null);
        });
        s.on("api/v1/Appabout/about", c -> ok(s.listings.ref.get("about")));
    }

    /** A banner at the position, for everywhere (region 0 or none) or for the province (type 1) or city (type 2) asked for. */
    static boolean shown(Map<String, Object> b, String position, BackendServer.Call c) {
        String province = String.valueOf(b.getOrDefault("province_id", 0)), city = String.valueOf(b.getOrDefault("city_id", 0));
        return String.valueOf(b.get("position")).equals(position) && (province.equals("0") || c.num("type") > 0 && province.equals(c.p("province_id")))
                && (city.equals("0") || c.num("type") == 2 && city.equals(c.p("city_id")));
    }
}
