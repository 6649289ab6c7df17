/*
 * Plain mutable settings whose defaults are one retry, 20 seconds to connect and 30 seconds to
 * read.
 */
package com.weltetia.app.reader.client;

/**
 * Settings of one plain file download (HttpClient.download): retries after a failed attempt and
 * the connect and read timeouts in milliseconds.
 */
public final class DownloadConfig {
	public int retryCount = 1;
	public int connectTimeout = 20000;
	public int readTimeout = 30000;
}
