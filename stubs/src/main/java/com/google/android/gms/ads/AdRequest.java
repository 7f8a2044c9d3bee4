// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads 19.x). No ads are served here.
package com.google.android.gms.ads;

public class AdRequest {
    AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
