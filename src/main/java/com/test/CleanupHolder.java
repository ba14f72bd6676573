/*
 * Abstract base offering an empty onCleared hook that subclasses may override.
 */
package com.test;

public abstract class CleanupHolder {
    protected void onCleared() {
    }
}
