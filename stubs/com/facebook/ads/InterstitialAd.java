// Stand-in for the Facebook Audience Network SDK: the served one loads its code as a dex at run time, which the JVM can't; loading never fills.
package com.facebook.ads;

import android.content.Context;

/** A full-screen ad that never loads. */
public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener adListener;

    /**
     * Ignores the context, which the SDK uses to load and show the ad.
     */
    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports no fill to the listener, synchronously. */
    public void loadAd() {
        if (adListener != null) {
            adListener.onError(this, new AdError(1001, "No fill"));
        }
    }

    /** Releases the listener, so no later callback reaches it. */
    public void destroy() {
        adListener = null;
    }

    /** Shows the ad; returns false since nothing is ever loaded. */
    public boolean show() {
        return false;
    }
}
