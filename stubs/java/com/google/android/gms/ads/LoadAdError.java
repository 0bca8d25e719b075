// Stand-in for Google Mobile Ads' LoadAdError: the error handed to a load callback when an ad
// fails to load. The app only receives it, so it has no members.
package com.google.android.gms.ads;

public class LoadAdError {
}
