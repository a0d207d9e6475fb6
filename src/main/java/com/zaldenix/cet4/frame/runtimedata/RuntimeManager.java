package com.zaldenix.cet4.frame.runtimedata;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

/** Holds the running application and the screen's metrics for code that has no Context. */
public class RuntimeManager {
	private static Application application;
	private static DisplayMetrics displayMetrics;

	public static void setApplication(Application app) {
		application = app;
	}

	public static void setDisplayMetrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		displayMetrics = metrics;
	}

	public static DisplayMetrics getDisplayMetrics() {
		return displayMetrics;
	}

	/**
	 * The application context: the process's current Application as Android's ActivityThread
	 * knows it (so it is there before any screen has called setApplication), else the one set.
	 */
	public static Context getContext() {
		try {
			Object current = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
			if (current != null) {
				return (Context) current;
			}
		} catch (Exception e) {
			// no ActivityThread to ask: use the application a screen has set
		}
		return application;
	}
}
