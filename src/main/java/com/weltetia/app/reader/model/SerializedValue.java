/*
 * Round-trips a text and float pair through JSON bytes, keyed "1" and "2".
 */
package com.weltetia.app.reader.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class SerializedValue implements Serializable {
	public String text;
	public float value;

	public final byte[] toBytes() {
		// getBytes uses the platform default charset, matching the new String decode in fromJson.
		return toJson().toString().getBytes();
	}

	private JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("1", text);
			json.put("2", value);
		} catch (JSONException e) {
			e.getLocalizedMessage();
		}
		return json;
	}

	public static SerializedValue fromBytes(byte[] data) {
		return fromJson(data);
	}

	private static SerializedValue fromJson(byte[] data) {
		SerializedValue entry = new SerializedValue();
		try {
			// On bad JSON or a missing key, the entry keeps the fields read so far, e.g. text set
			// and value 0.
			JSONObject json = new JSONObject(new String(data));
			entry.text = json.getString("1");
			entry.value = (float) json.getDouble("2");
		} catch (JSONException e) {
			return entry;
		}
		return entry;
	}
}
