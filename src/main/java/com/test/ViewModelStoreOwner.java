/*
 * Declares a single method returning this owner's ViewModelStore, annotated never null.
 */
package com.test;

import android.support.annotation.NonNull;

public interface ViewModelStoreOwner {

    @NonNull
    ViewModelStore getViewModelStore();
}
