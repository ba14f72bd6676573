/*
 * Builds a GsonBuilder whose deserializers replace unreadable JSON values with fixed fallbacks
 * instead of throwing: -1 for numbers, false for booleans, "" for strings, and an empty list when
 * a List field holds something other than an array. Each boxed type and its primitive get their
 * own registration because registerTypeAdapter binds to one exact type. The caller still has to
 * call create(). RegionCache does this once and shares the resulting Gson across all four table
 * loads.
 */
package com.test;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GsonTypeAdapters {

	/**
	 * Returns the builder rather than a Gson, so a caller can add settings before create().
	 */
	public static GsonBuilder createGson() {
        // Replaces Gson's default exclusion set, so final fields are skipped as well as transient
        // and static ones, and they keep their Java values on read.
        return new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .registerTypeAdapter(List.class, new JsonDeserializer<List<?>>() {

                    // Precondition: the declared type must be parameterized, such as
                    // List<CityBean>, because the element type is read from its first type
                    // argument.
                    @SuppressWarnings("unchecked")
                    @Override
                    public List<?> deserialize(JsonElement input, Type type, JsonDeserializationContext context)
                            throws JsonParseException {
                        // An object, string or number where a list is expected yields an immutable
                        // empty list rather than an error.
                        if (input.isJsonArray()) {
                            JsonArray arrayWrapper = input.getAsJsonArray();
                            // For List<CityBean> this is CityBean, so each element goes back
                            // through the context and picks up the number and string fallbacks
                            // registered below.
                            Type contentType = ((ParameterizedType)type).getActualTypeArguments()[0];
                            // The ArrayList built here can be changed, but the empty-list fallback
                            // cannot, so code that appends to a parsed list depends on the input
                            // having been an array.
                            List<Object> list = new ArrayList<Object>();
                            for (int i = 0; i < arrayWrapper.size(); i++) {
                                list.add(context.deserialize(arrayWrapper.get(i), contentType));
                            }
                            return list;
                        } else {
                            return Collections.emptyList();
                        }
                    }

                }).registerTypeAdapter(Integer.class, new JsonDeserializer<Integer>() {
                    // A numeric 12.7 gives 12 through intValue, and a string "12" parses to 12,
                    // but a string "12.5" or an object fails, and the catch returns -1. A stored
                    // -1 and a failed read therefore look the same.
                    @Override
                    public Integer deserialize(JsonElement input, Type type, JsonDeserializationContext context) throws JsonParseException {
                        try {
                            return input.getAsInt();
                        }catch (Exception e) {
                            return -1;
                        }
                    }
                }).registerTypeAdapter(int.class, new JsonDeserializer<Integer>() {
                    @Override
                    public Integer deserialize(JsonElement input, Type type, JsonDeserializationContext context) throws JsonParseException {
                        try {
                            return input.getAsInt();
                        }catch (Exception e) {
                            return -1;
                        }
                    }
                }).registerTypeAdapter(Long.class, new JsonDeserializer<Long>() {
                    // Same rule for long: a string such as "x" gives -1L.
                    @Override
                    public Long deserialize(JsonElement input, Type type, JsonDeserializationContext context) throws JsonParseException {
                        try {
                            return input.getAsLong();
                        }catch (Exception e) {
                            return -1L;
                        }
                    }
                }).registerTypeAdapter(long.class, new JsonDeserializer<Long>() {
                    @Override
                    public Long deserialize(JsonElement input, Type type, JsonDeserializationContext context) throws JsonParseException {
                        try {
                            return input.getAsLong();
                        }catch (Exception e) {
                            return -1L;
                        }
                    }
                }).registerTypeAdapter(Float.class, new JsonDeserializer<Float>() {
                    // A failed read gives -1f. A numeric or numeric-string value converts
                    // normally.
                    @Override
                    public Float deserialize(JsonElement input, Type type, JsonDeserializationContext context) throws JsonParseException {
                        try {
                            return input.getAsFloat();
                        }catch (Exception e) {
                            return -1f;
                        }
                    }
                }).registerTypeAdapter(float.class, new JsonDeserializer<Float>() {
                    @Override
                    public Float deserialize(JsonElement input, Type type, JsonDeserializationContext context) throws JsonParseException {
                        try {
                            return input.getAsFloat();
                        }catch (Exception e) {
                            return -1f;
                        }
                    }
                }).registerTypeAdapter(Double.class, new JsonDeserializer<Double>() {
                    // A failed read gives -1d, the same as the float fallback.
                    @Override
                    public Double deserialize(JsonElement input, Type type, JsonDeserializationContext context) throws JsonParseException {
                        try {
                            return input.getAsDouble();
                        }catch (Exception e) {
                            return -1d;
                        }
                    }
                }).registerTypeAdapter(double.class, new JsonDeserializer<Double>() {
                    @Override
                    public Double deserialize(JsonElement input, Type type, JsonDeserializationContext context) throws JsonParseException {
                        try {
                            return input.getAsDouble();
                        }catch (Exception e) {
                            return -1d;
                        }
                    }
                }).registerTypeAdapter(Byte.class, new JsonDeserializer<Byte>() {
                    // A numeric 300 is narrowed by byteValue to 44 without reaching the catch.
                    // Only a value that cannot be read as a number, such as the string "300" or
                    // "x", returns -1.
                    @Override
                    public Byte deserialize(JsonElement input, Type type, JsonDeserializationContext context) throws JsonParseException {
                        try {
                            return input.getAsByte();
                        }catch (Exception e) {
                            return (byte)-1;
                        }
                    }
                }).registerTypeAdapter(byte.class, new JsonDeserializer<Byte>() {
                    @Override
                    public Byte deserialize(JsonElement input, Type type, JsonDeserializationContext context) throws JsonParseException {
                        try {
                            return input.getAsByte();
                        }catch (Exception e) {
                            return (byte)-1;
                        }
                    }
                }).registerTypeAdapter(Boolean.class, new JsonDeserializer<Boolean>() {
                    // A string is compared with "true" ignoring case, so "yes" or 1 gives false
                    // without an exception. The catch handles objects, which also become false.
                    @Override
                    public Boolean deserialize(JsonElement input, Type type, JsonDeserializationContext context) throws JsonParseException {
                        try {
                            return input.getAsBoolean();
                        }catch (Exception e) {
                            return false;
                        }
                    }
                }).registerTypeAdapter(boolean.class, new JsonDeserializer<Boolean>() {
                    @Override
                    public Boolean deserialize(JsonElement input, Type type, JsonDeserializationContext context) throws JsonParseException {
                        try {
                            return input.getAsBoolean();
                        }catch (Exception e) {
                            return false;
                        }
                    }
                }).registerTypeAdapter(String.class, new JsonDeserializer<String>() {
                    // A number or boolean becomes its text, so 5 becomes "5". An object cannot be
                    // read as a string and falls back to the empty string.
                    @Override
                    public String deserialize(JsonElement input, Type type, JsonDeserializationContext context) throws JsonParseException {
                        try {
                            return input.getAsString();
                        }catch (Exception e) {
                            return "";
                        }
                    }
                });
    }
}
