/*
 * Builder keeps only the connection callbacks, so this client never reports a failure or a
 * suspension, unlike the real one, which can call onConnectionFailed or onConnectionSuspended.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' GoogleApiClient (Play services needs its app and a paired watch).
 * connect() always succeeds, on the main looper: then the calls made before it run, and
 * onConnected is called. disconnect() cancels the calls that have not run.
 */
public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(@Nullable Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(@NonNull ConnectionResult result);
    }

    public static class Builder {
        private ConnectionCallbacks mCallbacks;

        public Builder(Context context) {
        }

        /**
         * Ignored here, whereas the real builder registers the API, and a call to an API not added
         * throws.
         */
        public Builder addApi(Object api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mCallbacks);
        }
    }

    private final ConnectionCallbacks mCallbacks;
    private boolean mConnecting;
    private boolean mConnected;
    private final List<PendingResult<?>> mQueue = new ArrayList<PendingResult<?>>();

    private GoogleApiClient(ConnectionCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    public void connect() {
        if (mConnecting || mConnected) {
            return;
        }
        mConnecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!mConnecting) {
                    return;
                }
                mConnecting = false;
                mConnected = true;
                for (PendingResult<?> call : new ArrayList<PendingResult<?>>(mQueue)) {
                    call.run();
                }
                mQueue.clear();
                if (mCallbacks != null) {
                    mCallbacks.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        mConnecting = false;
        mConnected = false;
        mQueue.clear();
    }

    /** Runs the call now when connected, else once connected. */
    public <R extends Result, T extends PendingResult<R>> T enqueue(T call) {
        if (mConnected) {
            call.run();
        } else {
            mQueue.add(call);
        }
        return call;
    }

    public boolean isConnected() {
        return mConnected;
    }
}
