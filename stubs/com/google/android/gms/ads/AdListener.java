// Stand-in for the ad service's listener: onAdLoaded() when an ad has loaded, onAdClosed() when
// an ad is closed.
// No ad ever loads here, so neither is called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
