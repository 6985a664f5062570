/*
 * Stand-in for AdMob's listener: the app overrides onAdLoaded, which the stand-ins never call.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
