package com.google.android.gms.wearable;

import java.util.Set;

/** Stand-in for Google Play services' CapabilityInfo: the watches that have a capability. */
public class CapabilityInfo {

    private final Set<Node> mNodes;

    public CapabilityInfo(Set<Node> nodes) {
        mNodes = nodes;
    }

    public Set<Node> getNodes() {
        return mNodes;
    }
}
