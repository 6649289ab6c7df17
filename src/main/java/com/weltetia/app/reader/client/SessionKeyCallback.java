/*
 * Handles the session-key reply for ConfigLoader: it stores the returned key in pending.category,
 * sets onlyAvailable by whether that key is non-empty, and hands pending back to process.
 */
package com.weltetia.app.reader.client;

import android.text.TextUtils;

import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.JsonNode;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

final class SessionKeyCallback implements FullHandler
{
  final ConfigLoader loader;

  SessionKeyCallback(ConfigLoader loader)
  {
    this.loader = loader;
  }

  @Override
  public final void handleComplete()
  {
  }

  @Override
  public final void handleError(RequestError error)
  {
    // Errors mark the exchange as failed, so process dispatches straight to the failure listener,
    // if one is set.
    loader.pending.onlyAvailable = false;
    loader.process(loader.pending);
  }

  @Override
  public final void handleResult(RequestResult requestResult)
  {
	  boolean available = false;
	  try{
		  	// With no pending params this returns before process runs, so neither listener is
		  	// told.
		  	if(loader.pending == null)
		  		return;
		    String sessionKey;
		  	JsonNode result = requestResult.jsonData;
		  	String code = BookDataParser.getString(result, "code");
		  if (code.equals("0"))
		  {
			sessionKey = BookDataParser.getString(result, "sessionKey");
		    loader.pending.category = sessionKey;
		    if (!TextUtils.isEmpty(sessionKey))
		    	available = true;
		  }
	  }catch(Exception e){
          e.printStackTrace();
      }
	  // Exceptions caught above also end up here, with available still false.
	  loader.pending.onlyAvailable = available;
	  loader.process(loader.pending);
  }
}
