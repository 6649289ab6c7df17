/*
 * Processing step that opens and sends a loader's HTTP request, retrying until a send succeeds,
 * the attempts run out or the loader is stopped. Each attempt may update the shared
 * DataRequest.useProxy flag, encrypts the request, and opens a fresh connection, through the
 * system default HTTP proxy when the request asks for one. It then sets the headers and shared
 * cookies and hands off to HttpLoader.sendRequest. A failed attempt waits DataRequest.retryDelay
 * before the next one. If the loader's done flag is set, the step clears its errors and restarts
 * the whole cycle of attempts.
 */
package com.weltetia.app.reader.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

final class HttpRequestStep implements ProcessStep {

	final HttpLoader task;

	HttpRequestStep(HttpLoader loader) {
		this.task = loader;
	}

	@Override
	public final void execute() {
		// The stopped flag is checked only between attempts. If getAttempts() returns zero or
		// less, nothing is sent.
		for (int i = 0; i < task.request.getAttempts() && task.stopped==false; ++i) {
			boolean hasException = false;
			try {
				// Only retries change the global proxy flag, and only when proxying is enabled for
				// the whole app; the flag is then set to this request's own isUseProxy value.
				if ((i > 0) && (DataRequest.isProxyEnabled())) {
					if (task.request.isUseProxy()) {
						DataRequest.useProxy = true;
					} else if (!task.request.isUseProxy()) {
						DataRequest.useProxy = false;
					}
				}
				// Encryption runs again on every attempt, retries included.
				HttpLoader.encrypt(task);
	
				if (i > 0) {
					// On a retry, the loader's proxy settings are refreshed from the request after
					// the global flag above may have changed.
					task.updateProxyFromRequest();
				}
	
				String url =  task.request.getRequestUrl();
				URL realUrl = new URL(url);
				new StringBuilder("url.getDefaultPort():").append(realUrl.getDefaultPort());
				new StringBuilder("id:").append(task.request.getId()).append("- url.openConnection() -->> ");
				new StringBuilder("id:").append(task.request.getId()).append("- finalUrl -->> ").append(realUrl);
				// A proxied request goes through an HTTP proxy at Android's system default proxy
				// host and port.
				if (task.request.isUseProxy()) {
					java.net.Proxy proxy = new java.net.Proxy(
							java.net.Proxy.Type.HTTP,
							new InetSocketAddress(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort()));
					
					task.connection = (HttpURLConnection) realUrl.openConnection(proxy);
					
					new StringBuilder("HttpGroupid:").append(task.request.getId())
					.append("X-Online-Host===").append(task.request.getOnlineHost());
				} else {
					task.connection = (HttpURLConnection) realUrl.openConnection();
				}
				
				// Each attempt has a new connection, so the headers, the timeouts taken from the
				// request, the disabled cache and the advertised gzip/deflate encoding are all set
				// again.
				task.connection.setRequestProperty("Accept", "*/*");
				task.connection.setConnectTimeout(task.request.getConnectTimeout());
				task.connection.setReadTimeout(task.request.getReadTimeout());
				task.connection.setUseCaches(false);
				task.connection.setRequestProperty("Charset", "UTF-8");
				task.connection.setRequestProperty("Connection", "Keep-Alive");
				task.connection.setRequestProperty("Accept-Encoding",
						"gzip,deflate");
				// Whenever shared cookies are present, they are sent and also saved to the app
				// preferences under the cookies key, on every attempt.
				if (TextUtils.isEmpty(DataRequest.cookies)==false) {
					new StringBuilder("id:").append(task.request.getId()).append("- cookies set -->> ").append(DataRequest.cookies);
					task.connection.setRequestProperty("Cookie",
							DataRequest.cookies);
					SharedPreferences.Editor editor = AppSettings
							.getPreferences().edit();
					editor.putString("cookies", DataRequest.cookies).commit();				
				}
				// Temporary cookies, when present and wanted by this request, replace the Cookie
				// header set just above, because setRequestProperty overwrites an existing value.
				if (TextUtils.isEmpty(DataRequest.tempCookies) == false && task.request.hasTempCookies()) {
					task.connection.setRequestProperty("Cookie",DataRequest.tempCookies);
					new StringBuilder("id:").append(task.request.getId()).append("- tempCookies set -->> ").append(DataRequest.tempCookies);
				}
				new StringBuilder("id:").append(task.request.getId()).append("- handleGetOrPost() -->> ");
				HttpLoader.sendRequest(task);
				
				// sendRequest reports failure through the failed flag rather than by throwing. The
				// flag is cleared so the next attempt starts clean, and a success ends the loop.
				if (task.failed) {
					hasException = true;
					task.failed = false;
				} else {
					break;
				}
			} catch (Exception e) {
				// An exception from building the URL, connecting or sending is reported on the
				// loader and counts as a failed attempt.
				final RequestError error = new RequestError(e);
				task.handleError(error);
	            hasException = true;
			}
			if (hasException) {
				// There is no wait after the last attempt, so a request with 3 attempts sleeps at
				// most twice. An interrupt during the sleep is printed and the loop goes on.
				if (i <  task.request.getAttempts()-1) {
					try {
						new StringBuilder("id:").append(task.request.getId()).append("- sleep -->> ").append(DataRequest.retryDelay);
						Thread.sleep(DataRequest.retryDelay);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				new StringBuilder("id:").append(task.request.getId()).append("- onRetry -->>  manualRetry = ").append(task.done);
				// The done flag asks for a manual retry. It is cleared, recorded errors are
				// cleared and the attempt budget is refilled, so a failure at i = 2 of 3 is
				// followed by three new attempts.
				if (task.done) {
					task.done = false;
					HttpLoader.clearErrors(task);
					// the loop increment brings the counter back to 0
					i = -1;
				}
			}
		}
	}
}
