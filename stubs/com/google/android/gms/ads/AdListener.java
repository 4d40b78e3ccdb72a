// Stand-in for the Google Mobile Ads SDK, which is not served here: loading never fills.
package com.google.android.gms.ads;

/** Receives ad lifecycle callbacks; every method does nothing unless overridden. */
public abstract class AdListener {

    /** Called when an ad has loaded. */
    public void onAdLoaded() {
    }

    /** Called when an ad has opened. */
    public void onAdOpened() {
    }

    /** Called when an ad has closed. */
    public void onAdClosed() {
    }

    /** Called when an ad failed to load. */
    public void onAdFailedToLoad(int errorCode) {
    }
}
