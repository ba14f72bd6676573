/*
 * Resolves a picked Uri to a file path in one of three ways: a document on primary external
 * storage maps straight onto the external storage directory, downloads and media documents and
 * plain content Uris are looked up through the content resolver's data column, and file Uris
 * return their own path. Every other case returns null.
 */
package com.test;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a picked Uri (file://, content://, or a KitKat document Uri) into a file path; null when
 * the provider has no file behind it.
 */
public class UriPathUtils {

    /**
     * Document Uris are tested first because they also use the content scheme and would otherwise
     * reach the generic query. A document id such as "image:42" splits into the type "image" and
     * the row id "42".
     */
    public static String getPath(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                if ("primary".equalsIgnoreCase(split[0])) {
                    // An id like "primary:DCIM/a.jpg" becomes the external storage directory
                    // followed by "/DCIM/a.jpg". Ids on other volumes fall through to the final
                    // null.
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // The whole document id, not a split part, is parsed as the row id in the public
                // downloads table.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                return getDataColumn(context, contentUri, null, null);
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // The part after the colon is bound to the _id selection of the matching media
                // table.
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return getPath(context, uri);
    }

    /**
     * Returns the DATA column of the first matching row. It returns null when the query yields no
     * cursor or no rows.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)) : null;
        } finally {
            // The cursor is closed in finally, so it is released even when reading the column
            // throws.
            cursor.close();
        }
    }
}
