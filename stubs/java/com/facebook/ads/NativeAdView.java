// Stand-in for Facebook Audience Network's NativeAdView: here only its Type enum, the template
// heights an ad can be rendered at.
package com.facebook.ads;

public class NativeAdView {

    private NativeAdView() {
    }

    public enum Type {
        HEIGHT_300
    }
}
