// Stand-in for Google Mobile Ads' AdView: a banner ad view. Loading never fills it, so it stays
// an empty view.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** No fill: nothing is requested and nothing is shown. */
    public void loadAd(AdRequest adRequest) {
    }
}
