package com.test;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The app's Gson: turns response text into beans and beans into text.
 */
public class ActionHelper {

    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T a(String json, Type type) {
        return fromJson(json, type);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
