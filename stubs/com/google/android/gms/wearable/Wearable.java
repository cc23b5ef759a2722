package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' Wearable API, which needs the Play services app and a paired
 * watch. No watch is paired unless a test or a try adds one to sNodes.
 */
public class Wearable {

    public static final Object API = new Object();
    public static final CapabilityApi CapabilityApi = new CapabilityApi();
    public static final NodeApi NodeApi = new NodeApi();
    public static final MessageApi MessageApi = new MessageApi();

    /** The watches connected to this phone. */
    public static final List<Node> sNodes = new ArrayList<Node>();
}
