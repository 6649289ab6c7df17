package stubs.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.analytics.config.MonitorConfig;
import com.weltetia.app.reader.LunchActivity;
import com.weltetia.app.reader.hostsettings.ConfigUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import stubs.store.StoreServer;

/**
 * The start harness, not part of the app: starts the app under Robolectric as a user would, with the
 * store stand-in on 127.0.0.1 and the app's host settings pointed at it, follows the screens the app
 * opens by itself and saves a PNG and the view tree of each under target/screens/.
 * Run by the README's start command: {@code mvn -B test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	public static final File SCREENS = new File("target/screens");
	private static int shot;

	/** The screens (activities and dialogs) shown, in order, as "Class" or "Class:dialog". */
	public final List<String> shown = new ArrayList<String>();
	/** Every activity the app started, in order. */
	public final List<Activity> activities = new ArrayList<Activity>();
	private Dialog seen;
	/** Each activity started for a result: the activity that started it and the intent. */
	private final java.util.Map<Activity, Object[]> callers = new java.util.HashMap<Activity, Object[]>();
	/** The controller of each activity the app started, until the activity finishes and is destroyed. */
	private final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<?>> controllers =
			new java.util.HashMap<Activity, org.robolectric.android.controller.ActivityController<?>>();
	/** The activities that another opened over: paused and stopped until they are on top again. */
	private final java.util.Set<Activity> covered = new java.util.HashSet<Activity>();

	@Test
	public void start() throws Exception {
		AppStart app = launch();
		app.agreeToNotice();
		app.follow(20);
	}

	/** Starts the store stand-in, points the settings at it and opens the launcher activity. */
	public static AppStart launch() throws IOException {
		return launch(null, new java.util.Properties());
	}

	/** As launch(), opening the launcher activity with the intent (null: as the launcher does), settings added. */
	public static AppStart launch(Intent intent, java.util.Properties settings) throws IOException {
		StoreServer.start();
		// the stand-in's https key is trusted here and in the tests only
		javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(StoreServer.sslContext().getSocketFactory());
		// the device's disk: free space, so that the app's storage choice finds room
		ShadowStatFs.registerStats("/", 1000000, 500000, 500000);
		Application context = RuntimeEnvironment.getApplication();
		try (OutputStream out = context.openFileOutput("testHost", 0)) {
			java.util.Properties hosts = StoreServer.hostSettings();
			hosts.putAll(settings);
			hosts.store(out, "store stand-in");
		}
		ConfigUtil.load();
		// the log upload's collector: the store stand-in
		MonitorConfig.setCollectorHost(StoreServer.collectorHost());
		installProviders();
		AppStart app = new AppStart();
		org.robolectric.android.controller.ActivityController<LunchActivity> lunch = Robolectric.buildActivity(LunchActivity.class, intent).setup();
		app.controllers.put(lunch.get(), lunch);
		app.open(lunch.get());
		app.follow(3);
		return app;
	}

	/**
	 * Creates the content providers that the manifest declares, as Android does when the app starts
	 * (Robolectric 4.18 installs none by itself).
	 */
	public static void installProviders() {
		Application context = RuntimeEnvironment.getApplication();
		try {
			android.content.pm.PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					android.content.pm.PackageManager.GET_PROVIDERS);
			for (android.content.pm.ProviderInfo provider : info.providers) {
				android.content.ContentProviderClient installed = context.getContentResolver().acquireContentProviderClient(provider.authority);
				if (installed != null)
					installed.close();
				else
					Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class),
							provider.authority);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Taps the notice's agree button, if the notice is showing. */
	public void agreeToNotice() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View agree = dialog.findViewById(com.weltetia.app.reader.ch360shoujizhushou.d30009886.R.id.agree_button);
			if (agree != null)
				agree.performClick();
		}
		follow(1);
	}

	/** Lets the app run for the given seconds, opening each activity it starts. */
	public void follow(int seconds) {
		for (int i = 0; i <= seconds * 4; i++) {
			if (i > 0)
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog != seen && dialog.isShowing()) {
				seen = dialog;
				save(dialog.getWindow().getDecorView(), last().getClass().getSimpleName() + "-dialog");
				shown.add(last().getClass().getSimpleName() + ":dialog");
			}
			returnResults();
			destroyFinished();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null)
				next = shadowOf(last()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				try {
					Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
					Activity caller = last();
					// the same start as Android's startActivityForResult records it, with its request code
					org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
					// as Android does: the caller is paused, the new activity shown, then the caller stopped
					org.robolectric.android.controller.ActivityController<?> below = controllers.get(caller);
					boolean cover = below != null && covered.add(caller);
					if (cover)
						below.pause();
					org.robolectric.android.controller.ActivityController<?> controller = Robolectric.buildActivity(type, next).setup();
					if (cover)
						below.stop();
					Activity opened = controller.get();
					controllers.put(opened, controller);
					if (started != null && started.intent.filterEquals(next) && started.requestCode >= 0)
						callers.put(opened, new Object[] { caller, next });
					open(opened);
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/** The activity on top: the last one started that is not finishing (else the last one started). */
	public Activity last() {
		for (int i = activities.size() - 1; i >= 0; i--)
			if (!activities.get(i).isFinishing())
				return activities.get(i);
		return activities.get(activities.size() - 1);
	}

	/** As Android does: an activity started for a result that finished hands its result to its caller. */
	private void returnResults() {
		for (Activity done : new ArrayList<Activity>(callers.keySet())) {
			if (!done.isFinishing())
				continue;
			Object[] caller = callers.remove(done);
			shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1], shadowOf(done).getResultCode(),
					shadowOf(done).getResultIntent());
		}
	}

	/**
	 * As Android does: an activity that finished is paused, stopped and destroyed, and the activity
	 * that is on top again is restarted and resumed.
	 */
	private void destroyFinished() {
		for (Activity done : new ArrayList<Activity>(controllers.keySet()))
			if (done.isFinishing()) {
				controllers.remove(done).close();
				covered.remove(done);
				Activity top = last();
				if (!top.isFinishing() && covered.remove(top))
					controllers.get(top).restart().resume();
			}
	}

	private void open(Activity activity) {
		activities.add(activity);
		shown.add(activity.getClass().getSimpleName());
		save(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
		follow(0);
	}

	/** Draws the view into a PNG and writes its view tree beside it. */
	public static void save(View view, String name) {
		SCREENS.mkdirs();
		String base = String.format("%02d-%s", ++shot, name);
		// Every screen is measured and laid out at a fixed 480 by 800 pixels, unlike a device,
		// where the decor view takes its size from the display and window.
		int w = 480, h = 800;
		view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new android.graphics.Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(new File(SCREENS, base + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			StringBuilder tree = new StringBuilder();
			dump(view, "", tree);
			try (OutputStream t = new FileOutputStream(new File(SCREENS, base + ".txt"))) {
				t.write(tree.toString().getBytes("UTF-8"));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The view tree as text: one line a view, its class, id name, visibility and text. */
	public static void dump(View view, String indent, StringBuilder out) {
		out.append(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) {
			try {
				out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException e) {
				out.append(" #").append(view.getId());
			}
		}
		if (view.getVisibility() != View.VISIBLE)
			out.append(view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(" \"").append(((TextView) view).getText()).append('"');
		out.append('\n');
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				dump(group.getChildAt(i), indent + "  ", out);
		}
	}

	/** Runs the main looper until the condition holds or ten seconds pass (requests run on threads). */
	public static boolean await(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			if (done.getAsBoolean())
				return true;
			Thread.sleep(50);
		}
		return false;
	}

	/** All the text a screen shows, for tests. */
	public static String text(View view) {
		StringBuilder out = new StringBuilder();
		dump(view, "", out);
		return out.toString();
	}
}
