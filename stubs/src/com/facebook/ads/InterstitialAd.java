/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not here: only what
 * RecommendedApps uses. No ad server answers, so every load fails: loadAd reports onError with
 * NO_FILL to its listener on the main thread.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {

    private static final String TAG = "InterstitialAd";
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "no ad for placement " + placementId);
                if (listener != null) {
                    listener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public void show() {
        Log.d(TAG, "no ad loaded, nothing shown");
    }

    /** A destroyed ad reports nothing more. */
    public void destroy() {
        listener = null;
    }
}
