package com.ltstat.core;

import android.app.Activity;

/**
 * Stand-in for a third-party start-up library (not served here): does nothing.
 */
public final class Ltstat {

	private Ltstat() {
	}

	public static void initOnCreate(Activity activity) {
	}
}
