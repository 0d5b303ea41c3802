// Stand-in for Google Mobile Ads: it loads and shows no ad.
package com.google.android.gms.ads;

public class AdError {
}
