/*
 * Drives the media grid of one album through loader 2. init binds the context, manager and host;
 * load packs the album and page size into a Bundle, and onCreateLoader rebuilds a MediaLoader from
 * it. The finished cursor then goes to the host. MediaLoader reuses AlbumCollection's mime filter
 * and may put the capture row first. init must run before load.
 */
package com.example.myapplication.imagePicker.model;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.example.myapplication.imagePicker.bean.Album;
import com.test.PickerConfig;

/**
 * Loads the media of one album in the background, newest first, with the columns Item.fromCursor
 * reads. With PickerConfig.capture the "all" album starts with the capture row (id -1).
 */
public class AlbumMediaCollection implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final int LOADER_ID = 2;
    /**
     * The album travels parcelled in the loader args, so onCreateLoader can rebuild the loader
     * from them alone.
     */
    private static final String ARGS_ALBUM = "args_album";
    private static final String ARGS_PAGE_SIZE = "args_page_size";
    private Context context;
    private LoaderManager loaderManager;
    private MediaLoaderCallbacks callbacks;

    public void init(FragmentActivity activity, MediaLoaderCallbacks callbacks) {
        context = activity.getApplicationContext();
        loaderManager = LoaderManager.getInstance(activity);
        this.callbacks = callbacks;
    }

    /**
     * Replaces any earlier load. position is the album's row in the album list; the query needs
     * only the album. pageSize 0 loads every item.
     */
    public void load(int position, Album album, int pageSize) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_ALBUM, album);
        args.putInt(ARGS_PAGE_SIZE, pageSize);
        // restartLoader drops any loader under this id and starts a new one. Choosing another
        // album therefore replaces the previous cursor instead of reusing it.
        loaderManager.restartLoader(LOADER_ID, args, this);
    }

    public void release() {
        if (loaderManager != null) {
            loaderManager.destroyLoader(LOADER_ID);
        }
        // Any result that arrives after release is dropped.
        callbacks = null;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new MediaLoader(context, (Album) args.getParcelable(ARGS_ALBUM), args.getInt(ARGS_PAGE_SIZE));
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (callbacks != null) {
            callbacks.onMediaLoaded(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (callbacks != null) {
            callbacks.onMediaReset();
        }
    }

    public interface MediaLoaderCallbacks {
        void onMediaLoaded(Cursor cursor);

        void onMediaReset();
    }

    private static class MediaLoader extends CursorLoader {
        /**
         * Order matters: the capture row below fills these columns by position, while
         * Item.fromCursor finds them by name.
         */
        private static final String[] COLUMNS = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.SIZE, MediaStore.Video.VideoColumns.DURATION, MediaStore.MediaColumns.DATA};
        private final boolean withCapture;

        MediaLoader(Context context, Album album, int pageSize) {
            // Example: two types and album id "123" give "… IN (?,?) AND _size>0 AND bucket_id=?"
            // with args [type1, type2, "123"]. The bucket id goes last to meet the last
            // placeholder. The limit rides on the sort order: a page size of 60 gives "date_added
            // DESC LIMIT 60".
            super(context, MediaStore.Files.getContentUri("external"), COLUMNS,
                    album.isAll() ? AlbumCollection.mimeTypeSelection()
                            : AlbumCollection.mimeTypeSelection() + " AND " + MediaStore.Images.ImageColumns.BUCKET_ID + "=?",
                    album.isAll() ? AlbumCollection.mimeTypeArgs() : withBucket(AlbumCollection.mimeTypeArgs(), album.id),
                    MediaStore.MediaColumns.DATE_ADDED + " DESC" + (pageSize > 0 ? " LIMIT " + pageSize : ""));
            // Set after super, because the constructor call must come first. The capture setting
            // is read once, when the loader is created.
            withCapture = album.isAll() && PickerConfig.getInstance().capture;
        }

        private static String[] withBucket(String[] args, String bucketId) {
            String[] all = new String[args.length + 1];
            System.arraycopy(args, 0, all, 0, args.length);
            all[args.length] = bucketId;
            return all;
        }

        /**
         * Queries without watching for changes: the grid keeps the first cursor it gets.
         */
        @Override
        public Cursor loadInBackground() {
            Cursor media = getContext().getContentResolver().query(getUri(), getProjection(), getSelection(),
                    getSelectionArgs(), getSortOrder());
            if (!withCapture) {
                return media;
            }
            MatrixCursor capture = new MatrixCursor(COLUMNS);
            // Values follow COLUMNS order: id -1, which Item.isCapture tests, mime "Capture", zero
            // size and duration, and an empty path. MergeCursor puts this row at position 0, ahead
            // of the query rows.
            capture.addRow(new Object[]{-1L, "Capture", 0L, 0L, ""});
            return new MergeCursor(new Cursor[]{capture, media});
        }
    }
}
