/*
 * Shared shell of the preview screens. onCreate reads the config, restores the selection and wires
 * the views in setupViews, then calls loadData, so subclasses can rely on adapter and pager
 * existing. Paging keeps currentPos and the check mark in step, and onCheckClick edits the
 * selection. Both the result and the saved state carry the selection and the original toggle.
 */
package com.example.myapplication.imagePicker.preview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.myapplication.R;
import com.example.myapplication.imagePicker.bean.Item;
import com.test.MediaItemView;
import com.test.PickerConfig;
import com.test.PreviewListener;
import com.test.SelectedItemCollection;

/**
 * Pager over picker items with a check mark for the page shown. It starts from the selection in
 * "extra_default_bundle"; back returns the changed selection under "extra_result_bundle" and the
 * original-size toggle under "checkState". Subclasses fill adapter in loadData.
 */
public abstract class BasePreviewActivity extends AppCompatActivity implements PreviewListener, ViewPager.OnPageChangeListener {
    public PickerConfig spec;
    public SelectedItemCollection selectedCollection;
    public PreviewPagerAdapter adapter;
    public PreviewViewPager pager;
    public TextView checkView;
    public ImageView originalView;
    public View barView;
    public int currentPos = -1;       // 当前显示页, -1 无

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spec = PickerConfig.getInstance();
        setContentView(R.layout.activity_media_preview);
        selectedCollection = new SelectedItemCollection(this);
        // Saved state wins over the launch bundle, so a recreated screen keeps the edits made
        // before recreation.
        selectedCollection.restoreState(savedInstanceState != null ? savedInstanceState
                : getIntent().getBundleExtra("extra_default_bundle"));
        setupViews();
        if (savedInstanceState != null) {
            // Runs after setupViews has seeded the toggle from the Intent, so the saved value
            // overrides it. A missing key keeps the current state.
            originalView.setSelected(savedInstanceState.getBoolean("checkState", originalView.isSelected()));
        }
        // Called last, because subclasses fill the adapter that setupViews creates.
        loadData();
    }

    public void setupViews() {
        pager = findViewById(R.id.pager);
        checkView = findViewById(R.id.check_view);
        originalView = findViewById(R.id.iv_is_original);
        barView = findViewById(R.id.ll_preview_bar);
        adapter = new PreviewPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        checkView.setOnClickListener(v -> onCheckClick());
        findViewById(R.id.button_back).setOnClickListener(v -> onBackPressed());
        // The original toggle is shown only when the caller enables it, and it starts from the
        // caller's "checkState".
        originalView.setVisibility(getIntent().getBooleanExtra("extra_result_original_enable", false) ? View.VISIBLE : View.GONE);
        originalView.setSelected(getIntent().getBooleanExtra("checkState", false));
        originalView.setOnClickListener(v -> originalView.setSelected(!originalView.isSelected()));
    }

    protected abstract void loadData();

    /**
     * Selects or unselects the page shown; an item that may not be added shows its reason.
     */
    public void onCheckClick() {
        // Nothing happens until a page is known.
        if (currentPos < 0) return;
        Item item = adapter.getItemAt(currentPos);
        if (selectedCollection.isSelected(item)) {
            selectedCollection.remove(item);
        } else {
            // A non-null cause means the item cannot be added. The method then returns, so the
            // check mark stays as it is.
            MediaItemView cause = selectedCollection.getIncapableCause(item);
            if (cause != null) {
                Toast.makeText(this, cause.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            selectedCollection.add(item);
        }
        // Refreshed after either change, so the mark shows the new state.
        updateCheckView(item);
    }

    public void updateCheckView(Item item) {
        if (spec.countable) {
            int position = selectedCollection.positionOf(item);
            // In countable mode the mark shows positionOf's value. A value above 0 counts as
            // selected; otherwise the text is cleared.
            checkView.setText(position > 0 ? String.valueOf(position) : "");
            checkView.setSelected(position > 0);
        } else {
            checkView.setSelected(selectedCollection.isSelected(item));
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentPos on the page shown, so onCheckClick acts on that item.
        currentPos = position;
        updateCheckView(adapter.getItemAt(position));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * A tap on the picture shows or hides the bar.
     */
    @Override
    public void onPreviewTap() {
        barView.setVisibility(barView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("extra_result_bundle", selectedCollection.toBundle());
        intent.putExtra("checkState", originalView.isSelected());
        // The result is set before super.onBackPressed closes the screen. It is RESULT_OK even
        // when nothing changed, so the caller always gets the selection back.
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        selectedCollection.saveState(outState);
        // Uses the same key as the Intent extra and the result; onCreate reads it back after
        // recreation.
        outState.putBoolean("checkState", originalView.isSelected());
    }
}
