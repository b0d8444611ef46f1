/*
 * Reports a named screen view to Google Analytics through the EasyTracker instance for the
 * context.
 */
package com.elvavel.zombieville.utils;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * Screen views for Google Analytics.
 */
public class GoogleAnalyticsUtils {

	public static void sendView(Context context, String name) {
		EasyTracker.getInstance(context).sendView(name);
	}
}
