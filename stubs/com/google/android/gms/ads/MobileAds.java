// Stand-in for Google Mobile Ads: it loads and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Does nothing here; the library's call starts the Mobile Ads SDK.
     */
    public static void initialize(Context context) {
    }
}
