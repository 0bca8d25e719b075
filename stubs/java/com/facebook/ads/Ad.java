// Stand-in for Facebook Audience Network's Ad: the common type of every ad, handed to
// NativeAdListener callbacks. The app only compares it by identity.
package com.facebook.ads;

public interface Ad {
}
