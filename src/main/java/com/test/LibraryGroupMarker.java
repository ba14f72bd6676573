/*
 * Empty marker interface whose use the annotation limits to the library group.
 */
package com.test;

import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface LibraryGroupMarker {}
