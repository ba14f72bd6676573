/*
 * Subclasses Android's Instrumentation with no overrides, so it behaves exactly like the base
 * class.
 */
package com.quabelia.app.utils.accessibilityService;

import android.app.Instrumentation;

public class StringInstrumentation extends Instrumentation{
}
