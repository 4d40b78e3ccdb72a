// Stand-in for the Facebook Audience Network SDK, which is not served here: loading never fills.
package com.facebook.ads;

/** Receives native ad callbacks. */
public interface NativeAdListener {

    void onAdLoaded(Ad ad);

    void onMediaDownloaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
