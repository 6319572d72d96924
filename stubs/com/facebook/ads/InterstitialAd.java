/*
 * Stand-in for the Facebook Audience Network SDK: a full-screen ad that never loads. loadAd
 * reports NO_FILL to the listener, and show displays nothing.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {
    static final String TAG = "InterstitialAd";

    private InterstitialAdListener listener;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    /** Shows nothing, as no ad is ever loaded; returns false as the SDK does then. */
    public boolean show() {
        Log.i(TAG, destroyed ? "show: ad destroyed" : "show: no ad loaded");
        return false;
    }

    public void destroy() {
        listener = null;
        destroyed = true;
    }
}
