package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google Mobile Ads (an ad service, not here): no ad is ever loaded. */
public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
