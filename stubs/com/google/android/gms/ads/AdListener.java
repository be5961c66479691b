/*
 * Stand-in for the ad network's listener, which no registry here serves. The activities
 * override these callbacks and call through to super, which does nothing.
 */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }
}
