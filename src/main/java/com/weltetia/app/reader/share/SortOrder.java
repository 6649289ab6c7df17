/*
 * Sort options, each carrying a key string returned by getSortKey. Every key is the constant's
 * name in lowercase with a "sort_" prefix; for example, SALE_DESC gives "sort_sale_desc".
 */
package com.weltetia.app.reader.share;

public enum SortOrder {
    HPRICE_ASC("sort_hprice_asc"),
    HPRICE_DESC("sort_hprice_desc"),
    SALE_ASC("sort_sale_asc"),
    SALE_DESC("sort_sale_desc"),
    GOODPER_ASC("sort_goodper_asc"),
    GOODPER_DESC("sort_goodper_desc"),
    WINSDATE_DESC("sort_winsdate_desc"),
    WINSDATE_ASC("sort_winsdate_asc"),
    DISCOUNT_DESC("sort_discount_desc"),
    DISCOUNT_ASC("sort_discount_asc"),
    COMMENTCOUNT_ASC("sort_commentcount_asc"),
    COMMENTCOUNT_DESC("sort_commentcount_desc");
    
    private String sortKey;
    private SortOrder(String sortKey) {
        this.sortKey = sortKey;
    }
    
    public final String getSortKey() {
        return sortKey;
    }
}
