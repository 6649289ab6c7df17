/*
 * Edits reading options and returns them to the caller. onCreate takes a ReadSettings out of
 * IntentExtrasCache by the "key" extra, or starts from defaults, and loads its values into
 * checkboxes and dropdowns. The back key writes the controls back into that object, caches it
 * under a new key and returns it with RESULT_OK. PDF mode hides the time and battery, page turn
 * and font rows, and offers only the first two page modes. The font row opens a picker, whose
 * result under request code 1 records whether the font changed.
 */
package com.weltetia.app.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.data.db.CartDatabase;
import com.weltetia.app.reader.model.ReadSettings;
import com.weltetia.app.reader.plugin.FontItem;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.ui.DropdownAdapter;

public class ReadSetActivity extends MyActivity
{
	private static final String[]	pageModeNames		= { "水平", "垂直", "仿真翻页" };
	/**
	 * The PDF list reuses the first two names, so an index chosen in PDF mode means the same mode
	 * as in the full list.
	 */
	private static final String[]	pageModeNamesPdf	= { pageModeNames[0], pageModeNames[1] };
	private static final String[]	orientationNames	= { "横屏", "竖屏", "重力感应" };
	private static final String[]	standbyNames		= { "系统默认", "1分钟", "3分钟", "5分钟", "10分钟" };

	/**
	 * Holds the settings being edited. Every control writes into this same object on back, and the
	 * font picker result writes into it directly.
	 */
	ReadSettings					readSettings;
	private boolean					isPdf;
	View fontManageLayout;
	private FontItem currentPlugin;
	CheckBox	volumePageCheck, statusBarCheck, timePowerCheck, pageAnimationCheck;
	Spinner		pageModeSpinner, orientationSpinner, standbySpinner;
	DropdownAdapter					pageModeAdapter, orientationAdapter, standbyAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read_setting);

		((TextView) findViewById(R.id.titleText)).setText(R.string.more_set);

		Intent intent = getIntent();
		if (intent != null)
		{
			String resultKey = intent.getStringExtra("key");
			if (resultKey != null)
			{
				readSettings = (ReadSettings) IntentExtrasCache.takeObject(resultKey);
			}
		}
		// A missing extra and an empty cache entry both fall back to a fresh ReadSettings.
		if (readSettings == null)
		{
			readSettings = new ReadSettings();
		}
		//音量翻页
		volumePageCheck = (CheckBox) findViewById(R.id.checkBoxVolumePage);
		volumePageCheck.setChecked(readSettings.volumePage);

		String[] pageModeTemplate;
		isPdf = intent.getBooleanExtra("pdf", false);
		if (isPdf)
		{
			findViewById(R.id.timeandpower_layout).setVisibility(View.GONE);
			findViewById(R.id.pageTurn_layout).setVisibility(View.GONE);
			pageModeTemplate = pageModeNamesPdf;
		}
		else
		{
			pageModeTemplate = pageModeNames;
		}
		//翻页模式
		pageModeSpinner = (Spinner) findViewById(R.id.spinnerPageMode);
		pageModeAdapter = new DropdownAdapter(this, pageModeTemplate);
		// pageMode is used directly as the dropdown index, so it must fall inside the list shown:
		// 0 or 1 for PDF, 0 to 2 otherwise.
		pageModeAdapter.setSelected(readSettings.pageMode);
		pageModeAdapter.setTitle(getString(R.string.page_mode));
		pageModeSpinner.setAdapter(pageModeAdapter);
		//屏幕方向
		orientationSpinner = (Spinner) findViewById(R.id.spinnerScreenOrientation);
		orientationAdapter = new DropdownAdapter(this, orientationNames);
		orientationAdapter.setSelected(readSettings.orientation);
		orientationAdapter.setTitle(getString(R.string.screen_orientation));
		orientationSpinner.setAdapter(orientationAdapter);
		//系统状态栏
		statusBarCheck = (CheckBox) findViewById(R.id.checkBoxSystemStatusBar);
		statusBarCheck.setChecked(readSettings.statusBar);
		//时间电量
		timePowerCheck = (CheckBox) findViewById(R.id.checkBoxTimePower);
		timePowerCheck.setChecked(readSettings.timePower);
		//翻页动画
		pageAnimationCheck = (CheckBox) findViewById(R.id.checkBoxPageAnimation);
		pageAnimationCheck.setChecked(readSettings.pageAnimation);
		//屏幕待机
		standbySpinner = (Spinner) findViewById(R.id.spinnerScreenStandby);
		standbyAdapter = new DropdownAdapter(this, standbyNames);
		int standbySelected = 0;
		int standbyIntValue = readSettings.standby;
		// standby holds minutes, with -1 meaning the system default, and maps to dropdown indexes
		// as -1→0, 1→1, 3→2, 5→3 and 10→4. Any other value shows index 0.
		if (standbyIntValue == -1)
		{
			standbySelected = 0;
		}
		else if (standbyIntValue == 1)
		{
			standbySelected = 1;
		}
		else if (standbyIntValue == 3)
		{
			standbySelected = 2;
		}
		else if (standbyIntValue == 5)
		{
			standbySelected = 3;
		}
		else if (standbyIntValue == 10)
		{
			standbySelected = 4;
		}
		standbyAdapter.setTitle(getString(R.string.screen_standby));
		standbyAdapter.setSelected(standbySelected);
		standbySpinner.setAdapter(standbyAdapter);
		
		View lineFontManage = findViewById(R.id.splitLineFontMange);
		fontManageLayout = findViewById(R.id.fontMangelayout);
		fontManageLayout.setOnClickListener(new ReadSetFontClickListener(this));
		if (isPdf){
			lineFontManage.setVisibility(View.GONE);
			fontManageLayout.setVisibility(View.GONE);
		}
		// The font in use when the screen opened is kept so it can be compared with what the
		// picker returns.
		currentPlugin = CartDatabase.getCurrentFont();
	}


	@Override
	public final void initCartViews() {
	}
	
	@Override
	protected void onActivityResult(int requestCode , int resultCode, Intent data){
		if (requestCode == 1){
			// The picker returns its font through IntentExtrasCache under extra key4. fontChanged
			// is set only when the returned font's name differs from the current one. That font
			// then becomes the current one, so picking it again reports no change.
			FontItem contextFontItem = (FontItem) IntentExtrasCache.takeObject(data.getStringExtra("key4"));
			if(!contextFontItem.getFontName().equals(currentPlugin.getFontName())){
				currentPlugin = null;
				currentPlugin = contextFontItem;
				readSettings.fontChanged = true;
				readSettings.currentPluginFont = contextFontItem;
			}else{
				readSettings.fontChanged = false;
			}
		}else{
		// Only request codes other than 1 are passed to the base class.
		super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the back key saves: the settings are returned from here, and no other exit path
		// sets a result.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			readSettings.volumePage = volumePageCheck.isChecked();
			readSettings.pageMode = pageModeAdapter.getSelected();
			readSettings.orientation = orientationAdapter.getSelected();
			readSettings.statusBar = statusBarCheck.isChecked();
			readSettings.timePower = timePowerCheck.isChecked();
			readSettings.pageAnimation = pageAnimationCheck.isChecked();
			int standbySelected = standbyAdapter.getSelected();
			// Reverses the mapping in onCreate: index 2 stores 3 minutes and index 0 stores -1. An
			// index outside 0 to 4 leaves standby unchanged.
			if (standbySelected == 0)
			{
				readSettings.standby = -1;
			}
			else if (standbySelected == 1)
			{
				readSettings.standby = 1;
			}
			else if (standbySelected == 2)
			{
				readSettings.standby = 3;
			}
			else if (standbySelected == 3)
			{
				readSettings.standby = 5;
			}
			else if (standbySelected == 4)
			{
				readSettings.standby = 10;
			}

			Intent data = new Intent(this, ReadSetActivity.class);
			String key = IntentExtrasCache.generateKey();
			// The settings object goes back by cache key, the same way it arrived, and the caller
			// takes it out with the key extra.
			IntentExtrasCache.putObject(key, readSettings);
			data.putExtra("key", key);

			setResult(RESULT_OK, data);
			finish();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
}
