// Stand-in for Google Mobile Ads' NativeAd: a loaded native ad, handed to
// OnNativeAdLoadedListener. No ad is ever loaded, so it has no content.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public interface OnNativeAdLoadedListener {

        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
