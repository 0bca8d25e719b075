// Stand-in for Google Mobile Ads' InitializationStatus: the status handed to
// OnInitializationCompleteListener. The app reads nothing from it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
