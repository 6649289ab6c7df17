/*
 * Uploads stored event records in groups of five. sendFiveEventLog2 splits the input array into
 * full groups and a remainder, and hands each group to sendData3. sendData3 attaches the group
 * under "bodys" to the device-info object and posts it to the event log URL with an
 * EventSendCallback. The callback sets the shared static uploadEnabled flag, and after each post
 * the method reads that flag to decide whether to delete stored records, walking the id list from
 * ReaderConfig.getRecordIds with its own cursor. Both methods are synchronized on the single
 * instance, so one upload pass runs at a time.
 */
package com.b.a.logupload;

import android.content.Context;

import com.mobile.analytics.device.DeviceInfoCollector;
import com.mobile.analytics.net.HttpSender;
import com.mobile.analytics.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventLogSender {
    private static final String tag = EventLogSender.class.getName();

    private EventLogSender() {
    }
    /**
     * Eager singleton: the constructor is private, so this is the only instance and the only
     * monitor the synchronized methods lock.
     */
    private static EventLogSender instance = new EventLogSender();
    public static EventLogSender getInstance(){
        return instance;
    }
    /**
     * event数据发送状态
     */
    private static boolean uploadEnabled ;
    
    /**
     * 设置发送状态，为true时发送后按返回的记录号逐条处理
     */
    public static void setUploadEnabled(Boolean uploadEnabled) {
    	// The parameter is a boxed Boolean that is unboxed into the primitive field, so passing
    	// null throws a NullPointerException.
    	EventLogSender.uploadEnabled  = uploadEnabled;
    }
    
    /**
     * The object returned by the collector becomes the request body itself, with the batch added
     * under "bodys"; sendParam ends up referring to that same object.
     */
    private synchronized void sendData3(Context context, JSONArray array) {
        Logger.debug(tag, "sendData() --->");
        JSONObject sendParam = new JSONObject();
        JSONObject devInfo = DeviceInfoCollector.getInstance().getDeviceInfo(context);
        try {
            // A failure to add the batch is only printed, and the device info is still posted
            // without it.
            devInfo.put("bodys", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendParam = devInfo;
        try{
            // Any exception from the post is logged and swallowed, so the caller goes on to the
            // deletion step regardless.
            HttpSender.post(context, com.mobile.analytics.config.MonitorConfig.eventLogUrl, sendParam , new EventSendCallback(this));
        }catch(Exception e){
            Logger.error(e);
        }
    }

    /**
     * 上传五条数据
     */
    public final synchronized void sendFiveEventLog2(Context context,
            JSONArray dJ) {
        // Example: 12 records give two full batches (indices 0–4 and 5–9) and a remainder of 2
        // (indices 10–11); 3 records skip the full-batch loop and go out as one batch of 3. A null
        // array only logs.
        Logger.debug(tag, " sendFiveEventLog() --->");
        if (dJ == null) {
            Logger.debug(tag, " if( ja == null ){");
        } else {
            // For 12 records, tq is 12 / 5 = 2 full batches and two is 12 % 5 = 2 leftover
            // records.
            int was = dJ.length(); // 获取jsonObject总个数
            int tq = was / 5; // 将总数据jsonObject以5条为一组，（总个数减一余数）
            int two = was % 5; // 余数
            // index1 walks the records in dJ and index2 walks the stored record ids; they advance
            // separately.
            int index1 = 0;
            int index2 = 0;
            Logger.debug(tag, " ja.length() ==: " + dJ.length());
            if (was >= 5) {
                for (int i = 0; i < tq; i++) {
                    JSONArray ja01 = new JSONArray();
                    for (int j = 0; j < 5; j++) {
                        try {
                            ja01.put(j, dJ.getJSONObject(index1));
                            if ( j < 5){
                                index1++;
                            }
                        } catch (JSONException e) {
                            Logger.error(tag, e);
                        }
                    }
                    Logger.debug(tag, "index1: = " + index1);
                    // Each batch is posted before any of its records is considered for deletion.
                    sendData3(context, ja01);
                    if(Boolean.valueOf(uploadEnabled)){
                        JSONArray jsonArray = new JSONArray();
                        // The id list is re-read after every batch; if it is empty, the loop over
                        // full batches stops early, but the remainder below is still sent.
                        jsonArray = com.mobile.analytics.storage.ReaderConfig.getRecordIds();
                        if(jsonArray.length() == 0){
                            break;
                        }
                        // -1 marks that no id has been read, and it is reset after each delete so
                        // that a failed getInt does not delete the previous id a second time.
                        int iDel = -1;
                        // 6 - 1 gives five ids per full batch, matching the five records just
                        // posted.
                        for (int append = 0; append < 6 - 1; append++) {
                            try {
                                iDel = jsonArray.getInt(index2);
                                if(append<5){
                                    index2++;
                                }
                            } catch (JSONException e) {
                                Logger.error(tag, e);
                            }
                            
                            if (iDel!=-1) {
                                Logger.debug(tag, "更新: index2= " + index2+", iDel=:"+iDel);
                                // The stored record is deleted first, and then its id is removed
                                // from the id list.
                                com.mobile.analytics.storage.ReaderConfig.deleteRecord(context, Integer.valueOf(iDel));
                                com.mobile.analytics.storage.ReaderConfig.removeRecordId(context, iDel);
                                iDel = -1;
                            } 
                        }
                    }
                    
                }
                // Pauses 100 ms between the full batches and the remainder.
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Logger.error(tag, e);
                }
                JSONArray ja02 = new JSONArray();
                int append = 0;
                // The remainder starts where the full batches stopped; for 12 records this is j =
                // 10 and 11.
                for (int j = index1; j < index1 + two; j++) {
                    try {
                        ja02.put(append, dJ.getJSONObject(j));
                        Logger.debug(tag, "剩下数据：" + "ja.getJSONObject(" + j + ")" + ": = "
                                + dJ.getJSONObject(j));
                    } catch (JSONException e) {
                        Logger.error(tag, e);
                    }
                    append++;
                }
                Logger.debug(tag, " ja02.length() ==: " + ja02.length());
                // When the count is an exact multiple of five, the remainder is empty and the
                // method returns without a further post.
                if(ja02.length() == 0){
                    return;
                }else{
                    sendData3(context, ja02);
                }
                if(Boolean.valueOf(uploadEnabled)){
                    JSONArray jsonArray = new JSONArray();
                    jsonArray = com.mobile.analytics.storage.ReaderConfig.getRecordIds();
                    Logger.debug(tag, " jsonArray.length() ==: "+jsonArray.length());
                    if(jsonArray.length() == 0){
                        return;
                    }
                    int iDel = -1;
                    // Deletes the ids from index2 through index2 + two - 1, the ones that follow
                    // those handled by the full batches.
                    for (int index = index2; index < index2 + two; index++) {
                        try {
                            iDel = jsonArray.getInt(index);
                        } catch (JSONException e) {
                            Logger.error(tag, e);
                        }
                        if (iDel!=-1) {
                            com.mobile.analytics.storage.ReaderConfig.deleteRecord(context, Integer.valueOf(iDel));
                            com.mobile.analytics.storage.ReaderConfig.removeRecordId(context, iDel);
                            iDel = -1;
                        } 
                    }
                }
           } else {
                // Here was < 5, so two equals was and all records go out in this single batch.
                JSONArray ja03 = new JSONArray();
                for (int j = 0; j < two; j++) {
                    try {
                        ja03.put(j, dJ.getJSONObject(j));
                    } catch (JSONException e) {
                        Logger.error(tag, e);
                    }
                }
                Logger.debug(tag, " ja02.length() ==: " + ja03.length());
                if (ja03.length() == 0) {
                    return;
                } else {
                    sendData3(context, ja03);
                }
                if(Boolean.valueOf(uploadEnabled)){
                    JSONArray jsonArray = new JSONArray();
                    jsonArray = com.mobile.analytics.storage.ReaderConfig.getRecordIds();
                    if (jsonArray.length() == 0){
                        return;
                    }
                    int iDel = -1;
                    // Deletes the first two ids, one for each record sent.
                    for (int index = 0; index < two; index++) {
                        try {
                            iDel = jsonArray.getInt(index);
                        } catch (JSONException e) {
                            Logger.error(tag, e);
                        }
                        if (iDel != -1 ) {
                            com.mobile.analytics.storage.ReaderConfig.deleteRecord(context, Integer.valueOf(iDel));
                            com.mobile.analytics.storage.ReaderConfig.removeRecordId(context, iDel);
                            iDel = -1;
                        }
                    }
                }
            }
            Logger.debug(tag, " sendFiveEventLog() <---");
        }
    }

}
