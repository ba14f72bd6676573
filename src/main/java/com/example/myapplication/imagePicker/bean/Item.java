/*
 * Wraps one media file for the picker. Rows of the media cursor become Items through fromCursor,
 * and getUri builds the uri used to load the file. The is* tests sort out images, gifs, videos and
 * the capture row. equals and hashCode let a tapped item be found again in a list or a selection,
 * and Parcelable carries every field, index included, across Intents.
 */
package com.example.myapplication.imagePicker.bean;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

/**
 * One media file: a MediaStore row (id, mime type, size, duration, file path) or a plain path
 * wrapped by new Item(mimeType) + setPath. The row with id -1 is the capture tile.
 */
public class Item implements Parcelable {
    /**
     * MediaStore row id. It stays 0 for an item built through Item(String), and it is -1 for the
     * capture row.
     */
    public long id;
    public String mimeType;
    public long size;
    public long duration;   // 毫秒
    private String path;
    /**
     * Not part of equals or hashCode, but it is parcelled.
     */
    public int index;

    public Item(String mimeType) {
        this.mimeType = mimeType;
    }

    private Item(long id, String mimeType, long size, long duration, String path) {
        this.id = id;
        this.mimeType = mimeType;
        this.size = size;
        this.duration = duration;
        this.path = path;
    }

    /**
     * Reads the current row of a media cursor (columns of AlbumMediaCollection).
     */
    public static Item fromCursor(Cursor cursor) {
        // Columns are looked up by name, so the cursor needs all five of them, in any order.
        return new Item(cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID)),
                cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)),
                cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)),
                cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION)),
                cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
    }

    /**
     * content:// uri of a MediaStore item, file uri of a path-only item, null for neither.
     */
    public Uri getUri() {
        // Only a positive id counts as a MediaStore row; the capture row (-1) and path-only items
        // (0) fall through to the path. Example: a video with id 42 gives the video collection's
        // uri with 42 appended, and an image with id 7 gives the images collection's uri. Any
        // other type uses the generic files collection.
        if (id > 0) {
            Uri base = isVideo() ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : mimeType != null && mimeType.startsWith("image") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Files.getContentUri("external");
            return ContentUris.withAppendedId(base, id);
        }
        if (path != null && !path.isEmpty()) {
            return path.contains("://") ? Uri.parse(path) : Uri.fromFile(new java.io.File(path));
        }
        return null;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public long getDuration() {
        return duration;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isCapture() {
        return id == -1;
    }

    /** Still image; a gif is not counted. */
    public boolean isImage() {
        return mimeType != null && mimeType.startsWith("image") && !isGif();
    }

    public boolean isGif() {
        // Kept apart from isImage, so a gif and a still image never both test true.
        return "image/gif".equals(mimeType);
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Item)) return false;
        Item other = (Item) obj;
        // Identity is the id, mime type and path. Size, duration and index are ignored, so the
        // same file loaded twice compares equal. same handles nulls on either side.
        return id == other.id && same(mimeType, other.mimeType) && same(path, other.path);
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Folds the long id into an int the way Long.hashCode does, then mixes in the same two
        // strings that equals compares, so equal items hash alike.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (mimeType == null ? 0 : mimeType.hashCode());
        return 31 * result + (path == null ? 0 : path.hashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, mime, size, duration, path, index; CREATOR must read in exactly this
        // order.
        dest.writeLong(id);
        dest.writeString(mimeType);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeString(path);
        dest.writeInt(index);
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so these reads follow the write order. index
            // comes last, after path, as it was written.
            Item item = new Item(source.readLong(), source.readString(), source.readLong(), source.readLong(), source.readString());
            item.index = source.readInt();
            return item;
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
