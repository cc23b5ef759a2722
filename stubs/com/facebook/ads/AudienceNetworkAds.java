package com.facebook.ads;

import android.content.Context;

/** Stand-in for Facebook Audience Network (an ad service, not here): no ad is ever loaded. */
public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
