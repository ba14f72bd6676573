// Backend stand-in: deal orders, earnings, recharge, payout accounts and payments (JOBS areas 12 and 13).
package com.quabelia.server;

final class OrderApi {
    static void register(BackendServer s) {
    }
}
