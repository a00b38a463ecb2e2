// Stand-in for the ad SDK's AdListener (com.google.android.gms.ads.AdListener, play-services-ads 19.x,
// which is not served): the callbacks the code overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
