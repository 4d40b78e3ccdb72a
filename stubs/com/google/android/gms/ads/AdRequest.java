// Stand-in for the Google Mobile Ads SDK, which is not served here: loading never fills.
package com.google.android.gms.ads;

/** An ad request; carries nothing. */
public class AdRequest {

    AdRequest() {
    }

    /** Builds an {@link AdRequest}. */
    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
