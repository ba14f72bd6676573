package com.test;

/**
 * Outcome for one permission: granted, or denied by the user.
 */
public class PermissionResult {
    public final String name;
    public final boolean granted;
    public final boolean denied;

    public PermissionResult(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
        this.denied = !granted;
    }
}
