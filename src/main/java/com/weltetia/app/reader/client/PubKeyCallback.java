/*
 * Handles the public-key reply for ConfigLoader: it stores the returned key in pending.author,
 * sets onlyAvailable by whether that key is non-empty, and hands pending back to process.
 */
package com.weltetia.app.reader.client;

import android.text.TextUtils;

import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.JsonNode;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

final class PubKeyCallback implements FullHandler
{
  final ConfigLoader loader;

  PubKeyCallback(ConfigLoader loader)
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
    // Any request error counts as failure, so process ends its loop and reports through the
    // failure listener.
    loader.pending.onlyAvailable = false;
    loader.process(loader.pending);
  }

  @Override
  public final void handleResult(RequestResult requestResult)
  {
	  boolean available = false;
	  // A missing field or malformed reply throws here and is caught, which leaves available
	  // false.
	  try{
		  JsonNode result = requestResult.jsonData;
		  String code = BookDataParser.getString(result, "code");
		  // Any other code leaves available false, so process reports failure.
		  if (code.equals("0"))
		  {
			  String pubKey = BookDataParser.getString(result, "pubKey");
			  loader.pending.author = pubKey;
			  if (!TextUtils.isEmpty(pubKey))
				  available = true;
		  }
	  }catch(Exception e){
		  e.printStackTrace();
	  }
	  loader.pending.onlyAvailable = available;
	  loader.process(loader.pending);
  }
}
