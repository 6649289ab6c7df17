/*
 * Sends one XML POST synchronously and returns its HTTP status as an Integer from execute. The
 * constructor resolves the URL and keeps the body and a session tag. sendRequest sets the headers,
 * adding sessionID only when PluginState.extraAa is non-empty, then writes the UTF-8 body and
 * reads the status. A 2xx body is stored in PluginState.pendingResult only while the tag still
 * equals PluginState.textValueT. A bad URL or unreadable status yields -2, and cancellation yields
 * -1.
 */
package com.unionpay.upomp.bypay.other;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import com.unionpay.upomp.bypay.util.BypayUtils;

public final class HttpPostTask extends AsyncRequest {
	private String body;
	private String sessionTag;
	private String url;

	public HttpPostTask(String s, String s1, String s2) {
		url = "";
		body = "";
		sessionTag = "";
		url = BypayUtils.resolveUrl(s);
		body = s1;
		sessionTag = s2;
		// cancelled is inherited from AsyncRequest. Setting it to true makes sendRequest return -1
		// and skip reading the body.
		cancelled = false;
	}

	private Integer sendRequest() {
		int responseCode;
		BufferedReader bufferreader;
		InputStream inputstream;
		InputStreamReader inputstreamreader;
		URL url_;
		HttpURLConnection urlconnection;
		byte abyte0[];
		StringBuffer stringbuffer1;
		try {
			url_ = new URL(url.trim());
		} catch (MalformedURLException malformedurlexception) {
			// Connection-setup and write failures reset PluginState.sessionCountAX to 0.
			PluginState.sessionCountAX = 0;
			malformedurlexception.printStackTrace();
			return -2;
		}
		try {
			urlconnection = (HttpURLConnection) url_.openConnection();
		} catch (IOException ioexception) {
			PluginState.sessionCountAX = 0;
			ioexception.printStackTrace();
			urlconnection = null;
		}
		urlconnection.setConnectTimeout(PluginState.timeoutMillis);
		urlconnection.setRequestProperty("Authorization", "Basic");
		urlconnection.setRequestProperty("User-Agent", "Mozilla/5.0");
		if (!PluginState.extraAa.equals("")) {
			urlconnection.setRequestProperty("sessionID",
					PluginState.extraAa);
		}
		urlconnection.setRequestProperty("Content-type",
				"text/xml; charset=UTF-8");
		urlconnection.setDoInput(true);
		urlconnection.setDoOutput(true);
		try {
			urlconnection.setRequestMethod("POST");
		} catch (ProtocolException protocolexception) {
			PluginState.sessionCountAX = 0;
			protocolexception.printStackTrace();
		}
		try {
			// The body is trimmed before encoding, so leading and trailing whitespace is never
			// sent.
			abyte0 = body.trim().getBytes("UTF-8");
			urlconnection.getOutputStream().write(abyte0);
		} catch (UnsupportedEncodingException unsupportedencodingexception) {
			PluginState.sessionCountAX = 0;
			unsupportedencodingexception.printStackTrace();
		} catch (IOException ioexception1) {
			PluginState.sessionCountAX = 0;
			ioexception1.printStackTrace();
		}
		try {
			responseCode = urlconnection.getResponseCode();
		} catch (IOException ioexception2) {
			ioexception2.printStackTrace();
			responseCode = -2;
		}
		bufferreader = null;
		inputstream = null;
		inputstreamreader = null;
		// Cancellation is checked only after the status has been read. A cancel during the network
		// call still waits for it, then discards the result.
		if (cancelled)
			responseCode = -1;
		else if (responseCode >= 200 && responseCode <= 299) {
			try {
				inputstream = urlconnection.getInputStream();
			} catch (IOException ioexception3) {
				ioexception3.printStackTrace();
			}
			inputstreamreader = new InputStreamReader(inputstream);
			bufferreader = new BufferedReader(inputstreamreader);
			stringbuffer1 = new StringBuffer();
			try {
				while (true) {
					// readLine strips line breaks, so a multi-line reply is joined into one
					// string.
					String s = bufferreader.readLine();
					if (s == null) {
						break;
					}
					stringbuffer1.append(s);
				}
			} catch (IOException ioexception4) {
				ioexception4.printStackTrace();
			}
			// The response body is only kept for the request that is still current
			if (!sessionTag.equals(PluginState.textValueT))
				PluginState.pendingResult = null;
			else
				PluginState.pendingResult = stringbuffer1.toString();
		}
		// The reader wrappers are closed before the raw stream. Each close failure is logged
		// without stopping the remaining closes.
		if (inputstreamreader != null)
			try {
				inputstreamreader.close();
			} catch (IOException ioexception5) {
				ioexception5.printStackTrace();
			}
		if (bufferreader != null)
			try {
				bufferreader.close();
			} catch (IOException ioexception6) {
				ioexception6.printStackTrace();
			}
		if (inputstream != null)
			try {
				inputstream.close();
			} catch (IOException ioexception7) {
				ioexception7.printStackTrace();
			}
		if (urlconnection != null)
			urlconnection.disconnect();
		return responseCode;
	}

	@Override
	public final Object execute() {
		return sendRequest();
	}
}
