// Stand-in for Google's ads SDK, which is not served: the listener that InterstitialAd calls back.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
