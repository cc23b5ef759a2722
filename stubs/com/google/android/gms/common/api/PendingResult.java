package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' PendingResult: a call of the Wearable stand-in, run by its
 * client once connected; the callback is called when the result is there.
 */
public abstract class PendingResult<R extends Result> {

    private R mResult;
    private boolean mReady;
    private ResultCallback<? super R> mCallback;

    protected abstract R execute();

    void run() {
        mResult = execute();
        mReady = true;
        if (mCallback != null) {
            mCallback.onResult(mResult);
        }
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        if (mReady) {
            callback.onResult(mResult);
        } else {
            mCallback = callback;
        }
    }
}
