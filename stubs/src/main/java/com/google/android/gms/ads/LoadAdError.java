// Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads 19.x). No ads are served here.
package com.google.android.gms.ads;

/**
 * The error a failed load reports. It carries nothing, since no caller reads it.
 */
public class LoadAdError {
}
