/*
 * A Dialog whose content is the dialog_loading layout. Its message goes into the loading_text
 * view, and setLoadingText does the same as setMessage.
 */
package com.test;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.quabelia.app.R;

/**
 * Spinner with a line of text, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    private final TextView loadingText;

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading);
        // Looked up once, after setContentView has inflated the layout, so setMessage can write to
        // it.
        loadingText = findViewById(R.id.loading_text);
    }

    public void setMessage(String message) {
        loadingText.setText(message);
    }

    public void setLoadingText(String text) {
        setMessage(text);
    }
}
