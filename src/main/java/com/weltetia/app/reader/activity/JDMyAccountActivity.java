/*
 * The account home screen: a list of nine menu entries, each pairing a code string with an icon,
 * shown by MyJdAdapter together with an AccountInfo. reload asks for login with three runnables.
 * onLoginResult either fetches the account info or runs refreshTask. fetchAccount,
 * loadAccountStatus and logout each build a pin-requiring ApiClient request, attach a callback
 * object and run it through createTaskRunner. When the activity resumes after a pause, a what-1
 * message is sent to AccountHandler.
 */
package com.weltetia.app.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weltetia.app.reader.adapter.MyJdAdapter;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.model.AccountInfo;
import com.weltetia.app.reader.model.MyJdMenuItem;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestTask;
import com.analytics.tracker.EventTracker;

import java.util.ArrayList;

public class JDMyAccountActivity extends MyActivity {

	private ListView menuList;

	/**
	 * This list is static, so it is shared by all instances and replaced by a new list on every
	 * onCreate. The adapter keeps the list it was constructed with.
	 */
	static ArrayList<MyJdMenuItem> menuItems;
	MyJdAdapter menuAdapter = null;
	AccountInfo account = null;

	Context context;
	
	/**
	 * Icon order matches the menu entries added in onCreate, one icon per entry at the same index.
	 */
	int []iconIds = new int []{
		 	R.drawable.icon_myjd_buy,
		 	R.drawable.icon_myjd_cart2,
		 	R.drawable.icon_myjd_orderform,
		 	R.drawable.icon_myjd_balance,
		 	R.drawable.icon_categroy_ek,
		 	R.drawable.icon_myjd_online_card,
		 	R.drawable.icon_myjd_tryread,
		 	R.drawable.icon_myjd_collected,
		 	R.drawable.icon_myjd_login,
		 };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jdmyaccount);
		context = this;
		
		EventTracker.onEvent(this, "wdjd_sy_pv");

		menuItems = new ArrayList<MyJdMenuItem>();

		if (account == null) {
			account = new AccountInfo();
		}

		menuList = (ListView) findViewById(R.id.ListView01);
		menuList.setOnItemClickListener(itemClickListener);
		menuAdapter = new MyJdAdapter(this, menuItems, account);
		menuList.setAdapter(menuAdapter);
		
		menuItems.clear();
		
		// The display order is set by the order of these adds, not by the code strings. Each entry
		// takes the icon at its own position.
		menuItems.add(new MyJdMenuItem("3", iconIds[0]));
		menuItems.add(new MyJdMenuItem("0", iconIds[1]));
		menuItems.add(new MyJdMenuItem("1", iconIds[2]));
		menuItems.add(new MyJdMenuItem("6", iconIds[3]));
		menuItems.add(new MyJdMenuItem("8", iconIds[4]));
		menuItems.add(new MyJdMenuItem("10", iconIds[5]));
		menuItems.add(new MyJdMenuItem("5", iconIds[6]));
		menuItems.add(new MyJdMenuItem("2", iconIds[7]));
		menuItems.add(new MyJdMenuItem("7", iconIds[8]));

		// The adapter was attached while the list was still empty, so it must be told that the
		// data has changed.
		menuAdapter.notifyDataSetChanged();
	}

	@Override
	public final void initCartViews() {
		super.setTitleWithButtons(getString(R.string.pg_my_jd_title));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only a resume that follows a pause sends the message, with what 1, arg1 0 and arg2 0.
		if (paused) {
			Message msg = handler2.obtainMessage(1, 0, 0);
			handler2.sendMessage(msg);
		}
	}

	public final void reload() {
		requireLoginWithCallbacks(new EmptyRunnable(this),
				new ResetLoadingRunnable(this),
				new ResetAndFinishRunnable(this));
	}

	final Handler handler2 = new AccountHandler(this);

	final Runnable refreshTask = new ShowDialogRunnable(this);

	@Override
	public final void onLoginResult(boolean ok) {
		// A successful login goes straight on to the account-info request. A failed one runs
		// refreshTask instead.
		if (ok) {
			fetchAccount();
		} else {
			refreshTask.run();
		}
	}

	final void fetchAccount() {
		final RequestTask db = ApiClient.createAccountInfoRequest();

		// refreshTask closes the screen when the user gives up on the info or the status request.
		db.onCancelTask = refreshTask;
		db.setNeedPin(true);
		db.setListener(new MyAccountInfoCallback(this));
		createTaskRunner().execute(db);
	}

	/**
	 * Takes the activity as a parameter and runs the status request on that activity's task
	 * runner. AccountStatusCallback receives the result.
	 */
	static void loadAccountStatus(JDMyAccountActivity activity) {
		RequestTask db = ApiClient.createAccountStatusRequest();
		db.onCancelTask = activity.refreshTask;
		db.setListener(new AccountStatusCallback(activity));
		db.setNeedPin(true);
		activity.createTaskRunner().execute(db);
	}

	/**
	 * Sends the logout request; LogoutResponseCallback clears the session once the server agrees.
	 */
	final void logout() {
		RequestTask db = ApiClient.createLogoutRequest();
		db.setNeedPin(true);
		// Unlike the account requests, logout shows a progress indicator while it runs.
		db.setShowProgress(true);
		db.setListener(new LogoutResponseCallback(this));
		createTaskRunner().execute(db);
	}

	/**
	 * MyAccountItemClickListener handles taps on the menu rows.
	 */
	AdapterView.OnItemClickListener itemClickListener = new MyAccountItemClickListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
