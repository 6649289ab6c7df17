package com.mobile.analytics.net;

/**
 * STAND-IN of the analytics SDK's upload callback (the SDK is not served by any registry):
 * onStart gets the collector's answer, onError the address that failed.
 */
public interface RequestCallback {
    void onStart(String json);

    void onError(String url);
}
