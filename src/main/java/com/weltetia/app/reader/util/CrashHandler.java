/*
 * Reports an uncaught exception by starting ErrorActivity in a new task, with the user name, the
 * thread name and the stack trace. The report is tried first and its own failures are only
 * printed, so the process end that follows still runs. A crash on any thread other than the main
 * one leaves the process alive.
 */
package com.weltetia.app.reader.util;

import java.io.PrintWriter;
import java.io.StringWriter;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.weltetia.app.reader.ErrorActivity;
import com.weltetia.app.reader.login.LoginSession;

/**
 * The app's handler of uncaught exceptions: opens the crash screen (ErrorActivity) with the
 * stack trace; a crash of the main thread also ends the process, whose looper is gone.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	private final Context context;

	public CrashHandler(Context context) {
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity, and
		// CLEAR_TOP removes screens above an existing crash screen.
		try {
			StringWriter trace = new StringWriter();
			ex.printStackTrace(new PrintWriter(trace));
			Intent intent = new Intent(context, ErrorActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("user", LoginSession.getInstance().userName);
			intent.putExtra("error", "thread: " + thread.getName() + "\n" + trace);
			intent.putExtra("exception", ex);
			context.startActivity(intent);
		} catch (Throwable reportFailed) {
			reportFailed.printStackTrace();
		}
		if (thread == Looper.getMainLooper().getThread()) {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		}
	}
}
