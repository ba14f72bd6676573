/*
 * Value object for one album row. AlbumCollection's loader builds a cursor whose columns carry the
 * COLUMN_* names, and fromCursor turns its current row into an Album. Parcelable lets the album
 * travel in a Bundle or Intent extra, as AlbumMediaCollection and AlbumPreviewActivity pass it.
 * The "all" album is told apart only by its id string.
 */
package com.example.myapplication.imagePicker.bean;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the album list built by AlbumCollection: a bucket of the media store, or the "all"
 * album with id ALBUM_ID_ALL that holds every item.
 */
public class Album implements Parcelable {
    public static final String ALBUM_ID_ALL = "-1";
    /**
     * These names must match the columns of the album cursor. fromCursor looks each one up by
     * name, so column order does not matter.
     */
    public static final String COLUMN_ID = "bucket_id";
    public static final String COLUMN_NAME = "bucket_display_name";
    public static final String COLUMN_COVER = "cover_uri";
    public static final String COLUMN_COUNT = "count";

    public String id;
    public String displayName;
    public String coverUri;
    public long count;

    public Album(String id, String displayName, String coverUri, long count) {
        this.id = id;
        this.displayName = displayName;
        this.coverUri = coverUri;
        this.count = count;
    }

    public static Album fromCursor(Cursor cursor) {
        return new Album(cursor.getString(cursor.getColumnIndex(COLUMN_ID)),
                cursor.getString(cursor.getColumnIndex(COLUMN_NAME)),
                cursor.getString(cursor.getColumnIndex(COLUMN_COVER)),
                cursor.getLong(cursor.getColumnIndex(COLUMN_COUNT)));
    }

    public boolean isAll() {
        return ALBUM_ID_ALL.equals(id);
    }

    public boolean isEmpty() {
        return count == 0;
    }

    /** The capture tile sits in the "all" album and counts as one more entry. */
    public void addCaptureCount() {
        count++;
    }

    public String getDisplayName(Context context) {
        // The "all" row is built with a null name, so it gets a fixed label instead; every other
        // album shows its bucket name.
        return isAll() ? "所有照片" : displayName;
    }

    public Uri getCoverUri() {
        // Null when the album has no cover, as for an "all" album over no media.
        return coverUri == null ? null : Uri.parse(coverUri);
    }

    public long getCount() {
        return count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the same order CREATOR reads them back: id, name, cover, count.
        // Changing one side alone mixes up the values.
        dest.writeString(id);
        dest.writeString(displayName);
        dest.writeString(coverUri);
        dest.writeLong(count);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            return new Album(source.readString(), source.readString(), source.readString(), source.readLong());
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
