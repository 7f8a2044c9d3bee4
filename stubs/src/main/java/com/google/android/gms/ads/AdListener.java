// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads 19.x). No ads are served here.
package com.google.android.gms.ads;

/**
 * Receives ad events. Every method is empty, so subclasses override only what they need.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
