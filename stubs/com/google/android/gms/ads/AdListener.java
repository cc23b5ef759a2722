package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdListener (an ad service, not here): as no ad loads, it is never called. */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
