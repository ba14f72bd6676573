// Backend stand-in: the shared pickers' reference lists and the catalogue (JOBS area 20).
package com.quabelia.server;

final class PickerApi {
    static void register(BackendServer s) {
    }
}
