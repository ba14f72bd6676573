/*
 * Runtime-retained method marker that names the Lifecycle.Event a marked method belongs to.
 */
package com.test;

import android.arch.lifecycle.Lifecycle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface LifecycleEventMethod {
    // This element has no default, so every use must name an event.
    Lifecycle.Event event();
}
