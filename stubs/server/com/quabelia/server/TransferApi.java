// Backend stand-in: machine transport (转场) listings, their details and matching drivers (JOBS area 8).
package com.quabelia.server;

final class TransferApi {
    static void register(BackendServer s) {
    }
}
