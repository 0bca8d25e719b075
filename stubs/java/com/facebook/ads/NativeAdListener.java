// Stand-in for Facebook Audience Network's NativeAdListener: told how a native ad load went.
// (The real interface gets all but onMediaDownloaded from AdListener.)
package com.facebook.ads;

public interface NativeAdListener {

    void onMediaDownloaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
