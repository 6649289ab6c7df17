/*
 * One table-of-contents entry, returned in arrays by JEBGetCatalogData, with its position, order,
 * id, name and nesting level.
 */
package com.elnonex.jebkit;

public class CatalogInfo {
	public int paragraph_index;
	public int element_index;
	public int char_index;
	public int ExistContent;
	public int catalog_order;
	public int catalog_id;
	public String catalog_name;
	public int catalog_level;
}
