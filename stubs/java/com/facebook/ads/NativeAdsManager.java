// Stand-in for Facebook Audience Network's NativeAdsManager: loads several native ads at once.
// Every load is a no fill: the listener's onAdError is called on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdsManager {

    public interface Listener {

        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    private final Context context;
    private final String placementId;
    private final int numAdsRequested;
    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
        this.context = context;
        this.placementId = placementId;
        this.numAdsRequested = numAdsRequested;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds(NativeAdBase.MediaCacheFlag mediaCacheFlag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The listener in place when the answer arrives is told, as in the real library.
                Listener current = listener;
                if (current != null) {
                    current.onAdError(new AdError(NativeAdBase.NO_FILL_ERROR_CODE, "No fill"));
                }
            }
        });
    }
}
