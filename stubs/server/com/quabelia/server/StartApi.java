// Backend stand-in: start-up endpoints: server config, reference tables, session refresh.
package com.quabelia.server;

import static com.quabelia.server.BackendServer.ok;

import java.util.LinkedHashMap;
import java.util.Map;

final class StartApi {
    private static final String[] TABLES = {"brand", "province", "city", "area"};

    static void register(BackendServer s) {
        s.on("api/v1/login/system_config", StartApi::systemConfig);
        for (String t : TABLES) s.on("api/v1/AppInitData/" + t, c -> ok(c.store.table(t)));
        s.onUser("api/v1/login/update_expiration_time", (c, u) -> {
            u.expiration_time = Store.now() + Store.SESSION_SECONDS;
            return ok(u.expiration_time);
        });
    }

    /** Server time, and for each table 1 when it is newer than the client's copy ({t}_last_time). */
    static Map<String, Object> systemConfig(BackendServer.Call c) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("system_current_time", Store.now());
        for (String t : TABLES)
            d.put("is_" + t, c.store.table(t).get("last_time").getAsLong() > c.num(t + "_last_time") ? 1 : 0);
        return ok(d);
    }
}
