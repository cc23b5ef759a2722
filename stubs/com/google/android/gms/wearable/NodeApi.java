/*
 * Node lookups always report success and list every watch in Wearable.sNodes when the queued call
 * runs.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Google Play services' NodeApi: the connected watches are the Wearable stand-in's. */
public class NodeApi {

    public static class GetConnectedNodesResult implements Result {
        private final Status mStatus;
        private final List<Node> mNodes;

        GetConnectedNodesResult(Status status, List<Node> nodes) {
            mStatus = status;
            mNodes = nodes;
        }

        public Status getStatus() {
            return mStatus;
        }

        public List<Node> getNodes() {
            return mNodes;
        }
    }

    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        return client.enqueue(new PendingResult<GetConnectedNodesResult>() {
            @Override
            protected GetConnectedNodesResult execute() {
                return new GetConnectedNodesResult(new Status(true), new ArrayList<Node>(Wearable.sNodes));
            }
        });
    }
}
