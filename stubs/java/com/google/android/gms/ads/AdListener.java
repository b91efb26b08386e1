// Stand-in for the ad service's AdListener (com.google.android.gms.ads). The stand-in never shows
// an ad, so it never calls onAdClosed.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
