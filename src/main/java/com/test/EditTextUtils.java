/*
 * Caps an EditText's input length by replacing all of its existing input filters with a single
 * length filter.
 */
package com.test;

import android.text.InputFilter;
import android.widget.EditText;

public class EditTextUtils {

    public static void setMaxLength(EditText view, int maxLength) {
        view.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

}
