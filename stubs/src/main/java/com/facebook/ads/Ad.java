// Stand-in for com.facebook.ads.Ad (Facebook Audience Network). No ads are served here.
package com.facebook.ads;

public interface Ad {
}
