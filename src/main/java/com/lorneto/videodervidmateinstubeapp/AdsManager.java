/*
 * Wraps Google Mobile Ads behind one shared instance that holds a context. It builds a large
 * banner, preloads an interstitial into a public field and shows a blocking progress dialog.
 * Callers read mInterstitialAd and dialog directly, so an interstitial load must have succeeded
 * before a show is tried, and showDialog must run before dialog is dismissed.
 */
package com.lorneto.videodervidmateinstubeapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class AdsManager {


    private String TAG = "ads=";
    /**
     * Created by the first getInstance call and reused afterwards, so it keeps the context it was
     * built with.
     */
    private static AdsManager single_Instance = null;
    private Context context;
    public NativeAd mNativeAd;
    public ProgressDialog dialog;
    public InterstitialAd mInterstitialAd;

    LayoutInflater inflater;
    NativeAdView adViewNative;
    AdView adView;

    AdsManager(Context context) {
        this.context = context;

    }

    /**
     * A new instance is built only when none exists, so later contexts are not stored.
     * MobileAds.initialize still runs on every call, with an empty completion callback.
     */
    public static AdsManager getInstance(Context context)
    {
        if (single_Instance == null)
            single_Instance = new AdsManager(context);
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        return single_Instance;
    }

    /**
     * Each call builds a new AdView that has already been asked to load, and replaces the adView
     * field. The caller must add it to a layout for it to show.
     */
    public AdView loadBanner(){
        adView = new AdView(context);
        adView.setAdSize(AdSize.LARGE_BANNER);
        adView.setAdUnitId(context.getString(R.string.admob_banner));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        return adView;


    }




    /**
     * Loading is asynchronous: mInterstitialAd keeps its old value until a callback sets it to the
     * loaded ad on success, or to null on failure.
     */
    public void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context,context.getString(R.string.admob_inter), adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                        mInterstitialAd = null;

                    }
                });


    }






    /**
     * Shows an indeterminate dialog with an empty title. It stays up until something calls dismiss
     * on the dialog field.
     */
    public void showDialog(){
        dialog = ProgressDialog.show(context, "",
                "Loading. Please wait...", true);
    }
}
