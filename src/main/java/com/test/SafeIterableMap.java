package com.test;

import java.util.AbstractMap;
import java.util.Map;

/**
 * Insertion-ordered map kept as a doubly linked list of nodes; base of IndexedSafeMap, which
 * replaces the linear findNode with a hash lookup.
 */
public class SafeIterableMap<K, V> {

    private Node<K, V> start;
    private Node<K, V> end;

    protected Node<K, V> findNode(K k) {
        Node<K, V> node = start;
        while (node != null && !node.key.equals(k)) {
            node = node.next;
        }
        return node;
    }

    protected Node<K, V> insertNode(K key, V v) {
        Node<K, V> node = new Node<K, V>(key, v);
        if (end == null) {
            start = node;
        } else {
            end.next = node;
            node.prev = end;
        }
        end = node;
        return node;
    }

    /**
     * An existing key keeps its value, which is returned; otherwise the pair is appended.
     */
    public V put(K key, V v) {
        Node<K, V> node = findNode(key);
        if (node != null) {
            return node.value;
        }
        insertNode(key, v);
        return null;
    }

    public V remove(K key) {
        Node<K, V> node = findNode(key);
        if (node == null) {
            return null;
        }
        if (node.prev != null) node.prev.next = node.next; else start = node.next;
        if (node.next != null) node.next.prev = node.prev; else end = node.prev;
        return node.value;
    }

    static class Node<K, V> {
        final K key;
        final V value;
        final Map.Entry<K, V> entry;
        Node<K, V> next;
        Node<K, V> prev;

        Node(K key, V value) {
            this.key = key;
            this.value = value;
            this.entry = new AbstractMap.SimpleImmutableEntry<K, V>(key, value);
        }
    }
}
