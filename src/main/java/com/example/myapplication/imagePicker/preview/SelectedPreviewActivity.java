/*
 * Previews items that are already selected, on top of BasePreviewActivity. loadData reads the
 * selection from the intent's bundle, fills the adapter and starts at position 0 with the check
 * view marked. Check clicks are throttled through the ready flag and a main-thread handler.
 */
package com.example.myapplication.imagePicker.preview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.example.myapplication.imagePicker.bean.Item;

import java.util.List;

public class SelectedPreviewActivity extends BasePreviewActivity {

    private List<Item> selected;
    private boolean ready = true;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void setupViews() {
        super.setupViews();
    }

    @Override
    protected void loadData() {
        Bundle bundleExtra = this.getIntent().getBundleExtra("extra_default_bundle");
        // The bundle extra must be present; a null or empty selection leaves the adapter empty and
        // the check view untouched.
        this.selected = bundleExtra.getParcelableArrayList("state_selection");
        this.applySelection();
    }

    private void applySelection() {
        if (this.selected != null && !this.selected.isEmpty()) {
            this.adapter.addItems(this.selected);
            this.adapter.notifyDataSetChanged();
            // Countable mode labels the first item 1; otherwise the check shows no text.
            if (spec.countable) {
                this.checkView.setText("1");
            } else {
                this.checkView.setText("");
            }

            this.checkView.setSelected(true);
            this.currentPos = 0;
        }
    }

    @Override
    public void onCheckClick() {
        if (spec.checkEnabled) {
            // 200ms 内只响应一次
            if (this.ready) {
                this.ready = false;
                super.onCheckClick();
                // ready is reset on the main thread after the delay, so clicks arriving before
                // then are dropped.
                this.handler.postDelayed(this::resetReady, 200L);
            }
        }
    }

    private void resetReady() {
        this.ready = true;
    }
}
