// Backend stand-in: the bucket the app uploads its pictures to. The app puts each picture
// with the Aliyun OSS SDK, whose endpoint (OSS_ENDPOINT) is this server: PUT /<bucket>/<name>. The picture is
// kept and served back on GET at image/<name>, under the app's image host (RELEASE_SYD_IMAGE_URL), which is
// the URL the app builds for it.
package com.quabelia.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

final class FileApi {
    static void register(BackendServer s) {
    }

    /** Takes an object upload (a PUT); false for any other request. */
    static boolean take(BackendServer s, HttpExchange ex, String path) throws IOException {
        if (!"PUT".equals(ex.getRequestMethod())) return false;
        byte[] body = readAll(ex.getRequestBody());
        String name = path.substring(path.indexOf('/') + 1);
        s.files.put("image/" + name, body);
        System.out.println("[backend] PUT " + path + " (" + body.length + " bytes)");
        ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        ex.sendResponseHeaders(200, -1);
        return true;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    static String md5(byte[] data) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
