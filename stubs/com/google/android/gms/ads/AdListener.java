/*
 * Ad stand-in (play-services-ads is not served by Maven Central): no ad ever loads, so no
 * callback is ever made.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
