/*
 * Base of the request groups. execute wraps a RequestTask in an HttpLoader and routes it either
 * through a RequestThread, for EntryHandler listeners, or straight to dispatch. dispatch may wrap
 * the listener for modal progress, fires the action handler, then hands the loader to the
 * subclass's enqueue. Per-group state (running loaders, byte progress, batch timing) is guarded by
 * the group's monitor and by queue. The statics hold one session that every group shares, and
 * getInstance builds a single PooledLoader on first use for requests that belong to no activity.
 */
package com.weltetia.app.reader.util;

import android.net.Proxy;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A group of requests bound to one activity (its RequestConfig): builds an HttpLoader for each
 * RequestTask and hands it to the subclass's queue; the statics hold the session shared by all
 * requests (cookies, hash key, retry settings, proxy state).
 */
public abstract class DataRequest implements ReleaseListener {

	/**
	 * Connection attempts of a request (unless it sets its own), after which its error is final
	 * (a retry dialog, if any, then shows).
	 */
	static int maxRetries = 3;
	/** Pause between two connection attempts, in ms. */
	static int retryDelay = 1000;
	/**
	 * Default connect and read timeouts in ms, i.e. 20 s each.
	 */
	static int defaultConnectTimeout = 20000;
	static int defaultReadTimeout = 20000;
	/** How long a cache file stays valid, in ms. */
	static long defaultLocalFileCacheTime = 86400000L;

	/**
	 * The session cookie value, shared by every group. reset clears it, and ActivityInitializer
	 * fills it from the preferences at launch.
	 */
	public static String cookies;
	/** Cookies of an outside launch, sent only by requests that ask for them. */
	static String tempCookies;
	/** The key of the request hash (encrypt type 3), fetched from the server. */
	static String encryptKey;
	/** Encrypt type by functionId; null while the server has named none. */
	static Map<String, Integer> encryptTypes;
	static boolean useDirect = true;
	static boolean useProxy;
	static String directHost;
	private static boolean networkFailed;
	private static boolean externalLaunch;
	private static String sessionId;
	private static String userToken;
	private static String userName;
	private static boolean loggedIn;
	private static boolean authorized;

	/** Loaders waiting for the user's answer to the retry dialog, by activity. */
	static final HashMap waitingLoaders = new HashMap();

	/**
	 * Built on the first getInstance call and kept afterwards. The synchronized getter ensures
	 * only one is ever created.
	 */
	private static DataRequest instance;

	/**
	 * Per-group settings. When groupSetting.activity is set, it decides whether progress can be
	 * shown and when release stops the loaders.
	 */
	final RequestConfig groupSetting;
	/** The loaders of this group that are running. */
	final List queue = new ArrayList();
	/**
	 * Byte progress and batch timing of the group. They are changed only while holding the group's
	 * own monitor.
	 */
	private long maxProgress;
	private long progress;
	private long startTime;
	private long endTime;

	public DataRequest(RequestConfig setting) {
		this.groupSetting = setting;
	}

	/** Hands the loader to the queue that runs it. */
	public abstract void enqueue(HttpLoader loader);

	/** The group shared by requests that belong to no activity. */
	public static synchronized DataRequest getInstance() {
		if (instance == null) {
			RequestConfig setting = new RequestConfig();
			setting.applyDefaults();
			instance = new PooledLoader(setting);
		}
		return instance;
	}

	public final HttpLoader createLoader(RequestTask task) {
		return new HttpLoader(this, task);
	}

	/**
	 * Sends the request. A listener that adds its own entries (EntryHandler) gets them in first,
	 * on a thread of its own.
	 */
	public final HttpLoader execute(RequestTask task) {
		// The loader is created first so the caller always gets it back, even while a
		// RequestThread is still working.
		HttpLoader loader = createLoader(task);
		Handler2 listener = task.getListener();
		if (listener instanceof EntryHandler) {
			// execute returns without waiting for this thread, so the returned loader may not be
			// queued yet.
			new RequestThread(this, (EntryHandler) listener, task, loader).start();
		} else {
			dispatch(loader);
		}
		return loader;
	}

	/**
	 * Queues the loader. A request that shows progress gets the activity's modal progress
	 * around its own listener; the listener's handleComplete is the start signal.
	 */
	final void dispatch(HttpLoader loader) {
		RequestTask task = loader.getRequest();
		MyActivity activity = groupSetting.activity;
		// A group with no activity never wraps the listener, even when the task asks for progress.
		if (activity != null && task.isShowProgress()) {
			// The wrapper is built from the task while the old listener is still set on it, and it
			// is swapped in before enqueue, so the running loader reports through the wrapper.
			task.setListener(new ActivityStateManager(task, activity));
		}
		ActionHandler action = task.getActionHandler();
		if (action != null) {
			// handleComplete runs on the caller's thread before the loader is queued, so anything
			// it does happens before network work begins.
			action.handleComplete();
		}
		enqueue(loader);
	}

	/** First loader of an idle group: a new batch starts. */
	final void startWorker() {
		synchronized (this) {
			// Both counters are zeroed and the clock restarted under one lock, so a concurrent
			// onBytesRead cannot land between these steps.
			progress = 0L;
			maxProgress = 0L;
			startTime = System.currentTimeMillis();
		}
	}

	final void markStart() {
		synchronized (this) {
			// Does nothing while a start time is set, so after startWorker only a group whose
			// startTime is still 0 gets one here.
			if (startTime == 0L)
				startTime = System.currentTimeMillis();
		}
	}

	final void markEnd() {
		synchronized (this) {
			endTime = System.currentTimeMillis();
		}
	}

	final synchronized void setMaxProgress(long max) {
		maxProgress = max;
	}

	final synchronized void onBytesRead(int count) {
		progress += count;
	}

	final void finished(HttpLoader loader) {
		// Locks queue, the same monitor release uses for its copy-and-clear, so the two cannot
		// interleave. Removing a loader that release already cleared does nothing.
		synchronized (queue) {
			queue.remove(loader);
		}
	}

	/**
	 * Once the group's activity is destroyed its loaders are stopped, so no answer reaches a
	 * closed screen.
	 */
	@Override
	public void release() {
		MyActivity activity = groupSetting.activity;
		// Nothing happens unless the group has an activity and that activity is flagged destroyed;
		// a call while destroyed is still false leaves every loader running.
		if (activity == null || !activity.destroyed)
			return;
		ArrayList running;
		synchronized (queue) {
			// The loaders are copied and the queue cleared under the lock, then stopped outside
			// it, so stop never runs while queue is held.
			running = new ArrayList(queue);
			queue.clear();
		}
		for (Object loader : running) {
			((HttpLoader) loader).stop();
		}
	}

	// ---- session shared by all requests ----

	public static String getCookies() {
		return cookies;
	}

	public static void setCookies(String value) {
		cookies = value;
	}

	/** Cookies handed over by an outside launch; only requests that ask for them send them. */
	public static void storeCookies(String value) {
		tempCookies = value;
	}

	static void setKey(String key) {
		encryptKey = key;
	}

	/** Fetches the hash key ("key"); the listener hears when it is stored or failed. */
	static void requestEncryptKey(CompletionListener listener) {
		RequestTask task = new RequestTask();
		task.setFunctionId("key");
		// Sent as POST through the shared group, so it does not depend on any open screen.
		task.setPost(true);
		task.setNotifyUser(false);
		task.setShowProgress(false);
		task.setListener(new KeyResponseHandler(listener));
		getInstance().execute(task);
	}

	static void setNetworkFailed(boolean failed) {
		networkFailed = failed;
	}

	public static boolean isNetworkFailed() {
		return networkFailed;
	}

	/** A proxy counts only when the system names one. */
	static boolean isProxyEnabled() {
		// getDefaultHost gives null or an empty string when no proxy is set, and both count as
		// none.
		return !TextUtils.isEmpty(Proxy.getDefaultHost());
	}

	public static void setExternalLaunch(boolean value) {
		externalLaunch = value;
	}

	public static boolean isExternalLaunch() {
		return externalLaunch;
	}

	public static void setSessionId(String value) {
		sessionId = value;
	}

	public static String getSessionId() {
		return sessionId;
	}

	public static void setUserToken(String value) {
		userToken = value;
	}

	public static String getUserToken() {
		return userToken;
	}

	public static void setUserName(String value) {
		userName = value;
	}

	public static String getUserName() {
		return userName;
	}

	public static void setLoggedIn(boolean value) {
		loggedIn = value;
	}

	public static boolean isLoggedIn() {
		return loggedIn;
	}

	public static void setAuthorized(boolean value) {
		authorized = value;
	}

	public static boolean isAuthorized() {
		return authorized;
	}

	/** Forgets the session cookies and the hash key. */
	public static void reset() {
		// loggedIn, userName, externalLaunch, networkFailed and the encrypt-type map survive a
		// reset; only the session credentials and keys are cleared.
		cookies = null;
		tempCookies = null;
		encryptKey = null;
		sessionId = null;
		userToken = null;
		authorized = false;
	}

	/** The url with the setter's parameters appended as its query string. */
	public static String buildUrl(String url, ParamSetter params) {
		if (url == null)
			return null;
		StringBuilder builder = new StringBuilder(url);
		// The first separator depends on whether the url already has a query; e.g. "a?x=1" with
		// {y=2} gives "a?x=1&y=2", and "a" gives "a?y=2".
		char separator = url.indexOf('?') < 0 ? '?' : '&';
		for (Iterator it = params.getParams().entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			// Keys and values are appended in their string form (a null value becomes "null"), in
			// the map's iteration order.
			builder.append(separator).append(entry.getKey()).append('=').append(entry.getValue());
			separator = '&';
		}
		return builder.toString();
	}
}
