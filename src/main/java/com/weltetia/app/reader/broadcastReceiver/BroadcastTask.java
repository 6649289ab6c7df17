/*
 * Carries an outside request as an int type plus a Bundle, converting to and from Intent extras
 * with the type stored under TYPE_KEY.
 */
package com.weltetia.app.reader.broadcastReceiver;

import android.content.Intent;
import android.os.Bundle;

/**
 * One request received from outside (InterfaceActivity or the interface broadcast): its type
 * (extra "typeKey") and the extras that come with it.
 */
public class BroadcastTask {

	/** Extra that carries the type; 0 (absent) means nothing to do. */
	public static final String TYPE_KEY = "typeKey";

	public int type;
	public Bundle bundle;

	public BroadcastTask(int type, Bundle bundle) {
		this.type = type;
		this.bundle = bundle;
	}

	/** Reads the type and extras of an intent; an intent without extras gives an empty bundle. */
	public static BroadcastTask fromIntent(Intent intent) {
		Bundle extras = intent != null ? intent.getExtras() : null;
		// The extras are copied into a new Bundle, so later changes to the task's bundle do not
		// alter the intent.
		Bundle bundle = extras != null ? new Bundle(extras) : new Bundle();
		return new BroadcastTask(bundle.getInt(TYPE_KEY, 0), bundle);
	}

	/** The extras with the type, so that fromIntent reads the same task back. */
	public Bundle toBundle() {
		Bundle result = bundle != null ? new Bundle(bundle) : new Bundle();
		// The type is written after the copy, so the field's value replaces any stale typeKey left
		// in the bundle.
		result.putInt(TYPE_KEY, type);
		return result;
	}
}
