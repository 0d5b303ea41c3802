/*
 * Initializes the Mobile Ads SDK once at process start, then replaces the default SERIF typeface
 * with a font bundled in assets.
 */
package com.elnorix.VideoConvertor;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        MobileAds.initialize(getApplicationContext());

        overrideDefaultFonts();
    }

    public void overrideDefaultFonts() {
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/ARLRDBD.ttf"); // font from assets: "assets/fonts/ARLRDBD.ttf"
    }

}
