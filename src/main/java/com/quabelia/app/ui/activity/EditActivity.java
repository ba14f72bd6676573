/*
 * Shows the edit layout and nothing else; it extends AppCompatActivity directly, so BaseActivity's
 * setup hooks do not apply.
 */
package com.quabelia.app.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quabelia.app.R;

public class EditActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
    }


}
