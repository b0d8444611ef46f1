/*
 * Thin static wrappers over the Crittercism crash reporter: init registers with the application
 * context, and handled exceptions are passed straight through.
 */
package com.elvavel.zombieville.utils;

import android.content.Context;

import com.crittercism.app.Crittercism;

/**
 * Crash reporting through Crittercism.
 */
public class CrittercismUtils {
	private static final String APP_ID = "000000000000000000000000";

	public static void init(Context context) {
		Crittercism.initialize(context.getApplicationContext(), APP_ID);
	}

	public static void logHandledException(Throwable t) {
		Crittercism.logHandledException(t);
	}
}
