// Backend stand-in: account endpoints: SMS codes, sign-in by password or by SMS code
// (a new phone signing in by code is enrolled), registration by account type, password reset, change
// and first setting, and sign-out.
package com.quabelia.server;

import static com.quabelia.server.BackendServer.reply;

import java.util.Map;

final class AccountApi {
    static void register(BackendServer s) {
        s.on("api/v1/sms/sendsms", AccountApi::sendSms);
        s.on("api/v1/login/login", AccountApi::login);
        s.on("api/v1/user/register", AccountApi::register);
        s.on("api/v1/login/forgetpassword", AccountApi::forgetPassword);
        s.onUser("api/v1/login/set_update_password", (c, u) -> {
            if (!c.p("oldpassword").equals(u.password)) return reply(1, "旧密码错误", null);
            u.setPassword(c.p("newpassword"));
            c.store.signOut(u.token);
            return reply(0, "密码修改成功，请重新登录", null);
        });
        s.onUser("api/v1/login/updatepaw", (c, u) -> {
            if (u.pwd == 1) return reply(1, "已设置过密码", null);
            if (!c.p("password").equals(c.p("newpassword"))) return reply(2, "两次输入密码不一致", null);
            u.setPassword(c.p("password"));
            return reply(0, "密码设置成功", null);
        });
        s.on("api/v1/login/closewebsoket", c -> {
            c.store.signOut(c.p("token"));
            return reply(0, "已退出", null);
        });
    }

    /** code_type: 0 sign-in, 1 registration, 2 password reset. */
    static Map<String, Object> sendSms(BackendServer.Call c) {
        String phone = c.p("phone");
        if (!phone.matches("1\\d{10}")) return reply(1, "手机号格式不正确", null);
        if (c.p("code_type").equals("1") && c.store.user(phone) != null) return reply(3, "该手机号已注册", null);
        if (c.p("code_type").equals("2") && c.store.user(phone) == null) return reply(2, "账号不存在", null);
        System.out.println("[backend] sms code for " + phone + ": " + c.store.newSmsCode(phone));
        return reply(0, "发送成功", null);
    }

    static Map<String, Object> login(BackendServer.Call c) {
        String phone = c.p("phone");
        Store.User u = c.store.user(phone);
        if (c.params.containsKey("code")) {
            if (!c.store.useSmsCode(phone, c.p("code"))) return reply(4, "验证码错误", null);
            if (u == null) u = c.store.createUser(phone, null);
        } else {
            if (u == null) return reply(1, "账号不存在", null);
            if (u.pwd == 0 || !u.password.equals(c.p("password"))) return reply(2, "账号或密码错误", null);
        }
        return reply(0, "登录成功", c.store.signIn(u));
    }

    /** type: 0 personal, 1 company (merchant_level), 2 partner (post_nature and region), 4 advertiser. */
    static Map<String, Object> register(BackendServer.Call c) {
        String phone = c.p("phone");
        if (c.store.user(phone) != null) return reply(3, "该手机号已注册", null);
        Store.User by = c.store.byInvitationCode(c.p("recommender_code"));
        if (!c.p("recommender_code").isEmpty() && by == null) return reply(1, "推荐人不存在", null);
        if (!c.p("type").matches("[0124]") || !c.p("agree").equals("1")) return reply(2, "注册失败", null);
        if (!c.store.useSmsCode(phone, c.p("phone_code"))) return reply(4, "验证码错误", null);
        Store.User u = c.store.createUser(phone, c.p("password"));
        u.type = (int) c.num("type");
        u.merchant_level = (int) c.num("merchant_level");
        u.post_nature = (int) c.num("post_nature");
        u.province_id = c.p("province_id");
        u.city_id = c.p("city_id");
        u.area_id = c.p("area_id");
        u.recommender = by;
        return reply(0, "注册成功", c.store.signIn(u));
    }

    static Map<String, Object> forgetPassword(BackendServer.Call c) {
        Store.User u = c.store.user(c.p("phone"));
        if (u == null) return reply(1, "账号不存在", null);
        if (!c.store.useSmsCode(u.phone, c.p("phone_code"))) return reply(4, "验证码错误", null);
        u.setPassword(c.p("password"));
        return reply(0, "密码重置成功", null);
    }
}
