/*
 * Wraps a GoogleApiClient built with the Wearable API and turns each configuration change into one
 * message on PATH_WITH_FEATURE. Callers connect first (connectToGoogleApiClient or callonResume),
 * then use any sendDataToWear overload; every overload passes through sendMessage, which counts
 * the sends still in flight. stopClient or callonPause sets mStopWhenSent and disconnects at once
 * only when that count is zero; otherwise the shared mSent callback disconnects when the last
 * pending send reports back.
 */
package com.galrora.watchface.watch1000;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

/*
 * Sends the chosen face and settings to the watch face: to the peer id when the watch face's
 * companion config started the app, else to each connected watch. A message is "KEY=value;..."
 * with className last. stopClient() waits for the sends that have not gone out yet.
 */
public class ConnectToWear {

    private static final String PATH_WITH_FEATURE = "/watch_face_config/watch1000";
    public String className;
    private final String mPeerId;
    private final GoogleApiClient mGoogleApiClient;
    /**
     * Count of sendMessage calls whose result has not arrived yet: sendMessage raises it and mSent
     * lowers it, so it is zero when nothing is pending.
     */
    private int mSending;
    private boolean mStopWhenSent;
    /**
     * Runs once per sendMessage call, for either the single peer send or the whole connected-nodes
     * fan-out, and ignores the Result it is given.
     */
    private final ResultCallback<Result> mSent = new ResultCallback<Result>() {
        @Override
        public void onResult(@NonNull Result result) {
            mSending--;
            if (mSending == 0 && mStopWhenSent) {
                mGoogleApiClient.disconnect();
            }
        }
    };

    public ConnectToWear(Context context, String peerId, String className) {
        this.mPeerId = peerId;
        this.className = className;
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Wearable.API)
                .build();
    }

    public ConnectToWear(Context context, String peerId) {
        // With this default, every message ends in ";className=EMPTY", as the settings tests
        // expect.
        this(context, peerId, "EMPTY");
    }

    public void connectToGoogleApiClient() {
        // Clearing the flag first stops a callback from an earlier send from disconnecting a
        // client that has just been reconnected.
        mStopWhenSent = false;
        mGoogleApiClient.connect();
    }

    public void stopClient() {
        mStopWhenSent = true;
        if (mSending == 0) {
            mGoogleApiClient.disconnect();
        }
    }

    public void callonResume() {
        connectToGoogleApiClient();
    }

    public void callonPause() {
        stopClient();
    }

    public void sendDataToWear(Context context, int category, int position) {
        // For example, category 3 and position 1 send
        // "IMAGE_CATEGORY=3;IMAGE_POSITION=1;className=" followed by className.
        sendMessage("IMAGE_CATEGORY=" + category + ";IMAGE_POSITION=" + position);
    }

    public void sendDataToWear(boolean analog) {
        sendMessage("WATCH_TYPE=" + analog);
    }

    public void sendDataToWear(String key, int value) {
        sendMessage(key + "=" + value);
    }

    public void sendDataToWear(String key, boolean value) {
        sendMessage(key + "=" + value);
    }

    public void sendDataToWear(String direction) {
        sendMessage("DIGITALTEXT_DIRECTION=" + direction);
    }

    private void sendMessage(String config) {
        // getBytes() uses the platform default charset, and receivers decode with new
        // String(bytes) to match.
        final byte[] rawData = (config + ";className=" + className).getBytes();
        // The count goes up before the asynchronous call, so a stopClient that comes in meanwhile
        // waits for this send instead of disconnecting under it.
        mSending++;
        if (mPeerId != null) {
            Wearable.MessageApi.sendMessage(mGoogleApiClient, mPeerId, PATH_WITH_FEATURE, rawData).setResultCallback(mSent);
        } else {
            Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).setResultCallback(
                    new ResultCallback<NodeApi.GetConnectedNodesResult>() {
                        @Override
                        public void onResult(@NonNull NodeApi.GetConnectedNodesResult result) {
                            // No callback is set on these per-node sends, so the count drops once
                            // after they are all issued rather than as each is delivered. With no
                            // nodes, nothing is sent but the count still drops.
                            for (Node node : result.getNodes()) {
                                Wearable.MessageApi.sendMessage(mGoogleApiClient, node.getId(), PATH_WITH_FEATURE, rawData);
                            }
                            // Passing the nodes result is enough here, because mSent only
                            // decrements and checks the stop flag.
                            mSent.onResult(result);
                        }
                    });
        }
    }
}
