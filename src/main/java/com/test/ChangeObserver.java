/*
 * A single-method callback that is handed a value, which may be null, through onChanged.
 */
package com.test;

import android.support.annotation.Nullable;

public interface ChangeObserver<T> {
    void onChanged(@Nullable T t);
}
