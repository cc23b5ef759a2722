package com.google.android.gms.wearable;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' Node: a watch of the Wearable stand-in, keeping every message
 * and every remote intent that reaches it.
 */
public class Node {

    private final String mId;
    /** Whether the watch has the wear app installed (its capability). */
    public boolean mHasApp;
    public final List<byte[]> mMessages = new ArrayList<byte[]>();
    public final List<Intent> mIntents = new ArrayList<Intent>();

    public Node(String id, boolean hasApp) {
        mId = id;
        mHasApp = hasApp;
    }

    public String getId() {
        return mId;
    }
}
