/*
 * Loads one Facebook Audience Network native ad for a placement and, once it arrives, adds it to
 * the given layout inside a scroll view. The manager and scroll view are static fields, so each
 * call replaces the ones from the previous call.
 */
package com.lorneto.videodervidmateinstubeapp;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.facebook.ads.NativeBannerAd;

public class AppTempFacebook {
    public static AdView fbBannerAdView;
    public static NativeBannerAd mNativeBannerAd;
    public static NativeAdsManager manager;
    public static NativeAdScrollView nativeAdScrollView;

    public static void loadFbNative(Context mContext, NativeAdLayout nativeAdLayout, String placementId) {
        // Requests a single ad for this placement.
        manager = new NativeAdsManager(mContext, placementId, 1);

        manager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                // Any exception while building or adding the view is swallowed, and the layout is
                // left unchanged.
                try {
                    nativeAdScrollView = new NativeAdScrollView(mContext, manager, NativeAdView.Type.HEIGHT_300);
                    nativeAdLayout.addView(nativeAdScrollView);
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdError(AdError adError) {
                // A failed load is only logged, and nothing is added to the layout.
                Log.e("Natikve", adError.getErrorMessage());

            }
        });
        // Starts the request after the listener is set, so the listener receives the result.
        manager.loadAds(
                NativeAdBase.MediaCacheFlag.ALL);
    }
}
