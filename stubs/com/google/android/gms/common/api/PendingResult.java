package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' PendingResult: the Wearable stand-in has its result at once,
 * so the callback is called at once.
 */
public class PendingResult<R> {

    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(mResult);
    }
}
