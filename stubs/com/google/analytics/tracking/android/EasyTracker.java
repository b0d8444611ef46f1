package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Google Analytics library (not served here): screen views go to the log.
 */
public final class EasyTracker {
	private static final EasyTracker INSTANCE = new EasyTracker();

	private EasyTracker() {
	}

	public static EasyTracker getInstance(Context context) {
		return INSTANCE;
	}

	public void sendView(String screenName) {
		Log.i("EasyTracker", "view: " + screenName);
	}
}
