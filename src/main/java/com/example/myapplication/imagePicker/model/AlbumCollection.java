/*
 * Drives the album list through the activity's LoaderManager. initialize binds the context,
 * manager and host callbacks; load then starts or reattaches loader 1, and the cursor reaches the
 * host through onLoadFinished. AlbumLoader queries all matching media once and folds the rows into
 * album rows in memory. mimeTypeSelection and mimeTypeArgs are shared with AlbumMediaCollection,
 * so both queries filter alike. initialize must run before load, and release drops the loader and
 * the host.
 */
package com.example.myapplication.imagePicker.model;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.example.myapplication.imagePicker.bean.Album;
import com.example.myapplication.imagePicker.bean.Item;
import com.example.myapplication.imagePicker.zhihuPackage.MimeType;
import com.test.PickerConfig;

import java.util.LinkedHashMap;

/**
 * Loads the album list in the background: first the "all" album, then one row per media store
 * bucket holding media of PickerConfig.mimeTypeSet, newest first. The host gets the cursor on the
 * main thread. The chosen album's row is kept as the current selection.
 */
public class AlbumCollection implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Differs from AlbumMediaCollection's id 2, since both loaders can live in one activity's
     * LoaderManager.
     */
    private static final int LOADER_ID = 1;
    private static final String STATE_CURRENT_SELECTION = "state_current_selection";
    /**
     * Application context, so the loader does not keep the activity.
     */
    private Context context;
    private LoaderManager loaderManager;
    private AlbumLoaderCallbacks callbacks;
    /**
     * Row index of the chosen album. It is 0, the "all" row, unless it has been restored or set.
     */
    private int currentSelection;

    public void initialize(FragmentActivity activity, AlbumLoaderCallbacks callbacks) {
        context = activity.getApplicationContext();
        loaderManager = LoaderManager.getInstance(activity);
        this.callbacks = callbacks;
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A bundle without the key gives getInt's default, 0.
            currentSelection = savedInstanceState.getInt(STATE_CURRENT_SELECTION);
        }
    }

    public void saveState(Bundle outState) {
        outState.putInt(STATE_CURRENT_SELECTION, currentSelection);
    }

    public void load() {
        // initLoader reuses a loader already running under this id, for example after a
        // configuration change, and hands back its last cursor instead of querying again.
        loaderManager.initLoader(LOADER_ID, null, this);
    }

    public void release() {
        if (loaderManager != null) {
            loaderManager.destroyLoader(LOADER_ID);
        }
        // With callbacks cleared, a result delivered after release goes nowhere.
        callbacks = null;
    }

    public int getCurrentSelection() {
        return currentSelection;
    }

    public void setCurrentSelection(int currentSelection) {
        this.currentSelection = currentSelection;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new AlbumLoader(context);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (callbacks != null) {
            callbacks.onAlbumLoaded(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (callbacks != null) {
            callbacks.onAlbumsReset();
        }
    }

    /**
     * "mime_type IN (?,?,...)" over the configured types; the names go in as selection args.
     */
    static String mimeTypeSelection() {
        StringBuilder builder = new StringBuilder(MediaStore.MediaColumns.MIME_TYPE + " IN (");
        for (int i = 0; i < PickerConfig.getInstance().mimeTypeSet.size(); i++) {
            builder.append(i == 0 ? "?" : ",?");
        }
        // Example: three configured types give "mime_type IN (?,?,?) AND _size>0", which leaves
        // out empty files. The placeholder count and mimeTypeArgs's array length both come from
        // the set size, so both must read the same set.
        return builder.append(") AND ").append(MediaStore.MediaColumns.SIZE).append(">0").toString();
    }

    static String[] mimeTypeArgs() {
        String[] args = new String[PickerConfig.getInstance().mimeTypeSet.size()];
        int i = 0;
        for (MimeType mimeType : PickerConfig.getInstance().mimeTypeSet) {
            // Filled in the set's iteration order, which does not matter for IN.
            args[i++] = mimeType.mimeTypeName;
        }
        return args;
    }

    public interface AlbumLoaderCallbacks {
        void onAlbumLoaded(Cursor cursor);

        void onAlbumsReset();
    }

    /**
     * Groups the media rows by bucket into a cursor of Album columns (with the row _id a list
     * adapter needs). The newest item of a bucket is its cover.
     */
    private static class AlbumLoader extends CursorLoader {
        private static final String[] COLUMNS = {MediaStore.MediaColumns._ID, Album.COLUMN_ID, Album.COLUMN_NAME, Album.COLUMN_COVER, Album.COLUMN_COUNT};

        AlbumLoader(Context context) {
            // The projection order is _id, mime type, bucket id, bucket name, and loadInBackground
            // reads these columns by index 0 to 3. Newest-first sorting makes the first row seen
            // for each bucket its newest item.
            super(context, MediaStore.Files.getContentUri("external"),
                    new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE,
                            MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME},
                    mimeTypeSelection(), mimeTypeArgs(), MediaStore.MediaColumns.DATE_ADDED + " DESC");
        }

        @Override
        public Cursor loadInBackground() {
            Cursor media = getContext().getContentResolver().query(getUri(), getProjection(), getSelection(),
                    getSelectionArgs(), getSortOrder());
            LinkedHashMap<String, Object[]> buckets = new LinkedHashMap<>();
            String allCover = null;
            long total = 0;
            if (media != null) {
                while (media.moveToNext()) {
                    Item item = new Item(media.getString(1));
                    item.id = media.getLong(0);
                    // With the id set, getUri builds a content uri from the id and mime type; no
                    // path is read.
                    String cover = item.getUri().toString();
                    Object[] bucket = buckets.get(media.getString(2));
                    if (bucket == null) {
                        // The layout follows COLUMNS: row _id, bucket id, bucket name, cover,
                        // count. Row ids run 1, 2, … in order of first appearance, which leaves 0
                        // for the "all" row. The cover is the first item seen, which is also the
                        // newest.
                        bucket = new Object[]{buckets.size() + 1, media.getString(2), media.getString(3), cover, 0L};
                        buckets.put(media.getString(2), bucket);
                    }
                    // The count is stored boxed as Long; the cast unboxes it before adding.
                    bucket[4] = (Long) bucket[4] + 1;
                    // The very first row is the newest item overall, so it covers the "all" album.
                    if (allCover == null) allCover = cover;
                    total++;
                }
                media.close();
            }
            MatrixCursor albums = new MatrixCursor(COLUMNS);
            // Example: rows A (bucket x), B (bucket y), C (bucket x) give "all" with count 3 and
            // cover A. Bucket x follows with _id 1, count 2, cover A, then bucket y with _id 2,
            // count 1, cover B. With no media, only the "all" row remains, with count 0 and a null
            // cover.
            albums.addRow(new Object[]{0, Album.ALBUM_ID_ALL, null, allCover, total});
            for (Object[] bucket : buckets.values()) {
                albums.addRow(bucket);
            }
            return albums;
        }
    }
}
