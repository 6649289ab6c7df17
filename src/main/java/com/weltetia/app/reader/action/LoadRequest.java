/*
 * Bundles a background load with the screen that asked for it and its success callback. onLoaded
 * hands that callback to the screen's UI thread only while the screen is still alive.
 */
package com.weltetia.app.reader.action;

import com.weltetia.app.reader.util.MyActivity;

/**
 * A load to run in the background (LoadTask): the screen that asked, the loader doing the work,
 * and what runs on that screen once the load succeeded.
 */
final class LoadRequest {
	/** Does the work, then runs onLoaded or onFailed. */
	interface Loader {
		void load(Runnable onLoaded, Runnable onFailed);
	}

	final MyActivity owner;
	final Loader loader;
	final Runnable callback;

	LoadRequest(MyActivity owner, Loader loader, Runnable callback) {
		this.owner = owner;
		this.loader = loader;
		this.callback = callback;
	}

	/** Runs the callback on the owner's UI thread, unless the owner is gone. */
	static void onLoaded(MyActivity owner, Loader loader, Runnable callback) {
		// A null owner, a null callback or an owner that is already finishing drops the callback
		// silently.
		if (owner != null && callback != null && !owner.isFinishing())
			owner.runOnUi(callback);
	}
}
