/*
 * Fills the about layout: its title gets the about string, and its version line gets the app name,
 * a space and the value of getVersionName.
 */
package com.weltetia.app.reader.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.util.MyActivity;

/**
 * The about screen, opened from the shelf's menu and the More page: the app's name and version.
 */
public class AboutActivity extends MyActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.titleText)).setText(R.string.about);
		((TextView) findViewById(R.id.about_version)).setText(getString(R.string.app_name) + " " + getVersionName());
	}
}
