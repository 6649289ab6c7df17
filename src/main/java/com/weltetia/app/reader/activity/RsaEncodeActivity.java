/*
 * Gets session parameters through a short series of server requests, then returns them. When
 * BodyCodec already holds params, onCreate finishes at once with them. Otherwise checkRsaInfo
 * starts from an empty SearchParams and picks its next step from the fields that are still empty.
 * The response callbacks phoneCallback and codeCallback handle the key and session replies.
 */
package com.weltetia.app.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.model.SearchParams;
import com.weltetia.app.reader.util.BodyCodec;
import com.weltetia.app.reader.util.DesCipher;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestTask;

public class RsaEncodeActivity extends MyActivity
{

	SearchParams		rsaInfo;

	FullHandler	phoneCallback	= new RsaKeyCallback(this);

	FullHandler	codeCallback	= new RsaSessionCallback(this);



	/*
	 * Caches the info and hands it back to the caller when it is valid, then finishes.
	 */
	public final void finishWithResult(final SearchParams si)
	{
		Intent data = new Intent();
		String key = IntentExtrasCache.generateKey();
		// Only a SearchParams with onlyAvailable set is stored in BodyCodec.params and reported as
		// RESULT_OK; otherwise no result is set, so the caller gets the default.
		if (si.onlyAvailable)
		{
			BodyCodec.params = si;
			setResult(RESULT_OK, data);
		}
		IntentExtrasCache.putObject(key, si);
		data.putExtra("key", key);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rsa);
		if (!BodyCodec.hasParams())
		{
			rsaInfo = new SearchParams();
		}
		else
		{
			finishWithResult(BodyCodec.params);
			return;
		}
		checkRsaInfo(rsaInfo);
	}

	final void checkRsaInfo(final SearchParams si)
	{
		// Each pass checks fields in this order: if onlyAvailable is false it runs
		// RsaEncodeFirstTask; an empty author requests the key; an empty category requests the
		// session; an empty sort decrypts category with keyword into sort. Example: with author
		// and category set and sort empty, a non-empty decryption sets onlyAvailable, and the next
		// pass runs RsaEncodeSecondTask. An empty decryption clears it, and the next pass runs
		// RsaEncodeFirstTask, so the loop runs at most twice.
		for (;;)
		{
			if (!si.onlyAvailable)
			{
				new StringBuilder("handle===1111").append(si.onlyAvailable);
				runOnUi(new RsaEncodeFirstTask(this, si));
				break;
			}
			if (TextUtils.isEmpty(si.author))
			{
				new StringBuilder("handle===22222").append(si.onlyAvailable);
				final RequestTask dT = ApiClient.rsaKeyTask();
				dT.setPriority(0);
				executeRequest(dT, phoneCallback);
				break;
			}
			if (TextUtils.isEmpty(si.category))
			{
				new StringBuilder("handle===33333").append(si.onlyAvailable);
				final RequestTask dT = ApiClient.rsaSessionTask(BodyCodec.encodeInfo(si));
				dT.setPriority(0);
				executeRequest(dT, codeCallback);
				break;
			}
			if (TextUtils.isEmpty(si.sort))
			{
				new StringBuilder("handle===55555").append(si.onlyAvailable);
				si.sort = DesCipher.decrypt(si.category, si.keyword);
				if (!TextUtils.isEmpty(si.sort))
				{
					si.onlyAvailable = true;
					continue;
				}
				si.onlyAvailable = false;
				continue;
			}
			new StringBuilder("handle===66666").append(si.onlyAvailable);
			runOnUi(new RsaEncodeSecondTask(this, si));
			break;
		}
	}


	@Override
	public final void executeRequest(final RequestTask dT, final FullHandler al)
	{
		dT.setListener(al);

		// prepare is called after the listener is attached and before the task is queued.
		dT.prepare();
		createTaskRunner().execute(dT);

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
