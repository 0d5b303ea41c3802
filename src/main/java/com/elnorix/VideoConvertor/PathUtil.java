/*
 * Turns a content or file Uri into a filesystem path. It returns null for unsupported schemes,
 * non-numeric download ids, failed queries or empty results. Document Uris from the external
 * storage, downloads and media providers are rewritten first. External storage ids map straight to
 * a path. Downloads and media ids become a downloads or MediaStore Uri plus an optional selection,
 * which then goes through the same content-resolver query for the _data column as plain content
 * Uris.
 */
package com.elnorix.VideoConvertor;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.net.URISyntaxException;

public class PathUtil {
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        // DocumentProvider
        String selection = null;
        String[] selectionArgs = null;
        // Document Uris are only recognized on API 19 and up; on older versions every Uri falls
        // through to the scheme checks below.
        if (isKitKat && DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // An id such as "primary:DCIM/a.mp4" yields the external storage directory plus
                // "/DCIM/a.mp4", while "1A2B-3C4D:Movies/x.mp4" yields
                // "/storage/1A2B-3C4D/Movies/x.mp4".
                final String[] split = docId.split(":");
                // Volumes other than "primary" lie under /storage/<id>.
                return ("primary".equalsIgnoreCase(split[0]) ? Environment.getExternalStorageDirectory().getPath() : "/storage/" + split[0]) + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // A downloads id that is not a number, such as "msf:12", gives null.
                try {
                    uri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];
                // For "video:42" the query targets the video collection with _id=42; any other
                // type keeps the document Uri but still gets this selection.
                if ("image".equals(type))
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                else
                if ("video".equals(type))
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                else if ("audio".equals(type))
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                selection = "_id=?";
                selectionArgs = new String[]{split[1]};
            }

        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {"_data"};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
                // A missing _data column, a failed query or any other exception ends in null
                // rather than propagating.
                int columnIndex = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst())
                    return cursor.getString(columnIndex);
            } catch (Exception e) {
                return null;
            } finally {
                if (cursor != null) cursor.close();
            }
        } else {
            // Schemes other than content and file give null.
            if ("file".equalsIgnoreCase(uri.getScheme()))
                return uri.getPath();
            return null;
        }
        // Reached when the query returns no rows.
        return null;
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
