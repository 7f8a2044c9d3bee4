// Stand-in for com.google.android.gms.ads.AdSize (Google Mobile Ads 19.x). No ads are served here.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
