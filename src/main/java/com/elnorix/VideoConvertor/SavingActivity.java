/*
 * Runs an FFmpeg command passed in the launching Intent and shows a running percentage from FFmpeg
 * statistics against a known total duration. On success it goes through the same interstitial ad
 * gate as other screens, backed by static SplashActivity fields, and then opens SharingActivity
 * with the output path. On failure it shows a toast and closes; on cancel it stays open.
 */
package com.elnorix.VideoConvertor;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.ReturnCode;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class SavingActivity extends AppCompatActivity {

    private String[] cmd;
    private long duration;
    private TextView percentage;
    private String output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saving);

        AdView mAdView = findViewById(R.id.adView);
        percentage = findViewById(R.id.percentage);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // cmd is the FFmpeg argument array, and output is the file path passed on to
        // SharingActivity after success; neither is checked here.
        cmd = getIntent().getStringArrayExtra("cmd");
        output = getIntent().getStringExtra("output");

        // Total duration in milliseconds; a missing extra gives 0 and shows no percentage.
        duration = getIntent().getLongExtra("total",0);

        new Save().execute();

    }

    private class Save extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {

                // executeAsync returns at once, so this background task ends right after starting
                // the session; the completion and statistics callbacks run on FFmpeg threads, so
                // each one hops to the UI thread.
                FFmpegKit.executeAsync(cmd, session -> {
                    runOnUiThread(() -> {
                        // Success leads into showInterstitial, which ends in SharingActivity with
                        // or without an ad; a cancelled session does nothing and leaves this
                        // screen open.
                        if (ReturnCode.isSuccess(session.getReturnCode())) {
                            showInterstitial();
                        } else if (ReturnCode.isCancel(session.getReturnCode())) {

                        } else {
                            // Logs the state, return code and stack trace, then closes without
                            // output.
                            Log.d("ContentValues", String.format("Command failed with state %s and rc %s.%s", session.getState(), session.getReturnCode(), session.getFailStackTrace()));
                            Toast.makeText(SavingActivity.this, R.string.conversion_failed, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }, log -> {
                }, statistics -> {
                    // Called for each statistics report FFmpeg sends while the command runs.
                    runOnUiThread(() -> {
                        // Both times are cut to whole seconds first: 45,300 ms done of 90,800 ms
                        // gives 45*100/90 = 50%. Durations under one second count as one.
                        if (duration > 0) {
                            percentage.setText(statistics.getTime() / 1000 * 100 / Math.max(1, (int) (duration / 1000)) + "%");
                        }
                    });
                });
            return null;
        }
    }

    /**
     * Reads a file's duration in milliseconds from its metadata; a missing duration makes parseInt
     * throw NumberFormatException, and an unreadable path makes setDataSource throw.
     */
    public static int getDuration(String filePath) {
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        metadataRetriever.setDataSource(filePath);
        return Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
    }

    private void loadInterstitial() {
        // Same loader as in SavedVideos: it replaces the shared request and stores the ad in
        // SplashActivity, or null on failure.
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
            // A dismissal and a show failure both count the ad, restart the splash timer, preload
            // another ad and then open SharingActivity with output.
            SplashActivity.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    SplashActivity.adCount = SplashActivity.adCount + 1;
                    SplashActivity.mCountDownTimer.start();
                    loadInterstitial();
                    Intent sharing = new Intent(SavingActivity.this, SharingActivity.class);
                    sharing.putExtra("save_path", output);
                    startActivity(sharing);
                    finish();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    SplashActivity.adCount = SplashActivity.adCount + 1;
                    SplashActivity.mCountDownTimer.start();
                    loadInterstitial();
                    Intent sharing = new Intent(SavingActivity.this, SharingActivity.class);
                    sharing.putExtra("save_path", output);
                    startActivity(sharing);
                    finish();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // The ad is cleared as soon as it is on screen, so it cannot be shown a second
                    // time.
                    SplashActivity.mInterstitialAd = null;
                }
            });
        }
        // Shows an ad only when timeInterval is false with adCount 0, or timeInterval is true with
        // adCount above 0; otherwise, or when no ad is loaded, it goes straight to
        // SharingActivity.
        if (!(SplashActivity.timeInterval) && SplashActivity.adCount == 0 ||
                SplashActivity.timeInterval && SplashActivity.adCount > 0) {
            if (SplashActivity.mInterstitialAd != null) {
                SplashActivity.mInterstitialAd.show(SavingActivity.this);
            } else {
                // No ad is ready: start loading one for next time and continue without waiting.
                loadInterstitial();
                Intent sharing = new Intent(SavingActivity.this, SharingActivity.class);
                sharing.putExtra("save_path", output);
                startActivity(sharing);
                finish();
            }
        } else {
            Intent sharing = new Intent(SavingActivity.this, SharingActivity.class);
            sharing.putExtra("save_path", output);
            startActivity(sharing);
            finish();
        }
    }
}
