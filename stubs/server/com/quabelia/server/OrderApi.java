// Backend stand-in: deal orders and the income they bring. A deal order is made by a contact
// request or a call on a listing (Listings.contacts, kept by ContactApi): one open order per user and listing, the
// user's own, with the listing's fields and those the request sent. The app moves it through its steps: 1 待看车 (the
// viewing agreement's photos, ManagerOrder/sure), 2 待签合同 (the contract's photos), 4 审核中 until the company audits
// the contract (approve / reject, called by a test), 3 待付款 (the payment voucher), 4 审核中 until the company audits
// the payment, 5 已完成; a rejected contract or voucher is uploaded again; 6 已取消 by the user. Every change passes
// through step(), which keeps it in the order's "steps". A finished order's service fee and the user's share of it,
// recorded by the company with its approval, are the user's income (OrderInfo, type 1 服务费).
package com.quabelia.server;

import static com.quabelia.server.BackendServer.fail;
import static com.quabelia.server.BackendServer.ok;
import static com.quabelia.server.BackendServer.reply;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class OrderApi {
    /** The kind deal orders are kept under in Listings. */
    public static final String ORDERS = "AppOrderDetails/orderdetails";
    /** Order states, as the tabs show them. */
    public static final int VIEWING = 1, CONTRACT = 2, PAYMENT = 3, AUDIT = 4, DONE = 5, CANCELLED = 6;
    /** Audit steps, as the audit page shows them. */
    public static final int CONTRACT_AUDIT = 1, CONTRACT_REJECTED = 2, CONTRACT_PASSED = 3, PAYMENT_REJECTED = 4, PAYMENT_PASSED = 5;
    /** Listing fields an order shows: what the request sent, else the listing's. */
    private static final String[] FIELDS = {"price", "province_name", "city_name", "area_name", "use_hours", "factory_time", "brand_name",
            "version_name", "specific_model_name"};
    /** The listing fields that name it when the request sends no name. */
    private static final String[] NAMES = {"machine_name", "post", "corporate_name", "shop_name"};
    /** What the list and detail pages read of an order. */
    private static final String[] VIEW = {"id", "order_str", "sellcar_id", "state", "cancel_type", "audit_process", "machine_name", "username",
            "phone", "name", "car_phone", "price", "photo", "use_hours", "brand_name", "version_name", "specific_model_name", "province_name",
            "city_name", "area_name", "address", "factory_time", "create_time"};

    static void register(BackendServer s) {
        s.onUser("api/v1/AppOrderDetails/orderdetails", (c, u) -> {
            int size = (int) Math.max(1, c.num("pagenum")), start = (int) Math.max(1, c.num("start"));
            return ok(Collections.singletonMap("list", mine(s, u).stream().filter(o -> c.p("state").isEmpty() || c.p("state").equals(String.valueOf(o.get("state"))))
                    .skip((long) (start - 1) * size).limit(size).map(o -> view(s, o)).collect(Collectors.toList())));
        });
        s.onUser("api/v1/news/order_details", (c, u) -> {
            Map<String, Object> o = order(s, u, c.p("order_id"));
            return o == null ? fail(404, "订单不存在") : ok(view(s, o));
        });
        s.onUser("api/v1/ManagerOrder/managerdetail", (c, u) -> {
            Map<String, Object> o = order(s, u, c.p("id"));
            if (o == null) return fail(404, "订单不存在");
            Map<String, Object> d = new LinkedHashMap<>();
            for (String k : new String[]{"id", "state", "audit_process", "failure_cause", "contract", "payment_voucher"}) d.put(k, o.get(k));
            return ok(d);
        });
        upload(s, "sure", "state", VIEWING, "sure", CONTRACT, 0);
        upload(s, "contract", "state", CONTRACT, "contract", AUDIT, CONTRACT_AUDIT);
        upload(s, "paymentvoucher", "state", PAYMENT, "payment_voucher", AUDIT, CONTRACT_PASSED);
        upload(s, "againcontract", "audit_process", CONTRACT_REJECTED, "contract", AUDIT, CONTRACT_AUDIT);
        upload(s, "againpaymentvoucher", "audit_process", PAYMENT_REJECTED, "payment_voucher", AUDIT, CONTRACT_PASSED);
        s.onUser("api/v1/financialorder/cancel", (c, u) -> {
            Map<String, Object> o = order(s, u, c.p("id"));
            if (o == null) return fail(404, "订单不存在");
            if ((int) o.get("state") >= DONE) return fail(1, "该订单已结束，不能取消");
            for (String k : new String[]{"cancel_type", "cancel_reason", "other_reasons"}) o.put(k, c.p(k));
            step(o, CANCELLED, (int) o.get("audit_process"));
            return reply(0, "订单已取消", null);
        });

        s.onUser("api/v1/OrderInfo/myincome", (c, u) -> ok(sums(income(s, u, c.p("month"), ""))));
        s.onUser("api/v1/OrderInfo/profitdetails", (c, u) -> {
            List<Map<String, Object>> rows = income(s, u, c.p("payment_time"), c.p("type"));
            Map<String, Object> d = sums(rows);
            d.put("count", d.remove("num"));
            d.put("list", rows.stream().skip((Math.max(1, c.num("page")) - 1) * 10).limit(10).collect(Collectors.toList()));
            return ok(d);
        });
        s.onUser("api/v1/OrderInfo/info", (c, u) -> ok(income(s, u, "", "")));
    }

    /** A step's photos (comma-separated under "thums") for an order whose field holds the value; the order moves on. */
    private static void upload(BackendServer s, String path, String field, int value, String key, int state, int audit) {
        s.onUser("api/v1/ManagerOrder/" + path, (c, u) -> {
            Map<String, Object> o = order(s, u, c.p("id"));
            // a resubmission the order doesn't wait for answers 1, which the app reports as a failed upload
            if (o == null || !o.get(field).equals(value)) return field.equals("state") ? fail(1, "订单状态已变更，请刷新") : reply(1, "该订单无需重新上传", null);
            o.put(key, Arrays.asList(c.p("thums").split(",")));
            o.put("failure_cause", "");
            step(o, state, audit);
            return reply(0, "提交成功", null);
        });
    }

    /** What the company does: approves the contract (the order waits for the payment) or the payment voucher (the order is
     * done: fee is the service fee the company took on the deal and share the user's part of it, in 元; a car for sale is sold). */
    public static void approve(BackendServer s, Map<String, Object> o, String fee, String share) {
        if (o.get("audit_process").equals(CONTRACT_AUDIT)) {
            step(o, PAYMENT, CONTRACT_PASSED);
        } else if (o.get("state").equals(AUDIT) && o.get("audit_process").equals(CONTRACT_PASSED)) {
            o.put("fee", fee);
            o.put("share", share);
            o.put("payment_time", Store.now());
            step(o, DONE, PAYMENT_PASSED);
            Map<String, Object> listing = s.listings.find(String.valueOf(o.get("sellcar_id")));
            if (listing != null && Listings.FOR_SALE.equals(o.get("kind"))) listing.put("state", "4");
        }
    }

    /** What the company does: rejects the contract or the payment voucher under audit, with the reason the user reads. */
    public static void reject(Map<String, Object> o, String reason) {
        o.put("failure_cause", reason);
        step(o, AUDIT, o.get("audit_process").equals(CONTRACT_AUDIT) ? CONTRACT_REJECTED : PAYMENT_REJECTED);
    }

    /** Moves the order to the state and audit step, noting the change and its time in the order's steps. */
    @SuppressWarnings("unchecked")
    static void step(Map<String, Object> o, int state, int audit) {
        o.put("state", state);
        o.put("audit_process", audit);
        Map<String, Object> change = new LinkedHashMap<>();
        change.put("state", state);
        change.put("audit_process", audit);
        change.put("time", Store.now());
        ((List<Map<String, Object>>) o.get("steps")).add(change);
        MessageApi.orderStep(o);
    }

    /** Every deal order, newest first; the contact requests and calls that have none yet make theirs first. */
    public static List<Map<String, Object>> orders(BackendServer s) {
        Listings l = s.listings;
        synchronized (s.store) { // as a request is answered
            for (Map<String, Object> c : l.contacts) {
                if (c.containsKey("order_id")) continue;
                Map<String, Object> o = l.all(ORDERS).stream().filter(x -> x.get("u_id").equals(c.get("asker")) && x.get("sellcar_id").equals(c.get("id"))
                        && (int) x.get("state") < DONE).findFirst().orElseGet(() -> create(s, c));
                c.put("order_id", o.get("id"));
            }
            return l.all(ORDERS);
        }
    }

    /** A new order for the contact request or call: the asker's, on the owner's listing, with its fields. */
    private static Map<String, Object> create(BackendServer s, Map<String, Object> c) {
        Map<String, Object> r = s.listings.find(String.valueOf(c.get("id")));
        Map<?, ?> sent = (Map<?, ?>) c.get("params");
        Store.User asker = s.store.byId((String) c.get("asker")), owner = s.store.byId(String.valueOf(c.get("owner")));
        Map<String, Object> o = s.listings.publish(ORDERS, "u_id", c.get("asker"), "owner", c.get("owner"), "kind", c.get("kind"), "sellcar_id", c.get("id"),
                "create_time", c.get("create_time"), "state", VIEWING, "audit_process", 0, "steps", new ArrayList<>(), "username", asker.username,
                "phone", asker.phone, "machine_name", first(sent.get("name"), r, NAMES), "photo", first(null, r, "photo", "thum", "head_photo").split(",")[0],
                "name", first(null, r, "name", "username"), "car_phone", first(null, r, "phone"));
        o.put("order_str", new SimpleDateFormat("yyyyMMdd").format(new Date((Long) c.get("create_time") * 1000)) + String.format("%06d", (Integer) o.get("id")));
        for (String f : FIELDS) if (!first(sent.get(f), r, f).isEmpty()) o.put(f, first(sent.get(f), r, f));
        if (owner != null && o.get("name").equals("")) o.put("name", owner.username);
        if (owner != null && o.get("car_phone").equals("")) o.put("car_phone", owner.phone);
        if (r != null && r.get("address") instanceof String) o.put("address", r.get("address"));
        MessageApi.orderMade(s, o);
        return o;
    }

    /** The value sent, else the first of the listing's fields it holds, else "". */
    private static String first(Object sent, Map<String, Object> r, String... fields) {
        if (sent != null && !String.valueOf(sent).isEmpty()) return String.valueOf(sent);
        for (String f : fields) if (r != null && r.get(f) != null && !String.valueOf(r.get(f)).isEmpty()) return String.valueOf(r.get(f));
        return "";
    }

    static List<Map<String, Object>> mine(BackendServer s, Store.User u) {
        return orders(s).stream().filter(o -> o.get("u_id").equals(u.userid)).collect(Collectors.toList());
    }

    static Map<String, Object> order(BackendServer s, Store.User u, String id) {
        return mine(s, u).stream().filter(o -> String.valueOf(o.get("id")).equals(id)).findFirst().orElse(null);
    }

    /** An order as the pages read it; states is the listing's own state (4: sold). */
    static Map<String, Object> view(BackendServer s, Map<String, Object> o) {
        Map<String, Object> v = new LinkedHashMap<>();
        for (String k : VIEW) v.put(k, o.getOrDefault(k, ""));
        v.put("thum", o.get("photo"));
        v.put("sphone", o.get("car_phone"));
        v.put("phoneone", "");
        v.put("sphoneone", "");
        Map<String, Object> r = s.listings.find(String.valueOf(o.get("sellcar_id")));
        v.put("states", r == null || r.get("state") == null ? "" : String.valueOf(r.get("state")));
        return v;
    }

    /** The user's finished orders as income rows (type 1, 服务费), newest first; in the month ("2026-3") and of the type when given. */
    static List<Map<String, Object>> income(BackendServer s, Store.User u, String month, String type) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M");
        return mine(s, u).stream().filter(o -> o.get("state").equals(DONE) && (type.isEmpty() || type.equals("1"))
                && (month.isEmpty() || format.format(new Date((Long) o.get("payment_time") * 1000)).equals(month)))
                .sorted((a, b) -> Long.compare((Long) b.get("payment_time"), (Long) a.get("payment_time"))).map(o -> incomeRow(s, o)).collect(Collectors.toList());
    }

    /** A finished order as an income row: its service fee (price) and the user's share of it (total_share). */
    static Map<String, Object> incomeRow(BackendServer s, Map<String, Object> o) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("type", 1);
        for (String k : new String[]{"order_str", "machine_name", "brand_name", "version_name", "specific_model_name", "username", "payment_time"}) row.put(k, o.getOrDefault(k, ""));
        row.put("price", o.get("fee"));
        row.put("total_share", o.get("share"));
        Store.User owner = s.store.byId(String.valueOf(o.get("owner")));
        row.put("cusername", owner == null ? "" : owner.username);
        row.put("ccusername", "");
        return row;
    }

    /** The rows' count, the fees' sum and the shares' sum. */
    static Map<String, Object> sums(List<Map<String, Object>> rows) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("num", rows.size());
        d.put("summoney", String.format("%.2f", rows.stream().mapToDouble(r -> Double.parseDouble(String.valueOf(r.get("price")))).sum()));
        d.put("dividemoney", String.format("%.2f", rows.stream().mapToDouble(r -> Double.parseDouble(String.valueOf(r.get("total_share")))).sum()));
        return d;
    }
}
