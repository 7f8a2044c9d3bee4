// Stand-in for com.google.android.play.core.review.ReviewInfo (Play Core 1.x in-app review).
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
