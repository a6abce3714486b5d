// Stand-in for the ad service's listener: a() when an ad has loaded, b() when an ad is closed.
// No ad ever loads here, so neither is called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }

    public void b() {
    }
}
