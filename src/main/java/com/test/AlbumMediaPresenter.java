/*
 * Drives the picker's media grid. It finds the grid and the original-size toggle, sets up a
 * four-column GridLayoutManager with a MediaGridInset decoration, and binds an AlbumMediaAdapter
 * to the activity's selectedCollection. Cell taps open a preview screen. Callers pass in cursors
 * through loadCursor or clearCursor, and the album through setAlbum, which the tap handler later
 * forwards.
 */
package com.test;

import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.myapplication.R;
import com.example.myapplication.imagePicker.bean.Album;
import com.example.myapplication.imagePicker.bean.Item;
import com.example.myapplication.imagePicker.preview.AlbumPreviewActivity;
import com.example.myapplication.imagePicker.zhiMyDiyPackage.PickerPhotoActivity;
import com.example.myapplication.imagePicker.zhiMyDiyPackage.adapter.AlbumMediaAdapter;
import com.example.myapplication.imagePicker.zhiMyDiyPackage.widget.MediaGridInset;

public class AlbumMediaPresenter extends BasePresenter<PickerPhotoActivity> {
	private RecyclerView recyclerView;
	private AlbumMediaAdapter adapter;
	private GridLayoutManager layoutManager;
	private Album album;
	private int spanCount;
	private int gridSpacing;
	private int gridEdge;
	private ImageView originalCheck;

	/**
	 * The steps run in this order because setupViews needs recyclerView from bindViews, and the
	 * tap handler reads originalCheck, which bindViews also sets.
	 */
	public AlbumMediaPresenter(PickerPhotoActivity context) {
		super(context);
		bindViews();
		setupViews();
		bindListeners();
	}

	protected void bindViews() {
		recyclerView = activity.findViewById(R.id.recyclerview);
		originalCheck = activity.findViewById(R.id.iv_is_original);
	}

	protected void setupViews() {
		spanCount = 4;
		gridSpacing = ScreenUtil.dpToPx(2);
		gridEdge = ScreenUtil.dpToPx(5);
		recyclerView.setHasFixedSize(true);
		layoutManager = new GridLayoutManager(activity, spanCount);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new MediaGridInset(spanCount, gridSpacing, gridEdge));
		adapter = new AlbumMediaAdapter(activity, activity.selectedCollection, recyclerView, gridSpacing);
		adapter.setOnMediaClickListener((album, item, position) -> onMediaClicked(album, item, position));
		recyclerView.setAdapter(adapter);
	}

	protected void bindListeners() {

	}

	/**
	 * Opens the album preview with request code 25. It sends the album last given to setAlbum, the
	 * tapped item, a Bundle of the current selection, whether original size is allowed, and the
	 * toggle state; the album and position arguments are not read.
	 */
	private void onMediaClicked(Album album, Item item, int adapterPosition) {
		Intent intent = new Intent(activity, AlbumPreviewActivity.class);
		intent.putExtra("extra_album", this.album);
		intent.putExtra("extra_item", item);
		intent.putExtra("extra_default_bundle", activity.selectedCollection.toBundle());
		intent.putExtra("extra_result_original_enable", PickerConfig.getInstance().originalEnabled);
		intent.putExtra("checkState", originalCheck.isSelected());
		activity.startActivityForResult(intent, 25);
	}

	public void loadCursor(Cursor cursor) {
		// Glide requests are paused while the adapter takes the new cursor and resumed right
		// after.
		Glide.with(activity).pauseRequestsRecursive();
		adapter.swapCursor(cursor);
		Glide.with(activity).resumeRequestsRecursive();
	}

	public void clearCursor() {
		adapter.swapCursor(null);
	}

	/**
	 * With true, items are rebound in full. With false, the same range is notified with payload 1,
	 * which reaches the adapter's payload-aware bind so it can update cells in part.
	 */
	public void refreshItems(boolean notifyDataSetChanged) {
		if (notifyDataSetChanged) {
			adapter.notifyItemRangeChanged(0, adapter.getItemCount());
		} else {
			adapter.notifyItemRangeChanged(0, adapter.getItemCount(), 1);
		}
	}

	public void setAlbum(Album album) {
		this.album = album;
	}
}
