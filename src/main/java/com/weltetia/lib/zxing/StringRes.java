/*
 * Resolves string resource IDs by name when the class is first initialized and stores each in a
 * public static int field. Lookups go through ResourceHelper.findResourceId, so
 * ResourceHelper.init must already have run; any name missing from the package's strings gives 0,
 * and the field keeps that 0 because nothing here checks it.
 */
package com.weltetia.lib.zxing;

/**
 * 获取字符串资源ID
 */
public final class StringRes {
    
    
    /**
     * Declared ahead of every lookup that reads it, because static fields initialize in textual
     * order and a null type would fail in findResourceId.
     */
    static ResType resType=ResType.STRING; 

    /**
     * bulk_mode_scanned
     */
    public static int bulkModeScanned=ResourceHelper.findResourceId("msg_bulk_mode_scanned",resType);

    /**
     * camera_framework_bug
     */
    public static int cameraFrameworkBug=ResourceHelper.findResourceId("msg_camera_framework_bug",resType);
    
    /**
     * button_ok
     */
    public static int buttonOk=ResourceHelper.findResourceId("button_ok",resType);
    
    /**
     * default_status
     */
    public static int defaultStatus=ResourceHelper.findResourceId("msg_default_status",resType);
    
    /**
     * Most field names mirror resource names in camel case, so contentsText looks up
     * "contents_text" and contentsLocation looks up "contents_location".
     */
    public static int contentsText= ResourceHelper.findResourceId("contents_text",resType);
    public static int contentsEmail= ResourceHelper.findResourceId("contents_email",resType);
    public static int contentsPhone= ResourceHelper.findResourceId("contents_phone",resType);
    public static int contentsContact= ResourceHelper.findResourceId("contents_contact",resType);
    public static int contentsLocation= ResourceHelper.findResourceId("contents_location",resType);
      
    public static int buttonShowMap=ResourceHelper.findResourceId("button_show_map",resType);
    public static int buttonAddContact=ResourceHelper.findResourceId("button_add_contact",resType);
    public static int buttonAddCalendar=ResourceHelper.findResourceId("button_add_calendar",resType);
    public static int buttonDial=ResourceHelper.findResourceId("button_dial",resType);
    public static int buttonEmail=ResourceHelper.findResourceId("button_email",resType);
                
    /**
     * Result names follow the same mapping, so resultGeo reads "result_geo"; renaming a string
     * resource without renaming it here silently turns the field into 0.
     */
    public static int resultAddressBook=ResourceHelper.findResourceId("result_address_book",resType);
    public static int resultCalendar=ResourceHelper.findResourceId("result_calendar",resType);
    public static int resultEmailAddress=ResourceHelper.findResourceId("result_email_address",resType);
    public static int resultGeo=ResourceHelper.findResourceId("result_geo",resType);
    
    
   



    /**
     * Every field costs one getIdentifier name search, and all of them run together on the first
     * access to the class, not when each field is first read.
     */
    public static int buttonGetDirections=ResourceHelper.findResourceId("button_get_directions",resType);
    public static int buttonProductSearch=ResourceHelper.findResourceId("button_product_search",resType);
                
    public static int buttonCustomProductSearch=ResourceHelper.findResourceId("button_custom_product_search",resType);
    public static int buttonSearchBookContents=ResourceHelper.findResourceId("button_search_book_contents",resType);

    
    
    public static int buttonBookSearch=ResourceHelper.findResourceId("button_book_search",resType);
    public static int buttonWebSearch=ResourceHelper.findResourceId("button_web_search",resType);

   


    
    
    
    public static int resultProduct=ResourceHelper.findResourceId("result_product",resType);
    /**
     * Here the field drops the msg_ prefix: shareSubjectLine reads "msg_share_subject_line", so
     * searching the resources by field name will not find it.
     */
    public static int shareSubjectLine=ResourceHelper.findResourceId("msg_share_subject_line",resType);
    public static int defaultMmsSubject=ResourceHelper.findResourceId("msg_default_mms_subject",resType);
   
   

    
    public static int buttonCancel=ResourceHelper.findResourceId("button_cancel",resType);
    public static int buttonSms=ResourceHelper.findResourceId("button_sms",resType);
    public static int buttonMms=ResourceHelper.findResourceId("button_mms",resType);

    
    public static int resultSms=ResourceHelper.findResourceId("result_sms",resType);
    public static int resultTel=ResourceHelper.findResourceId("result_tel",resType); 
    public static int buttonShareByEmail=ResourceHelper.findResourceId("button_share_by_email",resType);
    public static int buttonShareBySms=ResourceHelper.findResourceId("button_share_by_sms",resType);

    public static int buttonOpenBrowser=ResourceHelper.findResourceId("button_open_browser",resType);
    public static int resultText=ResourceHelper.findResourceId("result_text",resType);
    public static int resultUri=ResourceHelper.findResourceId("result_uri",resType);
   

    
    public static int buttonWifi=ResourceHelper.findResourceId("button_wifi",resType);

    /**
     * The wifi_ strings keep their prefix in both the field and the resource name, unlike the msg_
     * strings.
     */
    public static int wifiChangingNetwork=ResourceHelper.findResourceId("wifi_changing_network",resType);
    public static int wifiSsidLabel=ResourceHelper.findResourceId("wifi_ssid_label",resType);
    public static int wifiTypeLabel=ResourceHelper.findResourceId("wifi_type_label",resType);
    public static int resultWifi=ResourceHelper.findResourceId("result_wifi",resType);

    
    
    /**
     * Fields ending in Msg carry the msg_ prefix as a suffix instead, as here and in the last two
     * lookups below.
     */
    public static int installGoogleShopperMsg=ResourceHelper.findResourceId("msg_install_google_shopper",resType);
       
    public static int contentsSms =ResourceHelper.findResourceId("contents_sms",resType);
   

    
    public static int resultIsbn=ResourceHelper.findResourceId("result_isbn",resType);
    
        
    public static int googleShopperMissingMsg=ResourceHelper.findResourceId("msg_google_shopper_missing",resType);

       
    /**
     * intentFailedMsg reads "msg_intent_failed"; like every field here it is resolved once, so
     * later changes to ResourceHelper's state do not update it.
     */
    public static int intentFailedMsg=ResourceHelper.findResourceId("msg_intent_failed",resType);
    
    
}
