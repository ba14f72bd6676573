package com.test;

import com.google.gson.Gson;

/**
 * Holds the one Gson shared by the caches.
 */
public class JsonProvider {

    private static final JsonProvider INSTANCE = new JsonProvider();
    private final Gson converter = new Gson();

    public static JsonProvider getInstance() {
        return INSTANCE;
    }

    public Gson getConverter() {
        return converter;
    }
}
