/*
 * Capability lookups always report success once the client connects.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Google Play services' CapabilityApi: the capability is the wear app, which a watch of
 * the stand-in has when its mHasApp is set. Capabilities don't change while the app runs here, so
 * listeners are never called.
 */
public class CapabilityApi {

    public static final int FILTER_ALL = 0;

    public interface CapabilityListener {
        void onCapabilityChanged(CapabilityInfo capabilityInfo);
    }

    public static class GetCapabilityResult implements Result {
        private final Status mStatus;
        private final CapabilityInfo mCapability;

        GetCapabilityResult(Status status, CapabilityInfo capability) {
            mStatus = status;
            mCapability = capability;
        }

        public Status getStatus() {
            return mStatus;
        }

        public CapabilityInfo getCapability() {
            return mCapability;
        }
    }

    public void addCapabilityListener(GoogleApiClient client, CapabilityListener listener, String capability) {
    }

    public void removeCapabilityListener(GoogleApiClient client, CapabilityListener listener, String capability) {
    }

    /**
     * Name and filter are ignored: any name gives the watches with mHasApp set, unlike the real
     * call, which looks up that capability.
     */
    public PendingResult<GetCapabilityResult> getCapability(GoogleApiClient client, String capability, int filter) {
        return client.enqueue(new PendingResult<GetCapabilityResult>() {
            @Override
            protected GetCapabilityResult execute() {
                Set<Node> nodes = new HashSet<Node>();
                for (Node node : Wearable.sNodes) {
                    if (node.mHasApp) {
                        nodes.add(node);
                    }
                }
                return new GetCapabilityResult(new Status(true), new CapabilityInfo(nodes));
            }
        });
    }
}
