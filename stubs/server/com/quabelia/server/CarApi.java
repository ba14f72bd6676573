// Backend stand-in: cars wanted and cars for sale (JOBS areas 4 and 5).
package com.quabelia.server;

final class CarApi {
    static void register(BackendServer s) {
    }
}
