// Backend stand-in: goods orders placed in merchants' shops (JOBS area 11).
package com.quabelia.server;

final class GoodsOrderApi {
    static void register(BackendServer s) {
    }
}
