// Backend stand-in: recruitment posts and job seekers (JOBS area 9).
package com.quabelia.server;

final class JobApi {
    static void register(BackendServer s) {
    }
}
