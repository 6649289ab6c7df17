/*
 * Runs two background requests through the current activity's task runner: the version check the
 * user asks for, which shows a checking dialog kept in progress, and a silent re-login with the
 * saved account. progress is written and taken under the manager's lock, so dismissProgress closes
 * a given dialog only once. loaders collects the checks that were started, so stop() can end them
 * when the app exits.
 */
package com.weltetia.app.reader.util;

import java.util.ArrayList;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.login.LoginRequests;
import com.weltetia.app.reader.login.LoginSession;
import com.weltetia.app.reader.util.ui.view.LoadingDialog;

/**
 * The version check ("version": the dialog of UpgradeDialog when a newer build exists) and the
 * silent sign-in with the saved account that runs with it when auto-login is on.
 */
public final class UpgradeManager {
	private static UpgradeManager instance;

	/** The "checking" dialog of a check the user asked for. */
	private LoadingDialog progress;
	/** Loaders this manager started, stopped when the app exits. */
	private final ArrayList loaders = new ArrayList();

	public static synchronized UpgradeManager getInstance() {
		if (instance == null)
			instance = new UpgradeManager();
		return instance;
	}

	/**
	 * The check the user asks for (menu, more page): a "checking" dialog, then UpgradeDialog, or a
	 * toast when this build is the latest.
	 */
	public static void checkForUpdate() {
		UpgradeManager manager = getInstance();
		// Without a foreground activity there is no window for the dialog, so the check does not
		// start.
		MyActivity activity = MyApplication.getInstance().getCurrentActivity();
		if (activity == null)
			return;
		LoadingDialog dialog = LoadingDialog.createLoadingDialog(activity, null, "正在检查更新...");
		synchronized (manager) {
			manager.progress = dialog;
		}
		RequestTask task = new RequestTask();
		task.setFunctionId("version");
		// The request's own progress display and user notices are off; the checking dialog made
		// above stands in for them.
		task.setShowProgress(false);
		task.setNotifyUser(false);
		task.setListener(new UpgradeCheckCallback(dialog, activity));
		// The loader is kept so that stop() can end a check still running at exit.
		manager.track(activity.createTaskRunner().execute(task));
	}

	/**
	 * Signs in again with the saved account (auto-login): the handshake first, then the login
	 * request, whose answer LoginResultCallback decrypts with the handshake's session key.
	 */
	public final void checkUpdate() {
		MyActivity activity = MyApplication.getInstance().getCurrentActivity();
		LoginSession session = LoginSession.getInstance();
		// Both the saved name and the saved password must be non-empty; otherwise no request is
		// made.
		if (activity == null || session.userName == null || session.userName.length() == 0
				|| session.password == null || session.password.length() == 0)
			return;
		RequestTask task = ApiClient.createLoginRequest(session.userName, session.password);
		task.setShowProgress(false);
		task.setNotifyUser(false);
		task.setListener(new LoginResultCallback(this, task, activity, session.userName, session.password));
		// The login task is not run here; it travels inside the handler given to requestConfig,
		// together with the activity's task runner.
		LoginRequests.requestConfig(new ThreadedResponseHandler(this, task, activity.createTaskRunner()), null);
	}

	/** Closes the "checking" dialog, if one is showing. */
	public final void dismissProgress() {
		final LoadingDialog dialog;
		// Taking and clearing in one locked step means two callers cannot both dismiss the same
		// dialog; a later call finds nothing.
		synchronized (this) {
			dialog = progress;
			progress = null;
		}
		MyActivity activity = MyApplication.getInstance().getCurrentActivity();
		if (dialog != null && activity != null) {
			// The dismissal is posted to the UI thread, because this method can be reached from a
			// request thread.
			activity.runOnUi(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
				}
			});
		}
	}

	private synchronized void track(HttpLoader loader) {
		loaders.add(loader);
	}

	/** Stops the requests this manager started (the app is exiting). */
	public final void stop() {
		ArrayList running;
		synchronized (this) {
			// Copying and clearing under the lock, then stopping outside it, keeps loader.stop()
			// from running while the manager is locked, and each loader is stopped once.
			running = new ArrayList(loaders);
			loaders.clear();
		}
		for (Object loader : running)
			((HttpLoader) loader).stop();
	}
}
