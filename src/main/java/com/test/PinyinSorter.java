package com.test;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

/**
 * Sorts beans by one of their pinyin fields, letters compared without case; a missing value sorts
 * last.
 */
public class PinyinSorter<T> {

    public void sort(List<T> list, String fieldName, boolean ascending) {
        Collections.sort(list, (a, b) -> {
            String x = valueOf(a, fieldName), y = valueOf(b, fieldName);
            int order = x == null ? (y == null ? 0 : 1) : y == null ? -1 : x.compareToIgnoreCase(y);
            return ascending ? order : -order;
        });
    }

    private static String valueOf(Object bean, String fieldName) {
        try {
            Field field = bean.getClass().getField(fieldName);
            Object value = field.get(bean);
            return value == null ? null : value.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
