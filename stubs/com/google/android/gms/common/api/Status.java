package com.google.android.gms.common.api;

/** Stand-in for Google Play services' Status: a call succeeds while its client is connected. */
public class Status {

    private final boolean mSuccess;

    /**
     * Takes a success flag, where the real Status takes a status code.
     */
    public Status(boolean success) {
        mSuccess = success;
    }

    public boolean isSuccess() {
        return mSuccess;
    }
}
