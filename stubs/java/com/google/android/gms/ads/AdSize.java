// Stand-in for Google Mobile Ads' AdSize: the size of a banner ad.
package com.google.android.gms.ads;

public final class AdSize {

    /** 320x100 dp, as in the real library. */
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
