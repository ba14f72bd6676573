// Backend stand-in: uploaded files, kept and served back (JOBS area 21).
package com.quabelia.server;

final class FileApi {
    static void register(BackendServer s) {
    }
}
