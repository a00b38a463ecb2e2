// Stand-in for the ad SDK's InterstitialAd (com.google.android.gms.ads.InterstitialAd, play-services-ads 19.x,
// which is not served). No ad service is rebuilt: a load whose ad unit id is null or empty fails
// (invalid request), every other load is filled (both on the main thread, after the caller's current
// task, so a listener set right after loadAd hears it) and showing closes the ad at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private static final int ERROR_CODE_INVALID_REQUEST = 1;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loaded;
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final boolean filled = adUnitId != null && !adUnitId.isEmpty();
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = filled;
                if (listener != null) {
                    if (filled) {
                        listener.onAdLoaded();
                    } else {
                        listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
                    }
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
