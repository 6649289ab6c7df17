/*
 * Each getter wraps the nested value anew on every call by copying its entries into a fresh node.
 * Two reads of the same name therefore give two separate nodes, and a key added to one does not
 * show in the other. Every getter except getJsonObject answers null for a missing or wrongly typed
 * value, so callers can walk an answer without casts.
 */
package com.weltetia.app.reader.util;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object of a server answer: a copy of the given object with getters that hand nested
 * objects and arrays back wrapped (the sibling of WrappedJsonArray).
 */
public final class JsonNode extends JSONObject {

	public JsonNode(JSONObject object) {
		super();
		// A null object gives an empty node instead of an exception.
		if (object != null) {
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				try {
					// Values go in as opt returns them, so a nested object stays a plain
					// JSONObject until it is read through the getters below.
					put(key, object.opt(key));
				} catch (JSONException e) {
					// keys of a parsed object are never null
				}
			}
		}
	}

	/** The nested object under name; throws when it is missing or not an object. */
	public final JsonNode getJsonObject(String name) throws JSONException {
		return new JsonNode(getJSONObject(name));
	}

	/** The nested object under name, or null when it is missing or not an object. */
	public final JsonNode getNode(String name) {
		JSONObject object = optJSONObject(name);
		return object == null ? null : new JsonNode(object);
	}

	/** The array under name, wrapped, or null when it is missing or not an array. */
	public final WrappedJsonArray getArray(String name) {
		JSONArray array = optJSONArray(name);
		return array == null ? null : new WrappedJsonArray(array);
	}

	/** The value under name as text, or null when it is missing or JSON null. */
	public final String getStringOrNull(String name) {
		// isNull is true both for a missing key and for a JSON null value, so both give null here.
		// Other values come back as text, e.g. 5 as "5".
		if (isNull(name))
			return null;
		return optString(name, null);
	}
}
