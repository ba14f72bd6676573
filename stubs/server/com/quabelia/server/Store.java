// Backend stand-in: the server's in-memory state (accounts, tokens, SMS codes) and its reference tables,
// which come from refdata.json beside this class.
package com.quabelia.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class Store {
    /** How long a sign-in (or a refresh of it) lasts. */
    public static final long SESSION_SECONDS = 30L * 24 * 3600;

    public static class Role {
        public int role_id;
        public String role_name;
    }

    /** An account. Its public fields are the user object the app saves at sign-in; password stays out. */
    public static class User {
        public String token = "", phone, userid, username, photo = "", latitude = "", longitude = "";
        public String invitation_code, free_invitation_code = "";
        public int pwd, type, sex, post_nature, merchant_level, is_auth, shop_id, activation_state, shop_type;
        public long expiration_time;
        public List<Role> roleinfo = new ArrayList<>();
        public Map<String, Object> jurisdiction = new HashMap<>();
        public transient String password, province_id, city_id, area_id;
        public transient User recommender;
        public transient long registered = now();
        /** What the user follows, by "model:id", and the ids of the detail pages the user opened, oldest first; the user's delivery addresses. */
        public transient Set<String> follows = new LinkedHashSet<>(), browses = new LinkedHashSet<>();
        public transient List<Map<String, Object>> addresses = new ArrayList<>();

        public void setPassword(String password) {
            this.password = password;
            pwd = password == null || password.isEmpty() ? 0 : 1;
        }
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();
    private final JsonObject refData;

    public Store() {
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("refdata.json"), StandardCharsets.UTF_8)) {
            refData = BackendServer.GSON.fromJson(r, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Server time in epoch seconds. */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A reference table: {last_time, list}. */
    public JsonObject table(String name) {
        return refData.getAsJsonObject(name);
    }

    /** The name of a reference table's entry by its id ({table}_id or id), from {table}_name or name; "" when unknown. */
    public String name(String table, String id) {
        JsonObject t = table(table);
        if (t == null || id == null) return "";
        for (JsonElement e : t.getAsJsonArray("list")) {
            JsonObject o = e.getAsJsonObject();
            JsonElement key = o.has(table + "_id") ? o.get(table + "_id") : o.get("id");
            if (key != null && key.getAsString().equals(id)) return (o.has(table + "_name") ? o.get(table + "_name") : o.get("name")).getAsString();
        }
        return "";
    }

    /** A new account (not signed in); password may be null for an SMS enrolment. */
    public synchronized User createUser(String phone, String password) {
        User u = new User();
        u.phone = phone;
        u.userid = String.valueOf(users.size() + 1);
        u.username = phone;
        u.invitation_code = String.format("Q%06d", users.size() + 1);
        u.setPassword(password);
        users.put(phone, u);
        return u;
    }

    /** Every account, oldest first. */
    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    public synchronized User user(String phone) {
        return users.get(phone);
    }

    /** The account with the user id, or null. */
    public synchronized User byId(String userid) {
        for (User u : users.values()) if (u.userid.equals(userid)) return u;
        return null;
    }

    /** Starts a session: a fresh token (the old one stops naming the user) and a full lifetime. */
    public synchronized User signIn(User u) {
        tokens.remove(u.token);
        u.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(u.token, u);
        u.expiration_time = now() + SESSION_SECONDS;
        return u;
    }

    /** The user whose session the token names, or null when there is none or it has run out. */
    public synchronized User userByToken(String token) {
        User u = token == null ? null : tokens.get(token);
        return u != null && u.expiration_time > now() ? u : null;
    }

    /** Ends the session the token names. */
    public synchronized void signOut(String token) {
        tokens.remove(token);
    }

    /** The account whose invitation code (its own or its free one) this is, or null. */
    public synchronized User byInvitationCode(String code) {
        for (User u : users.values()) if (!code.isEmpty() && (u.invitation_code.equals(code) || u.free_invitation_code.equals(code))) return u;
        return null;
    }

    public synchronized String tokenOf(String phone) {
        User u = users.get(phone);
        return u == null ? null : u.token;
    }

    /** A new 4-digit code for the phone; it replaces any earlier one. */
    public synchronized String newSmsCode(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        return code;
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True when code is the one last sent to the phone; a matching code is used up. */
    public synchronized boolean useSmsCode(String phone, String code) {
        boolean ok = !code.isEmpty() && code.equals(smsCodes.get(phone));
        if (ok) smsCodes.remove(phone);
        return ok;
    }
}
