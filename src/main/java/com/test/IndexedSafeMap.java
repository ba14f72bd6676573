/*
 * Adds a HashMap index over SafeIterableMap's nodes, so findNode looks keys up in the index
 * instead of the parent's own search. put and remove keep the index in step with the node list.
 */
package com.test;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.HashMap;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class IndexedSafeMap<K, V> extends SafeIterableMap<K, V> {
    private HashMap<K, SafeIterableMap.Node<K, V>> index;

    public IndexedSafeMap() {
        index = new HashMap<K, SafeIterableMap.Node<K, V>>();
    }

    @Override
    protected SafeIterableMap.Node<K, V> findNode(K k) {
        return index.get(k);
    }

    @Override
    public V put(@NonNull K key, @NonNull V v) {
        SafeIterableMap.Node<K, V> current = findNode(key);
        if (current != null) {
            return current.value;
        }
        index.put(key, insertNode(key, v));
        return null;
    }

    @Override
    public V remove(@NonNull K key) {
        V removed = super.remove(key);
        index.remove(key);
        return removed;
    }

    public boolean contains(K key) {
        return index.containsKey(key);
    }

    public Map.Entry<K, V> getEntry(K k) {
        if (contains(k)) {
            return index.get(k).entry;
        } else {
            return null;
        }
    }
}
