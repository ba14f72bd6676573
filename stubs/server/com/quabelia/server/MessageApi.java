// Backend stand-in: notices and order messages. The stand-in writes a message for a user when something
// happens to the user's records: a deal order made or moved a step (an order message, linked to the order; the
// listing's owner gets a notice linked to the listing asked about), an application audited (a notice). Each message
// is the user's, unread until opened; a notice names the record it links to by the module type NewsDetail opens
// (NewsDetail.buildTargetIntent), 0 for none. From an order message the user reads the order (news/info) and takes
// it up (contactme/receipt) or cancels it (OrderApi's financialorder/cancel). Every message written is also sent, as
// its JSON text, to the user's open message sockets: a websocket server (org.java-websocket) on the port of
// RELEASE_WEBSOCKER_URL, where the app opens that URL with its token appended; an unknown token is closed.
// write(...) is the one call an area makes.
package com.quabelia.server;

import static com.quabelia.server.BackendServer.fail;
import static com.quabelia.server.BackendServer.ok;
import static com.quabelia.server.BackendServer.reply;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public final class MessageApi {
    /** Message types: a notice (news/news) and an order message (news/ordernews). */
    public static final int NOTICE = 1, ORDER = 2;
    /** The module types NewsDetail opens, by the kind of the record. */
    private static final Map<String, Integer> MODULES = new HashMap<>();
    /** A shop's module type by its type (NewsDetail gives the shop screen back the type). */
    private static final Map<String, Integer> SHOP_MODULES = new HashMap<>();
    /** What is audited, by the name the areas give it. */
    private static final Map<String, String> AUDITED = new HashMap<>();
    private static final String[] STATES = {"", "待看车", "待签合同", "待付款", "审核中", "已完成", "已取消"};
    /** Each server's messages and sockets. */
    private static final Map<BackendServer, MessageApi> SERVERS = Collections.synchronizedMap(new WeakHashMap<>());

    static {
        MODULES.put(Listings.WANTED, 32);
        MODULES.put(Listings.FOR_SALE, 33);
        MODULES.put(Listings.RENT, 34);
        MODULES.put(Listings.LEASE, 12);
        MODULES.put(Listings.JOB, 11);
        MODULES.put(TransferApi.TRANSFER, 13);
        MODULES.put(Listings.SEEKER, 35);
        SHOP_MODULES.put("5", 20);
        SHOP_MODULES.put("6", 19);
        SHOP_MODULES.put("7", 24);
        SHOP_MODULES.put("12", 36);
        AUDITED.put(UpgradeApi.UPGRADE, "等级升级");
        AUDITED.put(UpgradeApi.AUTH, "认证");
        AUDITED.put(UpgradeApi.ASSET, "资产转让");
        AUDITED.put("renewal", "续费");
        AUDITED.put("recharge", "充值");
        AUDITED.put("agency", "代理商");
        AUDITED.put("shop", "店铺");
    }

    private final List<Map<String, Object>> messages = new ArrayList<>();
    private int lastId;
    private Sockets sockets;

    static void register(BackendServer s) {
        SERVERS.put(s, new MessageApi());
        s.onUser("api/v1/news/noticeunread", (c, u) -> ok(Collections.singletonMap("count", mine(s, u, NOTICE).stream().filter(x -> x.get("state").equals(0)).count())));
        s.onUser("api/v1/news/orderunread", (c, u) -> ok(Collections.singletonMap("count", mine(s, u, ORDER).stream().filter(x -> x.get("state").equals(0)).count())));
        s.onUser("api/v1/news/news", (c, u) -> ok(Listings.page(mine(s, u, NOTICE), c, "start")));
        s.onUser("api/v1/news/ordernews", (c, u) -> ok(Listings.page(mine(s, u, ORDER), c, "start")));
        s.onUser("api/v1/news/clickdetails", (c, u) -> {
            for (Map<String, Object> x : mine(s, u, 0))
                if (String.valueOf(x.get("id")).equals(c.p("id"))) {
                    x.put("state", 1);
                    return ok(Collections.singletonMap("id", x.get("id")));
                }
            return fail(404, "消息不存在");
        });
        s.onUser("api/v1/news/info", (c, u) -> {
            Map<String, Object> o = OrderApi.order(s, u, c.p("order_id"));
            if (o == null) return fail(404, "订单不存在");
            Map<String, Object> v = OrderApi.view(s, o);
            String hours = String.valueOf(v.get("use_hours"));
            v.put("use_hours", String.format("%.2f", hours.isEmpty() ? 0 : Double.parseDouble(hours)));
            return ok(v);
        });
        // the user takes up the order from its message
        s.onUser("api/v1/contactme/receipt", (c, u) -> {
            Map<String, Object> o = OrderApi.order(s, u, c.p("order_id"));
            if (o == null) return fail(404, "订单不存在");
            if ((int) o.get("state") >= OrderApi.DONE) return fail(1, "该订单已结束");
            o.put("receipt_time", Store.now());
            return reply(0, "接单成功", null);
        });
    }

    /**
     * Writes a message for the user and sends it to the user's open sockets: the one call an area makes. holder names
     * the server: the server itself or a record of its Listings. A NOTICE links to the record of
     * moduleType (0: none), an ORDER message to the deal order; linkId is that record's id.
     */
    public static Map<String, Object> write(Object holder, Object userid, int type, String moduleName, String content, int moduleType, Object linkId) {
        BackendServer s = holding(holder);
        if (s == null || userid == null) return null;
        MessageApi m = SERVERS.get(s);
        Map<String, Object> x = new LinkedHashMap<>();
        synchronized (m) {
            x.put("id", ++m.lastId);
            x.put("create_time", Store.now());
            x.put("recipient_uid", Integer.parseInt(String.valueOf(userid)));
            x.put("sender_uid", 0);
            x.put("type", type);
            x.put("state", 0);
            x.put("module_name", moduleName);
            x.put("module_type", moduleType);
            x.put("order_id", linkId == null ? 0 : Integer.parseInt(String.valueOf(linkId)));
            x.put("content", content);
            m.messages.add(0, x);
        }
        Sockets sockets = m.sockets;
        if (sockets != null)
            for (WebSocket w : sockets.getConnections()) if (x.get("recipient_uid").toString().equals(w.getAttachment())) w.send(BackendServer.GSON.toJson(x));
        return x;
    }

    /** A new deal order: the asker's order message, and a notice to the listing's owner linked to the listing. */
    static void orderMade(BackendServer s, Map<String, Object> o) {
        write(s, o.get("u_id"), ORDER, "订单消息", "您对" + o.get("machine_name") + "的订单已生成，订单编号" + o.get("order_str") + "，请等待看车", 0, o.get("id"));
        Map<String, Object> r = s.listings.find(String.valueOf(o.get("sellcar_id")));
        if (r != null && s.store.byId(String.valueOf(o.get("owner"))) != null)
            write(s, o.get("owner"), NOTICE, "联系请求", "用户" + o.get("username") + "想了解您发布的" + o.get("machine_name") + "，请留意来电", moduleType(s, r), r.get("id"));
    }

    /** A deal order moved a step (OrderApi.step): the order's user reads the new state, and why a step was turned down. */
    static void orderStep(Map<String, Object> o) {
        Object audit = o.get("audit_process");
        String why = audit.equals(OrderApi.CONTRACT_REJECTED) ? "，合同未通过审核：" : audit.equals(OrderApi.PAYMENT_REJECTED) ? "，付款凭证未通过审核：" : null;
        write(o, o.get("u_id"), ORDER, "订单消息", "您的订单" + o.get("order_str") + "（" + o.get("machine_name") + "）：" + STATES[(int) o.get("state")]
                + (why == null ? "" : why + o.get("failure_cause")), 0, o.get("id"));
    }

    /** An application audited (what: an UpgradeApi kind, "renewal", "agency" or "shop"); a shop's notice links to the shop. */
    static void audited(Object holder, Object userid, String what, boolean pass, String reason) {
        BackendServer s = holding(holder);
        int module = s == null || !(holder instanceof Map) ? 0 : moduleType(s, holder);
        write(holder, userid, NOTICE, AUDITED.get(what) + "审核", "您的" + AUDITED.get(what) + "申请" + (pass ? "已通过审核" : "未通过审核：" + reason), module,
                module == 0 ? null : ((Map<?, ?>) holder).get("id"));
    }

    /** The module type NewsDetail opens the record by, or 0. */
    static int moduleType(BackendServer s, Object record) {
        Map<?, ?> r = (Map<?, ?>) record;
        @SuppressWarnings("unchecked") String kind = s.listings.kindOf((Map<String, Object>) r);
        if (Listings.SHOP.equals(kind)) return SHOP_MODULES.getOrDefault(String.valueOf(r.get("type")), 0);
        return kind == null ? 0 : MODULES.getOrDefault(kind, 0);
    }

    /** The messages written for the user, newest first. */
    public static List<Map<String, Object>> messages(BackendServer s, Object userid) {
        MessageApi m = SERVERS.get(s);
        synchronized (m) {
            return m.messages.stream().filter(x -> x.get("recipient_uid").toString().equals(String.valueOf(userid))).collect(Collectors.toList());
        }
    }

    /** How many message sockets the user has open. */
    public static long sockets(BackendServer s, Object userid) {
        Sockets sockets = SERVERS.get(s).sockets;
        return sockets == null ? 0 : sockets.getConnections().stream().filter(w -> String.valueOf(userid).equals(w.getAttachment())).count();
    }

    /** Opens the message sockets of a server that starts (BackendServer.start), on the port of RELEASE_WEBSOCKER_URL. */
    static void open(BackendServer s) {
        MessageApi m = SERVERS.get(s);
        m.sockets = new Sockets(s.store, URI.create(System.getProperty("RELEASE_WEBSOCKER_URL", "ws://127.0.0.1:0/")).getPort());
        m.sockets.start();
        try {
            if (!m.sockets.started.await(10, TimeUnit.SECONDS)) System.out.println("[backend] message sockets not open");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Closes them as the server stops. */
    static void close(BackendServer s) {
        MessageApi m = SERVERS.get(s);
        try {
            if (m.sockets != null) m.sockets.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The user's messages of the type (0: all), newest first; the contacts that make deal orders make theirs first. */
    private static List<Map<String, Object>> mine(BackendServer s, Store.User u, int type) {
        OrderApi.orders(s);
        return messages(s, u.userid).stream().filter(x -> type == 0 || x.get("type").equals(type)).collect(Collectors.toList());
    }

    /** The server that holds the record (or is the server, or has the applications), or null. */
    private static BackendServer holding(Object holder) {
        List<BackendServer> all;
        synchronized (SERVERS) {
            all = new ArrayList<>(SERVERS.keySet());
        }
        for (BackendServer s : all)
            if (s == holder || holder == UpgradeApi.of(s) || holder instanceof Map && s.listings.kindOf(castMap(holder)) != null) return s;
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object o) {
        return (Map<String, Object>) o;
    }

    /** The users' message sockets: the URL's query ends with the token, which names the user. */
    private static final class Sockets extends WebSocketServer {
        final Store store;
        final CountDownLatch started = new CountDownLatch(1);

        Sockets(Store store, int port) {
            super(new InetSocketAddress("127.0.0.1", port));
            this.store = store;
            setReuseAddr(true);
            setDaemon(true);
        }

        @Override
        public void onOpen(WebSocket w, ClientHandshake handshake) {
            String path = handshake.getResourceDescriptor();
            Store.User u = store.userByToken(path.contains("token=") ? path.substring(path.indexOf("token=") + 6) : null);
            if (u == null) w.close(CloseFrame.POLICY_VALIDATION, "登录已过期");
            else w.setAttachment(u.userid);
        }

        @Override
        public void onStart() {
            System.out.println("[backend] message sockets on port " + getPort());
            started.countDown();
        }

        @Override
        public void onError(WebSocket w, Exception e) {
            System.out.println("[backend] message socket: " + e);
            if (w == null) started.countDown();
        }

        @Override
        public void onClose(WebSocket w, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket w, String text) {
        }
    }
}
