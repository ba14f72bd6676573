// Backend stand-in: the Mine tab, profile, settings, addresses, follows, footprints, my listings and complaints (JOBS areas 18 and 19).
package com.quabelia.server;

final class MineApi {
    static void register(BackendServer s) {
    }
}
