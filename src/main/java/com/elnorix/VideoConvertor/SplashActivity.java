/*
 * Runs first and prepares the static ad state that the other screens read. It starts loading one
 * interstitial and builds a 30-second countdown, which it does not start. It then opens
 * MainActivity and finishes. The static fields live as long as the process, and onCreate resets
 * only adRequest, mInterstitialAd and mCountDownTimer.
 */
package com.elnorix.VideoConvertor;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The launcher: sets up the ad state the other screens share, then opens the home screen.
 */
public class SplashActivity extends AppCompatActivity {

    public static AdRequest adRequest;
    /**
     * Stays null until a load succeeds, and is set back to null when a load fails.
     */
    public static InterstitialAd mInterstitialAd;
    /**
     * Not reset in onCreate, so the count carries over for as long as the process lives.
     */
    public static int adCount = 0;
    public static CountDownTimer mCountDownTimer;
    /**
     * False until the countdown finishes.
     */
    public static boolean timeInterval = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adRequest = new AdRequest.Builder().build();
        // The load may complete after this activity has finished, so the callback is tied to the
        // application context instead.
        InterstitialAd.load(getApplicationContext(), getString(R.string.interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });

        // Restarted after each interstitial: while it ticks no ad is due, once it finishes one is.
        mCountDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Every tick writes false, so restarting the timer partway through an interval
                // clears a flag that was already true.
                timeInterval = false;
            }

            @Override
            public void onFinish() {
                timeInterval = true;
            }
        };

        startActivity(new Intent(this, MainActivity.class));
        // Removes the splash from the back stack, so Back from the home screen leaves the app
        // instead of running this setup again.
        finish();
    }
}
