package com.mopub.nativeads;

/** Stand-in for MoPub's native ad renderer (an ad service, not here): no ad is ever rendered. */
public class MoPubStaticNativeAdRenderer {

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
    }
}
