/*
 * Carries the fields of one failed request. Only the exception constructor fills any of them, so
 * whoever builds the error sets the rest.
 */
package com.weltetia.app.reader.util;

/**
 * The failure of one attempt of a request: an exception (type 0), a time-out (1), an HTTP status
 * other than 200/206 (2) or a JSON answer whose code is an error (3).
 */
public final class RequestError {
	public static final int TYPE_EXCEPTION = 0;
	public static final int TYPE_TIMEOUT = 1;
	public static final int TYPE_HTTP = 2;
	public static final int TYPE_JSON = 3;

	public int type;
	public int httpCode;
	public int jsonCode;
	/** An error that retrying cannot mend: the loader gives up at once. */
	public boolean noRetry;
	/** The answer that carried the error code, for type 3. */
	public RequestResult result;
	/** 1-based position of this error in the loader's error list. */
	public int index;
	public Throwable exception;

	/**
	 * Leaves type at 0, which reads as an exception with no exception set until the fields are
	 * filled.
	 */
	public RequestError() {
	}

	public RequestError(Throwable exception) {
		this.type = TYPE_EXCEPTION;
		this.exception = exception;
	}

	@Override
	public final String toString() {
		// Prints every field except result, so the answer itself stays out of the text.
		return "RequestError[type=" + type + ", httpCode=" + httpCode + ", jsonCode=" + jsonCode
				+ ", noRetry=" + noRetry + ", index=" + index + ", exception=" + exception + "]";
	}
}
