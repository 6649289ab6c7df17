/*
 * Holds one mutable static switch read by the download code; it stays false unless some code sets
 * it.
 */
package com.weltetia.app.reader.client;

/**
 * Switches of the download client. showGuideToast: tell the user, with a toast, when a book's
 * download request has finished and the guide file is being fetched (off in normal use).
 */
public final class ClientConfig {
	public static boolean showGuideToast = false;

	private ClientConfig() {
	}
}
