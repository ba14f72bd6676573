// Backend stand-in: lease offers, rent requests and machine transport (JOBS areas 6 to 8).
package com.quabelia.server;

final class LeaseApi {
    static void register(BackendServer s) {
    }
}
