package com.google.android.wearable.intent;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

/**
 * Stand-in for the wearable support library's RemoteIntent (it needs Google Play services and a
 * paired watch): the intent is kept by the Wearable stand-in's watch that it is started on.
 */
public class RemoteIntent {

    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = 1;

    public static void startRemoteActivity(Context context, Intent intent, ResultReceiver resultReceiver, String nodeId) {
        int result = RESULT_FAILED;
        for (Node node : Wearable.sNodes) {
            if (node.getId().equals(nodeId)) {
                node.mIntents.add(intent);
                result = RESULT_OK;
            }
        }
        // Answers before returning, unlike the real, asynchronous call.
        resultReceiver.send(result, null);
    }
}
