/*
 * Search filters defaulting to empty strings, with onlyAvailable defaulting to true.
 */
package com.weltetia.app.reader.model;

public final class SearchParams {
	public String keyword = "";
	public String author = "";
	public String category = "";

	public String sort = "";
	public boolean onlyAvailable = true;
}
