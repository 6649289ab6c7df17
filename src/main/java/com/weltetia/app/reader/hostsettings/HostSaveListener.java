/*
 * Saves the host settings typed into the dialog when its positive button is pressed. The click
 * handler turns the fields into key=value lines and writes them to the private file testHost. It
 * also loads the same text into ConfigUtil.hostProperties, so this run sees the values without
 * rereading the file. It then continues the launch flow of a LunchActivity and records the chosen
 * slide mode in ConfigUtil.modeIndex, and HostSettingsDialog reads the file back the next time it
 * opens.
 */
package com.weltetia.app.reader.hostsettings;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import com.weltetia.app.reader.LunchActivity;
import com.weltetia.app.reader.helpers.SharedPrefsUtil;
import com.weltetia.app.reader.util.MyActivity;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

final class HostSaveListener implements DialogInterface.OnClickListener {
	HostSaveListener(AutoCompleteTextView hostEdt, AutoCompleteTextView onlineReadHostEdt, AutoCompleteTextView shelfHostEdt, AutoCompleteTextView downloadHostEdt, AutoCompleteTextView orderHostEdt,EditText updateHost,MyActivity act,Spinner spinnerSlideMode) {
		this.updateHostInput = updateHost;
		this.hostInput = hostEdt;
		this.onlineReadHostInput = onlineReadHostEdt;
		this.noteHostInput = shelfHostEdt;
		this.downloadHostInput = downloadHostEdt;
		this.orderHostInput = orderHostEdt;
		this.activity=act;
		this.modeSpinner=spinnerSlideMode;
	}
	
	final AutoCompleteTextView hostInput;
	final AutoCompleteTextView onlineReadHostInput;
	final AutoCompleteTextView noteHostInput;
	final AutoCompleteTextView downloadHostInput;
	final AutoCompleteTextView orderHostInput;
	final EditText updateHostInput;
	final MyActivity activity;
	final Spinner modeSpinner;
	@Override
	public final void onClick(DialogInterface dialog, int which) {
			String hostString = hostInput.getText().toString().trim();
			String onlineReadHostStr = onlineReadHostInput.getText().toString().trim();
			String noteHostStr = noteHostInput.getText().toString().trim();
			String dBookHostStr = downloadHostInput.getText().toString().trim();
			String orderHostStr = orderHostInput.getText().toString().trim();
		    // Unlike the other fields, the update host is not trimmed, so surrounding spaces are
		    // kept, and a value of only spaces counts as non-empty and is still written.
		    String updateHostStr = updateHostInput.getText().toString();
		    
		    // Only non-empty fields produce a line, so host "a:1" with every other field empty
		    // gives just "host=a:1\n", and omitted keys appear neither in the file nor in the
		    // loaded text.
		    StringBuilder sb = new StringBuilder();
		    if(!TextUtils.isEmpty(hostString))
		        sb.append("host=" + hostString + "\n");
		    
		    if(!TextUtils.isEmpty(onlineReadHostStr))
		        sb.append("onlineReadHost=" + onlineReadHostStr + "\n");

		    if(!TextUtils.isEmpty(orderHostStr))
		        sb.append("orderHost=" + orderHostStr + "\n");
		    
		    if(!TextUtils.isEmpty(noteHostStr))
		        sb.append("noteHost=" + noteHostStr + "\n");
		    
		    if(!TextUtils.isEmpty(dBookHostStr))
		        sb.append("dBookHost=" + dBookHostStr + "\n");
		    
		    if(!TextUtils.isEmpty(updateHostStr))
		    	sb.append("updateHost=" + updateHostStr + "\n");
			
			String paramsStr = sb.toString();
			
			try
			{
				//store the properties to the test file.
				FileOutputStream outStream = activity.openFileOutput("testHost", Activity.MODE_PRIVATE);
				outStream.write(paramsStr.getBytes( ));
				outStream.flush();
				outStream.close();

			} catch(IOException e){
				e.printStackTrace();
			}
			
			//make a param input stream
			ByteArrayInputStream inStream = new ByteArrayInputStream(paramsStr.getBytes());
			try {
				ConfigUtil.hostProperties.load(inStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			if(activity instanceof LunchActivity)
			{
				if(SharedPrefsUtil.getBooleanPref("showNotice", true))//show notice
				{
					((LunchActivity)activity).showPronouncement();
				}else{
					((LunchActivity)activity).startSplashFlow();
				}
			}

		ConfigUtil.modeIndex=modeSpinner.getSelectedItemPosition();
	}

}
