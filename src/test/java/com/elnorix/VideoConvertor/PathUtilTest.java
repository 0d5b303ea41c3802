/*
 * Checks PathUtil.getPath on three kinds of Uri. A file Uri gives its path, and any other scheme
 * gives null. A content Uri gives the "_data" column of a cursor set up on Robolectric's content
 * resolver. A document Uri depends on a documents provider registered in the fake package manager.
 */
package com.elnorix.VideoConvertor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.DocumentsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import java.util.Collections;

/** Uri to path. */
@RunWith(RobolectricTestRunner.class)
public class PathUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fileUriGivesItsPathAndOtherSchemesNone() throws Exception {
        assertEquals("/storage/clip.mp4", PathUtil.getPath(context, Uri.parse("file:///storage/clip.mp4")));
        // Neither a file nor a content scheme, so no path is resolved.
        assertNull(PathUtil.getPath(context, Uri.parse("http://localhost/clip.mp4")));
    }

    @Test
    public void contentUriGivesItsDataColumn() throws Exception {
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList("_data"));
        cursor.setResults(new Object[][]{{"/storage/clip.mp4"}});
        // The cursor answers only this exact Uri, and its single row holds the path in the "_data"
        // column.
        shadowOf(context.getContentResolver()).setCursor(Uri.parse("content://media.test/video/1"), cursor);
        assertEquals("/storage/clip.mp4", PathUtil.getPath(context, Uri.parse("content://media.test/video/1")));
        // No cursor is registered for this authority, so the lookup finds nothing and getPath
        // returns null.
        assertNull(PathUtil.getPath(context, Uri.parse("content://no.provider/video/1")));
    }

    /**
     * DocumentsContract.isDocumentUri accepts a Uri only if its authority belongs to a provider
     * that answers PROVIDER_INTERFACE. Registering one here lets buildDocumentUri's result be
     * treated as a document Uri.
     */
    private Uri document(String authority, String id) {
        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        provider.providerInfo.authority = authority;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
        return DocumentsContract.buildDocumentUri(authority, id);
    }

    @Test
    public void removableVolumeAndNonNumericDownloadsIds() throws Exception {
        // The id splits at the colon into volume "1234-ABCD" and "Movies/clip.mp4". A volume other
        // than the primary one is expected under /storage/<volume>/.
        assertEquals("/storage/1234-ABCD/Movies/clip.mp4",
                PathUtil.getPath(context, document("com.android.externalstorage.documents", "1234-ABCD:Movies/clip.mp4")));
        // A downloads id like "msf:12" is not a plain number, and for it getPath must return null.
        assertNull(PathUtil.getPath(context, document("com.android.providers.downloads.documents", "msf:12")));
    }
}
