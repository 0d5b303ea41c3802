/*
 * Starts SharingActivity on an .mp3 path in the saved folder and checks the name it shows. It then
 * taps share and unwraps the chooser to check the ACTION_SEND intent, its MIME type and the
 * content Uri.
 */
package com.elnorix.VideoConvertor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** Sharing a saved file. */
@RunWith(RobolectricTestRunner.class)
public class SharingActivityTest {

    @Test
    public void shareSendsTheFileThroughTheProvider() throws Exception {
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        // As on a device, Movies lies in the external storage that the provider's paths name.
        ShadowEnvironment.setExternalStorageDirectory(movies.getParentFile().toPath());
        // The file is never created; getUriForFile only maps its path to a Uri.
        File file = new File(movies, "VideoTrimConverter/song.mp3");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SharingActivity.class).putExtra("save_path", file.getPath());
        SharingActivity sharing = Robolectric.buildActivity(SharingActivity.class, start).setup().get();
        assertEquals("song.mp3", ((TextView) sharing.findViewById(R.id.file_name)).getText().toString());

        sharing.findViewById(R.id.share).performClick();

        Intent chooser = shadowOf(sharing).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the original send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/mpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the application id plus ".provider". "external" is the name the
        // provider's configuration gives the external storage root, and the rest is the file's
        // path below that root.
        assertEquals("content://com.elnorix.VideoConvertor.provider/external/Movies/VideoTrimConverter/song.mp3", uri.toString());
    }
}
