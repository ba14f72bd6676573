// Backend stand-in: the lists of what users have published as the home feed and the search show them
// (the other list screens page and filter the same lists), and the search's hot
// words and history.
package com.quabelia.server;

import static com.quabelia.server.BackendServer.ok;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

final class ListingApi {
    static void register(BackendServer s) {
        Listings l = s.listings;
        for (String kind : new String[]{Listings.FOR_SALE, Listings.LEASE, Listings.RENT})
            s.on("api/v1/" + kind, c -> ok(Collections.singletonMap("list", l.page(kind, c, Listings::onShelf))));
        for (String kind : new String[]{Listings.WANTED, Listings.JOB, Listings.SEEKER})
            s.on("api/v1/" + kind, c -> ok(l.page(kind, c, Listings::onShelf)));
        // shops of each type the app names in "model" (e.g. "2,3,4"), as list_2, list_3, ...
        s.on("api/v1/" + Listings.SHOP, c -> {
            Map<String, Object> d = new LinkedHashMap<>();
            for (String type : c.p("model").split(","))
                d.put("list_" + type, l.page(Listings.SHOP, c, r -> String.valueOf(r.get("type")).equals(type)));
            return ok(d);
        });
        // model 1..6 picks the kind; a searched word counts for the hot words and goes into the history
        s.onUser("api/v1/homesearch/homesearch", (c, u) -> {
            String word = c.p("specific_model_name").trim();
            if (!word.isEmpty() && c.num("start") <= 1) l.searched(u.userid, word);
            return ok(Collections.singletonMap("list", l.page(Listings.SEARCH_MODELS[(int) Math.max(1, c.num("model")) - 1], c, Listings::onShelf)));
        });
        s.on("api/v1/homesearch/hotsearch", c -> ok(Collections.singletonMap("list", l.hotWords())));
        s.onUser("api/v1/homesearch/search", (c, u) -> ok(Collections.singletonMap("res", l.history(u.userid))));
        s.onUser("api/v1/homesearch/cleanup", (c, u) -> {
            l.history(u.userid).clear();
            return ok(null);
        });
    }
}
