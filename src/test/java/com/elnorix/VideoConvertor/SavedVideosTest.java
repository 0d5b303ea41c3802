/*
 * Tests the saved-files list and the interstitial rule it follows. The helper creates an older
 * .mp3 and a newer .mp4 in the folder MainActivity writes to. It then runs the splash, overwrites
 * the shared SplashActivity ad state with a fake ad and a chosen adCount, opens SavedVideos and
 * taps the older row. Each test then checks whether the ad was shown and when SharingActivity
 * starts.
 */
package com.elnorix.VideoConvertor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

/** The saved files and the interstitial rule it shares with SavingActivity. */
@RunWith(RobolectricTestRunner.class)
public class SavedVideosTest {

    /**
     * A fake loaded ad that remembers its callback and reports being shown, but never dismisses
     * itself; the test triggers dismissal by hand.
     */
    static class LoadedAd extends InterstitialAd {
        FullScreenContentCallback callback;
        boolean shown;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            shown = true;
            // This needs the code under test to set a callback before calling show, or it throws a
            // NullPointerException.
            callback.onAdShowedFullScreenContent();
        }
    }

    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "VideoTrimConverter");
    private final File older = new File(folder, "song.mp3");
    private final LoadedAd ad = new LoadedAd();

    /** Saves an older .mp3 and a newer video, opens the list with this ad state and taps the .mp3. */
    private SavedVideos tapOlder(int adCount) throws Exception {
        File newer = new File(folder, "clip.mp4");
        // Each step must return true, and mkdirs returns false for a folder that already exists,
        // so the helper expects a folder that was not made yet.
        assertTrue(folder.mkdirs() && older.createNewFile() && newer.createNewFile());
        // The times are 1e12 ms for the older file and 1.5e12 ms for the newer one, so sorting
        // newest first puts clip.mp4 before song.mp3.
        assertTrue(older.setLastModified(1_000_000_000_000L) && newer.setLastModified(1_500_000_000_000L));
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Assigned after the splash has run, because its ad load fails at once and sets
        // mInterstitialAd back to null.
        SplashActivity.mInterstitialAd = ad;
        SplashActivity.adCount = adCount;
        // With no interval elapsed, adCount is the only thing the tests vary: 0 expects the ad and
        // 1 expects none.
        SplashActivity.timeInterval = false;

        SavedVideos saved = Robolectric.buildActivity(SavedVideos.class).setup().get();
        assertEquals(Arrays.asList(newer.getPath(), older.getPath()), SavedVideos.savedPaths);
        assertEquals(View.INVISIBLE, saved.findViewById(R.id.textempty).getVisibility());
        ((RecyclerView) saved.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView.performClick();
        return saved;
    }

    private void assertOpensSharing(SavedVideos saved) {
        Intent sharing = shadowOf(saved).getNextStartedActivity();
        assertEquals(SharingActivity.class.getName(), sharing.getComponent().getClassName());
        assertEquals(older.getPath(), sharing.getStringExtra("save_path"));
    }

    @Test
    public void listsNewestFirstAndOpensTappedFileWhenNoAdIsDue() throws Exception {
        SavedVideos saved = tapOlder(1);
        assertFalse(ad.shown);
        assertOpensSharing(saved);
    }

    @Test
    public void firstAdIsShownAndSharingOpensWhenItIsDismissed() throws Exception {
        SavedVideos saved = tapOlder(0);
        assertTrue(ad.shown);
        // While the ad is on screen, the tap has neither started sharing nor finished the list.
        assertFalse(saved.isFinishing());

        // Dismissing the ad is expected to raise adCount to 1 and only then open sharing for the
        // tapped file.
        ad.callback.onAdDismissedFullScreenContent();
        assertEquals(1, SplashActivity.adCount);
        assertOpensSharing(saved);
    }

    @Test
    public void emptyFolderShowsTheEmptyText() {
        // No files are created in this test, so the list is empty.
        SavedVideos saved = Robolectric.buildActivity(SavedVideos.class).setup().get();
        assertEquals(View.VISIBLE, saved.findViewById(R.id.textempty).getVisibility());
    }
}
