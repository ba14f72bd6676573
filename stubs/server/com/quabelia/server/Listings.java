// Backend stand-in: what users have published to the home feed and the searches (cars for sale and wanted,
// lease offers, rent requests, jobs, job seekers, shops, banners and adverts), newest first, and what was
// searched (everyone's counts give the hot words, each user keeps a history). The home's reference data
// (function grid, latest release, about page, sample banners) comes from homedata.json beside this class.
package com.quabelia.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Listings {
    /** Kinds, named by the list endpoint that shows them. */
    public static final String FOR_SALE = "BuyyCar/maiche", WANTED = "AppSellCar/car_search", LEASE = "AppRelease/leaselist",
            RENT = "AppRent/apprent", JOB = "AppRecruit/work", SEEKER = "AppRecruit/select", SHOP = "shop/azshoplist",
            BANNER = "rotationchart/selectphoto";
    /** The kinds by the search screen's "model" 1..6. */
    static final String[] SEARCH_MODELS = {FOR_SALE, WANTED, RENT, LEASE, JOB, SEEKER};
    /** Params that, when sent, must equal the record's field; params holding a search word; the fields it is looked for in. */
    private static final String[] FILTERS = {"brand_id", "version_id", "province_id", "city_id", "area_id"};
    private static final String[] WORDS = {"name", "specific_model_name", "post_name"};
    private static final String[] NAMES = {"machine_name", "post", "corporate_name", "specific_model_name", "brand_name"};

    /** grid (img/img), release {lastversion, apk}, localtion (the feed's region level), about, banners. */
    public final JsonObject ref;
    /** Taps on banners and adverts, as "userid:bannerid". */
    public final List<String> adTaps = new ArrayList<>();
    /** Contact requests and phone calls on records: {type (contact/call), asker, owner, kind, id, params, create_time}. */
    public final List<Map<String, Object>> contacts = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> lists = new HashMap<>();
    private final Map<String, Integer> searchCounts = new HashMap<>();
    private final Map<String, List<String>> histories = new HashMap<>();
    private int lastId;

    public Listings() {
        try (Reader r = new InputStreamReader(Listings.class.getResourceAsStream("homedata.json"), StandardCharsets.UTF_8)) {
            ref = BackendServer.GSON.fromJson(r, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement b : ref.getAsJsonArray("banners")) {
            Map<String, Object> r = publish(BANNER);
            b.getAsJsonObject().entrySet().forEach(f -> r.put(f.getKey(), f.getValue()));
        }
    }

    /**
     * A new record of the kind from key/value pairs, with an id, the time and the fields the lists read
     * (a price of -999 is 面议; a rent request's covered regions).
     */
    public synchronized Map<String, Object> publish(String kind, Object... fields) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", ++lastId);
        r.put("create_time", Store.now());
        r.put("price", "-999");
        r.put("use_hours", "0");
        r.put("factory_time", 0);
        if (kind.equals(RENT)) r.put("address", new ArrayList<>());
        for (int i = 0; i < fields.length; i += 2) r.put((String) fields[i], fields[i + 1]);
        lists.computeIfAbsent(kind, k -> new ArrayList<>()).add(0, r);
        return r;
    }

    /** Every record of the kind, newest first (the live list). */
    public synchronized List<Map<String, Object>> all(String kind) {
        return lists.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** The user's own records of the kind, newest first. */
    public synchronized List<Map<String, Object>> mine(String kind, Store.User u) {
        return all(kind).stream().filter(r -> String.valueOf(r.get("u_id")).equals(u.userid)).collect(Collectors.toList());
    }

    /** The page the app asks for (start counts from 1, pagenum rows) of the records that match its filters, in its order ("field,asc|desc"). */
    synchronized List<Map<String, Object>> page(String kind, BackendServer.Call c, Predicate<Map<String, Object>> also) {
        String[] order = c.p("order").split(",");
        Comparator<Map<String, Object>> by = Comparator.comparingDouble(r -> number(r.get(order[0])));
        return page(all(kind).stream().filter(r -> matches(r, c) && also.test(r)).sorted(order[0].isEmpty() ? (a, b) -> 0 : order.length > 1 && order[1].equals("desc") ? by.reversed() : by)
                .collect(Collectors.toList()), c, "start");
    }

    /** The page the app asks for of the rows: its number, from 1, under the key ("start" or "page"); pagenum rows. */
    static <T> List<T> page(List<T> rows, BackendServer.Call c, String key) {
        long size = Math.max(1, c.num("pagenum")), page = Math.max(1, c.num(key));
        return rows.stream().skip((page - 1) * size).limit(size).collect(Collectors.toList());
    }

    private static double number(Object v) {
        try {
            return Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Listed for everyone: not taken off the shelf (state 2) by its owner. */
    static boolean onShelf(Map<String, Object> r) {
        return !"2".equals(String.valueOf(r.get("state")));
    }

    /** The record with the id, whatever its kind, or null. */
    public synchronized Map<String, Object> find(String id) {
        for (List<Map<String, Object>> l : lists.values())
            for (Map<String, Object> r : l) if (String.valueOf(r.get("id")).equals(id)) return r;
        return null;
    }

    /** The kind of a record, or null. */
    public synchronized String kindOf(Map<String, Object> record) {
        for (Map.Entry<String, List<Map<String, Object>>> e : lists.entrySet()) if (e.getValue().stream().anyMatch(r -> r == record)) return e.getKey();
        return null;
    }

    private static boolean matches(Map<String, Object> r, BackendServer.Call c) {
        for (String f : FILTERS)
            if (!c.p(f).isEmpty() && r.containsKey(f) && !c.p(f).equals(String.valueOf(r.get(f)))) return false;
        StringBuilder names = new StringBuilder();
        for (String n : NAMES) if (r.get(n) != null) names.append(r.get(n)).append('\n');
        for (String w : WORDS) if (!names.toString().contains(c.p(w).trim())) return false;
        return true;
    }

    /** Counts the word for the hot words and puts it last in the user's history (10 at most, no repeats). */
    public synchronized void searched(String userid, String word) {
        searchCounts.merge(word, 1, Integer::sum);
        List<String> h = history(userid);
        h.remove(word);
        h.add(word);
        if (h.size() > 10) h.remove(0);
    }

    /** The ten words searched most, most first. */
    synchronized List<Map<String, String>> hotWords() {
        return searchCounts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(10)
                .map(e -> Collections.singletonMap("name", e.getKey())).collect(Collectors.toList());
    }

    /** The user's searches, oldest first. */
    public synchronized List<String> history(String userid) {
        return histories.computeIfAbsent(userid, k -> new ArrayList<>());
    }
}
