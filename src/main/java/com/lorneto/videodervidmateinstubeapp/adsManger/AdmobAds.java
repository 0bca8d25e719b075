/*
 * Keeps at most one loaded interstitial in a field. loadAdMobAd asks the ads library for one, and
 * its callback fills the field or clears it. showAdMobAds uses the ad once and starts the next
 * load. Every show call also adds one to the "Ads" counter in SharedPref, whether or not an ad was
 * ready.
 */
package com.lorneto.videodervidmateinstubeapp.adsManger;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.lorneto.videodervidmateinstubeapp.R;
import com.lorneto.videodervidmateinstubeapp.SharedPref;

/**
 * Loads one interstitial ahead of time; showAdMobAds shows it when it is ready and always ends in
 * the listener's onDone, so the screen behind the ad opens either way.
 */
public class AdmobAds {

    public interface ActionListener {
        void onDone();
    }

    private final Activity activity;
    private final SharedPref sharedPref;
    private InterstitialAd interstitialAd;

    public AdmobAds(Activity activity) {
        this.activity = activity;
        this.sharedPref = new SharedPref(activity);
    }

    public void loadAdMobAd() {
        // Loading is asynchronous; until onAdLoaded runs, showAdMobAds finds the field null and
        // shows nothing.
        InterstitialAd.load(activity, activity.getString(R.string.admob_inter), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });
    }

    public void showAdMobAds(ActionListener listener) {
        sharedPref.SaveInt("Ads", sharedPref.LoadInt("Ads") + 1);
        if (interstitialAd != null) {
            interstitialAd.show(activity);
            // Clearing before reloading keeps one ad from being shown twice, and the next ad is
            // ready only after its own callback.
            interstitialAd = null;
            loadAdMobAd();
        }
        // Runs within this call, after show returns and equally when no ad was loaded.
        listener.onDone();
    }
}
