// Stand-in for Play Core's ReviewInfo (not served; needs the Play Store).
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
