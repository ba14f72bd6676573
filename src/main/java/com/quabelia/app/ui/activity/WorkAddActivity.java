/*
 * Lets the user pick one of four working places, coded "0" to "3", and returns the choice to the
 * caller. initView checks the box matching the working_place extra and sets selectedPlace to its
 * code, then installs change listeners that keep a single box checked. The confirm button returns
 * selectedPlace under "i" with result code 22, while back closes without setting a result.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;

public class WorkAddActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backView;

    CheckBox checkBoxZero, checkBoxOne, checkBoxTwo, checkBoxThree;
    Button confirmButton;

    public String workingPlace;
    /**
     * Code of the current choice. It starts as "0" and stays "0" if working_place matches none of
     * the four codes, even though no box is then checked.
     */
    public String selectedPlace = "0";

    @Override
    public Object createPresenter() {
        return null;
    }


    @Override
    public Object createModel() {
        return null;
    }


    @Override
    public void initView() {

        fixTitlePadding(findViewById(R.id.rl_title));

        backView = (ImageView) findViewById(R.id.left_back);
        checkBoxZero = (CheckBox) findViewById(R.id.checkbox1);
        checkBoxOne = (CheckBox) findViewById(R.id.checkbox2);
        checkBoxTwo = (CheckBox) findViewById(R.id.checkbox3);
        checkBoxThree = (CheckBox) findViewById(R.id.checkbox4);
        confirmButton = (Button) findViewById(R.id.button);

        Intent intent = getIntent();
        workingPlace = intent.getStringExtra("working_place");

        Log.i("i1---",workingPlace+"-");

        // Each of the four checks compares against its own code, so one box is checked when the
        // extra is "0" to "3" and none is checked otherwise.
        if (workingPlace.equals("0")) {
            selectedPlace="0";
            checkBoxZero.setChecked(true);
        } else {
            checkBoxZero.setChecked(false);
        }
        if (workingPlace.equals("1")) {
            selectedPlace="1";
            checkBoxOne.setChecked(true);
        } else {
            checkBoxOne.setChecked(false);
        }
        if (workingPlace.equals("2")) {
            selectedPlace="2";
            checkBoxTwo.setChecked(true);
        } else {
            checkBoxTwo.setChecked(false);
        }
        if (workingPlace.equals("3")) {
            selectedPlace="3";
            checkBoxThree.setChecked(true);
        } else {
            checkBoxThree.setChecked(false);
        }

        // All four listeners follow one pattern. Checking a box stores its code in selectedPlace
        // first and then unchecks the others; because selectedPlace already holds the new code,
        // the listeners of the unchecked boxes find a mismatch and do nothing. For example, with
        // "0" chosen, checking box two sets "2" and clears box zero, whose listener sees "2" and
        // leaves it off. Unchecking the box whose code is stored checks it again, so tapping the
        // current choice cannot clear it.
        checkBoxZero.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkBoxZero.isChecked()) {
                    selectedPlace="0";
                    // setChecked(true) on a box that is already checked does not fire its listener
                    // again, so this call does not recurse.
                    checkBoxZero.setChecked(true);
                    checkBoxOne.setChecked(false);
                    checkBoxTwo.setChecked(false);
                    checkBoxThree.setChecked(false);
                } else if (selectedPlace.equals("0")) {
                    checkBoxZero.setChecked(true);
                }
            }
        });

        checkBoxOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkBoxOne.isChecked()) {
                    selectedPlace="1";
                    checkBoxOne.setChecked(true);
                    checkBoxZero.setChecked(false);
                    checkBoxTwo.setChecked(false);
                    checkBoxThree.setChecked(false);
                } else if (selectedPlace.equals("1")) {
                    checkBoxOne.setChecked(true);
                }
            }
        });

        checkBoxTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkBoxTwo.isChecked()) {
                    selectedPlace="2";
                    checkBoxThree.setChecked(false);
                    checkBoxTwo.setChecked(true);
                    checkBoxZero.setChecked(false);
                    checkBoxOne.setChecked(false);
                } else if (selectedPlace.equals("2")) {
                    checkBoxTwo.setChecked(true);
                }
            }
        });

        checkBoxThree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkBoxThree.isChecked()) {
                    selectedPlace="3";
                    checkBoxTwo.setChecked(false);
                    checkBoxZero.setChecked(false);
                    checkBoxOne.setChecked(false);
                    checkBoxThree.setChecked(true);
                } else if (selectedPlace.equals("3")) {
                    checkBoxThree.setChecked(true);
                }
            }
        });

    }

    @Override
    public void initData() {
        // Checkbox clicks reach onClick but match no case there; selection changes are handled by
        // the change listeners from initView.
        checkBoxZero.setOnClickListener(this);
        checkBoxOne.setOnClickListener(this);
        checkBoxTwo.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backView.setOnClickListener(this);
    }


    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_add;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.button:
                Intent intent = new Intent();
                // The caller receives the code under the extra "i" with result code 22.
                intent.putExtra("i", selectedPlace);
                setResult(22, intent);
                finish();
                break;
        }
    }


}
