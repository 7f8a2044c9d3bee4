// Stand-in for com.facebook.ads.InterstitialAd (Facebook Audience Network). No ads are served here:
// there is never a fill, so an ad never loads.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Reports "No fill" to the listener at once, if one is set.
     */
    public void loadAd() {
        if (adListener != null) {
            adListener.onError(this, new AdError("No fill"));
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    /**
     * Always false here; the real call shows a loaded ad and returns true.
     */
    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
