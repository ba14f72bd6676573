// Backend stand-in: recharge, payout accounts, service fees and online payments. A recharge
// (a bank transfer to the company's account, with its voucher) and a pay order (a package, the service
// charge) are payments: records of MemberApi.PAYMENT, unpaid until the company marks them paid
// (MemberApi.markPaid, called by a test) or rejects the voucher (MemberApi.audit). Paying online hands the
// app what its Alipay or WeChat client takes, made from the order; no request marks anything paid. A user's
// payout accounts are one record of the kind ACCOUNTS; the banks come from refdata.json.
package com.quabelia.server;

import static com.quabelia.server.BackendServer.fail;
import static com.quabelia.server.BackendServer.ok;
import static com.quabelia.server.BackendServer.reply;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

final class PayApi {
    /** Kind in Listings: a user's payout accounts. */
    static final String ACCOUNTS = "invitationcode/incomeinfo";
    /** The good of a recharge; the service charge, whose amount the user chooses. */
    static final int RECHARGE = 0, SERVICE_CHARGE = 12;
    /** The least a recharge may be. */
    static final double LEAST_RECHARGE = 1000;
    /** What the payout accounts record holds, as the app reads it. */
    private static final String[] ACCOUNT_FIELDS = {"name", "alipay", "weixin", "card_id", "card_name", "card_number", "opening_bank"};
    /** The company's merchant number with WeChat Pay. */
    private static final String PARTNER = "1900000109";

    static void register(BackendServer s) {
        Listings l = s.listings;
        s.onUser("api/v1/payment/payment", (c, u) -> {
            String price = amount(c.p("price"));
            if (c.p("thums").isEmpty()) return fail(1, "请上传凭证照片");
            if (price == null || Double.parseDouble(price) < LEAST_RECHARGE) return fail(1, "充值金额不低于1000元");
            l.publish(MemberApi.PAYMENT, "u_id", Integer.parseInt(u.userid), "good_type", RECHARGE, "price", price, "thum", c.p("thums"), "state", 0);
            return reply(0, "提交成功，请等待审核", null);
        });
        s.onUser("api/v1/payment/advertisset_record", (c, u) -> ok(Collections.singletonMap("list", l.page(MemberApi.PAYMENT, c, r -> mine(r, u, true)).stream().map(r -> {
            Map<String, Object> d = record(r, "id", "price", "thum", "create_time");
            // as the list reads it: 4 paid, 2 rejected, 1 waiting
            d.put("state", r.get("state").equals(1) ? 4 : r.get("state").equals(MemberApi.REJECTED) ? 2 : 1);
            return d;
        }).collect(Collectors.toList()))));

        s.onUser("api/v1/pay/getpayorder", (c, u) -> {
            int good = c.p("good_type").isEmpty() ? MemberApi.MEMBERSHIP : Integer.parseInt(c.p("good_type"));
            JsonObject pkg = MemberApi.pkg(good);
            String price = pkg != null ? pkg.get("price").getAsString() : good == SERVICE_CHARGE ? amount(c.p("price")) : null;
            if (pkg == null && good != SERVICE_CHARGE) return fail(1, "商品不存在");
            if (price == null || Double.parseDouble(price) <= 0) return fail(1, "请输入正确的金额");
            Map<String, Object> order = l.publish(MemberApi.PAYMENT, "u_id", Integer.parseInt(u.userid), "good_type", good, "price", price, "state", 0,
                    "name", pkg != null ? pkg.get("name").getAsString() : "服务费");
            order.put("order_str", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + order.get("id"));
            return ok(record(order, "id", "price", "order_str"));
        });
        s.onUser("api/v1/pay/payorder_app", (c, u) -> {
            Map<String, Object> order = l.find(c.p("id"));
            if (order == null || !mine(order, u, false)) return fail(1, "订单不存在");
            if (order.get("state").equals(1)) return fail(1, "订单已支付");
            if (!c.p("type").equals("0") && !c.p("type").equals("1")) return fail(1, "请选择支付方式");
            order.put("pay_type", c.p("type"));
            if (c.p("type").equals("0"))
                return ok("out_trade_no=" + order.get("order_str") + "&subject=" + order.get("name") + "&total_amount=" + order.get("price"));
            Map<String, Object> wx = new LinkedHashMap<>();
            wx.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            wx.put("partnerid", PARTNER);
            wx.put("prepayid", "wx" + order.get("order_str"));
            wx.put("timestamp", Store.now());
            wx.put("sign", md5(wx.entrySet().stream().map(String::valueOf).collect(Collectors.joining("&"))));
            return ok(wx);
        });

        s.onUser("api/v1/invitationcode/selectcardinfo", (c, u) -> ok(c.store.table("bank").get("list")));
        s.onUser("api/v1/invitationcode/incomeinfo", (c, u) -> {
            Map<String, Object> a = accounts(l, u);
            return ok(a == null ? new LinkedHashMap<>() : record(a, ACCOUNT_FIELDS));
        });
        s.onUser("api/v1/invitationcode/cardinfo", (c, u) -> {
            String type = c.p("type");
            String[] fields = type.equals("1") ? new String[]{"alipay"} : type.equals("2") ? new String[]{"weixin"}
                    : type.equals("3") ? new String[]{"card_id", "card_number", "opening_bank"} : null;
            if (fields == null) return fail(1, "账户类型有误");
            for (String f : fields) if (c.p(f).isEmpty()) return fail(1, "请填写完整的账户信息");
            if (c.p("name").isEmpty()) return fail(1, "请输入真实姓名");
            String bank = type.equals("3") ? c.store.name("bank", c.p("card_id")) : null;
            if ("".equals(bank)) return fail(1, "请选择银行");
            Map<String, Object> a = accounts(l, u);
            if (a == null) a = l.publish(ACCOUNTS, "u_id", Integer.parseInt(u.userid));
            for (String f : fields) a.put(f, c.p(f));
            if (bank != null) a.put("card_name", bank);
            a.put("name", c.p("name"));
            return reply(0, "保存成功", null);
        });
    }

    /** The user's payment; a recharge or a pay order as asked. */
    private static boolean mine(Map<String, Object> r, Store.User u, boolean recharge) {
        return String.valueOf(r.get("u_id")).equals(u.userid) && r.containsKey("good_type") && r.get("good_type").equals(RECHARGE) == recharge;
    }

    private static Map<String, Object> accounts(Listings l, Store.User u) {
        List<Map<String, Object>> a = l.mine(ACCOUNTS, u);
        return a.isEmpty() ? null : a.get(0);
    }

    /** The fields of a record the app reads. */
    private static Map<String, Object> record(Map<String, Object> r, String... fields) {
        Map<String, Object> d = new LinkedHashMap<>();
        for (String f : fields) d.put(f, r.containsKey(f) ? r.get(f) : "");
        return d;
    }

    /** An amount of money as the lists show it ("2000.00"), or null when it is none. */
    private static String amount(String s) {
        try {
            return String.format(Locale.ROOT, "%.2f", Double.parseDouble(s));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String md5(String s) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
