package com.crittercism.app;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Crittercism crash reporter (not served here): reports go to the log.
 */
public final class Crittercism {
	private static final String TAG = "Crittercism";

	private Crittercism() {
	}

	public static void initialize(Context context, String appId) {
		Log.i(TAG, "started for " + context.getPackageName() + " (" + appId + ")");
	}

	public static void logHandledException(Throwable t) {
		Log.w(TAG, "handled exception", t);
	}
}
