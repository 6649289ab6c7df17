package com.weltetia.app.reader.data;

import org.json.JSONObject;

import com.weltetia.app.reader.model.ListState;

/**
 * Turns one page of a list answer into the list's state (items, count); a paged list asks its
 * screen first when the screen is one.
 */
public interface DataSource {
	ListState parseResponse(JSONObject response);
}
