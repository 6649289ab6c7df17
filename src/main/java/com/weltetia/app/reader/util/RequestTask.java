/*
 * Holds everything one request needs before it is sent. That is its address (a functionId with a
 * host, or a plain url), the form parameters and JSON body, the type, cache settings, time-outs,
 * retry count, proxy and cookie flags, what the user sees on failure, and one listener. The
 * constructor and clone take their ids from one counter under the class lock, and clone gives the
 * copy its own parameter maps. prepare readies a send: it supplies the session key from BodyCodec
 * where needed, drops the url of an earlier send and stamps the start time. The listener's roles
 * are picked at delivery by instanceof, so onError and onEnd reach only a listener of the matching
 * type.
 */
package com.weltetia.app.reader.util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.weltetia.app.reader.model.SearchParams;
import com.weltetia.app.reader.hostsettings.ConfigUtil;

/**
 * One request to the store server (functionId + JSON body) or to a plain url: what to send, how
 * (GET/POST, encryption, cache, time-outs, proxy) and whom to tell (its listener).
 * Types: 0 file, 2 image, 3 XML, 4 JSON (the default), 5 byte stream.
 */
public class RequestTask implements KeyValueCallback, Cloneable {
	public static final int TYPE_FILE = 0;
	public static final int TYPE_IMAGE = 2;
	public static final int TYPE_XML = 3;
	public static final int TYPE_JSON = 4;
	public static final int TYPE_STREAM = 5;

	/**
	 * Shared by all requests and touched only under the RequestTask class lock; the first request
	 * gets id 1.
	 */
	private static int nextId = 0;

	private int id;
	private String functionId;
	private String url;
	private String host;
	/**
	 * finalUrl and requestUrl start null and are cleared by prepare and by clone, so a url left
	 * over from an earlier send is not reused.
	 */
	private String finalUrl;
	private String requestUrl;
	/**
	 * A Boolean so that null can mean unset; isPost then decides by functionId.
	 */
	private Boolean post;
	/**
	 * Insertion-ordered, so parameters keep the order in which they were put.
	 */
	private Map<String, String> params = new LinkedHashMap<String, String>();
	private JSONObject jsonParams = new JSONObject();
	private int paramsMode;
	private String paramsTag;
	/**
	 * A new request is JSON unless setType or setFileGuider changes it.
	 */
	private int type = TYPE_JSON;
	/** 0 cache then network, 1 cache only, 2 network only. */
	private int cacheMode;
	private boolean localFileCache;
	private long localFileCacheTime;
	/**
	 * Null until getMd5 computes it, then kept. A later change to url, functionId or body does not
	 * change the key until md5 is cleared, which prepareImageCache and clone do.
	 */
	private String md5;
	private int connectTimeout;
	private int readTimeout;
	private boolean encrypt;
	/** The session key that encrypts the body (set with the handshake's params). */
	String encryptKey;
	private SearchParams searchParams;
	/**
	 * notifyUser, showToast, showProgress and saveCookie start true; the image preparers below
	 * switch off all of them except saveCookie.
	 */
	private boolean notifyUser = true;
	private boolean exitOnFail;
	private boolean showToast = true;
	private boolean showProgress = true;
	private boolean saveCookie = true;
	private boolean tempCookies;
	private boolean useProxy;
	/**
	 * Package-private; isUseProxy reports true when this flag or useProxy is set.
	 */
	boolean proxyed;
	private int priority;
	private int delay;
	/** Connection attempts after the first one; -1 for the default (DataRequest.maxRetries - 1). */
	private int retryCount = -1;
	private boolean needPin;
	/**
	 * start and end hold the byte range given to setRange and stay 0 until it is called; timestamp
	 * is set by prepare and by notifyProgress.
	 */
	long start;
	long end;
	long timestamp;
	private FileGuider fileGuider;
	private Handler2 listener;
	public Runnable onEndTask;
	public Runnable onCancelTask;

	public RequestTask() {
		// ++nextId is read and written under the class lock, so two threads building requests at
		// the same time still get different ids, e.g. 4 and 5.
		synchronized (RequestTask.class) {
			id = ++nextId;
		}
	}

	public final int getId() {
		return id;
	}

	/**
	 * A copy to send on its own (one page of a list): its own id, body and parameters, so the
	 * copy's changes leave this request as it is; the url built by a send is not copied.
	 */
	@Override
	public RequestTask clone() {
		try {
			// super.clone copies every field by reference, so listener, fileGuider, searchParams
			// and the two Runnables stay shared with this request. Only params and jsonParams are
			// rebuilt below.
			RequestTask copy = (RequestTask) super.clone();
			synchronized (RequestTask.class) {
				copy.id = ++nextId;
			}
			copy.params = new LinkedHashMap<String, String>(params);
			// The body is copied through its JSON text, so nested objects are new as well; a text
			// that fails to parse back ends as IllegalStateException.
			copy.jsonParams = new JSONObject(jsonParams.toString());
			// The built url and the cache key are left for the copy to make again from its own,
			// possibly changed, body.
			copy.finalUrl = null;
			copy.requestUrl = null;
			copy.md5 = null;
			return copy;
		} catch (CloneNotSupportedException e) {
			// Not reached, since the class implements Cloneable.
			throw new IllegalStateException(e);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- address ----

	public final String getFunctionId() {
		return functionId;
	}

	public final void setFunctionId(String functionId) {
		this.functionId = functionId;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	/** The server of a functionId request: the one set, else the "host" setting. */
	public final String getHost() {
		// The setting is asked for on every call, so a changed host setting reaches the next
		// request.
		return host != null ? host : ConfigUtil.getString("host");
	}

	public final void setHost(String host) {
		this.host = host;
	}

	public final String getFinalUrl() {
		return finalUrl;
	}

	public final void setFinalUrl(String finalUrl) {
		this.finalUrl = finalUrl;
	}

	/** The address the connection opens: the final url with its hash, if any. */
	public final String getRequestUrl() {
		return requestUrl;
	}

	public final void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	/** The X-Online-Host of a request sent through the system proxy. */
	public final String getOnlineHost() {
		// Uses requestUrl once it is set, else the url given with setUrl.
		return UrlUtil.getHost(requestUrl != null ? requestUrl : url);
	}

	// ---- body and parameters ----

	/** POST unless set: a functionId request is posted, a plain url is fetched with GET. */
	public final boolean isPost() {
		// For example, a functionId request with no setPost gives true, a plain url gives false,
		// and setPost(false) wins over both.
		return post != null ? post.booleanValue() : functionId != null;
	}

	public final void setPost(boolean post) {
		this.post = Boolean.valueOf(post);
	}

	/** The form (POST) or query (GET) parameters, values URL-encoded. */
	public final Map<String, String> getParams() {
		return params;
	}

	public final void putMapParams(String key, Object value) {
		// String.valueOf turns null into "null" before encoding; e.g. "a b&c" is stored as
		// "a+b%26c".
		String text = String.valueOf(value);
		try {
			text = URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always there
		}
		// A repeated key replaces the value but keeps its first position.
		params.put(key, text);
	}

	/** The JSON body sent as the "body" parameter. */
	public final JSONObject getJsonParams() {
		return jsonParams;
	}

	public final void setJsonParams(JSONObject jsonParams) {
		// null becomes an empty object, so putJsonParam and getMd5 always have a body.
		this.jsonParams = jsonParams != null ? jsonParams : new JSONObject();
	}

	public final void putJsonParam(String key, Object value) {
		try {
			// A null value removes the key. A JSONException, e.g. for a NaN number, becomes an
			// unchecked IllegalArgumentException.
			jsonParams.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** An entry given by the listener before the request is sent (EntryHandler). */
	@Override
	public final void onEntry(String key, Object value) {
		putJsonParam(key, value);
	}

	public final int getParamsMode() {
		return paramsMode;
	}

	public final void setMode(int mode) {
		this.paramsMode = mode;
	}

	public final String getParamsTag() {
		return paramsTag;
	}

	public final void setParamsTag(String tag) {
		this.paramsTag = tag;
	}

	public final boolean isEncrypt() {
		return encrypt;
	}

	public final void setEncrypt(boolean encrypt) {
		this.encrypt = encrypt;
	}

	/** The handshake's result: the body is encrypted with its session key. */
	public final void setSearchParams(SearchParams searchParams) {
		// Any non-null params turn encryption on, with sort as the key. null only clears the
		// params and leaves encrypt and encryptKey as they were.
		this.searchParams = searchParams;
		if (searchParams != null) {
			this.encryptKey = searchParams.sort;
			this.encrypt = true;
		}
	}

	public final SearchParams getSearchParams() {
		return searchParams;
	}

	// ---- kind and cache ----

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final int getCacheMode() {
		return cacheMode;
	}

	public final void setCacheMode(int cacheMode) {
		this.cacheMode = cacheMode;
	}

	public final boolean isLocalFileCache() {
		return localFileCache;
	}

	public final void setLocalFileCache(boolean localFileCache) {
		this.localFileCache = localFileCache;
	}

	public final long getLocalFileCacheTime() {
		return localFileCacheTime;
	}

	public final void setLocalFileCacheTime(long time) {
		this.localFileCacheTime = time;
	}

	/** The cache key: MD5 of the address and the body. */
	public final String getMd5() {
		if (md5 == null) {
			// For example, functionId "f", url null and an empty body hash the text "f|null|{}". A
			// url request without a functionId starts with "|".
			md5 = Md5Util.encrypt((functionId != null ? functionId : "") + "|" + url + "|" + jsonParams);
		}
		return md5;
	}

	public final String getCacheFilePrefix() {
		return getMd5();
	}

	/**
	 * How long ago this request's cache file ran out, in ms; 0 while it is fresh or when there is
	 * none.
	 */
	public final long getExpiredTime() {
		// No cache file counts as fresh.
		File file = CacheDirectoryUtil.findCacheFile(this);
		if (file == null)
			return 0L;
		// For example, a file written at t with a cache time of 60000 ms, read at t+90000, gives
		// 90000 - 60000 = 30000 ms expired. At t+30000 the difference is negative, so 0 is
		// returned.
		long expired = System.currentTimeMillis() - (file.lastModified() + localFileCacheTime);
		return expired > 0 ? expired : 0L;
	}

	/** Images are cached for the time just set. */
	final void prepareImageCache() {
		// The key is computed again from the current address and body on the next getMd5.
		md5 = null;
		// Cache-only (1) stays; every other mode, network-only included, becomes 0.
		cacheMode = cacheMode == 1 ? 1 : 0;
	}

	/** Images load behind the page: no modal progress. */
	final void prepareImageDisplay() {
		showProgress = false;
	}

	/** A failed image asks the user nothing. */
	final void prepareImageRequest() {
		notifyUser = false;
		showToast = false;
	}

	public final FileGuider getFileGuider() {
		return fileGuider;
	}

	public final void setFileGuider(FileGuider fileGuider) {
		this.fileGuider = fileGuider;
		// The type is forced to 0 here, so a file request needs no setType; a later setType can
		// still change it.
		this.type = TYPE_FILE;
	}

	/** Asks for the bytes from start to end (a resumed download). */
	public final void setRange(long start, long end) {
		this.start = start;
		this.end = end;
	}

	// ---- connection ----

	public final int getConnectTimeout() {
		// 0 is returned as it is; unlike the read time-out, there is no default here.
		return connectTimeout;
	}

	public final void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public final int getReadTimeout() {
		// 0 means unset: e.g. setReadTimeout(0) makes this return DataRequest.defaultReadTimeout.
		return readTimeout != 0 ? readTimeout : DataRequest.defaultReadTimeout;
	}

	public final void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public final boolean isSaveCookie() {
		return saveCookie;
	}

	public final void setSaveCookie(boolean saveCookie) {
		this.saveCookie = saveCookie;
	}

	/** Sends the cookies of an outside launch. */
	public final boolean hasTempCookies() {
		return tempCookies;
	}

	public final void setNeedCookie(boolean need) {
		this.tempCookies = need;
	}

	public final boolean isUseProxy() {
		return useProxy || proxyed;
	}

	public final void setProxyed(boolean proxyed) {
		this.proxyed = proxyed;
	}

	/** At most count more connection attempts after a failed one. */
	public final void setRetryCount(int count) {
		this.retryCount = count;
	}

	/** Connection attempts of one try, the first and its retries; this many errors are final. */
	final int getAttempts() {
		// Any negative count means the default. -1 gives DataRequest.maxRetries, setRetryCount(2)
		// gives 3 and setRetryCount(0) gives 1.
		return retryCount < 0 ? DataRequest.maxRetries : retryCount + 1;
	}

	/** The body carries the signed-in user's pin. */
	public final boolean isNeedPin() {
		return needPin;
	}

	public final void setNeedPin(boolean needPin) {
		this.needPin = needPin;
	}

	/**
	 * Readies the request for sending: an encrypted request without its own session key takes the
	 * cached handshake's, and a url built by an earlier send is built anew.
	 */
	public final void prepare() {
		// Applies only to an encrypted request that has no key yet, and only when BodyCodec has
		// params; otherwise encryptKey stays as it is, possibly null. setSearchParams sets both
		// encryptKey and encrypt.
		if (encrypt && encryptKey == null && BodyCodec.hasParams())
			setSearchParams(BodyCodec.params);
		// Cleared so that a resend builds its url from the current state.
		finalUrl = null;
		requestUrl = null;
		// The start time of the send; notifyProgress moves it on.
		timestamp = System.currentTimeMillis();
	}

	public final int getPriority() {
		return priority;
	}

	public final void setPriority(int priority) {
		this.priority = priority;
	}

	/** Delay before the request starts, in ms. */
	public final int getDelay() {
		return delay;
	}

	public final void setDelay(int delay) {
		this.delay = delay;
	}

	// ---- what the user sees ----

	/** Whether a final failure shows the retry dialog. */
	public final boolean isNotifyUser() {
		return notifyUser;
	}

	public final void setNotifyUser(boolean notifyUser) {
		this.notifyUser = notifyUser;
	}

	public final boolean isExitOnFail() {
		return exitOnFail;
	}

	public final void setExitOnFail(boolean exitOnFail) {
		this.exitOnFail = exitOnFail;
	}

	public final boolean isShowToast() {
		return showToast;
	}

	public final void setShowToast(boolean showToast) {
		this.showToast = showToast;
	}

	public final boolean isShowProgress() {
		return showProgress;
	}

	public final void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	// ---- listener ----

	public final Handler2 getListener() {
		return listener;
	}

	public final void setListener(Handler2 listener) {
		this.listener = listener;
	}

	final ActionHandler getActionHandler() {
		// Each role is found with instanceof, so one listener may be action, data and error
		// handler at once; a null listener or one of another type gives null.
		return listener instanceof ActionHandler ? (ActionHandler) listener : null;
	}

	final DataHandler getDataHandler() {
		return listener instanceof DataHandler ? (DataHandler) listener : null;
	}

	final ErrorHandler getErrorHandler() {
		return listener instanceof ErrorHandler ? (ErrorHandler) listener : null;
	}

	final void onError(RequestError error) {
		ErrorHandler handler = getErrorHandler();
		// Without an ErrorHandler nothing is called and the error is dropped.
		if (handler != null)
			handler.handleError(error);
	}

	final void onEnd(RequestResult result) {
		DataHandler handler = getDataHandler();
		// Likewise, without a DataHandler the result is not delivered.
		if (handler != null)
			handler.handleResult(result);
	}

	/** Bytes arrived: the time of the last progress. */
	final void notifyProgress() {
		timestamp = System.currentTimeMillis();
	}
}
