// Backend stand-in: level upgrades, authentication (real name, partner, shop) and asset transfer.
// Each application is a record that moves through its steps as the app's requests say: the form (state 1, the
// contract is due), the contract (state 2, the payment voucher is due), the voucher (state 3, in audit), done
// (state 4); a form the company turns down is state 5 (to be filled again). The company's audit is audit(...),
// which a test calls; no screen does it. The explanations and the prices come from upgradedata.json.
package com.quabelia.server;

import static com.quabelia.server.BackendServer.fail;
import static com.quabelia.server.BackendServer.ok;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.stream.Collectors;

public final class UpgradeApi {
    public static final String UPGRADE = "upgrade", AUTH = "auth", ASSET = "asset";
    /** Each running server's applications. */
    private static final Map<BackendServer, UpgradeApi> SERVERS = Collections.synchronizedMap(new WeakHashMap<>());

    /** An application; form holds what the app sent with the form. */
    public static class Application {
        public final String kind;
        public final int id;
        public final Store.User user;
        public final Map<String, String> form;
        /** The applicant's level when applying: type, post_nature, merchant_level. */
        public final int fromType, fromNature, fromLevel;
        public int state = 1;
        /** 0 nothing to audit, 1 contract in audit, 2 contract turned down, 3 voucher in audit, 4 voucher turned down, 5 passed. */
        public int auditProcess;
        public List<String> contract = new ArrayList<>(), payment = new ArrayList<>();
        public String failureCause = "";
        /** When: submitted, contract uploaded, voucher uploaded, contract passed, voucher passed, done (seconds; 0 not yet). */
        public final long[] times = new long[6];
        /** Asset transfer: who receives the membership. */
        public Store.User to;

        Application(String kind, int id, Store.User user, Map<String, String> form) {
            this.kind = kind;
            this.id = id;
            this.user = user;
            this.form = new LinkedHashMap<>(form);
            fromType = user.type;
            fromNature = user.post_nature;
            fromLevel = user.merchant_level;
            times[0] = Store.now();
        }

        public int num(String key) {
            String v = form.get(key);
            return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
        }
    }

    public final List<Application> applications = new ArrayList<>();
    private final JsonObject data;

    private UpgradeApi() {
        try (Reader r = new InputStreamReader(UpgradeApi.class.getResourceAsStream("upgradedata.json"), StandardCharsets.UTF_8)) {
            data = BackendServer.GSON.fromJson(r, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The applications of this server. */
    public static UpgradeApi of(BackendServer s) {
        return SERVERS.get(s);
    }

    static void register(BackendServer s) {
        UpgradeApi a = new UpgradeApi();
        SERVERS.put(s, a);
        s.onUser("api/v1/upgrade/upgrade_application", (c, u) -> a.apply(UPGRADE, c, u));
        s.onUser("api/v1/auth/auth", (c, u) -> a.apply(AUTH, c, u));
        s.onUser("api/v1/asset/asset", (c, u) -> {
            Store.User to = c.store.user(c.p("to_phone"));
            if (to == null || to == u) return fail(1, "该手机号不是其他会员");
            Application app = a.create(ASSET, u, c.params);
            app.to = to;
            return ok(Collections.singletonMap("id", String.valueOf(app.id)));
        });
        for (String kind : new String[]{UPGRADE, AUTH}) s.onUser("api/v1/" + kind + "/last_record", (c, u) -> a.lastRecord(kind, u));
        s.onUser("api/v1/upgrade/upgradedetails", (c, u) -> a.details(c, u, UPGRADE, "upgradecontract", "upgradepayment"));
        s.onUser("api/v1/auth/authdetails", (c, u) -> a.details(c, u, AUTH, "authcontract", "authpayment"));
        s.onUser("api/v1/asset/assetdetails", (c, u) -> a.details(c, u, ASSET, "assetcontract", "assetpayment"));
        // first uploads and the resubmits after a step was turned down
        s.onUser("api/v1/upgrade/contract", (c, u) -> a.contract(a.find(c, u, UPGRADE), c.p("thums")));
        s.onUser("api/v1/upgrade/upgradecontract", (c, u) -> a.contract(a.find(c, u, UPGRADE), c.p("thums")));
        s.onUser("api/v1/auth/contract", (c, u) -> a.contract(a.find(c, u, AUTH), c.p("thums")));
        s.onUser("api/v1/auth/authcontract", (c, u) -> a.contract(a.find(c, u, AUTH), c.p("thums")));
        s.onUser("api/v1/asset/contract", (c, u) -> a.contract(a.open(u, ASSET), c.p("thum")));
        s.onUser("api/v1/upgrade/payment", (c, u) -> a.payment(a.find(c, u, UPGRADE), c.p("thum")));
        s.onUser("api/v1/upgrade/upgradepaymentvoucher", (c, u) -> a.payment(a.find(c, u, UPGRADE), c.p("thum")));
        s.onUser("api/v1/auth/payment", (c, u) -> a.payment(a.find(c, u, AUTH), c.p("thums")));
        s.onUser("api/v1/auth/authpaymentvoucher", (c, u) -> a.payment(a.find(c, u, AUTH), c.p("thums")));
        s.onUser("api/v1/asset/financial_audit", (c, u) -> a.payment(a.open(u, ASSET), c.p("thum")));
        s.onUser("api/v1/upgrade/upgraderecord", (c, u) -> ok(a.records(u, UPGRADE)));
        s.onUser("api/v1/auth/authrecord", (c, u) -> ok(a.records(u, AUTH)));
        s.onUser("api/v1/upgrade/chajia", (c, u) -> {
            JsonObject price = a.data.getAsJsonObject("price");
            double difference = price.get("merchant_vip").getAsDouble() - price.get("merchant").getAsDouble();
            return ok(Collections.singletonMap("pricedifference", String.valueOf(difference)));
        });
        s.on("api/v1/auth/message", c -> ok(a.data.get("explain")));
    }

    Map<String, Object> apply(String kind, BackendServer.Call c, Store.User u) {
        Application app = create(kind, u, c.params);
        // a part-time partner and a real name need no contract: done at once
        if (c.p("post_nature").equals("2") || kind.equals(AUTH) && c.p("type").equals("0")) done(app);
        return ok(Collections.singletonMap("id", String.valueOf(app.id)));
    }

    /** A new application of the user with what its form sent. */
    public synchronized Application create(String kind, Store.User u, Map<String, String> form) {
        Application app = new Application(kind, applications.size() + 1, u, form);
        applications.add(app);
        return app;
    }

    /** The application the request names, if it is the user's. */
    Application find(BackendServer.Call c, Store.User u, String kind) {
        for (Application a : applications)
            if (a.kind.equals(kind) && String.valueOf(a.id).equals(c.p("id")) && a.user == u) return a;
        return null;
    }

    /** The user's newest application of the kind, or null. */
    public synchronized Application last(Store.User u, String kind) {
        for (int i = applications.size() - 1; i >= 0; i--)
            if (applications.get(i).kind.equals(kind) && applications.get(i).user == u) return applications.get(i);
        return null;
    }

    /** The user's newest application of the kind that is under way. */
    Application open(Store.User u, String kind) {
        Application a = last(u, kind);
        return a == null || a.state == 4 || a.state == 5 ? null : a;
    }

    Map<String, Object> contract(Application a, String thums) {
        if (a == null) return fail(1, "申请不存在");
        if (thums.isEmpty()) return fail(1, "请上传合同照片");
        a.contract = new ArrayList<>(Arrays.asList(thums.split(",")));
        a.times[1] = Store.now();
        a.auditProcess = 1;
        if (a.state == 1) a.state = 2;
        return ok(null);
    }

    Map<String, Object> payment(Application a, String thum) {
        if (a == null) return fail(1, "申请不存在");
        if (thum.isEmpty()) return fail(1, "请上传付款凭证照片");
        if (a.contract.isEmpty()) return fail(1, "请先上传合同");
        a.payment = new ArrayList<>(Collections.singletonList(thum));
        a.times[2] = Store.now();
        if (a.auditProcess == 4) a.auditProcess = 3;
        a.state = 3;
        return ok(null);
    }

    /**
     * The company's audit of what awaits it: the form (before a contract; turned down it is to be filled again),
     * the contract, then the payment voucher, which once passed makes the application done. A step turned down
     * keeps the reason, and the app offers to send it again.
     */
    public synchronized void audit(Application a, boolean pass, String reason) {
        if (!pass) a.failureCause = reason;
        if (a.state == 1 && a.auditProcess == 0) {
            if (!pass) a.state = 5;
        } else if (a.auditProcess == 1) {
            a.auditProcess = pass ? 3 : 2;
            if (pass) a.times[3] = Store.now();
        } else if (a.auditProcess == 3 && !a.payment.isEmpty()) {
            a.auditProcess = pass ? 5 : 4;
            if (pass) done(a);
        } else {
            throw new IllegalStateException("nothing of application " + a.id + " awaits an audit");
        }
        MessageApi.audited(this, a.user.userid, a.kind, pass, reason);
    }

    /** Done: the applicant gets the level applied for (an asset transfer hands the membership on). */
    void done(Application a) {
        a.state = 4;
        a.times[4] = a.times[5] = Store.now();
        Store.User u = a.user;
        if (a.kind.equals(ASSET)) {
            a.to.type = u.type;
            a.to.post_nature = u.post_nature;
            a.to.merchant_level = u.merchant_level;
            a.to.is_auth = u.is_auth;
            u.type = u.post_nature = u.merchant_level = u.is_auth = 0;
            return;
        }
        if (a.form.containsKey("user_name")) u.username = a.form.get("user_name");
        if (a.kind.equals(AUTH) && a.form.get("type") != null) return;
        u.is_auth = 1;
        if (a.form.containsKey("username")) u.username = a.form.get("username");
        if (a.form.containsKey("post_nature")) u.post_nature = a.num("post_nature");
        if (a.form.containsKey("merchant_level")) u.merchant_level = a.num("merchant_level");
        if (a.kind.equals(UPGRADE)) u.type = a.num("type");
    }

    /** The user's newest application of the kind, as the forms and the Mine tab read it; "" when there is none. */
    synchronized Map<String, Object> lastRecord(String kind, Store.User u) {
        Application a = last(u, kind);
        if (a == null) return ok("");
        Map<String, Object> r = new LinkedHashMap<>(a.form);
        r.put("id", String.valueOf(a.id));
        r.put("state", a.state);
        r.put("type", a.kind.equals(UPGRADE) ? a.num("type") : a.form.containsKey("post_nature") ? 2 : 1);
        r.put("post_nature", a.num("post_nature"));
        r.put("merchant_level", a.num("merchant_level"));
        r.put("username", a.form.getOrDefault("username", u.username));
        return ok(r);
    }

    synchronized Map<String, Object> details(BackendServer.Call c, Store.User u, String kind, String contract, String payment) {
        Application a = find(c, u, kind);
        if (a == null) return fail(1, "申请不存在");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", String.valueOf(a.id));
        r.put("audit_process", a.auditProcess);
        r.put(contract, a.contract);
        r.put(payment, a.payment);
        r.put("failure_cause", a.failureCause);
        return ok(r);
    }

    /** The user's applications of the kind that are done, newest first, with the time of each step. */
    synchronized List<Map<String, Object>> records(Store.User u, String kind) {
        List<Map<String, Object>> list = applications.stream().filter(a -> a.kind.equals(kind) && a.user == u && a.state == 4).map(a -> {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("upgrade_type", kind.equals(UPGRADE) ? upgradeType(a) : authType(a));
            String[] steps = {"datasubmitting", "uploadcontract", "uploadcredentials", "contractaudit", "financialvoucher", "upgradesuccess"};
            for (int i = 0; i < steps.length; i++) r.put(steps[i], a.times[i]);
            return r;
        }).collect(Collectors.toList());
        Collections.reverse(list);
        return list;
    }

    /** 1 to partner (full time), 2 to partner (part time), 3 to shop, 4 to VIP shop, 5 part time to full time, 6 shop to VIP shop. */
    static int upgradeType(Application a) {
        if (a.num("type") == 2) return a.fromType == 2 ? 5 : a.num("post_nature") == 1 ? 1 : 2;
        return a.fromType == 1 ? 6 : a.num("merchant_level") == 1 ? 4 : 3;
    }

    /** 1 part-time partner, 2 full-time partner, 3 shop, 4 VIP shop. */
    static int authType(Application a) {
        if (a.form.containsKey("post_nature")) return a.num("post_nature") == 2 ? 1 : 2;
        return a.num("merchant_level") == 1 ? 4 : 3;
    }
}
