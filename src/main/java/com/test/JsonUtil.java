/*
 * Turns objects into JSON text and JSON text back into typed objects through one static Gson.
 * Every other method only forwards to toJson or fromJson, so a change to those two reaches all the
 * aliases.
 */
package com.test;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Static JSON helpers: response data to text and text back to beans, under the names the callers
 * use.
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * With one argument, even a String, decode and parseJson pick these Object overloads and
     * serialize; only the two-argument forms parse.
     */
    public static String decode(Object object) { return toJson(object); }
    public static String toJsonString(Object object) { return toJson(object); }
    public static String dataToString(Object object) { return toJson(object); }
    public static String beanToJsonString(Object object) { return toJson(object); }
    public static String decodeBean(Object object) { return toJson(object); }
    public static String decodeData(Object object) { return toJson(object); }
    public static String parseJson(Object object) { return toJson(object); }
    public static String a(Object object) { return toJson(object); }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static <T> T decode(String json, Type type) { return fromJson(json, type); }
    public static <T> T parseJson(String json, Type type) { return fromJson(json, type); }
}
