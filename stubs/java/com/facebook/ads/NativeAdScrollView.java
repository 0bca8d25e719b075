// Stand-in for Facebook Audience Network's NativeAdScrollView: a horizontal row of the ads of a
// NativeAdsManager. Here an empty LinearLayout.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class NativeAdScrollView extends LinearLayout {

    public NativeAdScrollView(Context context, NativeAdsManager manager, NativeAdView.Type type) {
        super(context);
    }
}
