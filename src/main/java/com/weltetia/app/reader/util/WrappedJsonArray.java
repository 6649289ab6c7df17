/*
 * Presents an org.json JSONArray by delegation: the constructors hold a reference to a backing
 * array, and every method overridden here forwards to it, while this object's own inherited
 * storage stays empty. Reads of nested values are rewrapped, with getJSONArray returning a new
 * WrappedJsonArray and getJSONObject returning a doubly wrapped JsonNode, whereas the opt variants
 * return the delegate's values unwrapped. The put methods return the delegate itself, so chained
 * calls continue on the raw array rather than on the wrapper. Any JSONArray method not overridden
 * here works on the inherited empty storage instead of the delegate.
 */
package com.weltetia.app.reader.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WrappedJsonArray extends JSONArray
{
  /**
   * Holds all the data; the array passed in is stored, not copied, so changes through either
   * reference are visible to both.
   */
  private JSONArray delegate;

  public WrappedJsonArray(JSONArray array)
  {
    this.delegate = array;
  }

  public WrappedJsonArray()
  {
    this.delegate =  new  JSONArray();
  }

  public final boolean equals(Object other)
  {
    // Equality and hashCode both come from the delegate, keeping the two consistent with each
    // other.
    return this.delegate.equals(other);
  }

  public final Object get(int index)
    throws JSONException
  {
    return this.delegate.get(index);
  }

  public final boolean getBoolean(int index)
    throws JSONException
  {
    return this.delegate.getBoolean(index);
  }

  public final double getDouble(int index)
    throws JSONException
  {
    return this.delegate.getDouble(index);
  }

  public final int getInt(int index)
    throws JSONException
  {
    return this.delegate.getInt(index);
  }

  public final JSONArray getJSONArray(int index)
    throws JSONException
  {
    // Builds a new wrapper on every call; repeated calls give distinct wrappers around the same
    // nested array.
    return new WrappedJsonArray(this.delegate.getJSONArray(index));
  }

  public final JSONObject getJSONObject(int index)
  {
    // Declares no JSONException, so a missing or non-object element surfaces unchecked from
    // getWrappedObject.
    return getWrappedObject(index);
  }

  public final long getLong(int index)
    throws JSONException
  {
    return this.delegate.getLong(index);
  }

  public final String getString(int index)
    throws JSONException
  {
    return this.delegate.getString(index);
  }

  public final int hashCode()
  {
    return this.delegate.hashCode();
  }

  public final boolean isNull(int index)
  {
    return this.delegate.isNull(index);
  }

  public final String join(String separator)
    throws JSONException
  {
    return this.delegate.join(separator);
  }

  public final int length()
  {
    return this.delegate.length();
  }

  public final Object opt(int index)
  {
    return this.delegate.opt(index);
  }

  public final boolean optBoolean(int index, boolean fallback)
  {
    return this.delegate.optBoolean(index, fallback);
  }

  public final boolean optBoolean(int index)
  {
    return this.delegate.optBoolean(index);
  }

  public final double optDouble(int index, double fallback)
  {
    return this.delegate.optDouble(index, fallback);
  }

  public final double optDouble(int index)
  {
    return this.delegate.optDouble(index);
  }

  public final int optInt(int index, int fallback)
  {
    return this.delegate.optInt(index, fallback);
  }

  public final int optInt(int index)
  {
    return this.delegate.optInt(index);
  }

  public final JSONArray optJSONArray(int index)
  {
    // Unlike getJSONArray, the result is the delegate's own nested array, not a WrappedJsonArray.
    return this.delegate.optJSONArray(index);
  }

  public final JSONObject optJSONObject(int index)
  {
    // Unlike getJSONObject, the result is a plain JSONObject, not wrapped in a JsonNode.
    return this.delegate.optJSONObject(index);
  }

  public final long optLong(int index, long fallback)
  {
    return this.delegate.optLong(index, fallback);
  }

  public final long optLong(int index)
  {
    return this.delegate.optLong(index);
  }

  public final String optString(int index, String fallback)
  {
    return this.delegate.optString(index, fallback);
  }

  public final String optString(int index)
  {
    return this.delegate.optString(index);
  }

  public final JSONArray put(boolean value)
  {
    // Returns the delegate rather than this, so w.put(1).put(2) performs the second put directly
    // on the backing array.
    return this.delegate.put(value);
  }

  public final JSONArray put(double value)
    throws JSONException
  {
    return this.delegate.put(value);
  }

  public final JSONArray put(int index, boolean value)
    throws JSONException
  {
    return this.delegate.put(index, value);
  }

  public final JSONArray put(int index, double value)
    throws JSONException
  {
    return this.delegate.put(index, value);
  }

  public final JSONArray put(int index, int value)
    throws JSONException
  {
    return this.delegate.put(index, value);
  }

  public final JSONArray put(int index, long value)
    throws JSONException
  {
    return this.delegate.put(index, value);
  }

  public final JSONArray put(int index, Object value)
    throws JSONException
  {
    return this.delegate.put(index, value);
  }

  public final JSONArray put(int value)
  {
    return this.delegate.put(value);
  }

  public final JSONArray put(long value)
  {
    return this.delegate.put(value);
  }

  public final JSONArray put(Object value)
  {
    return this.delegate.put(value);
  }

  public final JSONObject toJSONObject(JSONArray names)
    throws JSONException
  {
    // The resulting object is returned as is, without JsonNode wrapping.
    return this.delegate.toJSONObject(names);
  }

  public final String toString()
  {
    // Serialisation shows the delegate's contents, since the wrapper's own storage is empty.
    return this.delegate.toString();
  }

  public final String toString(int indentSpaces)
    throws JSONException
  {
    return this.delegate.toString(indentSpaces);
  }

  public final JsonNode getWrappedObject(int index) {
        try {
            // The JSONObject at index goes into a JsonNode, which is wrapped in a second JsonNode;
            // a fresh pair is built on each call.
            JsonNode wrapped = new JsonNode(new JsonNode(this.delegate.getJSONObject(index)));
            return wrapped;
        } catch (JSONException e) {
            // The signature declares no exceptions, so the JSON error is rethrown unchecked
            throw sneakyThrow(e);
        }
	}

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
