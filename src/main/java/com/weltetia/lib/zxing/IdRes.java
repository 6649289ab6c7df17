/*
 * Looks up ID resources by name once, when the class is first initialized, and keeps each result
 * in a public static int field. Every lookup goes through ResourceHelper.findResourceId, so
 * reading any field before ResourceHelper.init has run makes the class initializer fail, and a
 * later init call does not refresh values already stored.
 */
package com.weltetia.lib.zxing;

public final class IdRes {

	/**
	 * Must stay above the fields below: static initializers run in textual order, and a null type
	 * here would fail in findResourceId before any ID is resolved.
	 */
	private static ResType idType = ResType.ID;
	/**
	 * viewfinder_view
	 */
	public static int viewfinderView = ResourceHelper.findResourceId("viewfinder_view",idType);

	/**
	 * result_view  
	 */ 
	public static int resultViewId=ResourceHelper.findResourceId("result_view",idType);
	
	/**
	 * status_view
	 */
	public static int statusView=ResourceHelper.findResourceId("status_view",idType);
    
	/**
	 * preview_view
	 */
	public static int previewView=ResourceHelper.findResourceId("preview_view",idType);
    
	/**
	 * decode_succeeded
	 */
	public static int decodeSucceeded=ResourceHelper.findResourceId("decode_succeeded",idType);
	
	/**
	 * format_text_view
	 */
	public static int formatTextView=ResourceHelper.findResourceId("format_text_view",idType);

	/**
	 * type_text_view
	 */
	public static int typeTextView=ResourceHelper.findResourceId("type_text_view",idType);
	
	/**
	 * time_text_view
	 */
	public static int timeTextView=ResourceHelper.findResourceId("time_text_view",idType);
    
	/**
	 * meta_text_view
	 */
	public static int metaTextView=ResourceHelper.findResourceId("meta_text_view",idType);
    
	/**
	 * meta_text_view_label
	 */
	public static int metaTextViewLabel=ResourceHelper.findResourceId("meta_text_view_label",idType);
    
	/**
	 * contents_text_view
	 */
	public static int contentsTextView=ResourceHelper.findResourceId("contents_text_view",idType);
    
	/**
	 * contents_supplement_text_view
	 */
	public static int contentsSupplementTextView=ResourceHelper.findResourceId("contents_supplement_text_view",idType);
  
	
	/**
	 * These IDs resolve the same way; an ID name missing from the package's resources is stored as
	 * 0 rather than raising an error, so callers cannot tell a missing ID from a found one without
	 * checking for 0.
	 */
	public static int returnScanResult=ResourceHelper.findResourceId("return_scan_result",idType);
	    
	public static int launchProductQuery=ResourceHelper.findResourceId("launch_product_query",idType);
    
	public static int restartPreview=ResourceHelper.findResourceId("restart_preview",idType);
	
	public static int decodeFailed=ResourceHelper.findResourceId("decode_failed",idType);
	

	public static int decode=ResourceHelper.findResourceId("decode",idType);
	
	public static int quit=ResourceHelper.findResourceId("quit",idType);
}
