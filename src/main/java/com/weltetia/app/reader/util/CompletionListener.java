/*
 * Callback with a single no-argument hook, called when some piece of asynchronous work finishes.
 */
package com.weltetia.app.reader.util;

public interface CompletionListener {
	
	public void onComplete();
}
