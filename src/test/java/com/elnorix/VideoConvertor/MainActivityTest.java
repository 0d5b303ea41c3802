/*
 * Drives MainActivity through Robolectric shadows. A click on convert records the picker intent,
 * and receiveResult answers it with a chosen Uri, which reaches onActivityResult. Each test then
 * inspects the next started intent or the latest toast. The cases are a file Uri that leads to
 * SavingActivity, a Uri with no path that gives a toast, and the saved button opening SavedVideos.
 */
package com.elnorix.VideoConvertor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** Converting a picked video, and opening the saved files. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new test instance for each method, so every test gets a freshly built
     * activity.
     */
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    /** Clicks "Convert video" and answers the picker with the Uri. */
    private ShadowActivity pick(Uri video) {
        // The picker intent is taken off the queue and checked before it is answered, so the next
        // started intent afterwards is whatever onActivityResult launched.
        main.findViewById(R.id.convert).performClick();
        ShadowActivity shadow = shadowOf(main);
        Intent picker = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("video/*", picker.getType());
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(video));
        return shadow;
    }

    @Test
    public void pickedVideoStartsConversion() {
        // Registers a duration of 2500 ms for this path with the shadow retriever, so getDuration
        // returns it and the "total" extra must be 2500L.
        ShadowMediaMetadataRetriever.addMetadata("/storage/clip.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "2500");

        Intent saving = pick(Uri.parse("file:///storage/clip.mp4")).getNextStartedActivity();

        assertEquals(SavingActivity.class.getName(), saving.getComponent().getClassName());
        String output = saving.getStringExtra("output");
        // The output name contains System.currentTimeMillis and cannot be predicted, so it is read
        // back from the "output" extra. This also ties the last ffmpeg argument to that extra.
        assertEquals("[-y, -i, /storage/clip.mp4, -vn, " + output + "]", Arrays.toString(saving.getStringArrayExtra("cmd")));
        assertTrue(output.endsWith(".mp3"));
        File folder = new File(output).getParentFile();
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "VideoTrimConverter"), folder);
        // Checks that onActivityResult actually created the folder, not just the path.
        assertTrue(folder.isDirectory());
        assertEquals(2500L, saving.getLongExtra("total", 0));
    }

    @Test
    public void videoWithoutPathStartsNothing() {
        // PathUtil gives null for an http Uri, so no activity starts and the cannot_open toast is
        // the only effect.
        assertNull(pick(Uri.parse("http://localhost/clip.mp4")).getNextStartedActivity());
        assertEquals(main.getString(R.string.cannot_open), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedFilesOpensTheList() {
        main.findViewById(R.id.saved).performClick();
        assertEquals(SavedVideos.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
