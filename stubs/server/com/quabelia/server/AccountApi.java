// Backend stand-in: account endpoints (JOBS area 2): SMS codes and sign-in by password or by SMS code
// (a new phone signing in by code is enrolled).
package com.quabelia.server;

import static com.quabelia.server.BackendServer.reply;

import java.util.Map;

final class AccountApi {
    static void register(BackendServer s) {
        s.on("api/v1/sms/sendsms", AccountApi::sendSms);
        s.on("api/v1/login/login", AccountApi::login);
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
}
