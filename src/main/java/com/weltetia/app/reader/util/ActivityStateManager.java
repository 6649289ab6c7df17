/*
 * Shows one ModalProgress per activity while a request runs and hides it when the request ends,
 * passing each callback on to the handlers taken from the request. A static map keyed by activity
 * is shared by every manager, so managers bound to the same activity reuse one progress object.
 * handleComplete fetches or creates the progress and shows it before forwarding, while
 * handleResult and handleError forward first and then hide it. The manager registers itself
 * through addDestroyable, and release removes its map entry and nulls every reference, after which
 * each callback does nothing.
 */
package com.weltetia.app.reader.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ActivityStateManager implements DataHandler, ErrorHandler,
		ActionHandler, ReleaseListener {
	/**
	 * Guarded by locking on the map itself, so the get-then-put in handleComplete cannot race with
	 * another manager for the same activity.
	 */
	private static final Map stateMap = Collections
			.synchronizedMap(new HashMap());
	private ActionHandler firstListener;
	private DataHandler secondListener;
	private ErrorHandler thirdListener;
	private MyActivity activity;

	/**
	 * request may be null, as ActivityStateTracker passes, which leaves all three forward targets
	 * null.
	 */
	public ActivityStateManager(RequestTask request, MyActivity activity) {
		if (request != null) {
			firstListener = request.getActionHandler();
			secondListener = request.getDataHandler();
			thirdListener = request.getErrorHandler();
		}
		this.activity = activity;
		activity.addDestroyable(this);
	}

	/**
	 * Looks the progress up under the lock but calls hide outside it. Returns quietly after
	 * release or when no progress was ever created for the activity.
	 */
	private void releaseState() {
		ModalProgress modalProgress;
		synchronized (stateMap) {
			if (activity == null)
				return;
			modalProgress = (ModalProgress) stateMap
					.get(activity);
			if (modalProgress == null)
				return;
		}
		modalProgress.hide();
	}

	@Override
	public final void handleComplete() {
		ModalProgress modalProgress = null;
		synchronized (stateMap) {
			if (activity != null) {
				new StringBuilder("state get with -->> ").append(activity);
				modalProgress = (ModalProgress) stateMap
						.get(activity);
				new StringBuilder("state get -->> ").append(modalProgress);
				if (modalProgress == null) {
					modalProgress = new ModalProgress(this, activity);
					stateMap.put(activity, modalProgress);
				}
			}
		}
		if (modalProgress != null)
			modalProgress.show();
		if (firstListener != null)
			firstListener.handleComplete();
	}

	@Override
	public final void handleResult(RequestResult result) {
		if (secondListener != null)
			secondListener.handleResult(result);
		this.releaseState();
	}

	@Override
	public final void handleError(RequestError error) {
		if (thirdListener != null)
			thirdListener.handleError(error);
		this.releaseState();
	}

	@Override
	public final void release() {
		synchronized (stateMap) {
			stateMap.remove(activity);
			activity = null;
			firstListener = null;
			thirdListener = null;
			secondListener = null;
		}
	}
}
