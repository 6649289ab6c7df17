/*
 * Receives the MAC address found by WifiMacFetcher, which may be null.
 */
package com.weltetia.app.reader.util;

public abstract interface MacAddressCallback
{

    public abstract void onMacAddress(String s);
}
