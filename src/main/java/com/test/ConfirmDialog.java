package com.test;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quabelia.app.R;

/**
 * Dialog with a title, a message and two buttons. The listener gets the id of the button pressed:
 * R.id.tv_enter for the first, R.id.tv_out for the second.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    public interface Callback {
        void onChoice(int id);
    }

    private Callback callback;

    /**
     * @param cancelable whether back and a touch outside close the dialog
     */
    public ConfirmDialog(Context context, String title, String message, String enterText, String outText, boolean cancelable) {
        super(context);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        TextView enter = findViewById(R.id.tv_enter);
        TextView out = findViewById(R.id.tv_out);
        enter.setText(enterText);
        out.setText(outText);
        enter.setOnClickListener(this);
        out.setOnClickListener(this);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    public void onClick(View v) {
        if (callback != null) callback.onChoice(v.getId());
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setOnButtonClickListener(Callback callback) { setCallback(callback); }
    public void setOnItemClickListener(Callback callback) { setCallback(callback); }
    public void setOnButtonClick(Callback callback) { setCallback(callback); }
    public void setOnChoiceListener(Callback callback) { setCallback(callback); }
    public void setOnDialogListener(Callback callback) { setCallback(callback); }
    public void setOnActionListener(Callback callback) { setCallback(callback); }
}
