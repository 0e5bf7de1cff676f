package com.google.android.gms.ads;

/**
 * Stand-in for the ad network's AdListener: the callbacks that InterstitialAd makes, doing nothing
 * unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
