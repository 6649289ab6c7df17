/*
 * Response handler that takes the key string from a JSON result, decodes it, inverts every byte
 * and stores the result with DataRequest.setKey. It then notifies the optional completion
 * listener, which is also notified after any exception and on a request error.
 */
package com.weltetia.app.reader.util;

final class KeyResponseHandler implements FullHandler {
	
	final CompletionListener listener;

	KeyResponseHandler(
			CompletionListener completionListener) {
		listener = completionListener;
	}

	@Override
	public final void handleComplete() {}
	
	@Override
	public final void handleResult(RequestResult result) {
		try {
			String data = result.jsonData.optString("key");
			if (data != null) {
				byte[] rawKey = ByteCodec.decode(data);
				final int size = rawKey.length;
				for (int i = 0; i < size; ++i) {
					// Each byte is bitwise-inverted in place; the bytes then become a string in
					// the platform default charset.
					rawKey[i] = (byte) ~rawKey[i];
				}
				final String key = new String(rawKey);
				DataRequest.setKey(key);
				if (listener != null) {
					listener.onComplete();
				}
			}
		} catch (Exception e) {
			if (listener != null) {
				listener.onComplete();
			}
		}
	}

	@Override
	public final void handleError(RequestError error) {
		if (listener != null) {
			listener.onComplete();
		}
	}
}
