/*
 * Runs SavingActivity end to end with the ffmpeg program installed on the machine. Test clips come
 * from ffmpeg's lavfi sources. The helper starts the activity with the same extras MainActivity
 * sends, then idles the main looper until it finishes. The tests check a real conversion, very
 * short or unknown durations, a failing command, and getDuration reading media metadata.
 */
package com.elnorix.VideoConvertor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Saving and media durations, with the real ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class SavingActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Starts SavingActivity on the input and idles the main looper until it finishes, for 60 s at most. */
    private SavingActivity save(File input, File output, long total) throws Exception {
        // The static ad outlives each test, so any ad left by an earlier test is cleared first.
        SplashActivity.mInterstitialAd = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SavingActivity.class)
                .putExtra("cmd", new String[]{"-y", "-i", input.getPath(), "-vn", output.getPath()})
                .putExtra("output", output.getPath())
                .putExtra("total", total);
        SavingActivity saving = Robolectric.buildActivity(SavingActivity.class, intent).setup().get();
        // 600 rounds of 100 ms give the 60-second limit. ffmpeg's callbacks run on another thread,
        // and idle runs the main-looper work waiting at each round.
        for (int i = 0; i < 600 && !saving.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return saving;
    }

    private File video(String seconds) throws Exception {
        File video = new File(folder.getRoot(), seconds + ".mp4");
        // A 160x120 test pattern at 10 fps plus a sine tone, cut by -shortest to the shorter
        // stream; "2" gives a 2-second clip. Exit code 0 is required before the clip is used.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=duration=" + seconds, "-shortest", video.getPath()).inheritIO().start().waitFor());
        return video;
    }

    @Test
    public void convertsToMp3ThenOpensSharing() throws Exception {
        File mp3 = new File(folder.getRoot(), "clip.mp3");

        SavingActivity saving = save(video("2"), mp3, 2000L);

        assertTrue(mp3.length() > 0);
        // The progress text must be a whole number followed by %.
        assertTrue(((TextView) saving.findViewById(R.id.percentage)).getText().toString().matches("\\d+%"));
        Intent sharing = shadowOf(saving).getNextStartedActivity();
        assertEquals(SharingActivity.class.getName(), sharing.getComponent().getClassName());
        assertEquals(mp3.getPath(), sharing.getStringExtra("save_path"));
    }

    @Test
    public void clipUnderOneSecondOrWithoutDurationIsConverted() throws Exception {
        File video = video("0.5");
        // A total of 500 ms, under one second, and a total of 0, for an unknown duration, must
        // both still reach finishing within the limit.
        assertTrue(save(video, new File(folder.getRoot(), "short.mp3"), 500L).isFinishing());
        assertTrue(save(video, new File(folder.getRoot(), "other.mp3"), 0L).isFinishing());
    }

    @Test
    public void failedCommandIsLoggedShownAndLeft() throws Exception {
        File mp3 = new File(folder.getRoot(), "none.mp3");
        // The input file does not exist, so ffmpeg exits non-zero.
        SavingActivity saving = save(new File(folder.getRoot(), "missing.mp4"), mp3, 2000L);

        // The failure is expected as the first log under the tag "ContentValues".
        assertTrue(ShadowLog.getLogsForTag("ContentValues").get(0).msg.startsWith("Command failed"));
        assertEquals(saving.getString(R.string.conversion_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(saving.isFinishing());
        // No output file is left behind.
        assertFalse(mp3.exists());
    }

    @Test
    public void durationComesFromTheMediaMetadata() {
        // The shadow retriever returns this duration for the path, with no real media read.
        ShadowMediaMetadataRetriever.addMetadata("/clip.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "2500");
        assertEquals(2500, SavingActivity.getDuration("/clip.mp4"));
    }
}
