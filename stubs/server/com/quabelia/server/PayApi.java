// Backend stand-in: recharge, payout accounts, service fees and online payments (JOBS area 13).
package com.quabelia.server;

final class PayApi {
    static void register(BackendServer s) {
    }
}
