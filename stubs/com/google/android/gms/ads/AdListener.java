/*
 * Stand-in for Google Mobile Ads' listener: the callbacks the app overrides, doing nothing.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
