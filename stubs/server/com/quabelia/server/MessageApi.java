// Backend stand-in: team, agency, notices and order messages (JOBS areas 16 and 17).
package com.quabelia.server;

final class MessageApi {
    static void register(BackendServer s) {
    }
}
