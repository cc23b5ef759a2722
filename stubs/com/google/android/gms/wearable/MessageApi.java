package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services' MessageApi: a message is kept by the watch of the Wearable
 * stand-in that it is sent to, once the client has connected.
 */
public class MessageApi {

    public static class SendMessageResult implements Result {
        public Status getStatus() {
            return new Status(true);
        }
    }

    /**
     * An unknown nodeId still succeeds here, unlike Play services.
     */
    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, final String nodeId, String path, final byte[] data) {
        return client.enqueue(new PendingResult<SendMessageResult>() {
            @Override
            protected SendMessageResult execute() {
                for (Node node : Wearable.sNodes) {
                    if (node.getId().equals(nodeId)) {
                        node.mMessages.add(data);
                    }
                }
                return new SendMessageResult();
            }
        });
    }
}
