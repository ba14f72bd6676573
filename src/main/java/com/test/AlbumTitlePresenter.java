/*
 * Runs the picker's title bar and its album folder list. Tapping the title opens a top-anchored
 * dialog listing albums from folderAdapter. Picking an album updates the title, starts a paged
 * load through albumMediaCollection and hands the album to the media grid. onCursorLoaded fills
 * the adapter and sets the list height the dialog later applies. One ValueAnimator turns the arrow
 * to 180 degrees when the dialog view appears and back to 0 when it is destroyed.
 */
package com.test;

import android.animation.ValueAnimator;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.myapplication.R;
import com.example.myapplication.imagePicker.bean.Album;
import com.example.myapplication.imagePicker.zhiMyDiyPackage.PickerPhotoActivity;
import com.example.myapplication.util.dialog.BasePowfullDialog;

public class AlbumTitlePresenter extends BasePresenter<PickerPhotoActivity> {
	private LinearLayout titleLayout;
	private TextView titleText;
	private ImageView titleIcon;
	private ImageCursorAdapter folderAdapter;
	private ValueAnimator arrowAnimator;
	private int listHeight;

	public AlbumTitlePresenter(PickerPhotoActivity activity) {
		super(activity);
		bindViews();
		setupViews();
		bindListeners();
	}

	protected void bindViews() {
		titleLayout = activity.findViewById(R.id.ll_photo_picker_title);
		titleText = activity.findViewById(R.id.tv_photo_picker_title);
		titleIcon = activity.findViewById(R.id.iv_photo_picker_title_icon);
		// The title starts disabled, so the folder dialog can't open until enableTitle is called.
		titleLayout.setEnabled(false);
	}

	protected void setupViews() {
		activity.findViewById(R.id.ll_title).setPadding(0, ScreenUtil.getStatusBarHeight(), 0, 0);
		// The adapter starts with no cursor; onCursorLoaded supplies one.
		folderAdapter = new ImageCursorAdapter(activity, null, false, R.layout.item_image_picker);
		arrowAnimator = ValueAnimator.ofInt(0, 180);
		arrowAnimator.setDuration(300);
		arrowAnimator.addUpdateListener(animation -> onArrowAnimate(animation));
	}

	private void onArrowAnimate(ValueAnimator animation) {
		int value = (int) animation.getAnimatedValue();
		titleIcon.setRotation(value);
	}

	protected void bindListeners() {
		activity.findViewById(R.id.tv_cancel).setOnClickListener(v -> onCancelClicked(v));
		titleLayout.setOnClickListener(v -> onTitleClicked(v));
	}

	private void onTitleClicked(View v) {
		if (activity == null || activity.isFinishing()) return;
		showFolderDialog();
	}

	private void onCancelClicked(View v) {
		activity.finish();
	}

	public void showFolderDialog() {
		// The dialog sits just below the title: its y offset is 50dp plus the status bar height,
		// and its height is the root view height minus that offset, so it fills the rest of the
		// screen.
		int[] location = new int[]{0, ScreenUtil.dpToPx(50) + ScreenUtil.getStatusBarHeight()};
		int windowHeight = activity.rootView.getHeight() - location[1];
		BasePowfullDialog dialog = new BasePowfullDialog.Builder(R.layout.photo_files_choose, activity, activity.getSupportFragmentManager())
				.setGravity(Gravity.TOP)
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.setWidthPercent(1.0)
				.setHeight(windowHeight)
				.setAnimated(true)
				.setLocation(location)
				.build();

		dialog.setCloseViewId(R.id.v_close).setLifecycle(new EmptyPageLifecycle() {
			private ListView listView;

			@Override
			public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
				super.onViewCreated(view, savedInstanceState);
				bindListView(view);
				// The range is set on every run because the same animator serves both directions;
				// onDestroyView reverses it to 180 to 0.
				arrowAnimator.setIntValues(0, 180);
				arrowAnimator.start();
			}

			@Override
			public void onDestroyView() {
				super.onDestroyView();
				arrowAnimator.setIntValues(180, 0);
				arrowAnimator.start();
			}

			private void bindListView(View view) {
				listView = view.findViewById(R.id.lv_choose_photos_files);
				listView.setAdapter(folderAdapter);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
				// listHeight comes from the last onCursorLoaded call and is 0 if none has happened
				// yet.
				layoutParams.height = listHeight;
				listView.setLayoutParams(layoutParams);
				folderAdapter.setOnItemClickListener(position -> onAlbumPicked(dialog, position));
			}

			private void onAlbumPicked(BasePowfullDialog dialog, int position) {
				dialog.dismiss();
				// The cursor is moved to the picked row before Album.fromCursor reads it.
				activity.albumCollection.setCurrentSelection(position);
				Cursor cursor = folderAdapter.getCursor();
				cursor.moveToPosition(position);
				Album album = Album.fromCursor(cursor);
				// Picking the all-media album while it is empty only closes the dialog. The title
				// and grid stay as they were, although the selection index has already been
				// recorded.
				if (album.isAll() && album.isEmpty()) return;
				titleLayout.setEnabled(false);
				showAlbum(position, album);
				activity.mediaGrid.setAlbum(album);
			}

		});
		dialog.show();
	}

	public void showAlbum(int position, Album album) {
		// init runs again on every album switch, before load is called with the configured page
		// size.
		activity.firstLoad = true;
		titleText.setText(album.getDisplayName(activity));
		activity.albumMediaCollection.init(activity, activity);
		activity.albumMediaCollection.load(position, album, PickerConfig.getInstance().pageSize);
	}

	public void enableTitle() {
		titleLayout.setEnabled(true);
	}

	public void onCursorLoaded(Cursor data) {
		folderAdapter.swapCursor(data);
		// Each row is 70dp, clamped to 0..maxHeight. For example, 12 albums at 210px each give
		// 2520px. With a 2000px root, a 150px title and a 75px status bar, maxHeight is 1775 × 0.7
		// + 0.5, or 1243px.
		listHeight = data.getCount() * ScreenUtil.dpToPx(70);
		int maxHeight = (int) ((activity.rootView.getHeight() - ScreenUtil.dpToPx(50) - ScreenUtil.getStatusBarHeight()) * 0.7f + 0.5f);
		if (listHeight <= 0) {
			listHeight = 0;
		} else if (listHeight >= maxHeight) {
			listHeight = maxHeight;
		}
	}

	public void clearAdapter() {
		folderAdapter.swapCursor(null);
	}
}
