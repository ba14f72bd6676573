/*
 * A small search screen. Pressing the button returns the typed text to the caller as the
 * specific_model_name extra with RESULT_OK, and then closes the screen.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quabelia.app.R;

public class SellSearchActivity extends AppCompatActivity {
	public EditText et_input_search;
	public Button button;
	public String searchText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sell_search);
		initView();
	}

	private void initView() {
		this.et_input_search = (EditText) findViewById(R.id.et_input_search);
		this.button = (Button) findViewById(R.id.button);
		// searchText keeps the field's text as read here, and is read again when the button is pressed.
		this.searchText = this.et_input_search.getText().toString();

		this.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is read again on each press, so the value captured in initView is
				// replaced by what the user has typed since.
				SellSearchActivity.this.searchText = SellSearchActivity.this.et_input_search.getText().toString();
				Intent intent = new Intent();
				intent.putExtra("specific_model_name", SellSearchActivity.this.searchText);
				SellSearchActivity.this.setResult(RESULT_OK, intent);
				SellSearchActivity.this.finish();
			}
		});
	}
}
