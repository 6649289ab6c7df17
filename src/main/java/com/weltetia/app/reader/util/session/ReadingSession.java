/*
 * A process-wide reading clock kept in static fields and guarded by the class lock; a startTime of
 * 0 means no session is running.
 */
package com.weltetia.app.reader.util.session;

/**
 * The reading session in progress between a page being shown and the reader leaving it; the page
 * view ends it before each turn. Time read is counted from start() to finish().
 */
public final class ReadingSession {
	private static long startTime;
	private static long totalTime;

	private ReadingSession() {
	}

	public static synchronized void start() {
		startTime = System.currentTimeMillis();
	}

	public static synchronized boolean isActive() {
		return startTime > 0;
	}

	/** Ends the session, adding its length to the time read. */
	public static synchronized void finish() {
		// finish() without a running session adds nothing, so calling it twice counts the span
		// once; for example, start at 1000 and finish at 4000 add 3000 ms.
		if (startTime > 0) {
			totalTime += System.currentTimeMillis() - startTime;
			startTime = 0;
		}
	}
}
