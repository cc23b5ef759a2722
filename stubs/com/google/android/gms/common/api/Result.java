package com.google.android.gms.common.api;

/** Stand-in for Google Play services' Result: what a call of the Wearable stand-in answers. */
public interface Result {
    Status getStatus();
}
