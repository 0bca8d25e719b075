// Stand-in for Google Mobile Ads' AdRequest: an ad request built with AdRequest.Builder.
// It carries no targeting data.
package com.google.android.gms.ads;

public class AdRequest {

    protected AdRequest(Builder builder) {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
