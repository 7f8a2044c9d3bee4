// Stand-in for com.google.android.gms.ads.doubleclick.PublisherAdView (Google Mobile Ads 19.x).
// No ads are served here: the banner is an empty view, and every load fails.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

public final class PublisherAdView extends ViewGroup {
    private AdListener adListener;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSizes(AdSize... adSizes) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Reports a failed load to the listener at once.
     */
    public void loadAd(PublisherAdRequest adRequest) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(new LoadAdError());
        }
    }

    public void destroy() {
    }

    /**
     * Lays out nothing, since this banner has no child; the real view places its ad inside.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
