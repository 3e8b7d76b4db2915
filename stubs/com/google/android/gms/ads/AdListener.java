// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK, not served): the
// callbacks the app overrides, empty by default as in the SDK.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
