/*
 * Runs the picker's bottom bar: a preview link, an original-size toggle with a total-size label,
 * and an apply button showing the selected count against the maximum. The toggle's first state
 * comes from the launching intent's checkState extra. refreshCount redraws the count and size, and
 * finishWithSelection returns the selection as parallel extras in an OK result and then finishes.
 * The toggle state travels under checkState with each preview launch and with the result.
 */
package com.test;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.myapplication.R;
import com.example.myapplication.imagePicker.bean.Item;
import com.example.myapplication.imagePicker.preview.SelectedPreviewActivity;
import com.example.myapplication.imagePicker.zhiMyDiyPackage.PickerPhotoActivity;

import java.util.ArrayList;
import java.util.List;

public class PickerBottomBar extends BasePresenter<PickerPhotoActivity> {
	private TextView previewText;
	private TextView originalSizeText;
	private TextView applyButton;
	private LinearLayout originalSizeLayout;
	private ImageView originalCheckIcon;
	private LinearLayout originalSizeShowingLayout;

	public PickerBottomBar(PickerPhotoActivity activity) {
		super(activity);
		bindViews();
		setupViews();
		bindListeners();
	}

	protected void bindViews() {
		previewText = activity.findViewById(R.id.tv_preview);
		originalSizeText = activity.findViewById(R.id.tv_original_size);
		applyButton = activity.findViewById(R.id.button_apply);
		originalSizeLayout = activity.findViewById(R.id.ll_original_size);
		originalCheckIcon = activity.findViewById(R.id.iv_is_original);
		originalSizeShowingLayout = activity.findViewById(R.id.ll_original_size_showing);
	}

	protected void setupViews() {
		// INVISIBLE rather than GONE, so the hidden views still take up their space in the layout.
		if (PickerConfig.getInstance().originalEnabled) {
			originalCheckIcon.setVisibility(View.VISIBLE);
			originalSizeShowingLayout.setVisibility(View.VISIBLE);
		} else {
			originalCheckIcon.setVisibility(View.INVISIBLE);
			originalSizeShowingLayout.setVisibility(View.INVISIBLE);
		}
		// button_sure takes the selected count first, then the configured maximum.
		applyButton.setText(activity.getString(R.string.button_sure, activity.selectedCollection.count(),
				PickerConfig.getInstance().maxSelectable));
		boolean checkState = activity.getIntent().getBooleanExtra("checkState", false);
		originalCheckIcon.setSelected(checkState);
		if (originalCheckIcon.isSelected()) {
			originalSizeLayout.setVisibility(View.VISIBLE);
		} else {
			originalSizeLayout.setVisibility(View.INVISIBLE);
		}
	}

	protected void bindListeners() {
		applyButton.setOnClickListener(v -> onApplyClicked(v));
		originalCheckIcon.setOnClickListener(v -> onOriginalClicked(v));
		previewText.setOnClickListener(v -> onPreviewClicked(v));
	}

	private void onPreviewClicked(View v) {
		// An empty selection shows a toast instead of opening the preview.
		if (activity.selectedCollection.asList().size() <= 0) {
			Toast.makeText(activity, R.string.enter_select_pre_view_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(activity, SelectedPreviewActivity.class);
		intent.putExtra("extra_default_bundle", activity.selectedCollection.toBundle());
		intent.putExtra("extra_result_original_enable", PickerConfig.getInstance().originalEnabled);
		intent.putExtra("checkState", originalCheckIcon.isSelected());
		// Request code 25 matches the one the grid uses for its album preview.
		activity.startActivityForResult(intent, 25);
	}

	private void onOriginalClicked(View v) {
		if (activity == null || activity.isFinishing()) return;
		boolean checkState = originalCheckIcon.isSelected();
		originalCheckIcon.setSelected(!checkState);
		if (originalCheckIcon.isSelected()) {
			originalSizeLayout.setVisibility(View.VISIBLE);
		} else {
			originalSizeLayout.setVisibility(View.INVISIBLE);
		}
	}

	public void refreshCount() {
		// Exits when the selection data is missing; the null checks on each view allow calls where
		// bindViews found no view.
		if (activity == null || activity.isFinishing() || activity.selectedCollection.getSelection() == null) return;
		if (previewText != null) {
			previewText.setEnabled(true);
		}
		if (originalSizeText != null) {
			List<Item> items = activity.selectedCollection.asList();
			long totalSize = 0;
			// Sums getSize over the selection; items of 1,200,000 and 800,000 give a total of
			// 2,000,000 to format.
			for (int i = 0; i < items.size(); i++) {
				totalSize += items.get(i).getSize();
			}
			originalSizeText.setText(FileSizeFormatter.format(totalSize));
		}
		if (applyButton != null) {
			applyButton.setText(activity.getString(R.string.button_sure, activity.selectedCollection.count(),
					PickerConfig.getInstance().maxSelectable));
		}
	}

	private void onApplyClicked(View v) {
		finishWithSelection();
	}

	public void finishWithSelection() {
		if (activity == null || activity.isFinishing()) return;
		// If either collection is null, no result is set and the activity stays open.
		if (activity.albumCollection == null || activity.selectedCollection == null) return;
		Intent intent = new Intent();
		// The casts need ArrayList instances at runtime. Uris, items and paths go out as parallel
		// lists, with the current album position and toggle state alongside.
		intent.putParcelableArrayListExtra("extra_result_selection", (ArrayList<Uri>) activity.selectedCollection.getUris());
		SelectionIntents.putItems(intent, (ArrayList<Item>) activity.selectedCollection.asList());
		intent.putStringArrayListExtra("extra_result_selection_path", (ArrayList<String>) activity.selectedCollection.getPaths());
		intent.putExtra("state_current_selection", activity.albumCollection.getCurrentSelection());
		intent.putExtra("checkState", originalCheckIcon.isSelected());
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
