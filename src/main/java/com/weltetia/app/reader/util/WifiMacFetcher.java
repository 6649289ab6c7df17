/*
 * Background thread that turns Wi-Fi on, polls the connection's MAC address until one appears or
 * 60 retries have passed, turns Wi-Fi off again, and reports the result to the callback, which may
 * be null.
 */
package com.weltetia.app.reader.util;

import android.net.wifi.WifiManager;

final class WifiMacFetcher extends Thread {
	final WifiManager wifiManager;
	final Object lock;
	final MacAddressCallback callback;

	WifiMacFetcher(WifiManager wifiManager, Object lock,
			MacAddressCallback callback) {
		this.wifiManager = wifiManager;
		this.lock = lock;
		this.callback = callback;
	}

	@Override
	public final void run() {
		wifiManager.setWifiEnabled(true);
		String mac = null;
		int counter = 0;
		while (mac == null) {
			mac = wifiManager.getConnectionInfo().getMacAddress();
			if ((mac == null) && (counter < 60)) {
				counter++;
				synchronized (lock) {
					try {
						// Waiting on the shared lock lets another thread notify it to retry early.
						// Otherwise each retry waits 500 ms, so about 30 seconds at most in total.
						lock.wait(500L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else {
				break;
			}

		}
		wifiManager.setWifiEnabled(false);
		callback.onMacAddress(mac);
	}
}
