// Backend stand-in: what a user does on another user's record: reveal the phone, ask to be contacted, call, follow, take a listing on or off the shelf.
package com.quabelia.server;

final class ContactApi {
    static void register(BackendServer s) {
    }
}
