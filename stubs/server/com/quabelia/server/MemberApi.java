// Backend stand-in: membership packages, renewals and invitation codes. The packages on offer,
// the company's account that renewals are paid into and the invitation activity's dates come from
// members.json beside this class. A user's payments and renewal applications are records in Listings (kinds
// PAYMENT and RENEWAL). No request marks a payment paid: the company does (markPaid, called by a test), and
// what a user bought is what is paid. A renewal waits (PENDING) until the company audits it (audit: APPROVED,
// or REJECTED with a reason); a rejected one is uploaded again. A user's free invitation code is made when
// asked for; the paid one (the user's own invitation_code) is the user's once the membership is paid.
package com.quabelia.server;

import static com.quabelia.server.BackendServer.fail;
import static com.quabelia.server.BackendServer.ok;
import static com.quabelia.server.BackendServer.reply;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntPredicate;
import java.util.stream.Collectors;

public final class MemberApi {
    /** Kinds in Listings: payments, renewal applications. */
    public static final String PAYMENT = "payment/purchased_package", RENEWAL = "renewalmanagement/renewal_list";
    /** Renewal states as the app reads them. */
    public static final int PENDING = 1, REJECTED = 2, APPROVED = 5;
    /** The package (车主接活, 200 a year) whose payment makes the user's invitation code a paid one. */
    public static final int MEMBERSHIP = 1;
    /** Renewal types (see renewType) and their names. */
    private static final String[] RENEW_TYPES = {"", "商家普通", "商家vip", "合伙人全职"};
    /** The endpoints that answer whether the user holds the paid invitation code. */
    private static final String[] PAID_CODE = {"payment", "judge", "introduce", "invitation", "info", "activationinvitationcode"};
    private static final long YEAR = 365L * 24 * 3600;
    private static final JsonObject REF = load();

    static void register(BackendServer s) {
        Listings l = s.listings;
        s.on("api/v1/AppSetmeal/getSetMeal", c -> {
            JsonObject p = pkg((int) c.num("type"));
            return p == null ? reply(1, "套餐不存在", null) : ok(p);
        });
        s.onUser("api/v1/setmeal/already_purchased", (c, u) ->
                ok(Collections.singletonMap("is_purchased", paid(l, u, g -> pkg(g) != null).isEmpty() ? 0 : 1)));
        s.onUser("api/v1/payment/purchased_package", (c, u) -> ok(paid(l, u, g -> true)));

        s.on("api/v1/payment/info", c -> ok(REF.get("account")));
        s.onUser("api/v1/renewalmanagement/info", (c, u) -> ok(person(u, RENEW_TYPES[renewType(u)])));
        s.onUser("api/v1/renewalmanagement/listdetails", (c, u) -> {
            Map<String, Object> r = renewal(l, u, c.p("id"));
            if (r == null) return fail(1, "续费记录不存在");
            Map<String, Object> d = person(u, r.get("type"));
            d.put("price", r.get("price"));
            d.put("thum", r.get("thum"));
            return ok(d);
        });
        s.onUser("api/v1/renewalmanagement/submission", (c, u) -> {
            l.publish(RENEWAL, "u_id", Integer.parseInt(u.userid), "type", renewType(u), "state", PENDING, "price", c.p("price"), "thum", c.p("thum"));
            return reply(0, "提交成功，请等待审核", null);
        });
        s.onUser("api/v1/renewalmanagement/userreupload", (c, u) -> {
            Map<String, Object> r = renewal(l, u, c.p("id"));
            if (r == null || !r.get("state").equals(REJECTED)) return fail(1, "该续费记录不能重新上传");
            r.put("price", c.p("price"));
            r.put("thum", c.p("thum"));
            r.put("state", PENDING);
            return reply(0, "提交成功，请等待审核", null);
        });
        s.onUser("api/v1/renewalmanagement/renewal_list", (c, u) -> {
            return ok(Listings.page(l.mine(RENEWAL, u), c, "page"));
        });

        s.onUser("api/v1/invitationcode/selectcode", (c, u) -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("free_invitation_code", u.free_invitation_code);
            d.put("free_url", u.free_invitation_code.isEmpty() ? "" : link(s, u.free_invitation_code));
            return ok(d);
        });
        s.onUser("api/v1/invitationcode/freeinvitationcode", (c, u) -> {
            if (u.free_invitation_code.isEmpty()) u.free_invitation_code = "F" + u.invitation_code.substring(1);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("code", u.free_invitation_code);
            d.put("share_url", link(s, u.free_invitation_code));
            return ok(d);
        });
        for (String p : PAID_CODE)
            s.onUser("api/v1/invitationcode/" + p, (c, u) -> {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("isget", paidCode(l, u) ? 1 : 0);
                d.put("code", paidCode(l, u) ? u.invitation_code : "");
                return ok(d);
            });
        s.onUser("api/v1/invitationcode/generateurl", (c, u) -> {
            String code = c.p("code");
            boolean mine = !code.isEmpty() && (code.equals(u.free_invitation_code) || code.equals(u.invitation_code) && paidCode(l, u));
            return mine ? ok(link(s, code)) : fail(1, "邀请码无效");
        });
        s.on("api/v1/invitationcode/activitytime", c -> ok(REF.get("activitytime")));
    }

    /** What the company does: records that the user paid for the good (a package type, 12 the service charge). */
    public static Map<String, Object> markPaid(BackendServer s, Store.User u, int goodType, String price) {
        return markPaid(s.listings.publish(PAYMENT, "u_id", Integer.parseInt(u.userid), "good_type", goodType, "price", price));
    }

    /** What the company does: records that a payment the user made (a pay order, a recharge) is paid. */
    public static Map<String, Object> markPaid(Map<String, Object> payment) {
        long now = Store.now();
        payment.put("state", 1);
        payment.put("pay_time", new SimpleDateFormat("yyyy.MM.dd").format(new Date(now * 1000)));
        payment.put("payment_time", now);
        payment.put("expire_time", now + YEAR);
        return payment;
    }

    /** What the company does: audits a renewal application or a recharge's proof, approving it or rejecting it with a reason. */
    public static void audit(Map<String, Object> renewal, boolean approved, String reason) {
        renewal.put("state", approved ? APPROVED : REJECTED);
        renewal.put("reason", reason);
        MessageApi.audited(renewal, renewal.get("u_id"), renewal.containsKey("good_type") ? "recharge" : "renewal", approved, reason);
    }

    /** The package of the type, or null. */
    static JsonObject pkg(int type) {
        for (JsonElement e : REF.getAsJsonArray("packages"))
            if (e.getAsJsonObject().get("type").getAsInt() == type) return e.getAsJsonObject();
        return null;
    }

    /** The user's paid payments for the goods that pass, newest first. */
    static List<Map<String, Object>> paid(Listings l, Store.User u, IntPredicate good) {
        return l.mine(PAYMENT, u).stream().filter(p -> p.get("state").equals(1) && good.test((Integer) p.get("good_type"))).collect(Collectors.toList());
    }

    static boolean paidCode(Listings l, Store.User u) {
        return !paid(l, u, g -> g == MEMBERSHIP).isEmpty();
    }

    static Map<String, Object> renewal(Listings l, Store.User u, String id) {
        for (Map<String, Object> r : l.mine(RENEWAL, u)) if (String.valueOf(r.get("id")).equals(id)) return r;
        return null;
    }

    /** 1 a merchant, 2 a VIP merchant (merchant_level 1), 3 a full-time partner (post_nature 1); 0 none of these. */
    static int renewType(Store.User u) {
        return u.type == 1 ? (u.merchant_level == 1 ? 2 : 1) : u.type == 2 && u.post_nature == 1 ? 3 : 0;
    }

    static Map<String, Object> person(Store.User u, Object type) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("username", u.username);
        d.put("phone", u.phone);
        d.put("type", type);
        return d;
    }

    /** The page a user's invitation link opens: registration with the code. */
    static String link(BackendServer s, String code) {
        return s.url() + "invite.html?code=" + code;
    }

    private static JsonObject load() {
        try (Reader r = new InputStreamReader(MemberApi.class.getResourceAsStream("members.json"), StandardCharsets.UTF_8)) {
            return BackendServer.GSON.fromJson(r, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
