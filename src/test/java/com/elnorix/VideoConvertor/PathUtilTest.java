package com.elnorix.VideoConvertor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7: Uri to path. */
@RunWith(RobolectricTestRunner.class)
public class PathUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fileUriGivesItsPathAndOtherSchemesNone() throws Exception {
        assertEquals("/storage/clip.mp4", PathUtil.getPath(context, Uri.parse("file:///storage/clip.mp4")));
        assertNull(PathUtil.getPath(context, Uri.parse("http://localhost/clip.mp4")));
    }

    /** Serves one row whose _data column holds a path. */
    public static class DataProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{"/storage/clip.mp4"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void contentUriGivesItsDataColumn() throws Exception {
        Robolectric.setupContentProvider(DataProvider.class, "media.test");
        assertEquals("/storage/clip.mp4", PathUtil.getPath(context, Uri.parse("content://media.test/video/1")));
        assertNull(PathUtil.getPath(context, Uri.parse("content://no.provider/video/1")));
    }
}
