/*
 * Lists files from the app's Movies/VideoTrimConverter folder, newest first, in a vertical list,
 * or shows an empty-state label when there are none. Tapping a row records its index and may show
 * a shared interstitial ad, depending on SplashActivity's counters. It then opens SharingActivity
 * with that file's path and closes this screen. Ad state lives in static SplashActivity fields
 * shared with other screens.
 */
package com.elnorix.VideoConvertor;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class SavedVideos extends AppCompatActivity implements SavedAdapter.ClickListener {

    /**
     * Static and shared with the adapter; each getFromSdcard call clears and refills it, so
     * entries match the current listing order.
     */
    static public ArrayList<String> savedPaths = new ArrayList<>();
    Point size;
    static File[] listFile;
    TextView textviewempty;

    @Override

    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved);

        AdView mAdView = findViewById(R.id.adView);
        // Both banners reuse the request held in SplashActivity, which loadInterstitial later
        // replaces.
        mAdView.loadAd(SplashActivity.adRequest);

        AdView mAdView1 = findViewById(R.id.adView1);
        mAdView1.loadAd(SplashActivity.adRequest);

        getFromSdcard();
        textviewempty = findViewById(R.id.textempty);

        size = new Point();
        size.set(200, 200);

        final RecyclerView recyclerView = findViewById(R.id.recyclerView);

        // The adapter is only created when at least one file was found; otherwise only the empty
        // label is made visible.
        if (savedPaths.size() != 0) {
            textviewempty.setVisibility(View.INVISIBLE);
            recyclerView.setHasFixedSize(true);
            recyclerView.setVisibility(View.VISIBLE);

            SavedAdapter adapter = new SavedAdapter(this, savedPaths);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);

        } else {

            textviewempty.setVisibility(View.VISIBLE);
        }
    }

    public void getFromSdcard() {
        savedPaths.clear();
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "VideoTrimConverter");

        // A missing folder, or a path that is not a directory, leaves the list empty.
        if (file.isDirectory()) {
            // listFiles returns null if the directory cannot be read; the list stays empty.
            listFile = file.listFiles();
            if (listFile == null) return;

            // newest first
            Arrays.sort(listFile, (o1, o2) -> {
                // Orders by last-modified time, descending: files stamped 300 and 100 come out as
                // 300 then 100, and equal stamps keep their listFiles order because this object
                // sort is stable.
                if (o1.lastModified() > o2.lastModified()) {
                    return -1;
                } else if (o1.lastModified() < o2.lastModified()) {
                    return +1;
                } else {
                    return 0;
                }
            });

            for (File value : listFile) {
                savedPaths.add(value.getAbsolutePath());
            }

        }

    }

    /**
     * Index of the tapped row, read later by navigationPage once any ad has closed.
     */
    private int pos;

    @Override
    public void onItemClicked(int position) {
        pos = position;
        showInterstitial();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadInterstitial() {
        // Replaces the shared request, then stores the loaded ad in SplashActivity, or null on
        // failure so the next tap skips straight to navigation.
        SplashActivity.adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), getString(R.string.interstitial_id), SplashActivity.adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        SplashActivity.mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        SplashActivity.mInterstitialAd = null;
                    }
                });
    }

    private void showInterstitial() {
        if (SplashActivity.mInterstitialAd != null) {
            // The callback is attached before any show call; a dismissal and a show failure both
            // count an ad, restart the splash timer, preload the next ad and navigate.
            SplashActivity.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    SplashActivity.adCount = SplashActivity.adCount + 1;
                    SplashActivity.mCountDownTimer.start();
                    loadInterstitial();
                    navigationPage();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    SplashActivity.adCount = SplashActivity.adCount + 1;
                    SplashActivity.mCountDownTimer.start();
                    loadInterstitial();
                    navigationPage();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Clearing the shared reference once the ad is on screen keeps the same ad
                    // from being shown again.
                    SplashActivity.mInterstitialAd = null;
                }
            });
        }
        // && binds tighter than ||, so an ad is tried when timeInterval is false and adCount is 0,
        // or when timeInterval is true and adCount is at least 1; with false and 2, navigation
        // happens with no ad.
        if (!(SplashActivity.timeInterval) && SplashActivity.adCount == 0 ||
                SplashActivity.timeInterval && SplashActivity.adCount > 0) {
            if (SplashActivity.mInterstitialAd != null) {
                SplashActivity.mInterstitialAd.show(SavedVideos.this);
            } else {
                loadInterstitial();
                navigationPage();
            }
        } else {
            navigationPage();
        }
    }

    private void navigationPage() {
        Intent sharing = new Intent(getApplicationContext(), SharingActivity.class);
        // Relies on savedPaths still holding the entry at pos.
        sharing.putExtra("save_path", savedPaths.get(pos));
        startActivity(sharing);
        // Calling finish() after starting SharingActivity removes this list from the back stack.
        finish();
    }
}
