package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult (Play services needs its app and a paired
 * watch, neither of which is here). The stand-in's client always connects, so none is ever made.
 */
public class ConnectionResult {
}
