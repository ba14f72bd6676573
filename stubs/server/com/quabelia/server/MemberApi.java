// Backend stand-in: memberships, renewals, invitations, upgrades, authentication and asset transfer (JOBS areas 14 and 15).
package com.quabelia.server;

final class MemberApi {
    static void register(BackendServer s) {
    }
}
