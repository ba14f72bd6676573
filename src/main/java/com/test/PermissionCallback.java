package com.test;

/**
 * Receives one result of a PermissionRequest.
 */
public interface PermissionCallback<T> {
    void accept(T result) throws Exception;
}
