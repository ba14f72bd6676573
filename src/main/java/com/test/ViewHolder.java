package com.test;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

public class ViewHolder {
	private final SparseArray<View> views = new SparseArray<>();
	public View itemView;

	public ViewHolder(Context context, int layoutId) {
		// With a null parent, the root's layout params from XML are not applied.
		itemView = LayoutInflater.from(context).inflate(layoutId, null, false);
	}

	public View getView() {
		return itemView;
	}

	/**
	 * Finds a child view of the inflated layout by id and caches the lookup.
	 *
	 * @return The view if found or null otherwise.
	 */
	public <T extends View> T findView(int id) {
		// An id that is not found caches null, so it is searched again on the next call.
		View view = views.get(id);
		if (view == null) {
			view = itemView.findViewById(id);
			views.put(id, view);
		}

		return (T) view;
	}

	/**
	 * Silently skips a missing view or a null listener. Returns this for chaining.
	 */
	public ViewHolder setOnClick(int id, View.OnClickListener listener) {
		View view = findView(id);
		if (view != null && listener != null) {
			view.setOnClickListener(listener);
		}
		return this;
	}
}
