package com.quabelia.app.utils;

/**
 * Reads a static String field of a class by name. A system property of the same name, when set,
 * takes its place: that is how a run points the app's hosts at another server.
 */
public class ReflectUril {

    public static String getFieldValueByFieldName(String fieldName, String className) {
        String setting = System.getProperty(fieldName);
        if (setting != null) return setting;
        try {
            return String.valueOf(Class.forName(className).getField(fieldName).get(null));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
