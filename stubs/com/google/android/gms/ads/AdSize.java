/*
 * Ad stand-in (play-services-ads is not served by Maven Central): an ad's size in dp.
 */
package com.google.android.gms.ads;

public class AdSize {

    /**
     * Width and height are dropped, unlike the real AdSize.
     */
    public AdSize(int width, int height) {
    }
}
