package com.test;

/**
 * Holds the one ActionHelper shared by the caches.
 */
public class JsonProvider {

    private static final JsonProvider INSTANCE = new JsonProvider();
    private final ActionHelper converter = new ActionHelper();

    public static JsonProvider getInstance() {
        return INSTANCE;
    }

    public ActionHelper getConverter() {
        return converter;
    }
}
