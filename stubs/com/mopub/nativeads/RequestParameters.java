package com.mopub.nativeads;

/** Stand-in for MoPub's RequestParameters (an ad service, not here). */
public class RequestParameters {

    public static class Builder {
        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
