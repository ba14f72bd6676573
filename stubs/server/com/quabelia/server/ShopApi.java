// Backend stand-in: merchants, shops, their goods and goods orders (JOBS areas 10 and 11).
package com.quabelia.server;

final class ShopApi {
    static void register(BackendServer s) {
    }
}
