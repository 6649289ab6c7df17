/*
 * Runs a staged handshake over a SearchParams object: it fetches a public key into author, then a
 * session key into category, then derives sort with DesCipher from category and keyword. Network
 * stages go out through sendRequest. PubKeyCallback or SessionKeyCallback stores each reply in
 * pending, sets onlyAvailable, and calls process again. The finished params go to the success or
 * failure listener according to onlyAvailable.
 */
package com.weltetia.app.reader.client;

import android.text.TextUtils;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.model.SearchParams;
import com.weltetia.app.reader.util.DesCipher;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.BodyCodec;
import com.weltetia.app.reader.util.PooledLoader;
import com.weltetia.app.reader.util.RequestConfig;
import com.weltetia.app.reader.util.RequestTask;

public final class ConfigLoader
{
  SearchParams pending;
  FullHandler keyCallback = new PubKeyCallback(this);
  FullHandler sessionCallback = new SessionKeyCallback(this);

  private ResultListener successListener;
  private ResultListener failListener;

  public ConfigLoader(ResultListener successListener, ResultListener failListener)
  {
    this.successListener = successListener;
    this.failListener = failListener;
  }

  private void dispatch(SearchParams params)
  {
    if (params.onlyAvailable)
    {
      // Caching here lets start reuse the result while BodyCodec.hasParams() holds.
      BodyCodec.params = params;
      if (successListener != null)
    	successListener.onResult(params);
    }
    else if (failListener != null)
    {
      failListener.onResult(params);
    }
  }

  final void process(SearchParams params)
  {
	// Each pass handles the first unfinished stage. A missing author or category sends a request
	// and returns, and the exchange resumes in the matching callback. Otherwise sort is derived
	// and checked: a non-empty sort reaches dispatch on the next pass, while an empty one ends the
	// loop with onlyAvailable false, which is reported as failure.
	while(params.onlyAvailable)
	{
	    if (TextUtils.isEmpty(params.author))
	    {
	      new StringBuilder("handle===22222").append(params.onlyAvailable);
	      RequestTask pubKeyRequest = ApiClient.createPubKeyRequest();
	      pubKeyRequest.setPriority(0);
	      sendRequest(pubKeyRequest, this.keyCallback);
	      return;
	    }
	    if (TextUtils.isEmpty(params.category))
	    {
	      new StringBuilder("handle===33333").append(params.onlyAvailable);
	      RequestTask sessionKeyRequest = ApiClient.createSessionKeyRequest(BodyCodec.encodeInfo(params));
	      sessionKeyRequest.setPriority(0);
	      sendRequest(sessionKeyRequest, this.sessionCallback);
	      return;
	    }
	    if (!TextUtils.isEmpty(params.sort))
	    {
	      new StringBuilder("handle===66666").append(params.onlyAvailable);
	      dispatch(params);
	      return;
	    }
	    new StringBuilder("handle===55555").append(params.onlyAvailable);
	    params.sort = DesCipher.decrypt(params.category, params.keyword);
	    if (!TextUtils.isEmpty(params.sort))
	    	params.onlyAvailable = true;
	    else
	    	params.onlyAvailable = false;
	}
    new StringBuilder("handle===1111").append(params.onlyAvailable);
    dispatch(params);
  }

  private static void sendRequest(RequestTask task, FullHandler handler)
  {
    // The listener must be set before execute so that the response reaches the callback.
    task.setListener(handler);
    task.prepare();
    RequestConfig config = new RequestConfig();
    config.activity = MyApplication.getInstance().getLocalResActivity();
    config.applyDefaults();
    new PooledLoader(config).execute(task);
  }
  public final void start()
  {	
    // A cached result skips every request; otherwise a fresh pending object starts the exchange.
    if (BodyCodec.hasParams())
    {
      dispatch(BodyCodec.params);
      return;
    }
    this.pending = new SearchParams();
    process(this.pending);
  }
}
