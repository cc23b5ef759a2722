package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Play services' MessageApi: a message sent on a connected client is kept by
 * the watch of the Wearable stand-in that it is sent to.
 */
public class MessageApi {

    public void sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        for (Node node : Wearable.sNodes) {
            if (client.isConnected() && node.getId().equals(nodeId)) {
                node.mMessages.add(data);
            }
        }
    }
}
