/*
 * Holds an activity reference plus the retry count and retry delay for requests.
 */
package com.weltetia.app.reader.util;

public final class RequestConfig {
	public MyActivity activity;

	int maxRetries;
	int retryDelay;
	
	/**
	 * 默认配置：最大重试次数为4，未设置重试间隔时取1000
	 * 
	 */
	public final void applyDefaults() {
		maxRetries = 4;
		// A delay that is already non-zero is kept, but the retry count is always reset.
		if (retryDelay == 0) {
			retryDelay = 1000;
		}
	}
}
