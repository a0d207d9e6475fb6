package com.zaldenix.cet4;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.zaldenix.cet.Constant;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import standin.BackendServer;

/**
 * The host's part of starting the app under Robolectric: the back-end stand-in as the JVM's HTTP
 * proxy, the sdk-sandbox flag that lets an ActivityGroup start its tabs, and a launch the way a
 * launcher does it.
 */
public final class AppHost {

	private AppHost() {
	}

	/** Starts the stand-in server and sends the app's HTTP traffic to it. */
	public static BackendServer startServer() {
		BackendServer server = BackendServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	/** Removes the app's databases, which Robolectric keeps on this machine's disk between tests. */
	public static void resetAppData() {
		delete(new File(Constant.DB_PATH));
	}

	/** Deletes a file or a folder with all it holds. */
	public static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** Turns off the sdk-sandbox check that Robolectric cannot answer (see DESIGN.md). */
	public static void allowActivityGroups() {
		try {
			FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
			flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
			Field field = Flags.class.getDeclaredField("FEATURE_FLAGS");
			field.setAccessible(true);
			field.set(null, flags);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Starts the launcher activity of the package, lets its splash run out and starts the
	 * activity it hands on to; returns that activity.
	 */
	@SuppressWarnings("unchecked")
	public static Activity launch() throws Exception {
		allowActivityGroups();
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> first = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(first, launch).setup().get();
		idle(5000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(main, next).setup().get();
		idle(3000);
		return activity;
	}

	/** Forgets what lives as long as the app's process (the account manager), as a new start does. */
	public static void newProcess() throws Exception {
		Field instance = com.zaldenix.cet4.activity.manager.AccountManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Launches the app and opens the "me" tab (the fifth); returns that tab's activity. */
	public static Activity meTab() throws Exception {
		return tab(R.id.me, 500);
	}

	/** Launches the app, presses the tab with the given id and idles; returns that tab's activity. */
	public static Activity tab(int id, long millis) throws Exception {
		android.app.ActivityGroup main = (android.app.ActivityGroup) launch();
		main.findViewById(id).performClick();
		idle(millis);
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** Starts the activity that from asked for last, as the system would; returns it. */
	@SuppressWarnings("unchecked")
	public static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		idle(300);
		return activity;
	}

	/** Runs the main looper for the given time while background requests come back. */
	public static void idle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	/** Runs the main looper until done holds, for at most 20 seconds. */
	public static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			idle(100);
		}
	}

	/** Collects the texts of every shown TextView under a view. */
	public static void texts(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				out.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), out);
			}
		}
	}
}
