package com.example.myapplication.imagePicker.ui.adapter;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView adapter over a Cursor: each bind moves the cursor to the row first.
 */
public abstract class RecyclerViewCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private Cursor cursor;

    protected RecyclerViewCursorAdapter(Cursor cursor) {
        this.cursor = cursor;
    }

    protected abstract void onBindViewHolder(VH holder, Cursor cursor, int position);

    protected abstract int getItemViewType(int position, Cursor cursor);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        cursor.moveToPosition(position);
        onBindViewHolder(holder, cursor, position);
    }

    @Override
    public int getItemViewType(int position) {
        cursor.moveToPosition(position);
        return getItemViewType(position, cursor);
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    /**
     * Shows the new cursor (null empties the list). The old one is left to its loader, which
     * closes it.
     */
    public void swapCursor(Cursor newCursor) {
        if (newCursor == cursor) return;
        cursor = newCursor;
        notifyDataSetChanged();
    }
}
