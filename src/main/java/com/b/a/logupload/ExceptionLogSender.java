/*
 * Uploads stored exception records in groups of five, following the same scheme as the event
 * sender. The difference is that sendData2 posts the batch array directly to the exception log
 * URL, with no device info, and skips a null batch. After each post, the static uploadEnabled flag
 * set by ExceptionSendCallback decides whether the matching ids from HostConfig.getRecordIds are
 * deleted. The flag and the record-id cursor are the state that connects the posts to the
 * deletions. Both methods are synchronized on the single instance.
 */
package com.b.a.logupload;

import android.content.Context;

import com.mobile.analytics.net.HttpSender;
import com.mobile.analytics.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * exception数据处理模块
 */
public class ExceptionLogSender {
    /**
     * Package-private so that ExceptionSendCallback logs under the same tag.
     */
    static final String tag = ExceptionLogSender.class.getName();
    
    private ExceptionLogSender(){
    }
    /**
     * Eager singleton behind a private constructor.
     */
    private static ExceptionLogSender instance = new ExceptionLogSender();
    public static ExceptionLogSender getInstance(){
        return instance;
    }
    
    /**
     * exception数据发送状态
     */
    private static boolean uploadEnabled ;
    /**
     * 设置发送状态，为true时发送后按返回的记录号逐条处理
     */
    public static void setUploadEnabled(Boolean uploadEnabled) {
    	// Unboxing the Boolean parameter means that a null argument throws a NullPointerException.
    	ExceptionLogSender.uploadEnabled = uploadEnabled;
    }
    
    /**
     * A null batch is ignored, and exceptions from the post are only logged.
     */
    private  synchronized void sendData2(Context context, JSONArray optJ) {
        Logger.debug(tag, " sendData() =>");
        if(optJ !=null){
            try{
                // The callback receives this sender and sets or clears uploadEnabled depending on
                // the outcome of the request.
                HttpSender.post(context, com.mobile.analytics.config.MonitorConfig.exceptionLogUrl, optJ, new ExceptionSendCallback(this));
            }catch(Exception e){
                Logger.error(e);
            }
        }
   }
	 
	/**
	 * 上传五条数据
	 */
	 public final synchronized void sendFiveExceptionData(Context context,
	            JSONArray ja) {
	        // Example: 7 records give nu = 1 full batch (indices 0–4) and mu = 2 leftovers
	        // (indices 5–6); 4 records go out together in the else branch. A null array only logs.
	        Logger.debug(tag, " sendFiveExceptionDataToServer() =>");
	        if (ja == null) {
	            Logger.debug(tag, " if( ja == null ){");
	        } else {
	            if (ja.length() >= 5) {
	                int nu = ja.length() / 5;
	                int mu = ja.length() % 5;
	                // index1 indexes the records in ja, and index2 indexes the stored ids from
	                // HostConfig.
	                int index1 = 0;
	                int index2 = 0;
	                for (int i = 0; i < nu; i++) {
	                    JSONArray optJArray = new JSONArray();
	                    for (int j = 0; j < 5; j++) {
	                        try {
	                            optJArray.put(j, ja.getJSONObject(index1));
	                            if (j < 5)
	                                index1++;
	                        } catch (JSONException e) {
	                            Logger.error(tag, e);
	                        }
	                    }
	                    sendData2(context, optJArray);
	                    // The flag is read right after the post; when it is false, no records are
	                    // deleted for this batch.
	                    if(Boolean.valueOf(uploadEnabled)){
	                        JSONArray jsonArray = new JSONArray();
	                        jsonArray = com.mobile.analytics.storage.HostConfig.getRecordIds();
	                        // An empty id list stops the full-batch loop, but the leftover records
	                        // are still sent after the pause.
	                        if(jsonArray.length()==0){
	                            break;
	                        }
	                        // -1 means that no id has been read yet, and it is reset after each
	                        // delete so that a failed read cannot repeat the previous delete.
	                        int iDel  = -1;
	                        // Five ids are consumed per full batch, in step with the five records
	                        // posted.
	                        for (int append = 0; append < 5; append++) {
	                            try {
	                                iDel = jsonArray.getInt(index2);
	                                if (append < 5)
	                                    index2++;
	                            } catch (JSONException e) {
	                                Logger.error(tag, e);
	                            }
	                            
	                            if (iDel!=-1) {
	                                com.mobile.analytics.storage.HostConfig.deleteRecord(context, Integer.valueOf(iDel));
	                                com.mobile.analytics.storage.HostConfig.removeRecordId(context, iDel);
	                                iDel = -1;
	                            } 
	                        }
	                    }
	                }
	                // Pauses 100 ms before the leftover batch.
	                try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        Logger.error(tag, e);
                    }
	                Logger.debug(tag, "剩下数据：index1: = " + index1);
	                Logger.debug(tag, "剩下数据：index2: = " + index2);
	                JSONArray restMuJson = new JSONArray();
	                int append = 0;
	                // Copies the mu records that follow the full batches; for 7 records this is j
	                // = 5 and 6.
	                for (int j = index1; j < index1 + mu; j++) {
	                    try {
	                        restMuJson.put(append, ja.getJSONObject(j));
	                    } catch (JSONException e) {
	                        Logger.error(tag, e);
	                    }
	                    append++;
	                }
	                // With an exact multiple of five there is nothing left over, so the method
	                // returns without a further post.
	                if(restMuJson.length() == 0){
	                    return;
	                }else{
	                    sendData2(context, restMuJson);
	                }
	                if(Boolean.valueOf(uploadEnabled)){
	                    JSONArray jsonArray = new JSONArray();
	                    jsonArray = com.mobile.analytics.storage.HostConfig.getRecordIds();
	                    if(jsonArray.length()==0){
	                        return;
	                    }
	                    int iDel = -1;
	                    // Deletes the ids from index2 up to index2 + mu, continuing from the
	                    // full-batch deletions.
	                    for (int index =index2; index < index2 + mu; index++) {
	                        try {
	                            iDel = jsonArray.getInt(index);
	                        } catch (JSONException e) {
	                            Logger.error(tag, e);
	                        }
	                        
	                        if (iDel!=-1) {
	                            com.mobile.analytics.storage.HostConfig.deleteRecord(context, Integer.valueOf(iDel));
	                            com.mobile.analytics.storage.HostConfig.removeRecordId(context, iDel);
	                            iDel = -1;
	                        } 
	                    }
	                }
	            } else {
	                // Fewer than five records, so the whole array is sent as a single batch.
	                JSONArray restJson = new JSONArray();
	                for (int j = 0; j < ja.length(); j++) {
	                    try {
	                        restJson.put(j, ja.getJSONObject(j));
	                    } catch (JSONException e) {
	                        Logger.error(tag, e);
	                    }
	                }
	                if (restJson.length() == 0) {
	                    return;
	                } else {
	                    sendData2(context, restJson);
	                }
	                if(Boolean.valueOf(uploadEnabled)){
	                    JSONArray jsonArray = new JSONArray();
	                    jsonArray = com.mobile.analytics.storage.HostConfig.getRecordIds();
	                    if(jsonArray.length()==0){
	                        return;
	                    }
	                    int iDel = -1;
	                    // One id is deleted per input record, starting from the beginning of the
	                    // id list.
	                    for (int index =0; index< ja.length(); index++) {
	                        try {
	                            iDel = jsonArray.getInt(index);
	                        } catch (JSONException e) {
	                            Logger.error(tag, e);
	                        }
	                        
	                        if (iDel!=-1) {
	                            com.mobile.analytics.storage.HostConfig.deleteRecord(context, Integer.valueOf(iDel));
	                            com.mobile.analytics.storage.HostConfig.removeRecordId(context, iDel);
	                            iDel = -1;
	                        } 
	                    }
	                }
	            }
	        }
	    }
}
