package com.weltetia.app.reader.client;

/**
 * A view showing one book's download: the percentage done with the book's status, and the
 * book's size.
 */
public interface ProgressIndicator {
	void updateState(int progress, int state);

	void setTimeText(long expectedSize);
}
