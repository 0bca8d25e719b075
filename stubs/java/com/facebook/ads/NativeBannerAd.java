// Stand-in for Facebook Audience Network's NativeBannerAd: a small native ad. Loads report no
// fill (see NativeAdBase), so nothing is ever registered for display.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View view, MediaView iconView, List<View> clickableViews) {
    }
}
