package com.test;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.myapplication.R;
import com.example.myapplication.imagePicker.bean.Album;

/**
 * Album list of the picker: cover, name and item count of each row of the album cursor.
 */
public class ImageCursorAdapter extends CursorAdapter {
    private final int layoutRes;
    private OnItemClickListener listener;

    public ImageCursorAdapter(Context context, Cursor cursor, boolean autoRequery, int layoutRes) {
        super(context, cursor, autoRequery);
        this.layoutRes = layoutRes;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutRes, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Album album = Album.fromCursor(cursor);
        ((TextView) view.findViewById(R.id.tv_album_name)).setText(album.getDisplayName(context));
        ((TextView) view.findViewById(R.id.tv_album_count)).setText(String.valueOf(album.getCount()));
        ImageLoader.with(context).load(album.getCoverUri()).into((ImageView) view.findViewById(R.id.iv_album_cover));
        final int position = cursor.getPosition();
        view.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(position);
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
